/*
 * Renders one pawn into a fixed 160 by 160 offscreen texture for the UI, keyed by a pawn id parsed
 * from a query string. Each buffered component's draw task looks the pawn up in the latest world
 * snapshot and wraps it in OverriddenPawnStatesPawnRead, so most animation tracks show fixed idle
 * or "none" states. It then emits at most one spine draw command through a NewVirtualEntity that
 * is created lazily and kept. The task records the skin and tick in fields that
 * hasUnderlyingDataChanged later reads. From those fields it asks for a redraw while no skin is
 * defined, when the skin changes, or every 20 ticks. The point translator hands the spine entity
 * only the tile size and the controls.
 */
package org.quamevo.adaptory.gdx.ispine;

import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.characters.HasPawnSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.SkinComponents;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.gdx.UnnecessaryDestinationableForSpineRenderedEntity;
import org.quamevo.adaptory.gdx.render.OniSpineImageRenderer;
import org.quamevo.adaptory.model.PawnRuntimeStateDocs;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.buffer.AbstractInternalTextureRenderer;
import org.quamevo.gdx.ui.buffer.BufferedComponent;
import org.quamevo.gdx.ui.buffer.DrawCommand;
import org.quamevo.gdx.ui.buffer.DrawInternalScrollable;
import org.quamevo.gdx.ui.buffer.DrawInternalSpine;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;

/**
 * Render a pawn as buffered component image, for use in the UI.
 */
@NonNullByDefault
public class InternalPawnRenderer extends AbstractInternalTextureRenderer<Long, InternalPawnRenderer.PawnRenderingBufferedComponent, OniTestGame> {
  private static final GdxLog log = GdxLog.newLog(InternalPawnRenderer.class);

  private static final boolean DEBUG = false;

  /**
   * Passed to OverriddenPawnStatesPawnRead as the state-0 label, so the pawn is drawn in this
   * state rather than in its current one.
   */
  public static final String OVERRIDE_PAWN_STATE_LABEL = "PROFILE_PICTURE";

  public InternalPawnRenderer(OniTestGame game) {
    super(game);
  }

  @Override
  protected Long getKeyForQuery(String query) {
    // Long.valueOf throws NumberFormatException for a non-numeric query; for example "42" becomes
    // key 42L.
    return NullUtils.expectNonNull(Long.valueOf(query));
  }

  @Override
  protected PawnRenderingBufferedComponent createNewBufferedComponent(
      OniTestGame game, Long id, DirtyProperties ignored) {
    // Every component is built with false for the blocking flag, and the DirtyProperties argument
    // is not consulted.
    boolean isBlocking = false;
    return new PawnRenderingBufferedComponent(game, id, isBlocking);
  }

  @Override
  protected boolean isFlipY() {
    // No Y flip at this level; the draw command built in exec carries its own vertical flip flag,
    // set to true.
    return false;
  }

  /**
   * use this for generating profile pictures of pawns in the game.
   */
  public static class PawnRenderingBufferedComponent extends BufferedComponent<PawnRead> {
    private final OniTestGame game;
    private final long pawnId;
    /**
     * Null until the first exec, then kept and reused for every later render of this component.
     */
    private @Nullable NewVirtualEntity skeleton;

    /**
     * size in pixels of the internal render texture.
     */
    private static final int WIDTH = 160;
    private static final int HEIGHT = 160;

    public PawnRenderingBufferedComponent(OniTestGame game, long pawnId, boolean isBlocking) {
      super(game, isBlocking);
      this.game = game;
      this.pawnId = pawnId;
      // The translator's tile size is the buffer size times RENDER_SCALE, so 160 times 1.1 gives
      // 176 in each direction.
      this.offscreenToBufferTranslator =
          new InternalBufferedComponentPointTranslator(
              game.getControls(), WIDTH, HEIGHT, RENDER_SCALE, RENDER_SCALE);
    }

    @Override
    public int getWidth() {
      return WIDTH;
    }

    @Override
    public int getHeight() {
      return HEIGHT;
    }

