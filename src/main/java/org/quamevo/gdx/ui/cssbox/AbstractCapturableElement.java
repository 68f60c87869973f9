/*
 * Base for a DOM-derived item recorded during rendering. It pairs a lookup key and an element with
 * the area the element occupied on the offscreen canvas and the buffered component that canvas is
 * drawn into. The onscreen area is not stored. Each request translates the offscreen area through
 * the component, so the result follows the component's current placement.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.buffer.BufferedComponent;

@NonNullByDefault
public abstract class AbstractCapturableElement<K, V> {
	private final K key;
	private final V element;
	private final OffscreenCanvasArea offscreenArea;
	private final BufferedComponent<?> component;

	public AbstractCapturableElement(K key, V element, OffscreenCanvasArea offscreenArea,
			BufferedComponent<?> component) {
		this.key = key;
		this.element = element;
		this.offscreenArea = offscreenArea;
		this.component = component;
	}
	
	public K getKey() {
		return key;
	}
	
	public V getElement() {
		return element;
	}

	public OffscreenCanvasArea getOffscreenArea() {
		return offscreenArea;
	}

	/**
	 * Recomputed on every call from the offscreen area and the component; it only makes sense once
	 * the component has a last draw area, which hasOnscreenAreaBeenRendered reports.
	 */
	public ScreenArea getOnscreenArea() {
		return offscreenArea.translate(this.component);
	}

	public boolean hasOnscreenAreaBeenRendered() {
		return component.hasLastDrawArea();
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("%s [key=%s, element=%s, offscreenArea=%s, component=%s]",
				this.getClass().getName(), key, element, offscreenArea, component);
	}
}
