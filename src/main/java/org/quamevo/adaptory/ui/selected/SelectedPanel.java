/*
 * Base class for panels that show one selected world object. Callers pass the current selection to
 * update. A null selection hides the panel and resets its properties once, however many nulls
 * follow. A non-null object is rebuilt only when the world tick, the object (by equals) or its
 * modification count differs from what was recorded at the last rebuild. Subclasses supply
 * populatePropertiesEveryFrame, which decides visibility and writes cheap per-frame values, and
 * populateProperties, which writes the full content.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.events.functions.NavigateToFunction;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class SelectedPanel<T> extends MovableDialog {

	private final OniTestGame game;
	
	public SelectedPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		
		this.game = game;
	}
	
	@Override
	protected boolean isVisibleAtCreation() {
		// The panel stays hidden until the first non-null update makes it visible.
		return false;
	}
	
	/**
	 * These three trackers hold the tick, the object and the modification count from the last
	 * rebuild; update sets them all back to -1 or null when the selection becomes null.
	 */
	private int lastTick = -1;
	private @Nullable T lastObjectRendered = null;
	private int lastModificationCount = -1;
	
	/**
	 * Input and output masses are always written. storedItems is added only when the flag is set
	 * and the instance is a CustomBuildingImmutable.
	 */
	public static <T extends HasStoredMasses> void updatePropertiesWithStoredMassLists(DirtyProperties properties, T instance, boolean includeStorageMassList) {
		properties.putOrRemove("inputMasses", instance.getInputMasses());
		properties.putOrRemove("outputMasses", instance.getOutputMasses());
		if (includeStorageMassList && instance instanceof CustomBuildingImmutable) {
			CustomBuildingImmutable building = (CustomBuildingImmutable)instance;
			properties.put("storedItems", building.getAllStoredItems());
		}
	}
	
	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);
		
		css.addEventHandler("removeSelection", new Callback() {

			@Override
			public boolean call() {
				// Passing null to the selection manager clears the current selection.
				game.getSelectionManager().doSelection(game.getLatestWorld(), null);
				
				return true;
			}
			
		});
		css.addEventHandler("navigateTo", new Callback() {

			@Override
			public boolean call(SafeInteractiveElementReference element) {
				// The element's value is the page id; it goes to the string overload, so both
				// overloads navigate through NavigateToFunction.
				String pageId = element.requireValue();
				return call(pageId);
			}
			
			@Override
			public boolean call(String value) {
				return new NavigateToFunction(game).call(value);
			}
			
		});
	}
	
	/**
	 * if you have internal properties reset, now is the time, before {@link #populateProperties(Object, WorldSnapshot, DirtyProperties)}
	 */
	protected void resetProperties() {
		// Overrides must call this first: clear() would otherwise erase the values they put.
		properties.clear();
		properties.put("simulationConfig", game.getSimulationConfig());
	}
	
	protected boolean isUsesLowerFrequentlyModificationCount() {
		return false;
	}
	
	private boolean lastUpdateWasNull = false;
	
	public synchronized void update(WorldSnapshot world, @Nullable T object) {
		if (object == null) {
			// Only the first null in a row hides the panel and resets properties; later nulls skip
			// that work.
			if (!lastUpdateWasNull) {
				setVisible(false);
				resetProperties();
			}
			lastTick = -1;
			// Setting lastObjectRendered to null makes the next non-null object compare as
			// unequal, which forces a dirty rebuild.
			lastObjectRendered = object;
			lastModificationCount = -1;
			lastUpdateWasNull = true;
			return;
		}
		lastUpdateWasNull = false;
		
		// Returning false hides the panel but leaves the trackers untouched, so the next visible
		// update compares against the last real rebuild.
		boolean shouldBeVisible = populatePropertiesEveryFrame(object, world, properties);
		if (!shouldBeVisible) {
			setVisible(false);
			return;
		}
		
		// This is read after populatePropertiesEveryFrame, so anything that call marked dirty is
		// counted.
		boolean propertiesAlreadyDirty = properties.isDirty();
		
		final boolean objectHasInternalModification;
		final int newModificationCount;
		// The lower-frequency count is used only when the subclass opts in and the object
		// implements that interface; otherwise the regular count is used. A WorldPoint counts as
		// changed on every new tick, and any other object changes only through equals.
		if (isUsesLowerFrequentlyModificationCount() && object instanceof HasLowerFrequencyModificationCount) {
			HasLowerFrequencyModificationCount lowerFrequency = ((HasLowerFrequencyModificationCount)object);
			objectHasInternalModification = (lowerFrequency.internalGetLowerFrequencyModificationCount() != lastModificationCount);
			newModificationCount = lowerFrequency.internalGetLowerFrequencyModificationCount();
		} else if (object instanceof HasModificationCount) {
			HasModificationCount modifiable = (HasModificationCount)object;
			objectHasInternalModification = (modifiable.internalGetModificationCount() != lastModificationCount);
			newModificationCount = modifiable.internalGetModificationCount();
		} else if (object instanceof WorldPoint) {
			objectHasInternalModification = (world.getTick() != lastTick);
			newModificationCount = -1;
		} else {
			objectHasInternalModification = false;
			newModificationCount = -1;
		}
		
		boolean objectIsNotEqual = !object.equals(lastObjectRendered);
		boolean shouldBeDirty = propertiesAlreadyDirty || objectHasInternalModification || objectIsNotEqual;
		
		// If the tick, count and object are the same as last time, update returns here. If only
		// the tick moved, for example from 41 to 42, populateProperties still runs, but markDirty
		// is skipped because shouldBeDirty is false.
		boolean worldTickHasChanged = (world.getTick() != lastTick);
		if (!worldTickHasChanged && !shouldBeDirty) {
			return;
		}
		
		lastTick = world.getTick();
		lastObjectRendered = object;
		lastModificationCount = newModificationCount;
		
		populateProperties(object, world, properties);
		
		// A "game" entry is rejected because, as the message says, it would force a re-render on
		// every tick.
		if (properties.containsKey("game")) {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot store Game in a selected panel: it will force a re-render on every tick: %s", properties.get("game")));
		}
		
		if (shouldBeDirty) {
			// not needed every tick
			properties.markDirty();
		}
		
		setVisible(true);
	}
	
	/**
	 * don't use this, careful to call {@link DirtyProperties#markDirty()} when necessary
	 */
	@Deprecated
	protected DirtyProperties internalGetProperties() {
		return properties;
	}
	
	/**
	 * invoked before {@link #populateProperties(Object, WorldSnapshot, DirtyProperties)} as a test to determine whether its worth it to populate
	 */
	protected abstract boolean populatePropertiesEveryFrame(T object, WorldSnapshot world, DirtyProperties properties);
	
	protected abstract void populateProperties(T object, WorldSnapshot world, DirtyProperties properties);
	
	/**
	 * a good rule of thumb is that spacing units should be at least as large as a single padding block
	 */
	protected float getSpacingUnit() {
		// The unit is 8 scaled by the UI factor; for example, a factor of 1.5 gives 12.
		float spacing = this.game.getUserInterfaceScalingFactor() * 8;
		return spacing;
	}
	
	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		// The panel starts in the bottom-right area, moved by -(factor × 85 + spacing unit) on y.
		// At a factor of 1, that is 85 + 8 = 93.
		float bottomSpacing = this.game.getUserInterfaceScalingFactor() * 85 + getSpacingUnit();
		
		return getBottomRightArea(component, fullScreen).move(0, (int)-bottomSpacing);
	}
	
}