    @Override
    public boolean isVisible() {
      return true;
    }

    /**
     * Starts at -1 and is set to the world tick after each exec and in
     * markUnderlyingDataAsUpdated; hasUnderlyingDataChanged compares the current tick against it.
     */
    private int lastRenderedTick = -1;

    /**
     * sprites are animated, so keep rerendering every this many ticks.
     */
    private static final int NEEDS_RERENDER_EVERY_TICKS = 20;

    /**
     * Scales both the translator's tile size and the draw point computed in exec, so the two stay
     * consistent.
     */
    private static final float RENDER_SCALE = 1.1f;

    /**
     * position of the pawn within the render area, relative to the area's size.
     */
    private static final float RENDER_AREA_X_MULTIPLIER = 0.45454544f;

    /**
     * Traced through exec: x is 160 × 0.45454544 × 1.1 ≈ 80, and y is 160 × 1.7272726 × 1.1 ≈ 304,
     * which lies outside the 160-pixel height before flipping.
     */
    private static final float RENDER_AREA_Y_MULTIPLIER = 1.7272726f;

    private static final boolean PAWN_HORIZONTAL_FLIP = false;

    /**
     * Starts false, so the first hasUnderlyingDataChanged call always asks for a render; exec
     * overwrites it on every run.
     */
    private boolean pawnHasSkinDefined = false;
    /**
     * Compared with Objects.equals, so two nulls count as unchanged.
     */
    private @Nullable SkinComponents lastSkinComponents = null;
    private final GameWithSpineRenderer offscreenToBufferTranslator;

    @Override
    public DrawCommandTask<PawnRead> createTaskForDrawCommands(
        PawnRead underlyingData, VirtualGLContext context) {
      // The task ignores underlyingData when drawing: it draws the pawn fetched fresh from the
      // latest world by pawnId, and getImmutableData only hands back the argument.
      return new DrawCommandTask<>() {
        private static final long serialVersionUID = 1L;

        @Override
        public PawnRead getImmutableData() {
          return underlyingData;
        }

        @Override
        protected boolean exec() {
          // Wall-clock start, used to fill the execution time of the DrawResult.
          final long startTimeMs = System.currentTimeMillis();
          LatencyCounter subLatency = new LatencyCounter();
          DimensionInt contentBounds = new DimensionInt(WIDTH, HEIGHT);
          RequiringList<DrawCommand> commands = new RequiringArrayList<>();
          OffscreenCanvasArea offscreenCanvasArea = new OffscreenCanvasArea(0, 0, WIDTH, HEIGHT);

          // Uses the newest snapshot at execution time, which may be newer than the one the task
          // was created for.
          WorldSnapshot world = game.requireLatestWorld();
          PawnRead pawn = world.getPawns().requireById(pawnId);
          // override the displayed animation states
          var instance = new OverriddenPawnStatesPawnRead(pawn, OVERRIDE_PAWN_STATE_LABEL);

          subLatency.mark("instance");

          if (skeleton == null) {
            // created lazily and reused for subsequent renders
            skeleton = new NewVirtualEntity(game.getFMODPlayer(), offscreenToBufferTranslator);
          }

          NewVirtualEntity rendered = NullUtils.requireNonNull("skeleton should have init by now", skeleton);

          subLatency.mark("load");

          // Both skin fields are refreshed before the branch, so even a skipped render updates
          // what hasUnderlyingDataChanged compares against.
          pawnHasSkinDefined = pawn.hasSkinSkinLabel();
          lastSkinComponents = pawn.getSkinComponents();
          // With no skin label, no command is added; an empty result is still stored and
          // lastRenderedTick still advances.
          if (!pawnHasSkinDefined) {
            subLatency.mark("skip");
          } else {
            // Anchor point in canvas pixels; with the constants this is about (80, 304).
            CanvasPoint canvasPoint =
                new CanvasPoint(
                    offscreenCanvasArea.width
                        * RENDER_AREA_X_MULTIPLIER
                        * RENDER_SCALE,
                    offscreenCanvasArea.height
                        * RENDER_AREA_Y_MULTIPLIER
                        * RENDER_SCALE);
            boolean pawnHorizontalFlip = PAWN_HORIZONTAL_FLIP;
            boolean pawnVerticalFlip = true;

            // The single command draws the overridden-state wrapper through the shared skeleton
            // entity.
            commands.add(
                new DrawInternalSpineCommand(
                    game,
                    rendered,
                    instance,
                    canvasPoint,
                    pawnHorizontalFlip,
                    pawnVerticalFlip));
            subLatency.mark("draw");
          }

          final long executionTime = System.currentTimeMillis() - startTimeMs;
          // This renderer never produces nested scrollables or spines, so empty lists are passed.
          RequiringList<DrawInternalScrollable> internalScrollables = RequiringArrayList.emptyList();
          RequiringList<DrawInternalSpine> internalSpines = RequiringArrayList.emptyList();
          boolean needsCommandsSortedByZIndex = false;

          DrawResult result =
              new DrawInternalPawnResult(
                  executionTime,
                  commands,
                  contentBounds,
                  internalScrollables,
                  internalSpines,
                  pawnId,
                  needsCommandsSortedByZIndex);
          // Stores the result for the task; returning true then marks exec as completed.
          setRawResult(result);

          lastRenderedTick = world.getTick();
          return true;
        }
      };
    }

