/*
 * Builds the in-game scene's renderer stack from the first world snapshot and keeps handles to the
 * renderers that other code has to reach. createCombinedRenderers adds renderers in a fixed
 * sequence. Terrain and building layers come first, then gas, plants, pawns, items, liquids and
 * solids, then overlays, network views, lighting, fog and cursor. The building-sprite renderers
 * are added only for layers whose building types actually use the matching tileset. Once the list
 * is built, the method stores a MainSceneRenderers holder that getRenderers and requireRenderers
 * expose. createUserInterfacesBeforeDialogManager fills the ui field in a similar way.
 */
package org.quamevo.adaptory.gdx.scenes;

import static java.util.Collections.emptyList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.gdx.render.AutomationNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuildingOverlayIconRenderer;
import org.quamevo.adaptory.gdx.render.BuildingsAboveSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuildingsBelowSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuildingsTopperSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuriedObjectsRenderer;
import org.quamevo.adaptory.gdx.render.ChromaKeyRenderer;
import org.quamevo.adaptory.gdx.render.DebugAttenuationRenderer;
import org.quamevo.adaptory.gdx.render.DebugErrandsRenderer;
import org.quamevo.adaptory.gdx.render.GamePausedOverlayRenderer;
import org.quamevo.adaptory.gdx.render.GasNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.HighlightedAreaRenderer;
import org.quamevo.adaptory.gdx.render.HighlightedUserInterfaceAreaRenderer;
import org.quamevo.adaptory.gdx.render.InlineFeedbackRenderer;
import org.quamevo.adaptory.gdx.render.ItemsRenderer;
import org.quamevo.adaptory.gdx.render.LiquidNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.MassPacketContentsRenderer;
import org.quamevo.adaptory.gdx.render.MassPacketRenderer;
import org.quamevo.adaptory.gdx.render.MouseCursorRenderer;
import org.quamevo.adaptory.gdx.render.NewGasRenderer;
import org.quamevo.adaptory.gdx.render.NewLaserRenderer;
import org.quamevo.adaptory.gdx.render.NewLiquidRenderer;
import org.quamevo.adaptory.gdx.render.NewSolidElementRenderer;
import org.quamevo.adaptory.gdx.render.ParticleRenderer;
import org.quamevo.adaptory.gdx.render.PawnOxygenLevelRenderer;
import org.quamevo.adaptory.gdx.render.PawnPersonalErrandProgressRenderer;
import org.quamevo.adaptory.gdx.render.PawnRendererMain;
import org.quamevo.adaptory.gdx.render.PawnRendererMainBehindBuildings;
import org.quamevo.adaptory.gdx.render.PawnRendererThoughts;
import org.quamevo.adaptory.gdx.render.PendingAutomationNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PendingBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PendingGasNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PendingLiquidNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PendingPoweredBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PipeContentsRenderer;
import org.quamevo.adaptory.gdx.render.PlantsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.PoweredBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.SelectedTileRenderer;
import org.quamevo.adaptory.gdx.render.SpaceExposureWarningRenderer;
import org.quamevo.adaptory.gdx.render.SpineBuildingsRenderer;
import org.quamevo.adaptory.gdx.render.SpinePlantsRenderer;
import org.quamevo.adaptory.gdx.render.TileErrandProgressRenderer;
import org.quamevo.adaptory.gdx.render.TileErrandRenderer;
import org.quamevo.adaptory.gdx.render.TranslucentBackgroundForLayerRenderer;
import org.quamevo.adaptory.gdx.render.UserInterfaceRenderer;
import org.quamevo.adaptory.glsl.AccessibilityNetworkRenderer;
import org.quamevo.adaptory.glsl.BiomeBackgroundRenderer;
import org.quamevo.adaptory.glsl.BreathableRenderer;
import org.quamevo.adaptory.glsl.DarkRenderer;
import org.quamevo.adaptory.glsl.DebugBiomeRenderer;
import org.quamevo.adaptory.glsl.DebugSelectedMarkPoiRenderer;
import org.quamevo.adaptory.glsl.FogOfWarRenderer;
import org.quamevo.adaptory.glsl.LightLevelRenderer;
import org.quamevo.adaptory.glsl.LightRenderer;
import org.quamevo.adaptory.glsl.SpaceExposureRenderer;
import org.quamevo.adaptory.glsl.TemperatureRenderer;
import org.quamevo.adaptory.ui.DebugInfo;
import org.quamevo.adaptory.ui.WorldActionsPanel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceLocations;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBoxRenderer;
import org.quamevo.glsl.GlslRenderingApplication;

