/*
 * Describes a game scene: how it resets, builds its user interfaces, background sprites and
 * renderers, which music it asks for and which dialogs it owns. DM is the scene's dialog manager
 * type. The default methods route alerts, confirms, dropdowns, tooltips and modal-dialog queries
 * through that manager. A scene returning null from getDialogManager is treated as having no
 * dialogs by the nullable queries.
 */
package org.quamevo.adaptory.gdx;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.render.GameTooltipHolder;
import org.quamevo.adaptory.gdx.render.UserInterfaceRenderer;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.Alert;
import org.quamevo.gdx.ui.CommonDialogManager;
import org.quamevo.gdx.ui.Confirm;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.Dropdown;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBoxHolder;
import org.quamevo.glsl.GlslRenderingApplication;

@NonNullByDefault
public interface OniTestGameScene<DM extends CommonDialogManager> {
    void reset();

    /**
     * Both renderer factories default to empty lists, so a scene gains renderers only by
     * overriding them.
     */
    default List<UserInterfaceRenderer> createNewPostUiRenderers(
            GlslRenderingApplication game, final WorldSnapshot initialWorld) {
        return RequiringList.emptyList();
    }

    void createUserInterfaces(final WorldSnapshot world, final UserInterfaceLocations locations);

    String getId();

    List<BackgroundSprite> createNewBackgroundSprites(BackgroundSpriteRenderingApplication game,
            WorldSnapshot initialWorld);

    default List<Renderer> createCombinedRenderers(final OniTestGame game,
            final WorldSnapshot initialWorld) {
        return RequiringArrayList.emptyList();
    }

    AnimatedCssBoxHolder getAnimatedCssBoxHolderForScene(AnimatedCssBoxPosition position);

    public static enum AnimatedCssBoxPosition {
        ABOVE_UIS, USING_RENDERER;
    }

    /**
     * A scene counts as visible when it equals the application's current scene, so the result
     * depends on the implementing class's equals.
     */
    default boolean isVisible(final UserInterfaceApplication game) {
        return this.equals(game.getCurrentScene());
    }

    /**
     * Returns null if no dialogs are available on this scene.
     */
    @Nullable
    DM getDialogManager();

    DM requireDialogManager();

    /**
     * The require methods go through requireDialogManager and make no null check of their own,
     * unlike getDropdown.
     */
    default Alert requireAlert() {
        return requireDialogManager().requireAlert();
    }

    default Confirm requireConfirm() {
        return requireDialogManager().requireConfirm();
    }

    /**
     * @see #requireDropdown()
     */
    default @Nullable Dropdown getDropdown() {
        // Returns null only when there is no dialog manager; otherwise it delegates to that
        // manager's requireDropdown.
        final @Nullable DM dm = getDialogManager();
        if (dm == null) return null;
        return dm.requireDropdown();
    }

    default Dropdown requireDropdown() {
        return requireDialogManager().requireDropdown();
    }

    default GameTooltipHolder requireGameTooltipHolder() {
        return requireDialogManager().requireGameTooltipHolder();
    }

    default SceneMusicToPlay getMusicToPlay() {
        return SceneMusicToPlay.NONE;
    }

    public static enum SceneMusicToPlay {
        NONE, MAIN_MENU, GAME
    }

    default boolean isModalDialogVisible() {
        return getCurrentlyVisibleModalDialog() != null;
    }

    /**
     * Returns the first dialog, in getDialogs order, that is both modal and visible. It returns
     * null when there is none or when the scene has no manager; isModalDialogVisible depends on
     * this.
     */
    default @Nullable Dialog getCurrentlyVisibleModalDialog() {
        final @Nullable DM dm = getDialogManager();
        if (dm == null) return null;
        for (Dialog dialog : dm.getDialogs()) {
            if (dialog.isModal() && dialog.isVisible()) {
                return dialog;
            }
        }
        return null;
    }
}
