/*
 * Holds the loaded definition of one kind of game event as a set of fields, each with get or is,
 * has, require, set and init accessors. The load override fills every field from a
 * RequiringProperties source, giving each key its default, and then rejects null in the four
 * required fields. After loading, assertValid checks the values against a World.
 * toNamedAttributesMap and getNamedAttributeType expose every attribute by name, and
 * serializeFromJson turns a JSON id back into the World's existing GameEventType. Each set method
 * also calls CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true), while each init method
 * only assigns; the nested loader builds concrete GameEventType instances.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.GameEventContext;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GameEventTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Base class of a type of game event (in other words, thing that can occur at runtime).
 *
 */
public abstract class BaseGameEventType extends CommonLoadedType implements GameEventTypeMethods, DiaryEntryTopicType, LoadedType, Immutable {

	/**
	 * Required selector and the only key load reads with no fallback value; load rejects null here
	 * and assertValid checks it again.
	 */
	private GameEventSelector select;

	/**
	 * Null when the test key is absent, which hasTest and requireTest tell apart.
	 */
	private @Nullable String test;

	/**
	 * Defaults to 0.0. Because it is a primitive, hasValue treats only values above zero as
	 * present.
	 */
	private double value;

	/**
	 * Falls back to GameEventContext.WORLD when the key is absent. It must be PAWN whenever
	 * createsPossibleDiaryEntryForPawn is true, or assertValid fails.
	 */
	private GameEventContext context;

	/**
	 * Either this flag or unpauseGame being true makes isDoesGameEventTypeRequireProcessing return
	 * true. Nothing stops both from being true at once.
	 */
	private boolean pauseGame;

	private boolean unpauseGame;

	/**
	 * Null when absent. When present, assertValid requires it to exist, and its presence alone
	 * counts as requiring processing.
	 */
	private @Nullable OniFilename displayDialog;

	/**
	 * Resolved through the GlobalGameStateResolver that load receives, unlike the plain string
	 * fields.
	 */
	private @Nullable OptionalFMODEvent playSound;

	/**
	 * Scene id string; a non-null value counts toward isDoesGameEventTypeRequireProcessing.
	 */
	private @Nullable String switchScene;

	/**
	 * Null when absent. Unlike switchScene, playSound and displayDialog, it plays no part in the
	 * processing check.
	 */
	private @Nullable GameInitState changeWorldInitState;

	private boolean skipSomeStepsOnQuickStart;

	/**
	 * Read separately from createsPossibleDiaryEntryForPawn; assertValid ties only the pawn flag
	 * to the context.
	 */
	private boolean createsPossibleDiaryEntryForEveryPawn;

	/**
	 * When true, assertValid demands that context equal GameEventContext.PAWN.
	 */
	private boolean createsPossibleDiaryEntryForPawn;

	/**
	 * Optional trait id, null when the key is absent. The only comparison with the except id below
	 * is in code outside this class.
	 */
	private @Nullable String createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId;

	private @Nullable String createsPossibleDiaryEntryForEveryPawnExceptWithTraitId;

	/**
	 * Loads as false unless the key is set.
	 */
	private boolean onlyOncePerGame;

	/**
	 * Script text kept as a raw string; nothing here parses or validates it.
	 */
	private @Nullable String execute;

	/**
	 * Off by default, so an event joins budget selection only when its file enables this.
	 */
	private boolean triggerableByEventBudget;

	/**
	 * Defaults to 1.0. assertValid rejects NaN and infinite values but applies no sign or range
	 * check.
	 */
	private double triggerableByEventBudgetFrequency;

	/**
	 * Defaults to 0.0, which hasMinimumEventBudget reports as absent.
	 */
	private double minimumEventBudget;

	/**
	 * Defaults to 1.0 and, like the other budget doubles, is only checked for being finite.
	 */
	private double eventBudgetDifficulty;

	/**
	 * Defaults to 1.0, so each chosen event costs one unit unless its file says otherwise.
	 */
	private double eventBudgetCost;

	/**
	 * Never null after load, because an absent key yields RequiringArrayList.emptyList().
	 */
	private RequiringList<@NonNull InlineScript> triggerableByEventBudgetRequires;

	private boolean triggerableByEventBudgetRequiresTutorial;

	/**
	 * These three mode flags are the only boolean fields that default to true, so a file must set
	 * them false to opt out of a mode.
	 */
	private boolean triggerableInBoothMode;

	private boolean triggerableInDemoGame;

	private boolean triggerableInFullGame;

	/**
	 * Float rather than double, defaulting to 1f; assertValid rejects NaN and infinity.
	 */
	private float diaryEventImportance;

	private boolean topicOnlyOccursOncePerPawn;

	private boolean strictlyOnlyOneDiaryEntryPerPawn;

	/**
	 * Resolved against the currentDatabase passed to load. When set, assertValid validates the
	 * referenced type as well.
	 */
	private @Nullable CharliEventType possibleCharliEventType;

	/**
	 * Never null after load, because an absent key yields StringStringMap.emptyMap().
	 */
	private StringStringMap thinkingSets;

	private @Nullable String thinkingText;

	/**
	 * Each DEFAULT_ constant equals the literal default that load passes for the same key. load
	 * uses the literal, not the constant, so changing a constant alone does not change what a
	 * missing key loads as.
	 */
	public static final double DEFAULT_VALUE = 0.0;

	public static final boolean DEFAULT_PAUSE_GAME = false;

	public static final boolean DEFAULT_UNPAUSE_GAME = false;

	public static final boolean DEFAULT_SKIP_SOME_STEPS_ON_QUICK_START = false;

	public static final boolean DEFAULT_CREATES_POSSIBLE_DIARY_ENTRY_FOR_EVERY_PAWN = false;