/** The main in-game scene; everything is rendered here. */
@NonNullByDefault
public class MainScene extends CommonOniTestGameScene<MainSceneDialogManager> {

	private static final GdxLog log = GdxLog.newLog(MainScene.class);
	/**
	 * The game this scene was built for; checkGame compares against it by reference, and the
	 * post-UI renderers and UI panels use this field rather than the game passed to them.
	 */
	private final OniTestGame game;

	public static final String ID = "main";

	public MainScene(OniTestGame game) {
		super(game);
		this.game = game;
	}

	@Override
	public String getId() {
		return ID;
	}

	/**
	 * The empty list from Collections.emptyList is immutable, so callers get no background sprites
	 * and cannot add to the result.
	 */
	@Override
	public List<BackgroundSprite> createNewBackgroundSprites(BackgroundSpriteRenderingApplication game,
			WorldSnapshot initialWorld) {
		return emptyList();
	}

	/**
	 * Does nothing, so the renderers and ui fields keep their values across a reset.
	 */
	@Override
	public void reset() {

	}

	/**
	 * Compares by reference, not equals, so even an equal but distinct game object fails; the
	 * exception message formats both games with %s.
	 */
	private void checkGame(GlslRenderingApplication game) {
		if (this.game != game) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s != %s", this.game, game));
		}
	}

	/**
	 * Scans the whole building type database and returns true at the first type on this layer that
	 * has a below tileset id; an empty database, or a layer with no such type, gives false. The
	 * four helpers below use the same scan and differ only in which tileset flag they test.
	 */
	private static boolean doesBuildingLayerHaveAnyBuildingsWithBelowTileset(WorldSnapshot initialWorld,
			BuildingLayer buildingLayer) {
		for (final BuildingType buildingType : initialWorld.getBuildingTypesDatabase()) {
			if (buildingType.requireBuildingLayer().equals(buildingLayer) && buildingType.hasBelowTilesetId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as above, testing the normal tileset id; the sprite passes in
	 * createCombinedRenderers call it once for each layer.
	 */
	private static boolean doesBuildingLayerHaveAnyBuildingsWithNormalTileset(WorldSnapshot initialWorld,
			BuildingLayer buildingLayer) {
		for (final BuildingType buildingType : initialWorld.getBuildingTypesDatabase()) {
			if (buildingType.requireBuildingLayer().equals(buildingLayer) && buildingType.hasTilesetId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan, testing the above tileset id.
	 */
	private static boolean doesBuildingLayerHaveAnyBuildingsWithAboveTileset(WorldSnapshot initialWorld,
			BuildingLayer buildingLayer) {
		for (final BuildingType buildingType : initialWorld.getBuildingTypesDatabase()) {
			if (buildingType.requireBuildingLayer().equals(buildingLayer) && buildingType.hasAboveTilesetId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan, testing the topper tileset id.
	 */
	private static boolean doesBuildingLayerHaveAnyBuildingsWithTopperTileset(WorldSnapshot initialWorld,
			BuildingLayer buildingLayer) {
		for (final BuildingType buildingType : initialWorld.getBuildingTypesDatabase()) {
			if (buildingType.requireBuildingLayer().equals(buildingLayer) && buildingType.hasTopperTilesetId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan, testing the pending-build tileset id, which decides whether a layer gets a
	 * PendingBuildingsSpriteRenderer.
	 */
	private static boolean doesBuildingLayerHaveAnyBuildingsWithPendingTileset(WorldSnapshot initialWorld,
			BuildingLayer buildingLayer) {
		for (final BuildingType buildingType : initialWorld.getBuildingTypesDatabase()) {
			if (buildingType.requireBuildingLayer().equals(buildingLayer) && buildingType.hasPendingBuildTilesetId()) {
				return true;
			}
		}
		return false;
	}

	/* Needed to access stuff that's placed between other renderers */
	public static class MainSceneRenderers {
		/**
		 * Holder for renderers that sit in the middle of the stack, so callers can reach them
		 * directly instead of searching the list; createCombinedRenderers creates one instance
		 * each time it runs.
		 */
		private final PawnRendererMain pawnRendererMain;
		private final PawnRendererMainBehindBuildings pawnRendererMainBehindBuildings;
		private final ItemsRenderer itemsRenderer;
		private final SpinePlantsRenderer plantsRenderer;
		private final SpineBuildingsRenderer.SpineBuildingsBehindLiquidsRenderer buildingsBehindRenderer;
		private final SpineBuildingsRenderer.SpineBuildingsAboveLiquidsRenderer buildingsAboveRenderer;
		private final TileErrandRenderer tileErrandRenderer;
		private final BuildingOverlayIconRenderer buildingOverlayIconRenderer;
		/**
		 * Null when the first pass in createCombinedRenderers created no MassPacketRenderer for
		 * that network, that is, when the LIQUID_PIPES or GAS_PIPES layer is not below the gas
		 * layer or has no building type with a normal tileset.
		 */
		private final @Nullable MassPacketRenderer persistentLiquidMassPacketRenderer;
		private final @Nullable MassPacketRenderer persistentGasMassPacketRenderer;

		/**
		 * Only stores the references; only the two mass packet renderers may be null.
		 */
		public MainSceneRenderers(PawnRendererMain pawnRendererMain,
				PawnRendererMainBehindBuildings pawnRendererMainBehindBuildings, ItemsRenderer itemsRenderer,
				SpinePlantsRenderer plantsRenderer,
				SpineBuildingsRenderer.SpineBuildingsBehindLiquidsRenderer behindRenderer,
				SpineBuildingsRenderer.SpineBuildingsAboveLiquidsRenderer aboveRenderer,
				TileErrandRenderer tileErrandRenderer, BuildingOverlayIconRenderer buildingOverlayIconRenderer,
				final @Nullable MassPacketRenderer persistentLiquidMassPacketRenderer,
				final @Nullable MassPacketRenderer persistentGasMassPacketRenderer) {
			this.pawnRendererMain = pawnRendererMain;
			this.pawnRendererMainBehindBuildings = pawnRendererMainBehindBuildings;
			this.itemsRenderer = itemsRenderer;
			this.plantsRenderer = plantsRenderer;
			this.buildingsBehindRenderer = behindRenderer;
			this.buildingsAboveRenderer = aboveRenderer;
			this.tileErrandRenderer = tileErrandRenderer;
			this.buildingOverlayIconRenderer = buildingOverlayIconRenderer;
			this.persistentLiquidMassPacketRenderer = persistentLiquidMassPacketRenderer;
			this.persistentGasMassPacketRenderer = persistentGasMassPacketRenderer;
		}

		public PawnRendererMain getPawnRendererMain() {
			return pawnRendererMain;
		}

		public PawnRendererMainBehindBuildings getPawnRendererMainBehindBuildings() {
			return pawnRendererMainBehindBuildings;
		}

		public ItemsRenderer getItemsRenderer() {
			return itemsRenderer;
		}

		public SpinePlantsRenderer getPlantsRenderer() {
			return plantsRenderer;
		}

		public SpineBuildingsRenderer.SpineBuildingsBehindLiquidsRenderer getBuildingsBehindRenderer() {
			return buildingsBehindRenderer;
		}

		public SpineBuildingsRenderer.SpineBuildingsAboveLiquidsRenderer getBuildingsAboveRenderer() {
			return this.buildingsAboveRenderer;
		}

		public TileErrandRenderer getTileErrandRenderer() {
			return tileErrandRenderer;
		}

		public BuildingOverlayIconRenderer getBuildingOverlayIconRenderer() {
			return buildingOverlayIconRenderer;
		}

		/**
		 * Chooses by the packet type's pipe network type: GAS gives the gas renderer and LIQUID
		 * the liquid renderer, either of which may be null, and any other network type throws
		 * IllegalArgumentException. For example, the packet type looked up as "liquid" in
		 * createCombinedRenderers, if its network type is LIQUID, maps to the renderer stored from
		 * the LIQUID_PIPES case.
		 */
		public @Nullable MassPacketRenderer getMassPacketRenderer(MassPacketType massPacketType) {
			switch (massPacketType.requirePipeNetworkType()) {
				case GAS: {
					return persistentGasMassPacketRenderer;
				}
				case LIQUID: {
					return persistentLiquidMassPacketRenderer;
				}
				default: {
					throw new IllegalArgumentException(
							SafeStringFormatter.sf("unknown packet type %s", massPacketType));
				}
			}
		}
	}

	/**
	 * Null until createCombinedRenderers reaches its end, and replaced by a new holder on each
	 * later call.
	 */
	private @Nullable MainSceneRenderers renderers = null;

	public @Nullable MainSceneRenderers getRenderers() {
		return renderers;
	}

	/**
	 * For callers that need the holder once the renderers exist; it passes the field through
	 * NullUtils.requireNonNull with the label "renderers".
	 */
	public MainSceneRenderers requireRenderers() {
		return NullUtils.requireNonNull("renderers", getRenderers());
	}

	/**
	 * The order in which renderers are appended here is their order in the returned list. Moving a
	 * block changes where that renderer falls relative to the others.
	 */
	@Override
	public List<Renderer> createCombinedRenderers(OniTestGame game,
			WorldSnapshot initialWorld) {
		// Fails before anything is built if a different game instance is passed.
		checkGame(game);
		final RequiringList<Renderer> result = new RequiringArrayList<>();

		result.add(new SpaceExposureRenderer(game));

		result.add(new BiomeBackgroundRenderer(game));

		// Below-tileset sprites for every layer in RENDER_ORDER come before any normal building
		// sprites.
		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (doesBuildingLayerHaveAnyBuildingsWithBelowTileset(initialWorld, buildingLayer)) {
				result.add(new BuildingsBelowSpriteRenderer(game, buildingLayer));
			}
		}

		// These locals keep only the mass packet renderers created in the first pass below; the
		// second pass creates its own and does not record them.
		@Nullable
		MassPacketRenderer persistentLiquidMassPacketRenderer = null;
		@Nullable MassPacketRenderer persistentGasMassPacketRenderer = null;

		// First pass: only layers below the gas layer, so their buildings are added before
		// NewGasRenderer.
		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (!buildingLayer.isBelowGasLayer()) {
				continue;
			}
			if (doesBuildingLayerHaveAnyBuildingsWithNormalTileset(initialWorld, buildingLayer)) {
				result.add(new BuildingsSpriteRenderer(game, buildingLayer));

				// Every layer is listed explicitly, so a layer that reaches this switch without a
				// case of its own falls to default and throws. Only pipe layers add anything here:
				// a packet renderer placed right after that layer's sprites.
				switch (buildingLayer) {
					case BACKGROUND: {
						break;
					}
					case LIQUID_PIPES: {
						persistentLiquidMassPacketRenderer =
								new MassPacketRenderer(game, initialWorld.requireMassPacketType("liquid"));
						result.add(persistentLiquidMassPacketRenderer);
						break;
					}
					case WIRES: {
						break;
					}
					case GAS_PIPES: {
						persistentGasMassPacketRenderer =
								new MassPacketRenderer(game, initialWorld.requireMassPacketType("gas"));
						result.add(persistentGasMassPacketRenderer);
						break;
					}
					case DEFAULT: {
						break;
					}
					case WIRES_BRIDGES: {
						break;
					}
					case AUTOMATION: {
						break;
					}
					case AUTOMATION_BRIDGES: {
						break;
					}
					case GAS_BRIDGES: {
						break;
					}
					case LIQUID_BRIDGES: {
						break;
					}
					case WORLD_FEATURES:
						break;
					default: {
						throw new IllegalArgumentException(
								SafeStringFormatter.sf("unknown buildingLayer %s", buildingLayer));
					}
				}

			}
		}

		// Gas sits between the below-gas building layers and all remaining layers.
		result.add(new NewGasRenderer(game));

		// Set only while the second pass visits DEFAULT and checked after the list is complete, so
		// a RENDER_ORDER in which DEFAULT is below the gas layer, or absent, makes the method
		// throw.
		SpinePlantsRenderer plantsRenderer = null;
		SpineBuildingsRenderer.SpineBuildingsBehindLiquidsRenderer buildingsBehind = null;
		PawnRendererMainBehindBuildings pawnRendererMainBehindBuildings = null;
		// Second pass over the layers that are not below the gas layer, in RENDER_ORDER.
		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (buildingLayer.isBelowGasLayer()) {
				continue;
			}
			// Plant sprites and spine plants go just before DEFAULT's building sprites, so DEFAULT
			// buildings come after plants.
			if (buildingLayer.equals(BuildingLayer.DEFAULT)) {
				result.add(new PlantsSpriteRenderer(game));
				plantsRenderer = new SpinePlantsRenderer(game);
				result.add(plantsRenderer);
			}
			if (doesBuildingLayerHaveAnyBuildingsWithNormalTileset(initialWorld, buildingLayer)) {
				result.add(new BuildingsSpriteRenderer(game, buildingLayer));

				// Unlike the first pass, GAS_BRIDGES and LIQUID_BRIDGES have no case here, so
				// either one reaching this switch in this pass throws IllegalArgumentException.
				switch (buildingLayer) {
					case BACKGROUND: {
						break;
					}
					case LIQUID_PIPES: {
						// Not stored, so getMassPacketRenderer never returns packet renderers
						// created in this pass.
						result.add(new MassPacketRenderer(game, initialWorld.requireMassPacketType("liquid")));
						break;
					}
					case WIRES: {
						break;
					}
					case GAS_PIPES: {
						result.add(new MassPacketRenderer(game, initialWorld.requireMassPacketType("gas")));
						break;
					}
					case DEFAULT: {
						break;
					}
					case WIRES_BRIDGES: {
						break;
					}
					case AUTOMATION: {
						break;
					}
					case AUTOMATION_BRIDGES: {
						break;
					}
					case WORLD_FEATURES: {
						break;
					}
					default: {
						throw new IllegalArgumentException(
								SafeStringFormatter.sf("unknown buildingLayer %s", buildingLayer));
					}
				}

			}

			// Added after DEFAULT's building sprites: pawns behind buildings, then spine buildings
			// behind liquids.
			if (buildingLayer.equals(BuildingLayer.DEFAULT)) {
				pawnRendererMainBehindBuildings = new PawnRendererMainBehindBuildings(game);
				result.add(pawnRendererMainBehindBuildings);
				buildingsBehind = new SpineBuildingsRenderer.SpineBuildingsBehindLiquidsRenderer(game);
				result.add(buildingsBehind);
			}
		}

		// Items, particles and the main pawns come after every building layer and before the
		// liquid renderer.
		final ItemsRenderer itemsRenderer = new ItemsRenderer(game);
		result.add(itemsRenderer);

		result.add(new ParticleRenderer(game));

		final PawnRendererMain pawnRendererMain = new PawnRendererMain(game);
		result.add(pawnRendererMain);

		result.add(new NewLiquidRenderer(game));

		// One renderer per solid element in database order, so the number added depends on the
		// elements database; non-solid elements get none here.
		for (final Element e : initialWorld.getElementsDatabase()) {
			if (e.isSolid()) {
				result.add(new NewSolidElementRenderer(game, e));
			}
		}

		result.add(new SelectedTileRenderer(game));

		result.add(new BuriedObjectsRenderer(game));

		// Spine buildings above liquids follow the liquid and solid renderers.
		final SpineBuildingsRenderer.SpineBuildingsAboveLiquidsRenderer buildingsAbove =
				new SpineBuildingsRenderer.SpineBuildingsAboveLiquidsRenderer(game);
		result.add(buildingsAbove);

		// The above, topper and pending loops each run over every layer, so all above sprites come
		// before any topper sprite, and all topper sprites before any pending sprite.
		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (doesBuildingLayerHaveAnyBuildingsWithAboveTileset(initialWorld, buildingLayer)) {
				result.add(new BuildingsAboveSpriteRenderer(game, buildingLayer));
			}
		}

		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (doesBuildingLayerHaveAnyBuildingsWithTopperTileset(initialWorld, buildingLayer)) {
				result.add(new BuildingsTopperSpriteRenderer(game, buildingLayer));
			}
		}

		for (final BuildingLayer buildingLayer : BuildingLayer.RENDER_ORDER) {
			if (doesBuildingLayerHaveAnyBuildingsWithPendingTileset(initialWorld, buildingLayer)) {
				result.add(new PendingBuildingsSpriteRenderer(game, buildingLayer));
			}
		}

		// Kept so the holder can expose it; the icons come after all building sprite passes.
		final BuildingOverlayIconRenderer buildingOverlayIconRenderer = new BuildingOverlayIconRenderer(game);
		result.add(buildingOverlayIconRenderer);

		result.add(new PawnRendererThoughts(game));

		// Map overlays for breathability, temperature, light level, accessibility and space
		// exposure follow the world content.
		result.add(new BreathableRenderer(game));

		result.add(new TemperatureRenderer(game));

		result.add(new LightLevelRenderer(game));

		result.add(new AccessibilityNetworkRenderer(game));

		result.add(new SpaceExposureWarningRenderer(game));

		result.add(new DebugSelectedMarkPoiRenderer(game));

		result.add(new NewLaserRenderer(game));

		final TileErrandRenderer tileErrandRenderer = new TileErrandRenderer(game);
		result.add(tileErrandRenderer);

		// The name renderer comes from the main pawn renderer instead of being built separately,
		// and goes after the tile errands.
		result.add(pawnRendererMain.createPawnNameRenderer());

		result.add(new HighlightedAreaRenderer(game));
		result.add(new PawnPersonalErrandProgressRenderer(game));
		result.add(new TileErrandProgressRenderer(game));
		result.add(new PawnOxygenLevelRenderer(game));

		// Draws the animated CSS boxes that the scene registered for the USING_RENDERER position.
		result.add(new AnimatedCssBoxRenderer(game,
				getAnimatedCssBoxHolderForScene(OniTestGameScene.AnimatedCssBoxPosition.USING_RENDERER)));

		result.add(new TranslucentBackgroundForLayerRenderer(game));

		// Network overlay sprites come in pairs, the pending version first, for power, gas, liquid
		// and automation.
		result.add(new PendingPoweredBuildingsSpriteRenderer(game));
		result.add(new PoweredBuildingsSpriteRenderer(game));
		result.add(new PendingGasNetworkedBuildingsSpriteRenderer(game));
		result.add(new GasNetworkedBuildingsSpriteRenderer(game));
		result.add(new PendingLiquidNetworkedBuildingsSpriteRenderer(game));
		result.add(new LiquidNetworkedBuildingsSpriteRenderer(game));
		result.add(new PendingAutomationNetworkedBuildingsSpriteRenderer(game));
		result.add(new AutomationNetworkedBuildingsSpriteRenderer(game));

// For each mass packet type, the pipe building type is looked up from its pipe building type id,
// and both content renderers are added for it.
for (final MassPacketType packetType : initialWorld.getMassPacketTypesDatabase()) {
	final BuildingType pipeBuildingType = initialWorld.requireBuildingType(packetType.requirePipeBuildingTypeId());
	result.add(new MassPacketContentsRenderer(game, packetType, pipeBuildingType));
	result.add(new PipeContentsRenderer(game, packetType, pipeBuildingType));
}

		// Darkness, light and fog of war follow all world content and overlays, with the debug
		// views, cursor, feedback, pause overlay and chroma key after them.
		result.add(new DarkRenderer(game));

		result.add(new LightRenderer(game));

		result.add(new FogOfWarRenderer(game));

		result.add(new DebugAttenuationRenderer(game));

		result.add(new DebugBiomeRenderer(game));

		result.add(new MouseCursorRenderer(game));

		result.add(new InlineFeedbackRenderer(game));

		result.add(new GamePausedOverlayRenderer(game));

		result.add(new ChromaKeyRenderer(game));

		result.add(new DebugErrandsRenderer(game));

		// These checks run only after the whole list is built; if one throws, the list is
		// discarded and the renderers field keeps its earlier value.
		if (plantsRenderer == null) {
			throw new IllegalStateException("no plants renderer");
		}
		if (buildingsBehind == null) {
			throw new IllegalStateException("no buildings behind renderer");
		}
		if (pawnRendererMainBehindBuildings == null) {
			throw new IllegalStateException("no pawns renderer behind buildings");
		}

		// Stored only once every required renderer exists; the two packet renderers may still be
		// null.
		this.renderers = new MainSceneRenderers(pawnRendererMain, pawnRendererMainBehindBuildings, itemsRenderer,
				plantsRenderer, buildingsBehind, buildingsAbove, tileErrandRenderer, buildingOverlayIconRenderer,
				persistentLiquidMassPacketRenderer, persistentGasMassPacketRenderer);

		return result;
	}

	/**
	 * A new list with one renderer on each call; it uses the stored game rather than the parameter
	 * and does not call checkGame.
	 */
	@Override
	public List<UserInterfaceRenderer> createNewPostUiRenderers(GlslRenderingApplication game,
			WorldSnapshot initialWorld) {
		final List<UserInterfaceRenderer> result = new ArrayList<>();
		result.add(new HighlightedUserInterfaceAreaRenderer(this.game));
		return result;
	}

	/**
	 * Builds the scene's two panels and attaches each to its screen corner as it is created: debug
	 * info top left, world actions bottom right.
	 */
	public static class UserInterfaces {
		public final DebugInfo debugInfoPanel;
		public final WorldActionsPanel worldActionsPanel;

		public UserInterfaces(WorldSnapshot initialWorld, UserInterfaceLocations locations, OniTestGame game,
				OniTestGameScene<?> scene) {
			this.debugInfoPanel = new DebugInfo(game, scene, initialWorld);
			locations.topLeft.addChild(debugInfoPanel, game);

			this.worldActionsPanel = new WorldActionsPanel(game, scene);
			locations.bottomRight.addChild(worldActionsPanel, game);
		}
	}

	/**
	 * Null until createUserInterfacesBeforeDialogManager runs; requireUi is the non-null accessor.
	 */
	public @Nullable UserInterfaces ui = null;

	@Override
	public void createUserInterfacesBeforeDialogManager(WorldSnapshot initialWorld, UserInterfaceLocations locations) {
		// The panels are created and attached before the animated CSS box holder is added to the
		// same locations.
		ui = new UserInterfaces(initialWorld, locations, game, this);
		addAnimatedCssBoxHolder(game, locations);
	}

	@Override
	protected MainSceneDialogManager createNewDialogManager(UserInterfaceApplication uiApplication, WorldSnapshot initialWorld) {
		// The cast throws ClassCastException if the application is not an OniTestGame; this local
		// hides the game field.
		final OniTestGame game = (OniTestGame) uiApplication;
		return new MainSceneDialogManager(game, this, initialWorld);
	}

	public UserInterfaces requireUi() {
		return NullUtils.requireNonNull("ui", ui);
	}

	/**
	 * Always asks for the in-game music track.
	 */
	@Override
	public OniTestGameScene.@NonNull SceneMusicToPlay getMusicToPlay() {
		return OniTestGameScene.SceneMusicToPlay.GAME;
	}
}
