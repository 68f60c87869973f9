/*
 * Gives Charli event types their default behaviour. Inline scripts decide when an event is added,
 * removed or opened automatically; each list is evaluated against the same bindings and stops at
 * the first script that returns true. Visible steps are found by scanning the step list forwards
 * or backwards from a current index. Events are sorted with HIGHEST_PRIORITY_FIRST, and deletion
 * combines two flags with whether the asset manager reports a booth build.
 */
package org.quamevo.adaptory.model.types;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.model.types.generated.BaseCharliEventType;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;

@NonNullByDefault
public interface CharliEventTypeMethods extends HasUntranslatedLabel {


    String TUTORIAL_ID = "tutorial";

    RequiringList<InlineScript> getAddedWhen();

    RequiringList<InlineScript> getRemovedWhen();

    /**
     * Any single true script adds the event; an empty list never adds it.
     */
    default boolean shouldBeAdded(NoDuplicateBindings bindings) {
        for (InlineScript script : getAddedWhen()) {
            boolean b = script.evaluateToBoolean(bindings);
            if (b) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same rule applies to removal: the first true script wins, and an empty list never
     * removes the event.
     */
    default boolean shouldBeRemoved(NoDuplicateBindings bindings) {
        for (InlineScript script : getRemovedWhen()) {
            boolean b = script.evaluateToBoolean(bindings);
            if (b) {
                return true;
            }
        }

        return false;
    }

    RequiringList<InlineScript> getAutomaticallyOpenedUnless();

    /**
     * The rule is inverted here: the event opens automatically unless some script is true, so an
     * empty list means it always opens.
     */
    default boolean shouldBeAutomaticallyOpened(NoDuplicateBindings bindings) {
        for (InlineScript script : getAutomaticallyOpenedUnless()) {
            boolean b = script.evaluateToBoolean(bindings);
            if (b) {
                return false;
            }
        }

        return true;
    }

    int getPriority();

    @Nullable GameEventSelector getContext();

    GameEventSelector requireContext();

    default boolean hasContext() {
        return getContext() != null;
    }

    @Nullable String getContextParameter();

    /**
     * Orders by descending priority, so priorities 5 and 2 sort as 5 then 2; Integer.compare
     * avoids the overflow that subtracting priorities could cause.
     */
    Comparator<? super CharliEventTypeMethods> HIGHEST_PRIORITY_FIRST = new Comparator<CharliEventTypeMethods>() {
        @Override
        public int compare(CharliEventTypeMethods o1, CharliEventTypeMethods o2) {
            return Integer.compare(o2.getPriority(), o1.getPriority());
        }
    };

    default boolean hasCharliSupport() {
        return true;
    }

    RequiringList<CharliStep> getSteps();

    /**
     * Scans the indices below currentIndex downwards and returns the nearest visible one, or null
     * if there is none; a currentIndex of 0 gives null at once.
     */
    default @Nullable Integer getPreviouslyVisibleStep(NoDuplicateBindings bindings, int currentIndex) {
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (getSteps().get(i).isVisible(bindings)) {
                return i;
            }
        }

        return null;
    }

    /**
     * Scans upwards from currentIndex + 1 and returns the nearest visible step index, or null once
     * past the end.
     */
    default @Nullable Integer getNextVisibleStep(NoDuplicateBindings bindings, int currentIndex) {
        for (int i = currentIndex + 1; i < getSteps().size(); i++) {
            if (getSteps().get(i).isVisible(bindings)) {
                return i;
            }
        }

        return null;
    }

    default @Nullable Integer getFirstVisibleStep(NoDuplicateBindings bindings) {
        // Starting at -1 makes the scan begin at index 0.
        return getNextVisibleStep(bindings, -1);
    }



    /**
     * Returns as soon as any step finishes. Otherwise it throws a validation exception naming the
     * event type and the steps, and an empty list also throws.
     */
    default void assertAtLeastOneStepFinishes(BaseCharliEventType eventType, RequiringCollectionLoaders.CharliStepCollectionList steps, String rule) {
        for (CharliStep step : steps) {
            if (step.isFinishes()) {
                return;
            }
        }

        throw new WorldValidationException(SafeStringFormatter.sf("%s: %s did not have a finish step", eventType, steps));
    }

    @Deprecated
    boolean isCanBeDeleted();

    boolean isCannotBeDeletedIfBooth();

    /**
     * Deletable only when isCanBeDeleted is set. If the event is also marked as undeletable in
     * booth builds, the answer is false whenever OniAssetManager reports a booth.
     */
    default boolean isCanBeDeletedByPlayer() {
        if (isCanBeDeleted()) {
            if (isCannotBeDeletedIfBooth()) {
                return !OniAssetManager.isBooth();
            }

            return true;
        }

        return false;
    }

    boolean isMostlyPermanent();

    default boolean isUnreadHighlightable() {
        return !isMostlyPermanent();
    }

    /**
     * Replaces the open-unless list with a single constant script, TRUE when b is true and FALSE
     * otherwise.
     */
    @Deprecated
    default void unsafelySetAutomaticallyOpenUnless(boolean b) {
        InlineScript script = b ? InlineScript.TRUE : InlineScript.FALSE;
        CharliEventType self = (CharliEventType) this;
        self.setAutomaticallyOpenedUnless(RequiringArrayList.of(script));
    }
}
