/*
 * Scene that shows an error screen panel in the fixed center, with no background sprites and a
 * plain CommonDialogManager. setThrowable passes its argument to the panel only once the user
 * interface has been built; earlier calls do nothing.
 */
package org.quamevo.adaptory.gdx.scenes;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.ui.ErrorScreenPanel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.CommonDialogManager;

@NonNullByDefault
public class ErrorScene extends CommonOniTestGameScene<CommonDialogManager> {

    private final OniTestGame game;

    public ErrorScene(final OniTestGame game) {
        super(game);
        this.game = game;
    }

    /**
     * The throwable is not kept, so a call made before the panel exists is lost.
     */
    public void setThrowable(final @Nullable Throwable e) {
        if (this.errorScreenPanel != null) {
            NullUtils.expectConcurrentNonNull(this.errorScreenPanel).setThrowable(e);
        }
    }

    public static final String ID = "error";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void reset() {
    }

    @Override
    public List<BackgroundSprite> createNewBackgroundSprites(
            final BackgroundSpriteRenderingApplication game,
            final WorldSnapshot initialWorld) {
        return emptyList();
    }

    @Override
    public void createUserInterfacesBeforeDialogManager(final WorldSnapshot initialWorld,
            final UserInterfaceLocations locations) {
        // The panel is attached to the fixed center before the animated box holder, so both share
        // that location in that order.
        createUserInterfaces(locations);
    }

    /**
     * Each call builds a new panel and replaces the field, so setThrowable then reaches only the
     * newest one.
     */
    public void createUserInterfaces(final UserInterfaceLocations locations) {
        this.errorScreenPanel = new ErrorScreenPanel(this.game, this);
        locations.fixedCenter.addChild(NullUtils.expectConcurrentNonNull(this.errorScreenPanel), this.game);

        addAnimatedCssBoxHolder(this.game, locations);
    }

    /**
     * Public and null until createUserInterfaces runs.
     */
    public @Nullable ErrorScreenPanel errorScreenPanel;

    @Override
    protected CommonDialogManager createNewDialogManager(final UserInterfaceApplication game,
            final WorldSnapshot initialWorld) {
        return new CommonDialogManager(game, this);
    }
}