    /**
     * Result that identifies itself by pawn id, so two results for the same pawn count as
     * representing each other.
     */
    private static class DrawInternalPawnResult extends DrawResult {
      private final long pawnId;

      public DrawInternalPawnResult(
          long executionTimeMs,
          RequiringList<DrawCommand> commands,
          DimensionInt contentBounds,
          RequiringList<DrawInternalScrollable> internalScrollables,
          RequiringList<DrawInternalSpine> internalSpines,
          long pawnId,
          boolean needsCommandsSortedByZIndex) {
        super(
            executionTimeMs,
            commands,
            contentBounds,
            internalScrollables,
            internalSpines,
            needsCommandsSortedByZIndex);
        this.pawnId = pawnId;
      }

      @Override
      public boolean represents(DrawResult other) {
        // Any other result type, or a different pawn id, yields false.
        if (other instanceof DrawInternalPawnResult p) {
          return p.pawnId == this.pawnId;
        }
        return false;
      }
    }

    @Override
    public int getZIndex() {
      return 0;
    }

    @Override
    public boolean hasUnderlyingDataChanged() {
      // without a skin nothing was drawn yet, so try again
      if (!pawnHasSkinDefined) {
        // Keeps retrying until a skin label exists, since until then exec produced no draw
        // command.
        return true;
      }

      // With no snapshot yet, the change check cannot be made and is reported as no change.
      @Nullable WorldSnapshot world = game.getLatestWorld();
      if (world == null) {
        return false;
      }

      // rerender when the pawn's skin has changed
      PawnRead pawn = world.getPawns().requireById(pawnId);
      // Any change in skin components forces a redraw regardless of the tick.
      if (!Objects.equals(this.lastSkinComponents, pawn.getSkinComponents())) {
        return true;
      }

      // rerender periodically so the animation keeps moving
      if (world.getTick() >= lastRenderedTick + NEEDS_RERENDER_EVERY_TICKS) {
        return true;
      }
      return false;
    }

    @Override
    public void markUnderlyingDataAsUpdated(PawnRead copy) {
      // The copy is not inspected; only the current world tick is recorded, which restarts the
      // 20-tick wait.
      WorldSnapshot world = game.requireLatestWorld();
      lastRenderedTick = world.getTick();
    }

    @Override
    public @NonNull PawnRead getImmutableCopyOfUnderlyingData() {
      // Looked up fresh each call from the latest snapshot instead of being held by the component.
      WorldSnapshot world = game.requireLatestWorld();
      return world.getPawns().requireById(pawnId);
    }

    @Override
    public String getLabel() {
      // For example, pawn 42 is labelled "pawn-42".
      return SafeStringFormatter.sf("pawn-%s", pawnId);
    }