	public static final boolean DEFAULT_CREATES_POSSIBLE_DIARY_ENTRY_FOR_PAWN = false;

	public static final boolean DEFAULT_ONLY_ONCE_PER_GAME = false;

	public static final boolean DEFAULT_TRIGGERABLE_BY_EVENT_BUDGET = false;

	/**
	 * Matches the 1.0 fallback load uses for triggerableByEventBudgetFrequency, making events
	 * equally weighted by default.
	 */
	public static final double DEFAULT_TRIGGERABLE_BY_EVENT_BUDGET_FREQUENCY = 1.0;

	public static final double DEFAULT_MINIMUM_EVENT_BUDGET = 0.0;

	public static final double DEFAULT_EVENT_BUDGET_DIFFICULTY = 1.0;

	public static final double DEFAULT_EVENT_BUDGET_COST = 1.0;

	public static final boolean DEFAULT_TRIGGERABLE_BY_EVENT_BUDGET_REQUIRES_TUTORIAL = false;

	/**
	 * Matches the true fallbacks for the three mode flags in load.
	 */
	public static final boolean DEFAULT_TRIGGERABLE_IN_BOOTH_MODE = true;

	public static final boolean DEFAULT_TRIGGERABLE_IN_DEMO_GAME = true;

	public static final boolean DEFAULT_TRIGGERABLE_IN_FULL_GAME = true;

	/**
	 * Float constant to match the float field; load's fallback literal 1f is the same value.
	 */
	public static final float DEFAULT_DIARY_EVENT_IMPORTANCE = 1f;

	public static final boolean DEFAULT_TOPIC_ONLY_OCCURS_ONCE_PER_PAWN = false;

	public static final boolean DEFAULT_STRICTLY_ONLY_ONE_DIARY_ENTRY_PER_PAWN = false;

