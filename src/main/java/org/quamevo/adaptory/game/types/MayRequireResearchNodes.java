/*
 * Lets a type declare the research node ids that gate it, and checks against a world whether every
 * one of those nodes is fully researched. Ids are resolved to nodes through the world. The
 * optional research icon has a presence check, a required accessor and a path helper built on top
 * of it.
 */
package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface MayRequireResearchNodes
        extends HasUntranslatedLabel, HasUntranslatedTooltip, MayHaveWikiPage {
    float NO_RESEARCH_PROGRESS = 0f;
    float FULL_RESEARCH_PROGRESS = 1f;

    RequiringList<String> getRequiredResearchNodeIds();

    /**
     * Returns true for an empty id list. Otherwise it stops at the first node whose progress is
     * missing from the world's map or below 1, so progress 0.99 counts as locked.
     */
    default boolean isUnlocked(PathfindableWorld world) {
        ImmutableResearchNodeFloatMap progress = world.getResearchNodeProgress();
        for (String id : getRequiredResearchNodeIds()) {
            ResearchNode node = world.requireResearchNode(id);
            Float p = progress.getOrNull(node);
            if (p == null || p < FULL_RESEARCH_PROGRESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exactly one required node gives false here but true from hasRequiredResearchNodes.
     */
    default boolean isRequiresMultipleNodes() {
        return getRequiredResearchNodeIds().size() > 1;
    }

    default boolean hasRequiredResearchNodes() {
        return !getRequiredResearchNodeIds().isEmpty();
    }

    default RequiringList<ResearchNode> getRequiredResearchNodes(PathfindableWorld world) {
        return getRequiredResearchNodeIds().map(id -> world.requireResearchNode(id));
    }

    default boolean hasResearchIcon() {
        return getResearchIcon() != null;
    }

    /**
     * getResearchIconPath goes through this method, so it fails the same way when no icon is set.
     */
    default OniFilename requireResearchIcon() {
        return NullUtils.requireNonNull("researchIcon", getResearchIcon());
    }

    @Nullable OniFilename getResearchIcon();

    default String getResearchIconPath() {
        return requireResearchIcon().getInternalPath();
    }

    ResearchUnlockListOrder getResearchUnlockListOrder();
}
