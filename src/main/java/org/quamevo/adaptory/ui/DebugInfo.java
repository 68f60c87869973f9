/*
 * A top-left, vertically stacked overlay holding one multi-line label in the game's small font,
 * pushed down by a fixed top padding. Callers replace all of its text through setLabel.
 */
package org.quamevo.adaptory.ui;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.MultilineLabel;
import org.quamevo.gdx.ui.Stacking;

@NonNullByDefault
public class DebugInfo extends UserInterfaceBelongingToScene {

    private final MultilineLabel label;

    public DebugInfo(OniTestGame game, OniTestGameScene<?> scene, WorldSnapshot initialWorld) {
        super(Alignment.TOP_LEFT, Stacking.VERTICAL, game, scene);
        // Only the top edge is padded, by TOP_PADDING (115).
        this.setPadding(TOP_PADDING, 0, 0, 0);

        this.label = new MultilineLabel(Alignment.TOP_LEFT, Stacking.VERTICAL, game.getFontSmall());
        this.addChild(this.label, game);
    }

    public void setLabel(List<String> labels) {
        // Replaces the whole text with the given lines on every call.
        this.label.setText(labels);
    }


    private static final int TOP_PADDING = 115;
}
