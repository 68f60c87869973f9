/*
 * Base for scenes that own a dialog manager and two animated CSS box holders. The final
 * createUserInterfaces method fixes the order: the subclass hook runs first, then the subclass
 * factory makes the dialog manager, then that manager is added to the dialogManager location. The
 * holder getter throws until a subclass has called addAnimatedCssBoxHolder. requireDialogManager
 * throws until createUserInterfaces has set the manager.
 */
package org.quamevo.adaptory.gdx.scenes;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.ui.CommonDialogManager;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBoxHolder;

@NonNullByDefault
public abstract class CommonOniTestGameScene<@NonNull DM extends CommonDialogManager>//
        implements OniTestGameScene<DM> {

    private final UserInterfaceApplication game;

    /**
     * Helper for subclasses that have no background sprites or renderers to supply.
     */
    public static <T> List<T> emptyList() {
        return RequiringArrayList.emptyList();
    }

    public CommonOniTestGameScene(final UserInterfaceApplication game) {
        super();
        this.game = game;
    }

    /**
     * Both stay null until addAnimatedCssBoxHolder runs.
     */
    private @Nullable AnimatedCssBoxHolder animatedCssBoxHolderForRenderer;
    private @Nullable AnimatedCssBoxHolder animatedCssBoxHolderAboveUis;

    /**
     * Only the above-UIs holder is attached to a location, the fixed center; the renderer holder
     * is only stored. A second call replaces both and attaches one more holder.
     */
    protected void addAnimatedCssBoxHolder(final OniTestGame game, final UserInterfaceLocations locations) {
        this.animatedCssBoxHolderForRenderer = new AnimatedCssBoxHolder();
        this.animatedCssBoxHolderAboveUis = new AnimatedCssBoxHolder();

        locations.fixedCenter.addChild(NullUtils.expectConcurrentNonNull(this.animatedCssBoxHolderAboveUis), game);
    }

    @Override
    public AnimatedCssBoxHolder getAnimatedCssBoxHolderForScene(final AnimatedCssBoxPosition position) {
        // requireNonNull throws with the given message if addAnimatedCssBoxHolder has not run yet.
        switch (position) {
        case ABOVE_UIS:
            return NullUtils.requireNonNull("user interface has not been created yet",
                    this.animatedCssBoxHolderAboveUis);
        case USING_RENDERER:
            return NullUtils.requireNonNull("user interface has not been created yet",
                    this.animatedCssBoxHolderForRenderer);
        default:
            throw new IllegalStateException(SafeStringFormatter.sf("unknown position %s", position));
        }
    }

    /**
     * Null until createUserInterfaces assigns it.
     */
    private @Nullable DM dialogManager;

    @Override
    public DM requireDialogManager() {
        return NullUtils.requireNonNull("dialogManager", getDialogManager());
    }

    @Override
    @Nullable
    public DM getDialogManager() {
        return this.dialogManager;
    }

    /**
     * Lets callers check for the manager without the exception that requireDialogManager throws.
     */
    public boolean hasDialogManager() {
        return getDialogManager() != null;
    }

    protected abstract DM createNewDialogManager(
            final UserInterfaceApplication uiApplication,
            final WorldSnapshot initialWorld);

    @Override
    public final void createUserInterfaces(final WorldSnapshot initialWorld,
            final UserInterfaceLocations locations) {
        // The hook runs before the manager exists, so calling requireDialogManager inside it
        // throws.
        createUserInterfacesBeforeDialogManager(initialWorld, locations);
        this.dialogManager = createNewDialogManager(this.game, initialWorld);
        locations.dialogManager.addChild(NullUtils.expectConcurrentNonNull(this.dialogManager), this.game);
    }

    public abstract void createUserInterfacesBeforeDialogManager(WorldSnapshot initialWorld,
            UserInterfaceLocations locations);
}
