/*
 * Main menu scene: it uses the shared background stars and puts social links and next update
 * panels in the top-right and bottom-right corners. Its MainMenuDialogManager holds the menu
 * dialogs, and it plays the main menu music. The startup latency counter given to the constructor
 * is passed on to that manager.
 */
package org.quamevo.adaptory.gdx.scenes;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.NextUpdatePanel;
import org.quamevo.adaptory.ui.SocialLinksPanel;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;

@NonNullByDefault
public class MainMenuScene//
        extends CommonOniTestGameScene<MainMenuDialogManager> {

    private final OniTestGame game;
    private final LatencyCounter startup;

    public MainMenuScene(final OniTestGame game, final LatencyCounter startup) {
        super(game);
        this.game = game;
        this.startup = startup;
    }

    public static final String ID = "main-menu";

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

        // The same shared source that LoadingScene uses.
        return SharedBackgroundStars.getInstance(game).getBackgroundSprites();
    }

    @Deprecated
    public static class UserInterfaces {

        public final SocialLinksPanel socialLinksPanel;
        public final NextUpdatePanel nextUpdatePanel;

        public UserInterfaces(
                final WorldSnapshot initialWorld,
                final UserInterfaceLocations locations,
                final OniTestGame game,
                final OniTestGameScene<?> scene) {

            this.socialLinksPanel = new SocialLinksPanel(game, scene);
            locations.topRight.addChild(this.socialLinksPanel, game);

            this.nextUpdatePanel = new NextUpdatePanel(game, scene);
            locations.bottomRight.addChild(this.nextUpdatePanel, game);
        }
    }

    @Override
    public void createUserInterfacesBeforeDialogManager(
            final WorldSnapshot initialWorld,
            final UserInterfaceLocations locations) {

        // Runs before the dialog manager exists, because of the order fixed in the base class.
        this.ui = new UserInterfaces(initialWorld, locations, this.game, this);

        addAnimatedCssBoxHolder(this.game, locations);
    }

    @Override
    protected MainMenuDialogManager createNewDialogManager(
            final UserInterfaceApplication uiApplication,
            final WorldSnapshot initialWorld) {
        // The base class passes the game given to super, which is an OniTestGame, so this cast
        // holds.
        final var game = (OniTestGame) uiApplication;
        return new MainMenuDialogManager(game, this, this.startup);
    }

    /**
     * Null until createUserInterfacesBeforeDialogManager runs.
     */
    public @Nullable UserInterfaces ui;

    /**
     * Throws if the user interfaces have not been built yet.
     */
    public UserInterfaces requireUi() {
        return NullUtils.requireNonNull("ui", this.ui);
    }

    @Override
    public SceneMusicToPlay getMusicToPlay() {
        return SceneMusicToPlay.MAIN_MENU;
    }
}