	@Deprecated
	@NonNullByDefault
	public BaseGameEventType(String id) {
		// Takes only an id and supplies a NullGameStateResolver in place of a caller-given
		// resolver; no file or properties are involved.
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BaseGameEventType(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Treats the file as LoadedFileType.PROPERTIES and delegates to the four-argument
		// constructor.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseGameEventType(final FileHandle file, LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Hands the file, its format, the current databases (which may be null) and the resolver
		// to CommonLoadedType.
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseGameEventType(String id, final FileHandle file, LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Same as the constructor above, except that the caller supplies the id.
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseGameEventType(String id, final FileHandle file, RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Used when the properties are already parsed, so no file format is needed.
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// Keys are read in alphabetical order, and no read depends on another field, so reordering
		// is harmless. Absent optional object keys load as null, and absent primitive keys load as
		// the DEFAULT_ values.
		this.changeWorldInitState = prop.getGameInitState("changeWorldInitState", (@Nullable GameInitState)null);
		// Because context goes through the require reader with a WORLD fallback, an absent key
		// still yields a non-null value.
		this.context = prop.requireGameEventContext("context", GameEventContext.WORLD);
		this.createsPossibleDiaryEntryForEveryPawn = prop.getBoolean("createsPossibleDiaryEntryForEveryPawn", false);
		this.createsPossibleDiaryEntryForEveryPawnExceptWithTraitId = prop.getString("createsPossibleDiaryEntryForEveryPawnExceptWithTraitId", (@Nullable String)null);
		this.createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId = prop.getString("createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId", (@Nullable String)null);
		this.createsPossibleDiaryEntryForPawn = prop.getBoolean("createsPossibleDiaryEntryForPawn", false);
		this.diaryEventImportance = prop.getFloat("diaryEventImportance", 1f);
		this.displayDialog = prop.getOniFilename("displayDialog", (@Nullable OniFilename)null);
		this.eventBudgetCost = prop.getDouble("eventBudgetCost", 1.0);
		this.eventBudgetDifficulty = prop.getDouble("eventBudgetDifficulty", 1.0);
		this.execute = prop.getString("execute", (@Nullable String)null);
		this.minimumEventBudget = prop.getDouble("minimumEventBudget", 0.0);
		this.onlyOncePerGame = prop.getBoolean("onlyOncePerGame", false);
		this.pauseGame = prop.getBoolean("pauseGame", false);
		// Only this read and the Charli read below use the resolver or database arguments; every
		// other key is parsed from the properties alone.
		this.playSound = prop.getOptionalFMODEvent("playSound", (@Nullable OptionalFMODEvent)null, gameStateResolver);
		// currentDatabase may be null here, and it is passed straight to the reader.
		this.possibleCharliEventType = prop.getCharliEventType("possibleCharliEventType", (@Nullable CharliEventType)null, currentDatabase);
		// No fallback is given, so a missing select key is left to the require reader to handle.
		this.select = prop.requireGameEventSelector("select");
		this.skipSomeStepsOnQuickStart = prop.getBoolean("skipSomeStepsOnQuickStart", false);
		this.strictlyOnlyOneDiaryEntryPerPawn = prop.getBoolean("strictlyOnlyOneDiaryEntryPerPawn", false);
		this.switchScene = prop.getString("switchScene", (@Nullable String)null);
		this.test = prop.getString("test", (@Nullable String)null);
		// The require variant with an empty-map fallback keeps thinkingSets non-null for an absent
		// key.
		this.thinkingSets = prop.requireStringStringMap("thinkingSets", StringStringMap.emptyMap());
		this.thinkingText = prop.getString("thinkingText", (@Nullable String)null);
		this.topicOnlyOccursOncePerPawn = prop.getBoolean("topicOnlyOccursOncePerPawn", false);
		this.triggerableByEventBudget = prop.getBoolean("triggerableByEventBudget", false);
		this.triggerableByEventBudgetFrequency = prop.getDouble("triggerableByEventBudgetFrequency", 1.0);
		// The empty-list fallback lets callers iterate the requires list without a null check.
		this.triggerableByEventBudgetRequires = prop.requireInlineScriptList("triggerableByEventBudgetRequires", RequiringArrayList.<@NonNull InlineScript>emptyList());
		this.triggerableByEventBudgetRequiresTutorial = prop.getBoolean("triggerableByEventBudgetRequiresTutorial", false);
		this.triggerableInBoothMode = prop.getBoolean("triggerableInBoothMode", true);
		this.triggerableInDemoGame = prop.getBoolean("triggerableInDemoGame", true);
		this.triggerableInFullGame = prop.getBoolean("triggerableInFullGame", true);
		this.unpauseGame = prop.getBoolean("unpauseGame", false);
		this.value = prop.getDouble("value", 0.0);
		// These four checks run after every read, so a null from any required reader is rejected
		// before load returns.
		NullUtils.requireNonNull("@NonNull select", this.select);
		NullUtils.requireNonNull("@NonNull context", this.context);
		NullUtils.requireNonNull("@NonNull triggerableByEventBudgetRequires", this.triggerableByEventBudgetRequires);
		NullUtils.requireNonNull("@NonNull thinkingSets", this.thinkingSets);
	}

	/** Base game event selector. Required. */
	public @NonNull GameEventSelector getSelect() {
		return this.select;
	}

	@Deprecated
	public void setSelect(@NonNull GameEventSelector select) {
		// Besides assigning, calls CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true).
		// Every set method in this class does the same after its assignment.
		this.select = select;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Assigns without the reload call, so the databases keep their current state. Each init method
	 * in this class follows this pattern.
	 */
	public void initSelect(@NonNull GameEventSelector select) {
		this.select = select;
	}

	public @NonNull GameEventSelector requireSelect() {
		// Guards select even though it is declared non-null, because the null annotations are not
		// enforced at run time and set or init can store any reference. On null it throws
		// NullPointerException naming the field and this object.
		@NonNull GameEventSelector select = getSelect();
		if (select == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "select", this));
		}
		return select;
	}
	
	public boolean hasSelect() {
		// True whenever select is non-null, which load guarantees.
		return getSelect() != null;
	}

	/** Test in the execution language. Optional. */
	public @Nullable String getTest() {
		return this.test;
	}

	@Deprecated
	public void setTest(@Nullable String test) {
		this.test = test;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTest(@Nullable String test) {
		this.test = test;
	}

	public @NonNull String requireTest() {
		// Throws NullPointerException naming test when none was loaded; call hasTest first, since
		// the key is optional.
		String test = getTest();
		if (test == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "test", this));
		}
		return test;
	}
	
	public boolean hasTest() {
		return getTest() != null;
	}

	/** Inspector DCValue ("$bdcd = 5"). Optional. */
	public double getValue() {
		return this.value;
	}

	@Deprecated
	public void setValue(double value) {
		this.value = value;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initValue(double value) {
		this.value = value;
	}
	
	public boolean hasValue() {
		// Value is a primitive, so it cannot be tested for null and is compared with zero instead.
		// The default 0.0 and a negative value such as -2.0 both give false, while 0.5 gives true.
		return getValue() > 0;
	}

	/** Context the game event occurs in. Required. */
	public @NonNull GameEventContext getContext() {
		return this.context;
	}

	@Deprecated
	public void setContext(@NonNull GameEventContext context) {
		this.context = context;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initContext(@NonNull GameEventContext context) {
		this.context = context;
	}

	public @NonNull GameEventContext requireContext() {
		// Same runtime null guard as requireSelect, with context named in the message.
		@NonNull GameEventContext context = getContext();
		if (context == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "context", this));
		}
		return context;
	}
	
	public boolean hasContext() {
		return getContext() != null;
	}

	public boolean isPauseGame() {
		// Read by isDoesGameEventTypeRequireProcessing together with isUnpauseGame.
		return this.pauseGame;
	}

	@Deprecated
	public void setPauseGame(boolean pauseGame) {
		this.pauseGame = pauseGame;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initPauseGame(boolean pauseGame) {
		this.pauseGame = pauseGame;
	}

	public boolean isUnpauseGame() {
		return this.unpauseGame;
	}

	@Deprecated
	public void setUnpauseGame(boolean unpauseGame) {
		this.unpauseGame = unpauseGame;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initUnpauseGame(boolean unpauseGame) {
		this.unpauseGame = unpauseGame;
	}

	/** Display dialog. Optional. */
	public @Nullable OniFilename getDisplayDialog() {
		return this.displayDialog;
	}

	@Deprecated
	public void setDisplayDialog(@Nullable OniFilename displayDialog) {
		this.displayDialog = displayDialog;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initDisplayDialog(@Nullable OniFilename displayDialog) {
		this.displayDialog = displayDialog;
	}

	public @NonNull OniFilename requireDisplayDialog() {
		// Throws NullPointerException naming displayDialog when no dialog was loaded.
		OniFilename displayDialog = getDisplayDialog();
		if (displayDialog == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "displayDialog", this));
		}
		return displayDialog;
	}
	
	public boolean hasDisplayDialog() {
		// Decides whether assertValid checks that the dialog exists.
		return getDisplayDialog() != null;
	}

	/** FMOD event to play at the camera focus. Optional. */
	public @Nullable OptionalFMODEvent getPlaySound() {
		return this.playSound;
	}

	@Deprecated
	public void setPlaySound(@Nullable OptionalFMODEvent playSound) {
		this.playSound = playSound;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initPlaySound(@Nullable OptionalFMODEvent playSound) {
		this.playSound = playSound;
	}

	public @NonNull OptionalFMODEvent requirePlaySound() {
		// Throws NullPointerException naming playSound when the field is null.
		OptionalFMODEvent playSound = getPlaySound();
		if (playSound == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "playSound", this));
		}
		return playSound;
	}
	
	public boolean hasPlaySound() {
		// A null check only; the contents of the OptionalFMODEvent are not inspected.
		return getPlaySound() != null;
	}

	/** ID of the Scene to switch to. Optional. */
	public @Nullable String getSwitchScene() {
		return this.switchScene;
	}

	@Deprecated
	public void setSwitchScene(@Nullable String switchScene) {
		this.switchScene = switchScene;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSwitchScene(@Nullable String switchScene) {
		this.switchScene = switchScene;
	}

	public @NonNull String requireSwitchScene() {
		// Throws NullPointerException naming switchScene when no scene id was loaded.
		String switchScene = getSwitchScene();
		if (switchScene == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "switchScene", this));
		}
		return switchScene;
	}
	
