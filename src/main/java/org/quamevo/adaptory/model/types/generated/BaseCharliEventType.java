/*
 * Holds the settings of one kind of in-game event read from a properties file, and lets other code
 * read, change, check and list them. load fills every field from a RequiringProperties object,
 * using the public DEFAULT_ constants or empty collections when a key is absent, then rejects
 * nulls in the seven fields declared non-null. Each deprecated set method writes a field and flags
 * the world databases for reload; the matching init method writes the same field without that
 * flag. assertValid checks the non-null fields, the steps and that some step can finish the event,
 * and reports each failure as a WorldValidationException. toNamedAttributesMap,
 * getNamedAttributeType and getAllUntranslatedStrings expose the fields by name, and the nested
 * loader builds CharliEventType instances from files.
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
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.CharliEventTypeMethods;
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
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract, so only subclasses are ever instantiated. Each field mirrors one properties key of the
 * same name, and most fields come with a public DEFAULT_ constant that load uses when that key is
 * missing.
 */
public abstract class BaseCharliEventType extends CommonLoadedType implements CharliEventTypeMethods, HasUntranslatedLabel, HasUntranslatedTooltip, LoadedType, Immutable {
/**
 * Most boolean defaults are false. The exceptions are canBeResetFromOptions and
 * completingEventAlsoIgnoresFutureEvents, whose defaults are true, so leaving those keys out turns
 * them on.
 */
public static final boolean DEFAULT_CAN_BE_DELETED = false;
private boolean canBeDeleted;
public static final boolean DEFAULT_MOSTLY_PERMANENT = false;
private boolean mostlyPermanent;
public static final boolean DEFAULT_CANNOT_BE_DELETED_IF_BOOTH = false;
private boolean cannotBeDeletedIfBooth;
public static final boolean DEFAULT_CAN_BE_RESET_FROM_OPTIONS = true;
private boolean canBeResetFromOptions;
/**
 * With no "priority" key in the file, load stores 0 here.
 */
public static final int DEFAULT_PRIORITY = 0;
private int priority;
public static final boolean DEFAULT_REQUIRES_FULLSCREEN = false;
private boolean requiresFullscreen;
public static final boolean DEFAULT_BLACKOUT = false;
private boolean blackout;
/**
 * load gives addedWhen no fallback. removedWhen and automaticallyOpenedUnless fall back to an
 * empty list, so those two keys may be left out of a file.
 */
private RequiringList<@NonNull InlineScript> addedWhen;
private RequiringList<@NonNull InlineScript> removedWhen;
private RequiringList<@NonNull InlineScript> automaticallyOpenedUnless;
/**
 * context and contextParameter stay null when their keys are absent, because load passes null as
 * the fallback. hasContext tells that case apart, and requireContext throws on it.
 */
private @Nullable GameEventSelector context;
private @Nullable String contextParameter;
public static final boolean DEFAULT_COMPLETING_EVENT_ALSO_IGNORES_FUTURE_EVENTS = true;
private boolean completingEventAlsoIgnoresFutureEvents;
/**
 * The two pause settings are boxed Booleans with three states. null means the key was absent,
 * which load keeps apart from an explicit false.
 */
private @Nullable Boolean changeGamePausedOnEnter;
private @Nullable Boolean changeGamePausedOnExit;
/**
 * Falls back to StringStringMap.emptyMap() when the "sets" key is absent.
 */
private StringStringMap sets;
/**
 * Read with the current database and the game-state resolver, and with no fallback. assertValid
 * later requires at least one of these steps to be able to finish the event.
 */
private RequiringCollectionLoaders.CharliStepCollectionList steps;
public static final boolean DEFAULT_STEPS_REQUIRE_PAWN = false;
private boolean stepsRequirePawn;
public static final boolean DEFAULT_STEPS_REQUIRE_BUILDING = false;
private boolean stepsRequireBuilding;
public static final boolean DEFAULT_STEPS_REQUIRE_POSITION = false;
private boolean stepsRequirePosition;
/**
 * When the "label" key is absent, load falls back to a label built from the id through
 * getLabelFromId. The tooltip falls back to HasUntranslatedTooltip's default for this object.
 */
private UntranslatedString label;
private UntranslatedString tooltip;
/**
 * Builds an object from an id alone. It passes a NullGameStateResolver to the superclass and no
 * file or properties.
 */
@Deprecated
@NonNullByDefault
public BaseCharliEventType(final String id) {
    super(id, new NullGameStateResolver());
}
/**
 * Same as the four-argument form, with the file type fixed to PROPERTIES.
 */
@NonNullByDefault
public BaseCharliEventType(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
}
@NonNullByDefault
public BaseCharliEventType(final FileHandle file, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(file, fileType, currentDatabase, gameStateResolver);
}
/**
 * Uses the given id rather than leaving the superclass to take it from the file.
 */
@NonNullByDefault
public BaseCharliEventType(final String id, final FileHandle file, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, fileType, currentDatabase, gameStateResolver);
}
/**
 * Takes properties that are already parsed, plus an explicit id, and hands both to the superclass.
 */
