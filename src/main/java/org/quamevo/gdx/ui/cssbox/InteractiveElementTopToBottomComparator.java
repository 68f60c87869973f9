package org.quamevo.gdx.ui.cssbox;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;

@NonNullByDefault
public class InteractiveElementTopToBottomComparator implements Comparator<InteractiveElement> {
	
	/**
	 * Orders by z index first, then by draw area so that contained or smaller areas sort before
	 * larger ones.
	 */
	@Override
	public int compare(InteractiveElement o1, InteractiveElement o2) {
		// using the full area to sort with.
		
		int z1 = o1.getZIndex();
		int z2 = o2.getZIndex();
		
		if (z1 != z2) {
			// having a different z index has priority over anything else.
			return Integer.compare(z1, z2);
		}
		
		OffscreenCanvasArea area1 = o1.getOriginalDrawArea();
		OffscreenCanvasArea area2 = o2.getOriginalDrawArea();
		
		// TODO: maybe there's a better way to do this.. but just return the smallest as this receives input first.
		if (area1.equals(area2)) {
			return 0;
		}
		// When area1 contains area2, area1 sorts after it, so the inner area receives input first.
		if (area1.includes(area2)) {
			return 1;
		}
		if (area2.includes(area1)) {
			return -1;
		}
		
		// return the smallest, since we want that to take precedence.
		return Float.compare(area1.width*area1.height,area2.width*area2.height);
	}

}
