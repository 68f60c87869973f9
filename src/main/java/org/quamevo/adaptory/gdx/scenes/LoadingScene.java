/*
 * Loading screen scene: it uses the shared background stars and draws loading status through a
 * single LoadingScreenStatusRenderer. It adds no panels of its own, only the animated box holders,
 * and plays the main menu music. reset and update do nothing.
 */
package org.quamevo.adaptory.gdx.scenes;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.ui.LoadingScreenStatusRenderer;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.CommonDialogManager;

@NonNullByDefault
public class LoadingScene extends CommonOniTestGameScene<CommonDialogManager> //
        implements UpdateableScene {

    private final OniTestGame game;

    public LoadingScene(final OniTestGame game) {
        super(game);
        this.game = game;
    }

    public static final String ID = "loading";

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
        // MainMenuScene takes its sprites from the same getInstance call.
        return SharedBackgroundStars.getInstance(game).getBackgroundSprites();
    }

    @Override
    public List<Renderer> createCombinedRenderers(final OniTestGame game, final WorldSnapshot initialWorld) {
        // Builds a new list on every call that holds just the status renderer.
        final RequiringList<Renderer> list = new RequiringArrayList<>();
        list.add(new LoadingScreenStatusRenderer(game));
        return list;
    }

    @Override
    public void createUserInterfacesBeforeDialogManager(
            final WorldSnapshot initialWorld,
            final UserInterfaceLocations locations) {

        // Only the holders are added here; the base class adds the dialog manager afterwards.
        addAnimatedCssBoxHolder(this.game, locations);
    }

    @Override
    protected CommonDialogManager createNewDialogManager(final UserInterfaceApplication game,
            final WorldSnapshot initialWorld) {
        return new CommonDialogManager(game, this);
    }

    @Override
    public void update() {
    }

    @Override
    public SceneMusicToPlay getMusicToPlay() {
        // Same music as MainMenuScene returns.
        return SceneMusicToPlay.MAIN_MENU;
    }
}