	public boolean hasSwitchScene() {
		// A null check only, and one of the five inputs to isDoesGameEventTypeRequireProcessing.
		return getSwitchScene() != null;
	}

	/** Change the world game init state. Optional. */
	public @Nullable GameInitState getChangeWorldInitState() {
		return this.changeWorldInitState;
	}

	@Deprecated
	public void setChangeWorldInitState(@Nullable GameInitState changeWorldInitState) {
		this.changeWorldInitState = changeWorldInitState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initChangeWorldInitState(@Nullable GameInitState changeWorldInitState) {
		this.changeWorldInitState = changeWorldInitState;
	}

	public @NonNull GameInitState requireChangeWorldInitState() {
		// Throws NullPointerException naming changeWorldInitState when the field is null.
		GameInitState changeWorldInitState = getChangeWorldInitState();
		if (changeWorldInitState == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "changeWorldInitState", this));
		}
		return changeWorldInitState;
	}
	
	public boolean hasChangeWorldInitState() {
		// A null check only; a present init state does not make the event require processing.
		return getChangeWorldInitState() != null;
	}

	/** Force this to be skipped over under certain conditions. To skip for global events: the BOOTH, WAIT, WAIT_TIME, and DISPLAY_DIALOG_AND_GO_BACK events. To skip for pawn events, if the player moved the pawn, the pawn's birthday is soon, or an ambient conversation occurs during their wait: WAIT, WAIT_TIME, PRESENT_POSSIBLE_EXPLANATION, TAKE_MONEY, GIVE_MONEY, or DISPLAY_DIALOG_AND_GO_BACK events. */
	public boolean isSkipSomeStepsOnQuickStart() {
		return this.skipSomeStepsOnQuickStart;
	}

	@Deprecated
	public void setSkipSomeStepsOnQuickStart(boolean skipSomeStepsOnQuickStart) {
		this.skipSomeStepsOnQuickStart = skipSomeStepsOnQuickStart;
		// Like every set method here, follows the assignment with the database reload call.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSkipSomeStepsOnQuickStart(boolean skipSomeStepsOnQuickStart) {
		this.skipSomeStepsOnQuickStart = skipSomeStepsOnQuickStart;
	}

	public boolean isCreatesPossibleDiaryEntryForEveryPawn() {
		// Read independently of isCreatesPossibleDiaryEntryForPawn, and unlike it, not checked
		// against the context.
		return this.createsPossibleDiaryEntryForEveryPawn;
	}

	@Deprecated
	public void setCreatesPossibleDiaryEntryForEveryPawn(boolean createsPossibleDiaryEntryForEveryPawn) {
		this.createsPossibleDiaryEntryForEveryPawn = createsPossibleDiaryEntryForEveryPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initCreatesPossibleDiaryEntryForEveryPawn(boolean createsPossibleDiaryEntryForEveryPawn) {
		this.createsPossibleDiaryEntryForEveryPawn = createsPossibleDiaryEntryForEveryPawn;
	}

	public boolean isCreatesPossibleDiaryEntryForPawn() {
		// When true, assertValid requires getContext() to be GameEventContext.PAWN.
		return this.createsPossibleDiaryEntryForPawn;
	}

	@Deprecated
	public void setCreatesPossibleDiaryEntryForPawn(boolean createsPossibleDiaryEntryForPawn) {
		this.createsPossibleDiaryEntryForPawn = createsPossibleDiaryEntryForPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initCreatesPossibleDiaryEntryForPawn(boolean createsPossibleDiaryEntryForPawn) {
		this.createsPossibleDiaryEntryForPawn = createsPossibleDiaryEntryForPawn;
	}

	/** Generate a possible diary entry for every pawn that has this ID as a trait (pawn.traits) - overriden by the except list below. Optional. */
	public @Nullable String getCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId() {
		return this.createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId;
	}

	@Deprecated
	public void setCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId(@Nullable String createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId) {
		this.createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId = createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId(@Nullable String createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId) {
		this.createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId = createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId;
	}

	public @NonNull String requireCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId() {
		// Throws NullPointerException naming the field when no trait id was loaded.
		String createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId = getCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId();
		if (createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId", this));
		}
		return createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId;
	}
	
	public boolean hasCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId() {
		// A null check only, on the trait id string.
		return getCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId() != null;
	}

	/** Do not generate a possible diary entry for every pawn that has this ID as a trait (pawn.traits). Optional. */
	public @Nullable String getCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId() {
		return this.createsPossibleDiaryEntryForEveryPawnExceptWithTraitId;
	}

	@Deprecated
	public void setCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId(@Nullable String createsPossibleDiaryEntryForEveryPawnExceptWithTraitId) {
		this.createsPossibleDiaryEntryForEveryPawnExceptWithTraitId = createsPossibleDiaryEntryForEveryPawnExceptWithTraitId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId(@Nullable String createsPossibleDiaryEntryForEveryPawnExceptWithTraitId) {
		this.createsPossibleDiaryEntryForEveryPawnExceptWithTraitId = createsPossibleDiaryEntryForEveryPawnExceptWithTraitId;
	}

	public @NonNull String requireCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId() {
		// Throws NullPointerException naming the field when no excluded trait id was loaded.
		String createsPossibleDiaryEntryForEveryPawnExceptWithTraitId = getCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId();
		if (createsPossibleDiaryEntryForEveryPawnExceptWithTraitId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "createsPossibleDiaryEntryForEveryPawnExceptWithTraitId", this));
		}
		return createsPossibleDiaryEntryForEveryPawnExceptWithTraitId;
	}
	
	public boolean hasCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId() {
		// A null check only, on the excluded trait id.
		return getCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId() != null;
	}

	public boolean isOnlyOncePerGame() {
		// Loads as false unless the key is set.
		return this.onlyOncePerGame;
	}

	@Deprecated
	public void setOnlyOncePerGame(boolean onlyOncePerGame) {
		this.onlyOncePerGame = onlyOncePerGame;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initOnlyOncePerGame(boolean onlyOncePerGame) {
		this.onlyOncePerGame = onlyOncePerGame;
	}

	/** Execution language block to execute. Optional. */
	public @Nullable String getExecute() {
		return this.execute;
	}

	@Deprecated
	public void setExecute(@Nullable String execute) {
		this.execute = execute;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initExecute(@Nullable String execute) {
		this.execute = execute;
	}

	public @NonNull String requireExecute() {
		// Throws NullPointerException naming execute when no script was loaded.
		String execute = getExecute();
		if (execute == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "execute", this));
		}
		return execute;
	}
	
	public boolean hasExecute() {
		// A null check only; the script text is not examined.
		return getExecute() != null;
	}

	/** If this event is true when triggering an event from the event budget, trigger it according to its frequency and DC test. */
	public boolean isTriggerableByEventBudget() {
		return this.triggerableByEventBudget;
	}

	@Deprecated
	public void setTriggerableByEventBudget(boolean triggerableByEventBudget) {
		this.triggerableByEventBudget = triggerableByEventBudget;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableByEventBudget(boolean triggerableByEventBudget) {
		this.triggerableByEventBudget = triggerableByEventBudget;
	}

	/** Our frequency multiplier: the higher the number, the more likely this event is to be chosen when triggered by the event budget. If the frequency is 0 or less, it will never be chosen. */
	public double getTriggerableByEventBudgetFrequency() {
		return this.triggerableByEventBudgetFrequency;
	}

	@Deprecated
	public void setTriggerableByEventBudgetFrequency(double triggerableByEventBudgetFrequency) {
		this.triggerableByEventBudgetFrequency = triggerableByEventBudgetFrequency;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableByEventBudgetFrequency(double triggerableByEventBudgetFrequency) {
		// Performs no range check; assertValid rejects only NaN and infinity, so a negative
		// frequency still passes validation.
		this.triggerableByEventBudgetFrequency = triggerableByEventBudgetFrequency;
	}

	/** When this event is reached, the event budget must continue to be below this point to continue iterating the queue of events to trigger. */
	public double getMinimumEventBudget() {
		return this.minimumEventBudget;
	}

	@Deprecated
	public void setMinimumEventBudget(double minimumEventBudget) {
		this.minimumEventBudget = minimumEventBudget;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinimumEventBudget(double minimumEventBudget) {
		this.minimumEventBudget = minimumEventBudget;
	}
	
	public boolean hasMinimumEventBudget() {
		// Uses the same greater-than-zero rule as hasValue: the default 0.0 gives false, 3.0 gives
		// true and -1.0 gives false.
		return getMinimumEventBudget() > 0;
	}

	public double getEventBudgetDifficulty() {
		// Defaults to 1.0; nothing in this class bounds it beyond the finiteness check in
		// assertValid.
		return this.eventBudgetDifficulty;
	}

	@Deprecated
	public void setEventBudgetDifficulty(double eventBudgetDifficulty) {
		this.eventBudgetDifficulty = eventBudgetDifficulty;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEventBudgetDifficulty(double eventBudgetDifficulty) {
		this.eventBudgetDifficulty = eventBudgetDifficulty;
	}

	/** How many satisfied events does this event subtract off the budget? */
	public double getEventBudgetCost() {
		return this.eventBudgetCost;
	}

	@Deprecated
	public void setEventBudgetCost(double eventBudgetCost) {
		this.eventBudgetCost = eventBudgetCost;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initEventBudgetCost(double eventBudgetCost) {
		// Assigns without the reload call; assertValid still rejects a NaN or infinite cost.
		this.eventBudgetCost = eventBudgetCost;
	}

	/** When performing event budget selection, this event is only chosen if these inline scripts are all true. Create and reference an InlineScript to use DEPRECATED operations like pawnHasEmotionStartingWith. */
	public @NonNull RequiringList<@NonNull InlineScript> getTriggerableByEventBudgetRequires() {
		return this.triggerableByEventBudgetRequires;
	}

	@Deprecated
	public void setTriggerableByEventBudgetRequires(@NonNull RequiringList<@NonNull InlineScript> triggerableByEventBudgetRequires) {
		this.triggerableByEventBudgetRequires = triggerableByEventBudgetRequires;
		// Replaces the list reference itself; a caller still holding the previous list keeps that
		// old object.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableByEventBudgetRequires(@NonNull RequiringList<@NonNull InlineScript> triggerableByEventBudgetRequires) {
		this.triggerableByEventBudgetRequires = triggerableByEventBudgetRequires;
	}

	@Deprecated
	public void clearTriggerableByEventBudgetRequires() {
		// Empties the current list in place through requireTriggerableByEventBudgetRequires
		// instead of replacing it, so any holder of the list from the getter sees it become empty.
		// It then makes the same reload call as the set methods.
		requireTriggerableByEventBudgetRequires().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public @NonNull RequiringList<@NonNull InlineScript> requireTriggerableByEventBudgetRequires() {
		// Same runtime null guard as the other require methods; load never leaves this list null.
		@NonNull RequiringList<@NonNull InlineScript> triggerableByEventBudgetRequires = getTriggerableByEventBudgetRequires();
		if (triggerableByEventBudgetRequires == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "triggerableByEventBudgetRequires", this));
		}
		return triggerableByEventBudgetRequires;
	}
	
	public boolean hasTriggerableByEventBudgetRequires() {
		// Tests the reference, not the size, so an empty requires list still returns true.
		return getTriggerableByEventBudgetRequires() != null;
	}

	/** If this event is not active, don't accumulate budget while it is inactive. */
	public boolean isTriggerableByEventBudgetRequiresTutorial() {
		return this.triggerableByEventBudgetRequiresTutorial;
	}

	@Deprecated
	public void setTriggerableByEventBudgetRequiresTutorial(boolean triggerableByEventBudgetRequiresTutorial) {
		this.triggerableByEventBudgetRequiresTutorial = triggerableByEventBudgetRequiresTutorial;
		// Follows the assignment with the database reload call, like every other set method.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableByEventBudgetRequiresTutorial(boolean triggerableByEventBudgetRequiresTutorial) {
		this.triggerableByEventBudgetRequiresTutorial = triggerableByEventBudgetRequiresTutorial;
	}

	public boolean isTriggerableInBoothMode() {
		// Defaults to true, as do the demo and full-game flags below.
		return this.triggerableInBoothMode;
	}

	@Deprecated
	public void setTriggerableInBoothMode(boolean triggerableInBoothMode) {
		this.triggerableInBoothMode = triggerableInBoothMode;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableInBoothMode(boolean triggerableInBoothMode) {
		this.triggerableInBoothMode = triggerableInBoothMode;
	}

	public boolean isTriggerableInDemoGame() {
		// Defaults to true unless the file sets the key to false.
		return this.triggerableInDemoGame;
	}

	@Deprecated
	public void setTriggerableInDemoGame(boolean triggerableInDemoGame) {
		this.triggerableInDemoGame = triggerableInDemoGame;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableInDemoGame(boolean triggerableInDemoGame) {
		this.triggerableInDemoGame = triggerableInDemoGame;
	}

	public boolean isTriggerableInFullGame() {
		// Defaults to true unless the file sets the key to false.
		return this.triggerableInFullGame;
	}

	@Deprecated
	public void setTriggerableInFullGame(boolean triggerableInFullGame) {
		this.triggerableInFullGame = triggerableInFullGame;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTriggerableInFullGame(boolean triggerableInFullGame) {
		this.triggerableInFullGame = triggerableInFullGame;
	}

	/** Defaults to 1. How prominent this is within its topic: changes how much attention the pawn pays to it. Keep this relatively close to 1 and don't use for absolute values like 0 or 100. */
	@Override
	public float getDiaryEventImportance() {
		// Overrides a supertype method, so code that sees this object only as that supertype still
		// reads the loaded value.
		return this.diaryEventImportance;
	}

	@Deprecated
	public void setDiaryEventImportance(float diaryEventImportance) {
		this.diaryEventImportance = diaryEventImportance;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initDiaryEventImportance(float diaryEventImportance) {
		this.diaryEventImportance = diaryEventImportance;
	}

	/** Can the pawn only experience this event once? */
	@Override
	public boolean isTopicOnlyOccursOncePerPawn() {
		// Overrides a supertype method and returns the loaded flag, false by default.
		return this.topicOnlyOccursOncePerPawn;
	}

	@Deprecated
	public void setTopicOnlyOccursOncePerPawn(boolean topicOnlyOccursOncePerPawn) {
		this.topicOnlyOccursOncePerPawn = topicOnlyOccursOncePerPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTopicOnlyOccursOncePerPawn(boolean topicOnlyOccursOncePerPawn) {
		this.topicOnlyOccursOncePerPawn = topicOnlyOccursOncePerPawn;
	}

	/** If true, pawn never experiences a topic twice, even if they previously were not mentally capable. */
	@Override
	public boolean isStrictlyOnlyOneDiaryEntryPerPawn() {
		// Overrides a supertype method and returns the loaded flag, false by default.
		return this.strictlyOnlyOneDiaryEntryPerPawn;
	}

	@Deprecated
	public void setStrictlyOnlyOneDiaryEntryPerPawn(boolean strictlyOnlyOneDiaryEntryPerPawn) {
		this.strictlyOnlyOneDiaryEntryPerPawn = strictlyOnlyOneDiaryEntryPerPawn;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initStrictlyOnlyOneDiaryEntryPerPawn(boolean strictlyOnlyOneDiaryEntryPerPawn) {
		this.strictlyOnlyOneDiaryEntryPerPawn = strictlyOnlyOneDiaryEntryPerPawn;
	}

	/** If this event ever occurs, Charli sends the player an event to read about this in the diary. */
	@Override
	public @Nullable CharliEventType getPossibleCharliEventType() {
		// Overrides a supertype method and returns null when no Charli event type was loaded.
		return this.possibleCharliEventType;
	}

	@Deprecated
	public void setPossibleCharliEventType(@Nullable CharliEventType possibleCharliEventType) {
		this.possibleCharliEventType = possibleCharliEventType;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initPossibleCharliEventType(@Nullable CharliEventType possibleCharliEventType) {
		this.possibleCharliEventType = possibleCharliEventType;
	}

	@Override
	public @NonNull CharliEventType requirePossibleCharliEventType() {
		// assertValid calls this only after hasPossibleCharliEventType returns true, so there the
		// throw is never reached.
		CharliEventType possibleCharliEventType = getPossibleCharliEventType();
		if (possibleCharliEventType == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "possibleCharliEventType", this));
		}
		return possibleCharliEventType;
	}

	@Override
	public boolean hasPossibleCharliEventType() {
		// Overrides a supertype method and is a null check only.
		return getPossibleCharliEventType() != null;
	}

	/** Thought sets to display when hovering thoughts, mapped from a pawn emotion like 'fear' to a thought set like 'default' (note, you'll have to look up the full ID of the thought set, like 'default-adult-false'). */
	public @NonNull StringStringMap getThinkingSets() {
		return this.thinkingSets;
	}

	@Deprecated
	public void setThinkingSets(@NonNull StringStringMap thinkingSets) {
		this.thinkingSets = thinkingSets;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initThinkingSets(@NonNull StringStringMap thinkingSets) {
		this.thinkingSets = thinkingSets;
	}

	public @NonNull StringStringMap requireThinkingSets() {
		// Same runtime null guard as the other require methods; load never leaves thinkingSets
		// null.
		@NonNull StringStringMap thinkingSets = getThinkingSets();
		if (thinkingSets == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "thinkingSets", this));
		}
		return thinkingSets;
	}
	
	public boolean hasThinkingSets() {
		// A null check only, so the empty map that load uses as its default still returns true.
		return getThinkingSets() != null;
	}

	/** What pawn's thinking text when thoughts are triggered by this event. */
	public @Nullable String getThinkingText() {
		return this.thinkingText;
	}

	@Deprecated
	public void setThinkingText(@Nullable String thinkingText) {
		this.thinkingText = thinkingText;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initThinkingText(@Nullable String thinkingText) {
		this.thinkingText = thinkingText;
	}

	public @NonNull String requireThinkingText() {
		String thinkingText = getThinkingText();
		// Throws NullPointerException naming thinkingText when the field is null.
		if (thinkingText == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "thinkingText", this));
		}
		return thinkingText;
	}
	
	public boolean hasThinkingText() {
		// A null check only, on the thinking text string.
		return getThinkingText() != null;
	}
	
	public boolean isDoesGameEventTypeRequireProcessing() {
		// True when any of five effects is set: pause, unpause, scene switch, sound or dialog. For
		// example, an event with only test and execute set gives false, and adding a switchScene
		// id makes it true. Neither execute nor changeWorldInitState counts.
		return isPauseGame() || isUnpauseGame() || hasSwitchScene() || hasPlaySound() || hasDisplayDialog();
	}
	
	@Override
	public void assertValid(@NonNull World write) {
		// Runs the superclass checks first, then checks this type's fields in declaration order.
		// An IllegalStateException raised inside the outer try is rethrown wrapped in
		// WorldValidationException.
		super.assertValid(write);
		try {
			// Each non-null assertion has its own catch that wraps the IllegalStateException at
			// once. The outer catch below wraps the same exception type from the remaining checks.
			try {
				SharedModelAssertions.assertNotNull(this, getSelect(), "@NonNull select should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// Primitive doubles cannot be null, so only their finiteness is checked, here and for
			// the four budget values below.
			SharedModelAssertions.assertNotNaN(this, getValue(), "value should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getContext(), "@NonNull context should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// The existence check runs only when a dialog is set, so an event with no dialog
			// passes.
			if (hasDisplayDialog()) {
				SharedModelAssertions.assertExists(this, getDisplayDialog(), "displayDialog should exist");
			}
			SharedModelAssertions.assertNotNaN(this, getTriggerableByEventBudgetFrequency(), "triggerableByEventBudgetFrequency should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumEventBudget(), "minimumEventBudget should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getEventBudgetDifficulty(), "eventBudgetDifficulty should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getEventBudgetCost(), "eventBudgetCost should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getTriggerableByEventBudgetRequires(), "@NonNull triggerableByEventBudgetRequires should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getDiaryEventImportance(), "diaryEventImportance should not be NaN or Infinity");
			// A referenced CharliEventType is validated against the same World, so any error in it
			// surfaces from this call.
			if (hasPossibleCharliEventType()) {
				requirePossibleCharliEventType().assertValid(write);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getThinkingSets(), "@NonNull thinkingSets should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			
			// Example: a file that sets createsPossibleDiaryEntryForPawn but no context loads
			// context as WORLD and fails this check.
			if (createsPossibleDiaryEntryForPawn) {
				SharedModelAssertions.assertEquals(this, getContext(), GameEventContext.PAWN, "context: events that create pawn entries must have the PAWN context");
			}
		} catch (IllegalStateException e) {
			// Catches IllegalStateException from the assertNotNaN, assertExists and assertEquals
			// calls, which have no catch of their own.
			throw new WorldValidationException(e);
		}
	}

	@NonNullByDefault
	public static class GameEventTypesLoader extends AbstractLoader<GameEventType> {

		@Override
		protected GameEventType createNew(final FileHandle f, LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			// The overload without an id leaves choosing the id to the GameEventType constructor.
			return new GameEventType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected GameEventType createNew(String id, final FileHandle f, LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			// The overload with a caller-supplied id passes it straight through.
			return new GameEventType(id, f, fileType, currentDatabase, gameStateResolver);
		}
		
	}		
		
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
		buf.putUnique("id", getId());
		buf.putUnique("select", getSelect());
		buf.putUnique("test", getTest());
		buf.putUnique("value", getValue());
		buf.putUnique("context", getContext());
		buf.putUnique("pauseGame", isPauseGame());
		buf.putUnique("unpauseGame", isUnpauseGame());
		buf.putUnique("displayDialog", getDisplayDialog());
		buf.putUnique("playSound", getPlaySound());
		buf.putUnique("switchScene", getSwitchScene());
		buf.putUnique("changeWorldInitState", getChangeWorldInitState());
		buf.putUnique("skipSomeStepsOnQuickStart", isSkipSomeStepsOnQuickStart());
		buf.putUnique("createsPossibleDiaryEntryForEveryPawn", isCreatesPossibleDiaryEntryForEveryPawn());
		buf.putUnique("createsPossibleDiaryEntryForPawn", isCreatesPossibleDiaryEntryForPawn());
		buf.putUnique("createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId", getCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId());
		buf.putUnique("createsPossibleDiaryEntryForEveryPawnExceptWithTraitId", getCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId());
		buf.putUnique("onlyOncePerGame", isOnlyOncePerGame());
		buf.putUnique("execute", getExecute());
		buf.putUnique("triggerableByEventBudget", isTriggerableByEventBudget());
		buf.putUnique("triggerableByEventBudgetFrequency", getTriggerableByEventBudgetFrequency());
		buf.putUnique("minimumEventBudget", getMinimumEventBudget());
		buf.putUnique("eventBudgetDifficulty", getEventBudgetDifficulty());
		buf.putUnique("eventBudgetCost", getEventBudgetCost());
		buf.putUnique("triggerableByEventBudgetRequires", getTriggerableByEventBudgetRequires());
		buf.putUnique("triggerableByEventBudgetRequiresTutorial", isTriggerableByEventBudgetRequiresTutorial());
		buf.putUnique("triggerableInBoothMode", isTriggerableInBoothMode());
		buf.putUnique("triggerableInDemoGame", isTriggerableInDemoGame());
		buf.putUnique("triggerableInFullGame", isTriggerableInFullGame());
		buf.putUnique("diaryEventImportance", getDiaryEventImportance());
		buf.putUnique("topicOnlyOccursOncePerPawn", isTopicOnlyOccursOncePerPawn());
		buf.putUnique("strictlyOnlyOneDiaryEntryPerPawn", isStrictlyOnlyOneDiaryEntryPerPawn());
		buf.putUnique("possibleCharliEventType", getPossibleCharliEventType());
		buf.putUnique("thinkingSets", getThinkingSets());
		buf.putUnique("thinkingText", getThinkingText());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
		// Returns the field type for each key that toNamedAttributesMap writes. It uses primitive
		// class objects such as double.class even though the map holds boxed values, and returns
		// RequiringList.class without its element type because of erasure. For example,
		// eventBudgetCost gives double.class and thinkingSets gives StringStringMap.class.
		switch (attributeName) {
			case "id":
				return String.class;
			case "select":
				return GameEventSelector.class;
			case "test":
				return String.class;
			case "value":
				return double.class;
			case "context":
				return GameEventContext.class;
			case "pauseGame":
				return boolean.class;
			case "unpauseGame":
				return boolean.class;
			case "displayDialog":
				return OniFilename.class;
			case "playSound":
				return OptionalFMODEvent.class;
			case "switchScene":
				return String.class;
			case "changeWorldInitState":
				return GameInitState.class;
			case "skipSomeStepsOnQuickStart":
				return boolean.class;
			case "createsPossibleDiaryEntryForEveryPawn":
				return boolean.class;
			case "createsPossibleDiaryEntryForPawn":
				return boolean.class;
			case "createsPossibleDiaryEntryForEveryPawnOnlyWithTraitId":
				return String.class;
			case "createsPossibleDiaryEntryForEveryPawnExceptWithTraitId":
				return String.class;
			case "onlyOncePerGame":
				return boolean.class;
			case "execute":
				return String.class;
			case "triggerableByEventBudget":
				return boolean.class;
			case "triggerableByEventBudgetFrequency":
				return double.class;
			case "minimumEventBudget":
				return double.class;
			case "eventBudgetDifficulty":
				return double.class;
			case "eventBudgetCost":
				return double.class;
			case "triggerableByEventBudgetRequires":
				return RequiringList.class;
			case "triggerableByEventBudgetRequiresTutorial":
				return boolean.class;
			case "triggerableInBoothMode":
				return boolean.class;
			case "triggerableInDemoGame":
				return boolean.class;
			case "triggerableInFullGame":
				return boolean.class;
			case "diaryEventImportance":
				return float.class;
			case "topicOnlyOccursOncePerPawn":
				return boolean.class;
			case "strictlyOnlyOneDiaryEntryPerPawn":
				return boolean.class;
			case "possibleCharliEventType":
				return CharliEventType.class;
			case "thinkingSets":
				return StringStringMap.class;
			case "thinkingText":
				return String.class;
			default:
				// A string switch is case-sensitive, so any name not listed, including a wrongly
				// cased one, throws IllegalArgumentException.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// Returns a new empty map on each call, so this type reports no untranslated strings.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

	@NonNullByDefault
	public static GameEventType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Only the id is read from the JSON; every other attribute comes from the World's loaded
		// instance.
		String id = LoadedType.serializeIdFromJson(json);
		// possiblyReplaceGameEventType may return a different id, and the lookup below uses
		// whatever id it returns.
		id = RemovedWorldTypes.possiblyReplaceGameEventType(id);
		
		// Returns the World's existing instance, so every JSON reference to the same id resolves
		// to one shared object.
		return world.requireGameEventType(id);
	}

}
