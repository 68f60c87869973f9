package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.SnapshotHasDebugInfo;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ispine.InternalPawnRenderer;
import org.quamevo.adaptory.gdx.spine.OniSpineImageEmbeddable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

/**
 * Snapshot of a pawn that can build a spine image source for rendering its current or an
 * overridden state.
 */
@NonNullByDefault
public interface CustomPawnSnapshot extends UniqueId, BasePawnDocs, CustomPawnImmutable,
        SnapshotHasDebugInfo, HasStoredMasses {

    /**
     * @param overrideStateLabel
     *            if not null, render as though the actual state of this pawn were
     *            the specified state
     * @param randomInitSeconds
     *            if not null, randomize the animation offset
     * @param aboveAllUis whether to display above all other menus
     */
    default String getSpineImgSrcForState(String overrideStateLabel,
            @Nullable Float randomInitSeconds, boolean aboveAllUis) {
        // Defaults to an animated image with no highlight.
        return getSpineImgSrcForState(overrideStateLabel, randomInitSeconds,
                aboveAllUis, OniSpineImageEmbeddable.AnimationSelector.ANIMATED,
                OniSpineImage.HighlightSelector.NONE);
    }

    /**
     * @param overrideStateLabel
     *            if not null, render as though the actual state of this pawn were
     *            the specified state
     * @param maximumRandomInitSeconds
     *            if not null, randomize the animation offset
     * @param aboveAllUis whether to display above all other menus
     */
    default String getSpineImgSrcForState(String overrideStateLabel,
            @Nullable Float maximumRandomInitSeconds, boolean aboveAllUis,
            OniSpineImageEmbeddable.AnimationSelector animationSelector,
            OniSpineImage.HighlightSelector highlightSelector) {
        // Assumes every implementation is also a PawnRead; any other implementation fails here
        // with a ClassCastException.
        PawnRead self = (PawnRead) this;
        RuntimeState state = self.requireState();
        RequiringList<String> animationNames = new RequiringArrayList<>();
        InternalPawnRenderer.OverriddenPawnStatesPawnRead overridePawn =
                new InternalPawnRenderer.OverriddenPawnStatesPawnRead(self, overrideStateLabel);
        // Each non-null state that has an animation key adds one animation name, in the order
        // getAllNonNullStates returns them. This order comes from the override wrapper, so the
        // override label replaces the real state here.
        for (StateWithSound s : overridePawn.getAllNonNullStates()) {
            if (s.hasAnimationKey()) {
                animationNames.add(s.requireAnimationKey());
            }
        }
        // Skin components always follow the state animations, so they are appended after every
        // state key.
        animationNames.add(self.getSkinComponentsAsInlineQuery());
        // A seed of 2.5, for example, adds the entry "randomInit:2.5". Without a seed the
        // animation starts with no random offset.
        if (maximumRandomInitSeconds != null) {
            animationNames.add("randomInit:" + maximumRandomInitSeconds);
        }
        // Rendered on UI time instead of game world time.
        boolean useGameWorldTime = false;
        String imgSrc = state.getSpineImgSrc(self.requirePawnType(), animationNames, aboveAllUis,
                useGameWorldTime, animationSelector, highlightSelector);
        return imgSrc;
    }
}