    private static final boolean UPDATE_PAWNS_ON_EVERY_FRAME = false;

    /**
     * Minimal GameWithSpineRenderer for an offscreen buffer: the tile size comes from the buffer
     * size and scale, controls come from the game, and all other methods throw.
     */
    private static class InternalBufferedComponentPointTranslator implements GameWithSpineRenderer {
      private final float tileWidth;
      private final float tileHeight;
      private final GameControls controls;

      private InternalBufferedComponentPointTranslator(
          GameControls controls,
          float bufferWidth,
          float bufferHeight,
          float renderScaleX,
          float renderScaleY) {
        this.controls = controls;
        // For example, 160 × 1.1 gives a tile width of 176.
        tileWidth = bufferWidth * renderScaleX;
        tileHeight = bufferHeight * renderScaleY;
      }

      /*
       * only the tile size and the controls are supported; everything else throws.
       */

      @Override
      public @Deprecated WorldPoint2F getMapPosition() {
        throw new UnsupportedOperationException();
      }

      @Override
      public float getTileWidth() {
        return tileWidth;
      }

      @Override
      public float getTileHeight() {
        return tileHeight;
      }

      @Override
      public @Deprecated int getViewportWidth() {
        throw new UnsupportedOperationException();
      }

      @Override
      public @Deprecated int getViewportHeight() {
        throw new UnsupportedOperationException();
      }

      @Override
      public FMODPlayer getFMODPlayer() {
        throw new UnsupportedOperationException();
      }

      @Override
      public void setProgressableSoundManager(@Nullable ProgressableSoundManager manager) {
        throw new UnsupportedOperationException();
      }

      @Override
      public SimulationConfig getSimulationConfig() {
        throw new UnsupportedOperationException();
      }

      @Override
      public @Nullable OniAssetManager getAssetManager() {
        throw new UnsupportedOperationException();
      }

      @Override
      public @Nullable SkeletonRenderer getSpineSkeletonRenderer() {
        throw new UnsupportedOperationException();
      }

      @Override
      public GameControls getControls() {
        return controls;
      }

