/*
 * Renders a pawn's main skeleton and drives its speech bubbles. Each update runs the base class
 * first, then compares the pawn's talking state with a stored callback. A pawn that starts talking
 * gets a bubble from speech-bubble.html anchored to the talk bone. When it stops talking, the
 * callback lets that bubble run its exit animation. The anchor is resolved again from the latest
 * world on every request, so the bubble follows the pawn. Starter bubbles are aligned bottom-left
 * and appear at once; replies are aligned top-left and wait the configured conversation delay
 * before appearing and before leaving.
 */
package org.quamevo.adaptory.gdx.spine;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.SpineToCanvasUtils;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.TranslatableToScreenPoint;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.TextureDrawParameter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.animation.Animation;
import org.quamevo.gdx.ui.animation.AnimationEffect;
import org.quamevo.gdx.ui.animation.AnimationEffectList;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class PawnSpineRenderedEntityMain extends AbstractPawnSpineRenderedEntity {
    private final GdxLog log = GdxLog.newLog(PawnSpineRenderedEntityMain.class);

    /**
     * Held here because the base class keeps its own game field private. It is used for the
     * simulation config, the UI scale and adding bubbles.
     */
    private final OniTestGame game;

    public PawnSpineRenderedEntityMain(OniTestGame game, long id) {
        super(game, id);
        this.game = game;
    }

    /**
     * Draws the main skeleton only. Additional skeletons are left to the thoughts variant, which
     * returns the opposite pair of values.
     */
    @Override
    public boolean isRenderingMainSkeleton() {
        return true;
    }

    @Override
    protected boolean isRenderingAdditionalSkeletons() {
        return false;
    }

    /**
     * Null when no bubble is up. If startTalking fails because there is no skeleton or no talk
     * bone, the field stays null and the next update tries again.
     */
    private AnimatedCssBox.@Nullable AnimationProceedCallback talkFinishedCallback = null;

    @Override
    public void update(PawnRead pawn, @Nullable WorldSnapshot world, float frameDeltaTime, @Nullable GameControls controls) {
        super.update(pawn, world, frameDeltaTime, controls);

        // Talking is not tracked until loading finishes. A pawn already talking by then gets its
        // bubble on the first loaded update.
        if (!isLoaded()) {
            return;
        }

        // A pawn is expected to come with its world snapshot, so a null world after loading is
        // treated as an illegal state.
        if (world == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("how did we get a Pawn but no world? %s / %s", pawn, world)); //$NON-NLS-1$
        }

        // Read once into a local so that the null checks and the exit call act on the same value.
        AnimatedCssBox.AnimationProceedCallback localCallback = talkFinishedCallback;
        if (pawn.isCurrentlyTalking()) {
            if (localCallback == null) {
                talkFinishedCallback = startTalking(pawn, world);
            }
        } else {
            if (localCallback != null) {
                localCallback.proceedToExitAnimation();
                // Cleared so that the next talk spell builds a fresh bubble instead of reusing the
                // one that is exiting.
                talkFinishedCallback = null;
            }
        }
    }

    /**
     * Bone in the pawn skeleton that bubbles are anchored to. If the skeleton lacks this bone, no
     * bubble is shown.
     */
    @SuppressWarnings("nls") public static final String TALK_ATTACHMENT_POINT = "talk-attachment-bottom-left";
    /**
     * Bubble size in world units, with a side of 2.25. It is multiplied by the UI scaling factor
     * before being converted to a screen area.
     */
    public static final WorldArea2F SPEECH_BUBBLE_SIZE = new WorldArea2F(0, 0, 2.25f, 2.25f);
    private static final boolean SPEECH_BUBBLES_FOLLOW_MOVING_PAWN = true;
    /**
     * Screen anchor that is resolved on each request: it looks up the pawn by id in the game's
     * latest world and maps the bone to a screen point. Holding the id rather than a PawnRead
     * means every lookup uses the newest snapshot, not the one from when talking began.
     */
    private static class AttachedToBonePoint implements TranslatableToScreenPoint {
        private final Bone bone;
        private final long pawnId;

        public AttachedToBonePoint(Bone bone, long pawnId) {
            this.bone = bone;
            this.pawnId = pawnId;
        }

        /**
         * Returned whenever the world, the pawn or the bone's world point is missing, for example
         * once the pawn is no longer in the world.
         */
        private final static ScreenPoint FAILED_OFFSCREEN_POINT = new ScreenPoint(-1024, -1024);

        @Override
        public @NonNull ScreenPoint toScreenPoint(PointTranslator translator) {
            // Requires the translator to be the OniTestGame; any other PointTranslator makes this
            // cast throw ClassCastException.
            OniTestGame game = (OniTestGame) translator;

            WorldSnapshot world = game.getLatestWorld();
            if (world == null) {
                return FAILED_OFFSCREEN_POINT;
            }

            PawnRead pawn = world.getPawns().getById(pawnId);
            if (pawn == null) {
                return FAILED_OFFSCREEN_POINT;
            }

            WorldPoint2F point = SpineToCanvasUtils.getWorldPoint2FFor(pawn, bone, game);
            if (point == null) {
                return FAILED_OFFSCREEN_POINT;
            }

            return point.toScreenPoint(game);
        }
    }

    /**
     * Returns the callback that later ends the bubble, or null when there is no skeleton yet or
     * the talk bone is missing.
     */
    private AnimatedCssBox.@Nullable AnimationProceedCallback startTalking(PawnRead pawn, WorldSnapshot world) {
        Skeleton skeleton = getSpineSkeleton();
        if (skeleton == null) {
            return null;
        }

        Bone bone = skeleton.findBone(TALK_ATTACHMENT_POINT);
        if (bone != null) {
            TranslatableToScreenPoint dynamicPoint = new AttachedToBonePoint(bone, pawn.getId());

            DirtyProperties prop = new DirtyProperties();
            // A talking pawn must have text. The bubble template receives it as text, together
            // with the talkingStarter flag.
            prop.put("text", NullUtils.requireNonNull("needs talking text", pawn.getLatestTalkingText())); //$NON-NLS-1$ //$NON-NLS-2$
            prop.put("talkingStarter", pawn.isTalkingStarter()); //$NON-NLS-1$

            Alignment alignment;
            if (pawn.isTalkingStarter()) {
                alignment = Alignment.BOTTOM_LEFT;
            } else {
                alignment = Alignment.TOP_LEFT;
            }

            // Ensure the size of the speech bubble remains the same under zoom.
            // This doesn't work unless we force the width & height set on the UI when ui-scaling is involved because the window
            // is sometimes the same size but the css box inside it is smaller.
            AnimationEffect effect = new AnimationEffect() {
                @Override
                public void apply(TextureDrawParameter param, float delta, boolean isEntering) {
                    // Runs on every drawn frame, so changes to UI scale or zoom take effect while
                    // the bubble is up.
                    ScreenArea speechAreaOnScreen = SPEECH_BUBBLE_SIZE.multiply(game.getUserInterfaceScalingFactor())
                            .toScreenArea(game);
                    // Keep bottom-aligned bubbles anchored to their original bottom edge after resizing
                    float originalHeight = param.height;
                    param.width = speechAreaOnScreen.width;
                    param.height = speechAreaOnScreen.height;
                    if (pawn.isTalkingStarter()) {
                        // For example, if a drawn height of 300 is resized to 200, y grows by 100.
                        // This applies to starter bubbles only.
                        param.y = (int) (param.y + (originalHeight - speechAreaOnScreen.height));
                    }
                }
            };

            // The fade comes first, then a zoom from the corner that matches the bubble's
            // alignment.
            effect = effect.chain(AnimationEffectList.SMOOTHER_FADE_IN_OUT);
            if (pawn.isTalkingStarter()) {
                effect = effect.chain(AnimationEffectList.SMOOTHER_ZOOM_IN_OUT_FROM_BOTTOM_LEFT);
            } else {
                effect = effect.chain(AnimationEffectList.SMOOTHER_ZOOM_IN_OUT_FROM_TOP_LEFT);
            }

            // The reply bubble waits before appearing and before leaving
            float delayStart = pawn.isTalkingStarter()
                    ? 0
                    : getSimulationConfig().conversationDelayBetweenAskAndReply;
            float delayEnd = pawn.isTalkingStarter()
                    ? 0
                    : getSimulationConfig().conversationDelayBetweenAskAndReply;
            Animation animation = new Animation(effect, delayStart,
                    4.0f,
                    1.0f / 2,
                    1.0f / 2,
                    delayEnd,
                    true,
                    false);

            // Add FMOD sound
            PawnSpeechBubble popup = new PawnSpeechBubble(game, prop, animation, world, pawn);
            // The callback is taken before the box is handed to the game. update stores it as
            // talkFinishedCallback.
            AnimatedCssBox.AnimationProceedCallback callback = popup.createAnimationProceedCallback();

            // The anchor point is not resolved here; it is resolved whenever the bubble asks for a
            // screen position.
            game.addAnimatedCssBox(OniTestGameScene.AnimatedCssBoxPosition.USING_RENDERER, popup, dynamicPoint, alignment);

            return callback;
        }

        // Because this path returns null, update calls startTalking again, and warns again, on
        // every update while the pawn keeps talking.
        log.warn("could not find bone %s", TALK_ATTACHMENT_POINT); //$NON-NLS-1$

        return null;
    }

    /**
     * Speech bubble box that plays a positional FMOD event when its entry effect starts. The sound
     * is placed from the pawn and world captured when talking began, not from later snapshots.
     */
    private static class PawnSpeechBubble extends AnimatedCssBox {
        private static final OniFilename FILENAME = new OniFilename("/ui/speech-bubble.html"); //$NON-NLS-1$
        private final OniTestGame game;
        private final WorldSnapshot world;
        private final PawnRead pawn;

        public PawnSpeechBubble(OniTestGame game, DirtyProperties properties, Animation animation,
                WorldSnapshot world, PawnRead pawn) {
            super(game, FILENAME, properties, animation);

            this.game = game;
            this.world = world;
            this.pawn = pawn;
        }

        @Override
        protected void onStartingEffectIn() {
            String eventPath;
            // The event path depends on the pawn's role: Source for the pawn that starts the
            // conversation, Target for the one replying.
            if (pawn.isTalkingStarter()) {
                eventPath = "event:/Pawns/Pawn/Speech bubble/Source"; //$NON-NLS-1$
            } else {
                eventPath = "event:/Pawns/Pawn/Speech bubble/Target"; //$NON-NLS-1$
            }
            OptionalFMODEvent event = new OptionalFMODEvent(eventPath, game.getFMODPlayer());
            FMODPoint position = pawn.getPosition().toFMODPoint(game);
            boolean ignoreSeekSpeed = false;
            ProgressableSoundManager.possiblyStartPlaying(event, position, ignoreSeekSpeed, pawn, world,
                    game.getFMODPlayer());

            // The sound is started before the base class handles the start of the entry effect.
            super.onStartingEffectIn();
        }
    }

    /**
     * Read on each call, so a changed conversation delay applies to the next bubble that is built.
     */
    private SimulationConfig getSimulationConfig() {
        return game.getSimulationConfig();
    }

    @Override
    public String getFMODDatabaseTypeId() {
        return "Pawns"; //$NON-NLS-1$
    }

    @Override
    public String getLoadedTypeId() {
        return "pawn"; //$NON-NLS-1$
    }
}
