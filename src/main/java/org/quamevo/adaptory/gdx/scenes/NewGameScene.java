/*
 * Defines the new-game scene: it shows the shared starfield behind its interface, plays the
 * main-menu music, has no world renderers and has nothing to reset. When its user interfaces are
 * created, it stores an empty UserInterfaces holder and adds the animated CSS box holder, and
 * createNewDialogManager supplies a NewGameDialogManager whose only panel is the new-game panel.
 */
package org.quamevo.adaptory.gdx.scenes;

import static java.util.Collections.emptyList;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;

@NonNullByDefault
public class NewGameScene extends CommonOniTestGameScene<NewGameDialogManager> {

    /**
     * Kept because createUserInterfacesBeforeDialogManager calls addAnimatedCssBoxHolder with the
     * game but receives no game parameter itself.
     */
    private final OniTestGame game;

    public static final String ID = "new-game";

    public NewGameScene(final OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * The singleton builds the sprites once, so this returns the same list object on every call
     * and to every scene that uses SharedBackgroundStars; initialWorld is not read.
     */
    @Override
    public List<BackgroundSprite> createNewBackgroundSprites(final BackgroundSpriteRenderingApplication game,
            final WorldSnapshot initialWorld) {
        return SharedBackgroundStars.getInstance(game).getBackgroundSprites();
    }

    @Override
    public void reset() {

    }

    /**
     * Returns an immutable empty list, so this scene contributes no renderers of its own.
     */
    @Override
    public List<Renderer> createCombinedRenderers(final OniTestGame game, final WorldSnapshot initialWorld) {
        return emptyList();
    }

    public static class UserInterfaces {

    }

    /**
     * Null until createUserInterfacesBeforeDialogManager runs; after that it holds an empty
     * UserInterfaces instance.
     */
    public @Nullable UserInterfaces ui = null;

    @Override
    public void createUserInterfacesBeforeDialogManager(final WorldSnapshot initialWorld,
            final UserInterfaceLocations locations) {
        final UserInterfaces ui = new UserInterfaces();
        this.ui = ui;

        addAnimatedCssBoxHolder(game, locations);
    }

    @Override
    protected NewGameDialogManager createNewDialogManager(final UserInterfaceApplication uiApplication,
            final WorldSnapshot initialWorld) {
        // The cast requires the UI application to be an OniTestGame; any other implementation
        // throws ClassCastException here.
        final OniTestGame game = (OniTestGame) uiApplication;
        return new NewGameDialogManager(game, this);
    }

    @Override
    public OniTestGameScene.SceneMusicToPlay getMusicToPlay() {
        return OniTestGameScene.SceneMusicToPlay.MAIN_MENU;
    }

}