      @Override
      public @Nullable OniSpineImageRenderer getSpineImageRenderer() {
        throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Spine entity used only for offscreen pawn images; it renders an OverriddenPawnStatesPawnRead
   * and is constructed with a fixed placeholder id.
   */
  public static class NewVirtualEntity extends SpineRenderedEntity<OverriddenPawnStatesPawnRead> {
    /**
     * Passed to the superclass as the entity id in place of a real one.
     */
    private static final long IDS_ARE_NOT_USED = -1;

    public NewVirtualEntity(FMODPlayer player, GameWithSpineRenderer game) {
      super(player, game, IDS_ARE_NOT_USED);
    }

    @Override
    public String getFMODDatabaseTypeId() {
      // Both type ids return the same fixed string for every instance.
      return "NewVirtualEntity";
    }

    @Override
    public String getLoadedTypeId() {
      return "NewVirtualEntity";
    }
  }

  /** helper proxy object to override the displayed pawn animation when generating models. */
  public static class OverriddenPawnStatesPawnRead
      implements PawnRuntimeStateDocs,
          MultiAnimationCharacter,
          HasPawnSpineSkin,
          UnnecessaryDestinationableForSpineRenderedEntity,
          UniqueId {
    /**
     * Label that replaces the pawn's own state-0 animation; the other tracks use the fixed labels
     * from the getOverride methods.
     */
    private final String overrideState0Label;
    private final PawnRead proxy;

    /**
     * Wraps an existing PawnRead: mood, state 1, the skin labels and the spine type are read
     * through, while states 0 and 2 to 6 are forced to named runtime states.
     */
    public OverriddenPawnStatesPawnRead(PawnRead proxy, String overrideState0Label) {
      this.overrideState0Label = overrideState0Label;
      this.proxy = proxy;
    }

    /**
     * Lets subclasses reach the wrapped pawn, for example when overriding one of the getOverride
     * label methods.
     */
    protected PawnRead getProxy() {
      return proxy;
    }

    @Override
    public @Nullable RuntimeState getMoodState() {
      return proxy.getMoodState();
    }

    @Override
    public @Nullable RuntimeState getLaserState() {
      // turn off any laser rendering
      return proxy.requireRuntimeState("LASER_NONE");
    }

    @Override
    public StateWithSound getState0() {
      // the overridden state label is used here
      return proxy.requireRuntimeState(overrideState0Label);
    }

    @Override
    public @Nullable StateWithSound getState1() {
      return proxy.getState1();
    }

    @Override
    public StateWithSound getState2() {
      // The label comes from getOverrideEyesState, which subclasses may replace; by default it
      // resolves to "EYES_BLINKING".
      return proxy.requireRuntimeState(getOverrideEyesState());
    }

    /**
     * Fallback eye state returned by getOverrideEyesState unless a subclass overrides it.
     */
    protected String getDefaultEyesState() {
      return "EYES_BLINKING";
    }

    protected String getOverrideEyesState() {
      return getDefaultEyesState();
    }

    @Override
    public StateWithSound getState3() {
      // breathing state
      return proxy.requireRuntimeState(getOverrideBreathingState());
    }

    protected String getOverrideBreathingState() {
      return "BREATHING_NONE";
    }

    @Override
    public StateWithSound getState4() {
      return proxy.requireRuntimeState(getOverrideAimingState());
    }

    protected String getOverrideAimingState() {
      // disable aiming
      return "AIMING_NONE";
    }

    @Override
    public StateWithSound getState5() {
      return proxy.requireRuntimeState(getOverrideMouthState());
    }

    protected String getOverrideMouthState() {
      // keep the mouth idle
      return "MOUTH_IDLE";
    }

    @Override
    public StateWithSound getState6() {
      return proxy.requireRuntimeState(getOverrideArmsState());
    }

    protected String getOverrideArmsState() {
      return "ARMS_IDLE";
    }

    @Override
    public @Nullable StateWithSound getAdditionalStateForTrack(String key, int track) {
      // Only "thought" and "laser" keys are known: "thought" tracks 0 and 1 and "laser" track 0
      // are forced to their none states. Other tracks for those keys go to the wrapped pawn, so
      // ("thought", 2) is delegated, while any other key throws IllegalStateException.
      switch (key) {
        case "thought":
          switch (track) {
              // thought
            case 0:
              return proxy.requireRuntimeState("THOUGHT_NONE");

              // emote
            case 1:
              return proxy.requireRuntimeState("EMOTE_NONE");

            default:
              return proxy.getAdditionalStateForTrack(key, track);
          }

        case "laser":
          switch (track) {
              // laser
            case 0:
              return proxy.requireRuntimeState("LASER_NONE");

            default:
              return proxy.getAdditionalStateForTrack(key, track);
          }
        default:
          throw new IllegalStateException(
              SafeStringFormatter.sf(
                  "unknown track=%s key=%s for %s", track, key, proxy));
      }
    }

    @Override
    public SpineRenderedType getSpineAnimationType() {
      return proxy.getSpineAnimationType();
    }

    @Override
    public @Nullable String getSkinBottomLabel() {
      return proxy.getSkinBottomLabel();
    }

    @Override
    public @Nullable String getSkinHairLabel() {
      return proxy.getSkinHairLabel();
    }

    @Override
    public @Nullable String getSkinSkinLabel() {
      return proxy.getSkinSkinLabel();
    }

    @Override
    public @Nullable String getSkinTopLabel() {
      return proxy.getSkinTopLabel();
    }

    @Override
    public @Nullable String getSkinCarryingLabel() {
      return proxy.getSkinCarryingLabel();
    }

    @Override
    public @Nullable String getSkinFacialLabel() {
      return proxy.getSkinFacialLabel();
    }

    @Override
    public @Deprecated long getId() {
      // The wrapper has no identity of its own, so asking for an id always throws.
      throw new UnsupportedOperationException("not supported for virtual types");
    }
  }
}