@NonNullByDefault
public BaseCharliEventType(final String id, final FileHandle file, final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, prop, currentDatabase, gameStateResolver);
}
@Override
@NonNullByDefault
protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
    this.addedWhen = prop.requireInlineScriptList("addedWhen");
    this.automaticallyOpenedUnless = prop.requireInlineScriptList("automaticallyOpenedUnless", RequiringArrayList.emptyList());
    this.blackout = prop.getBoolean("blackout", DEFAULT_BLACKOUT);
    this.canBeDeleted = prop.getBoolean("canBeDeleted", DEFAULT_CAN_BE_DELETED);
    this.canBeResetFromOptions = prop.getBoolean("canBeResetFromOptions", DEFAULT_CAN_BE_RESET_FROM_OPTIONS);
    this.cannotBeDeletedIfBooth = prop.getBoolean("cannotBeDeletedIfBooth", DEFAULT_CANNOT_BE_DELETED_IF_BOOTH);
    this.changeGamePausedOnEnter = prop.getBooleanOrNull("changeGamePausedOnEnter");
    this.changeGamePausedOnExit = prop.getBooleanOrNull("changeGamePausedOnExit");
    this.completingEventAlsoIgnoresFutureEvents = prop.getBoolean("completingEventAlsoIgnoresFutureEvents", DEFAULT_COMPLETING_EVENT_ALSO_IGNORES_FUTURE_EVENTS);
    this.context = prop.getGameEventSelector("context", (@Nullable GameEventSelector)null);
    this.contextParameter = prop.getString("contextParameter", (@Nullable String)null);
    this.label = prop.requireUntranslatedString("label", requireDefaultLabel());
    this.mostlyPermanent = prop.getBoolean("mostlyPermanent", DEFAULT_MOSTLY_PERMANENT);
    this.priority = prop.getInt("priority", DEFAULT_PRIORITY);
    this.removedWhen = prop.requireInlineScriptList("removedWhen", RequiringArrayList.emptyList());
    this.requiresFullscreen = prop.getBoolean("requiresFullscreen", DEFAULT_REQUIRES_FULLSCREEN);
    this.sets = prop.requireStringStringMap("sets", StringStringMap.emptyMap());
    // The step list is the only value built with the database and resolver, so steps can depend on
    // other loaded types.
    this.steps = prop.requireCharliStepCollectionList("steps", currentDatabase, gameStateResolver);
    this.stepsRequireBuilding = prop.getBoolean("stepsRequireBuilding", DEFAULT_STEPS_REQUIRE_BUILDING);
    this.stepsRequirePawn = prop.getBoolean("stepsRequirePawn", DEFAULT_STEPS_REQUIRE_PAWN);
    this.stepsRequirePosition = prop.getBoolean("stepsRequirePosition", DEFAULT_STEPS_REQUIRE_POSITION);
    this.tooltip = prop.requireUntranslatedString("tooltip", requireDefaultTooltip());
    // Only the seven fields declared non-null are checked. context, contextParameter and the two
    // pause Booleans are left out because null is a legal value for them.
    NullUtils.requireNonNull("@NonNull addedWhen", this.addedWhen);
    NullUtils.requireNonNull("@NonNull removedWhen", this.removedWhen);
    NullUtils.requireNonNull("@NonNull automaticallyOpenedUnless", this.automaticallyOpenedUnless);
    NullUtils.requireNonNull("@NonNull sets", this.sets);
    NullUtils.requireNonNull("@NonNull steps", this.steps);
    NullUtils.requireNonNull("@NonNull label", this.label);
    NullUtils.requireNonNull("@NonNull tooltip", this.tooltip);
    
}
@Override
@Deprecated
public boolean isCanBeDeleted() {
    return this.canBeDeleted;
}
/**
 * The set and init pairs below share one pattern. set writes the field, then calls
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true). init writes only the field and
 * raises no reload flag.
 */
