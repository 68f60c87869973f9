/*
 * Bundles what evaluating story content needs: the game context (random source, dictionary, story
 * database, simulation config, preferences), the caller's variables, a fresh map of runtime
 * variables, and optionally a subject model and instance, a possible diary entry and a world.
 * Every constructor delegates to the six-argument one, which refuses a story database that is not
 * loaded. Optional parts have a getter returning null, a require variant that throws through
 * NullUtils naming the missing part, and for world and possible a has check.
 */
package org.quamevo.stories;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.ui.cssbox.GameContextNecessaryForStoryEvaluation;

@NonNullByDefault
public class StoryEvaluationContext {
	private final GameContextNecessaryForStoryEvaluation game;
	/**
	 * Stored as passed; the context keeps a reference to the caller's map.
	 */
	private final RequiringMap<String, Object> variables;
	/**
	 * Always a new empty map, so values set during one evaluation do not carry over to another
	 * context.
	 */
	private final RequiringMap<String, Object> runtimeVariables;

	private final @Nullable StoryModelProxy selfModel;
	private final @Nullable Object selfInstance;
	private final @Nullable BasePossibleDiaryEntryDocs possible;
	private final @Nullable PathfindableWorld world;

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, final @Nullable StoryModelProxy selfModel,
			final @Nullable Object selfInstance, final @Nullable BasePossibleDiaryEntryDocs possible,
			final @Nullable PathfindableWorld world) {
		this.game = game;
		this.variables = variables;
		this.runtimeVariables = new RequiringHashMap<>();
		this.selfModel = selfModel;
		this.selfInstance = selfInstance;
		this.world = world;
		this.possible = possible;

		// The pawn constructors already call requireModel("pawn") while delegating, which reaches
		// assertLoaded, so for them an unloaded database throws StoryDatabaseNotLoadedYetException
		// before this check.
		if (!game.requireStoryDatabase().isLoaded()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"cannot create a story evaluation context with a story database that isn't loaded: %s",
					game.requireStoryDatabase()));
		}

	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables) {
		// Delegates through the world constructor with a null world, so selfModel, selfInstance
		// and possible are all null.
		this(game, variables, null);
	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, final @Nullable PathfindableWorld world) {
		this(game, variables, null, null, null, world);
	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, final @Nullable BasePawnDocs pawnInstance,
			final @Nullable PathfindableWorld world) {
		// The self model is always the database's "pawn" model; if there is none, requireModel
		// throws IndexOutOfBoundsException.
		this(game, variables, game.requireStoryDatabase().requireModel("pawn"), pawnInstance, null, world);

	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, @Nullable final BasePawnDocs pawn,
			@Nullable final BasePossibleDiaryEntryDocs possible, @Nullable final PathfindableWorld world) {

		this(game, variables, game.requireStoryDatabase().requireModel("pawn"), pawn, possible, world);
	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, final @Nullable StoryModelProxy selfModel,
			final @Nullable Object selfInstance) {
		// The extra null is the world, because selfModel is typed StoryModelProxy and so selects
		// the overload below, not the pawn one.
		this(game, variables, selfModel, selfInstance, null);
	}

	public StoryEvaluationContext(final GameContextNecessaryForStoryEvaluation game,
			final RequiringMap<String, Object> variables, final @Nullable StoryModelProxy selfModel,
			final @Nullable Object selfInstance, final @Nullable PathfindableWorld world) {
		this(game, variables, selfModel, selfInstance, null, world);
	}

	/**
	 * Comes from the game, so every context made for the same game draws from the same sequence.
	 */
	public ReproducibleRandom getStoryRandom() {
		return game.getStoryRandom();
	}

	public RequiringMap<String, Object> getVariables() {
		return variables;
	}

	public RequiringMap<String, Object> getRuntimeVariables() {
		return runtimeVariables;
	}

	public I18n getDictionaryI18n() {
		return game.getI18n();
	}

	public @Nullable StoryDatabase getStoryDatabase() {
		return game.getStoryDatabase();
	}

	public StoryDatabase requireStoryDatabase() {
		return game.requireStoryDatabase();
	}

	public GameContextNecessaryForStoryEvaluation getGame() {
		return game;
	}

	public @Nullable Object getSelfInstance() {
		return selfInstance;
	}

	public Object requireSelfInstance() {
		return NullUtils.requireNonNull("selfInstance", getSelfInstance());
	}

	public @Nullable PathfindableWorld getWorld() {
		return world;
	}

	public PathfindableWorld requireWorld() {
		return NullUtils.requireNonNull("world", getWorld());
	}

	public boolean hasWorld() {
		return this.world != null;
	}

	public @Nullable StoryModelProxy getSelfModel() {
		return selfModel;
	}

	public StoryModelProxy requireSelfModel() {
		return NullUtils.requireNonNull("selfModel", getSelfModel());
	}

	public SimulationConfig getSimulationConfig() {
		return this.game.getSimulationConfig();
	}

	public @Nullable BasePossibleDiaryEntryDocs getPossible() {
		return possible;
	}

	public BasePossibleDiaryEntryDocs requirePossible() {
		return NullUtils.requireNonNull("possible", possible);
	}

	public boolean hasPossible() {
		return getPossible() != null;
	}

	/*
	 * The last locale the dictionary used to return a translation.
	 */
	public @Nullable Locale getLocale() {
		return getDictionaryI18n().getLastLocale();
	}

	/**
	 * Empty variables and no self, possible or world; the test game's story database must already
	 * be loaded.
	 */
	public static StoryEvaluationContext newTestInstance(final OniTestGame game) {
		return new StoryEvaluationContext(game, RequiringHashMap.emptyMap());
	}

	public @Nullable RequiringPrefs getRequiringPrefs() {
		return game.getPreferences();
	}
}