@Deprecated
public void setCanBeDeleted(boolean canBeDeleted) {
    this.canBeDeleted = canBeDeleted;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
/**
 * Writes the field without flagging the databases for reload, unlike setCanBeDeleted.
 */
public void initCanBeDeleted(boolean canBeDeleted) {
    this.canBeDeleted = canBeDeleted;
}
@Override
public boolean isMostlyPermanent() {
    return this.mostlyPermanent;
}
@Deprecated
public void setMostlyPermanent(boolean mostlyPermanent) {
    this.mostlyPermanent = mostlyPermanent;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initMostlyPermanent(boolean mostlyPermanent) {
    this.mostlyPermanent = mostlyPermanent;
}
@Override
public boolean isCannotBeDeletedIfBooth() {
    return this.cannotBeDeletedIfBooth;
}
@Deprecated
public void setCannotBeDeletedIfBooth(boolean cannotBeDeletedIfBooth) {
    this.cannotBeDeletedIfBooth = cannotBeDeletedIfBooth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initCannotBeDeletedIfBooth(boolean cannotBeDeletedIfBooth) {
    this.cannotBeDeletedIfBooth = cannotBeDeletedIfBooth;
}
public boolean isCanBeResetFromOptions() {
    return this.canBeResetFromOptions;
}
@Deprecated
public void setCanBeResetFromOptions(boolean canBeResetFromOptions) {
    this.canBeResetFromOptions = canBeResetFromOptions;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initCanBeResetFromOptions(boolean canBeResetFromOptions) {
    this.canBeResetFromOptions = canBeResetFromOptions;
}
/**
 * The priority is returned as loaded. This class does not compare it with other events or check
 * its range.
 */
@Override
public int getPriority() {
    return this.priority;
}
@Deprecated
public void setPriority(int priority) {
    this.priority = priority;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initPriority(int priority) {
    this.priority = priority;
}
public boolean isRequiresFullscreen() {
    return this.requiresFullscreen;
}
@Deprecated
public void setRequiresFullscreen(boolean requiresFullscreen) {
    this.requiresFullscreen = requiresFullscreen;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initRequiresFullscreen(boolean requiresFullscreen) {
    this.requiresFullscreen = requiresFullscreen;
}
public boolean isBlackout() {
    return this.blackout;
}
@Deprecated
public void setBlackout(boolean blackout) {
    this.blackout = blackout;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initBlackout(boolean blackout) {
    this.blackout = blackout;
}
@Override
public @NonNull RequiringList<@NonNull InlineScript> getAddedWhen() {
    return this.addedWhen;
}
/**
 * Replaces the whole list reference, whereas clearAddedWhen empties the list the field already
 * holds.
 */
@Deprecated
public void setAddedWhen(@NonNull RequiringList<@NonNull InlineScript> addedWhen) {
    this.addedWhen = addedWhen;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initAddedWhen(@NonNull RequiringList<@NonNull InlineScript> addedWhen) {
    this.addedWhen = addedWhen;
}
/**
 * Clears the list in place through requireAddedWhen. Any caller already holding the list from
 * getAddedWhen therefore sees it emptied too. Only then are the databases flagged for reload.
 */
@Deprecated
public void clearAddedWhen() {
    this.requireAddedWhen().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
/**
 * Returns the field. If it is null, it throws a NullPointerException naming "addedWhen" and this
 * object's string form. The field can only be null if set or init was given null, or if load has
 * not yet filled it.
 */
public @NonNull RequiringList<@NonNull InlineScript> requireAddedWhen() {
    @NonNull
    final RequiringList<@NonNull InlineScript> addedWhen = this.getAddedWhen();
    if (addedWhen == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "addedWhen", this));
    }
    return addedWhen;
}
/**
 * After a successful load this returns true, since load rejects a null addedWhen.
 */
public boolean hasAddedWhen() {
    return this.getAddedWhen() != null;
}
@Override
public @NonNull RequiringList<@NonNull InlineScript> getRemovedWhen() {
    return this.removedWhen;
}
@Deprecated
public void setRemovedWhen(@NonNull RequiringList<@NonNull InlineScript> removedWhen) {
    this.removedWhen = removedWhen;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initRemovedWhen(@NonNull RequiringList<@NonNull InlineScript> removedWhen) {
    this.removedWhen = removedWhen;
}
/**
 * Empties the current removedWhen list in place, which may be the empty-list fallback from load,
 * and flags a reload.
 */
@Deprecated
public void clearRemovedWhen() {
    this.requireRemovedWhen().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
/**
 * Same null guard as requireAddedWhen, with "removedWhen" in the message.
 */
public @NonNull RequiringList<@NonNull InlineScript> requireRemovedWhen() {
    @NonNull
    final RequiringList<@NonNull InlineScript> removedWhen = this.getRemovedWhen();
    if (removedWhen == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "removedWhen", this));
    }
    return removedWhen;
}
public boolean hasRemovedWhen() {
    return this.getRemovedWhen() != null;
}
@Override
public @NonNull RequiringList<@NonNull InlineScript> getAutomaticallyOpenedUnless() {
    return this.automaticallyOpenedUnless;
}
@Deprecated
public void setAutomaticallyOpenedUnless(@NonNull RequiringList<@NonNull InlineScript> automaticallyOpenedUnless) {
    this.automaticallyOpenedUnless = automaticallyOpenedUnless;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initAutomaticallyOpenedUnless(@NonNull RequiringList<@NonNull InlineScript> automaticallyOpenedUnless) {
    this.automaticallyOpenedUnless = automaticallyOpenedUnless;
}
/**
 * Clears in place, so every holder of this list sees the change.
 */
@Deprecated
public void clearAutomaticallyOpenedUnless() {
    this.requireAutomaticallyOpenedUnless().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
/**
 * Same null guard as requireAddedWhen, with "automaticallyOpenedUnless" in the message.
 */
public @NonNull RequiringList<@NonNull InlineScript> requireAutomaticallyOpenedUnless() {
    @NonNull
    final RequiringList<@NonNull InlineScript> automaticallyOpenedUnless = this.getAutomaticallyOpenedUnless();
    if (automaticallyOpenedUnless == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automaticallyOpenedUnless", this));
    }
    return automaticallyOpenedUnless;
}
public boolean hasAutomaticallyOpenedUnless() {
    return this.getAutomaticallyOpenedUnless() != null;
}
@Override
public @Nullable GameEventSelector getContext() {
    return this.context;
}
@Deprecated
public void setContext(@Nullable GameEventSelector context) {
    this.context = context;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initContext(@Nullable GameEventSelector context) {
    this.context = context;
}
@Override
public @NonNull GameEventSelector requireContext() {
    final GameEventSelector context = this.getContext();
    if (context == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "context", this));
    }
    return context;
}
@Override
public boolean hasContext() {
    return this.getContext() != null;
}
@Override
public @Nullable String getContextParameter() {
    return this.contextParameter;
}
@Deprecated
public void setContextParameter(@Nullable String contextParameter) {
    this.contextParameter = contextParameter;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initContextParameter(@Nullable String contextParameter) {
    this.contextParameter = contextParameter;
}
/**
 * Throws a NullPointerException naming "contextParameter" when the value is null.
 */
public @NonNull String requireContextParameter() {
    final String contextParameter = this.getContextParameter();
    if (contextParameter == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "contextParameter", this));
    }
    return contextParameter;
}
public boolean hasContextParameter() {
    return this.getContextParameter() != null;
}
/**
 * Defaults to true when the key is absent.
 */
public boolean isCompletingEventAlsoIgnoresFutureEvents() {
    return this.completingEventAlsoIgnoresFutureEvents;
}
@Deprecated
public void setCompletingEventAlsoIgnoresFutureEvents(boolean completingEventAlsoIgnoresFutureEvents) {
    this.completingEventAlsoIgnoresFutureEvents = completingEventAlsoIgnoresFutureEvents;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initCompletingEventAlsoIgnoresFutureEvents(boolean completingEventAlsoIgnoresFutureEvents) {
    this.completingEventAlsoIgnoresFutureEvents = completingEventAlsoIgnoresFutureEvents;
}
/**
 * null here means the file did not set the key. A caller that needs a value must check
 * hasChangeGamePausedOnEnter before it calls requireChangeGamePausedOnEnter.
 */
public @Nullable Boolean getChangeGamePausedOnEnter() {
    return this.changeGamePausedOnEnter;
}
@Deprecated
public void setChangeGamePausedOnEnter(@Nullable Boolean changeGamePausedOnEnter) {
    this.changeGamePausedOnEnter = changeGamePausedOnEnter;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initChangeGamePausedOnEnter(@Nullable Boolean changeGamePausedOnEnter) {
    this.changeGamePausedOnEnter = changeGamePausedOnEnter;
}
/**
 * Returns the boxed value when set. It throws instead of treating null as false.
 */
public @NonNull Boolean requireChangeGamePausedOnEnter() {
    final Boolean changeGamePausedOnEnter = this.getChangeGamePausedOnEnter();
    if (changeGamePausedOnEnter == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "changeGamePausedOnEnter", this));
    }
    return changeGamePausedOnEnter;
}
public boolean hasChangeGamePausedOnEnter() {
    return this.getChangeGamePausedOnEnter() != null;
}
/**
 * Same three states as the on-enter value, for leaving the event.
 */
public @Nullable Boolean getChangeGamePausedOnExit() {
    return this.changeGamePausedOnExit;
}
@Deprecated
public void setChangeGamePausedOnExit(@Nullable Boolean changeGamePausedOnExit) {
    this.changeGamePausedOnExit = changeGamePausedOnExit;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initChangeGamePausedOnExit(@Nullable Boolean changeGamePausedOnExit) {
    this.changeGamePausedOnExit = changeGamePausedOnExit;
}
/**
 * Throws a NullPointerException naming "changeGamePausedOnExit" when it is unset.
 */
public @NonNull Boolean requireChangeGamePausedOnExit() {
    final Boolean changeGamePausedOnExit = this.getChangeGamePausedOnExit();
    if (changeGamePausedOnExit == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "changeGamePausedOnExit", this));
    }
    return changeGamePausedOnExit;
}
public boolean hasChangeGamePausedOnExit() {
    return this.getChangeGamePausedOnExit() != null;
}
/**
 * Returns the field itself, which is an empty map when the key was absent.
 */
public @NonNull StringStringMap getSets() {
    return this.sets;
}
@Deprecated
public void setSets(@NonNull StringStringMap sets) {
    this.sets = sets;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initSets(@NonNull StringStringMap sets) {
    this.sets = sets;
}
/**
 * Same null guard as the other require methods, with "sets" in the message.
 */
public @NonNull StringStringMap requireSets() {
    @NonNull
    final StringStringMap sets = this.getSets();
    if (sets == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "sets", this));
    }
    return sets;
}
public boolean hasSets() {
    return this.getSets() != null;
}
@Override
public RequiringCollectionLoaders.@NonNull CharliStepCollectionList getSteps() {
    return this.steps;
}
@Deprecated
public void setSteps(RequiringCollectionLoaders.@NonNull CharliStepCollectionList steps) {
    this.steps = steps;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initSteps(RequiringCollectionLoaders.@NonNull CharliStepCollectionList steps) {
    this.steps = steps;
}
/**
 * Throws a NullPointerException naming "steps" when the field is null.
 */
public RequiringCollectionLoaders.@NonNull CharliStepCollectionList requireSteps() {
    final RequiringCollectionLoaders.@NonNull CharliStepCollectionList steps = this.getSteps();
    if (steps == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "steps", this));
    }
    return steps;
}
public boolean hasSteps() {
    return this.getSteps() != null;
}
/**
 * The three stepsRequire flags default to false and are read here as loaded.
 */
public boolean isStepsRequirePawn() {
    return this.stepsRequirePawn;
}
@Deprecated
public void setStepsRequirePawn(boolean stepsRequirePawn) {
    this.stepsRequirePawn = stepsRequirePawn;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initStepsRequirePawn(boolean stepsRequirePawn) {
    this.stepsRequirePawn = stepsRequirePawn;
}
public boolean isStepsRequireBuilding() {
    return this.stepsRequireBuilding;
}
@Deprecated
public void setStepsRequireBuilding(boolean stepsRequireBuilding) {
    this.stepsRequireBuilding = stepsRequireBuilding;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initStepsRequireBuilding(boolean stepsRequireBuilding) {
    this.stepsRequireBuilding = stepsRequireBuilding;
}
public boolean isStepsRequirePosition() {
    return this.stepsRequirePosition;
}
@Deprecated
public void setStepsRequirePosition(boolean stepsRequirePosition) {
    this.stepsRequirePosition = stepsRequirePosition;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initStepsRequirePosition(boolean stepsRequirePosition) {
    this.stepsRequirePosition = stepsRequirePosition;
}
@Override
public @NonNull UntranslatedString getLabel() {
    return this.label;
}
@Deprecated
public void setLabel(@NonNull UntranslatedString label) {
    this.label = label;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initLabel(@NonNull UntranslatedString label) {
    this.label = label;
}
/**
 * Throws a NullPointerException naming "label" when null.
 */
public @NonNull UntranslatedString requireLabel() {
    @NonNull
    final UntranslatedString label = this.getLabel();
    if (label == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
    }
    return label;
}
public boolean hasLabel() {
    return this.getLabel() != null;
}
@Override
public @NonNull UntranslatedString getTooltip() {
    return this.tooltip;
}
@Deprecated
public void setTooltip(@NonNull UntranslatedString tooltip) {
    this.tooltip = tooltip;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
}
public void initTooltip(@NonNull UntranslatedString tooltip) {
    this.tooltip = tooltip;
}
/**
 * Throws a NullPointerException naming "tooltip" when null.
 */
public @NonNull UntranslatedString requireTooltip() {
    @NonNull
    final UntranslatedString tooltip = this.getTooltip();
    if (tooltip == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
    }
    return tooltip;
}
public boolean hasTooltip() {
    return this.getTooltip() != null;
}
/**
 * Wraps the string from getLabelFromId in an UntranslatedString. load uses it as the fallback for
 * a missing "label" key.
 */
public @NonNull UntranslatedString getDefaultLabel() {
    return UntranslatedString.valueOf(getLabelFromId());
}
/**
 * The null guard's message uses "for" rather than "in", and names "defaultLabel".
 */
public @NonNull UntranslatedString requireDefaultLabel() {
    final @NonNull UntranslatedString result = this.getDefaultLabel();
    if (result == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
    }
    return result;
}
/**
 * Delegates to the static default on HasUntranslatedTooltip and passes this object.
 */
public @NonNull UntranslatedString getDefaultTooltip() {
    return HasUntranslatedTooltip.getDefaultTooltip(this);
}
public @NonNull UntranslatedString requireDefaultTooltip() {
    final @NonNull UntranslatedString result = this.getDefaultTooltip();
    if (result == null) {
        throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
    }
    return result;
}
/**
 * Asserts that this object is valid
 */
@Override
public void assertValid(@NonNull World write) {
    // The superclass checks run first. After that, each non-null field is checked in declaration
    // order, and the first failure stops validation.
    super.assertValid(write);
    try {
        try {
            SharedModelAssertions.assertNotNull(this, this.getAddedWhen(), "@NonNull addedWhen should not be null");
        } catch (IllegalStateException e) {
            // SharedModelAssertions signals failure with IllegalStateException. Each such failure
            // is rewrapped here so callers see one exception type.
            throw new WorldValidationException(e);
        }
        try {
            SharedModelAssertions.assertNotNull(this, this.getRemovedWhen(), "@NonNull removedWhen should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        try {
            SharedModelAssertions.assertNotNull(this, this.getAutomaticallyOpenedUnless(), "@NonNull automaticallyOpenedUnless should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        try {
            SharedModelAssertions.assertNotNull(this, this.getSets(), "@NonNull sets should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        // Validates each step against the given world before steps itself is asserted non-null.
        this.getSteps().assertValid(write);
        try {
            SharedModelAssertions.assertNotNull(this, this.getSteps(), "@NonNull steps should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        try {
            SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        try {
            SharedModelAssertions.assertNotNull(this, this.getTooltip(), "@NonNull tooltip should not be null");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
        // Requires at least one step that can finish the event.
        this.assertAtLeastOneStepFinishes(this, this.getSteps(), "steps: at least one step needs to be able to 'finish' the event, or the event will always exist");
    } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
    }
    
}
@NonNullByDefault
public static class CharliEventTypesLoader extends AbstractLoader<CharliEventType> {
    public CharliEventTypesLoader() {
    }
    @Override
    protected CharliEventType createNew(FileHandle f, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        return new CharliEventType(f, fileType, currentDatabase, gameStateResolver);
    }
    @Override
    protected CharliEventType createNew(String id, FileHandle f, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        return new CharliEventType(id, f, fileType, currentDatabase, gameStateResolver);
    }
}
/**
 * Builds a new map with 23 entries: "id" plus one entry per field, each keyed by the field name.
 * putUnique is used for every key, and primitives are boxed. Nullable fields such as context are
 * stored as null values, not left out. The key set matches the cases in getNamedAttributeType.
 */
@Override
public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap()
{
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique("id", this.getId());
    buf.putUnique("canBeDeleted", isCanBeDeleted());
    buf.putUnique("mostlyPermanent", isMostlyPermanent());
    buf.putUnique("cannotBeDeletedIfBooth", isCannotBeDeletedIfBooth());
    buf.putUnique("canBeResetFromOptions", isCanBeResetFromOptions());
    buf.putUnique("priority", getPriority());
    buf.putUnique("requiresFullscreen", isRequiresFullscreen());
    buf.putUnique("blackout", isBlackout());
    buf.putUnique("addedWhen", getAddedWhen());
    buf.putUnique("removedWhen", getRemovedWhen());
    buf.putUnique("automaticallyOpenedUnless", getAutomaticallyOpenedUnless());
    buf.putUnique("context", getContext());
    buf.putUnique("contextParameter", getContextParameter());
    buf.putUnique("completingEventAlsoIgnoresFutureEvents", isCompletingEventAlsoIgnoresFutureEvents());
    buf.putUnique("changeGamePausedOnEnter", getChangeGamePausedOnEnter());
    buf.putUnique("changeGamePausedOnExit", getChangeGamePausedOnExit());
    buf.putUnique("sets", getSets());
    buf.putUnique("steps", getSteps());
    buf.putUnique("stepsRequirePawn", isStepsRequirePawn());
    buf.putUnique("stepsRequireBuilding", isStepsRequireBuilding());
    buf.putUnique("stepsRequirePosition", isStepsRequirePosition());
    buf.putUnique("label", getLabel());
    buf.putUnique("tooltip", getTooltip());
    
    return buf;
    
}
@Override
public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName)
{
    // Returns the declared type for each key that toNamedAttributesMap writes. Primitive fields
    // give primitive classes, so "priority" gives int.class and "blackout" gives boolean.class.
    // The pause fields give Boolean.class because they can be null. The switch compares strings
    // exactly, so "Priority" falls to the default and throws.
    switch (attributeName)
    {
        case "id": return String.class;
        case "canBeDeleted": return boolean.class;
        case "mostlyPermanent": return boolean.class;
        case "cannotBeDeletedIfBooth": return boolean.class;
        case "canBeResetFromOptions": return boolean.class;
        case "priority": return int.class;
        case "requiresFullscreen": return boolean.class;
        case "blackout": return boolean.class;
        // Only the raw RequiringList class is returned here, so the InlineScript element type
        // cannot be read from the result.
        case "addedWhen": return RequiringList.class;
        case "removedWhen": return RequiringList.class;
        case "automaticallyOpenedUnless": return RequiringList.class;
        case "context": return GameEventSelector.class;
        case "contextParameter": return String.class;
        case "completingEventAlsoIgnoresFutureEvents": return boolean.class;
        case "changeGamePausedOnEnter": return Boolean.class;
        case "changeGamePausedOnExit": return Boolean.class;
        case "sets": return StringStringMap.class;
        case "steps": return RequiringCollectionLoaders.CharliStepCollectionList.class;
        case "stepsRequirePawn": return boolean.class;
        case "stepsRequireBuilding": return boolean.class;
        case "stepsRequirePosition": return boolean.class;
        case "label": return UntranslatedString.class;
        case "tooltip": return UntranslatedString.class;
        // Any name outside the 23 keys above ends up here, and the IllegalArgumentException
        // message includes the unknown name.
        default: throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }

}
@Override
@NonNullByDefault
public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings()
{
    // Only label and tooltip are gathered, each as a one-element list under its field name. A null
    // value is skipped rather than stored, so the map holds zero, one or two entries.
    RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
    UntranslatedString label = getLabel();
    if (label != null) result.putUnique("label", RequiringArrayList.of(label));
    UntranslatedString tooltip = getTooltip();
    if (tooltip != null) result.putUnique("tooltip", RequiringArrayList.of(tooltip));
    return result;
}
}
