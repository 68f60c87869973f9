/*
 * A debug dialog, hidden at creation, that shows the currently selected pawn and lets the user
 * edit it through queued world actions. On each update, the panel first stores the latest world
 * snapshot and then the selected pawn. setSelectedPawn then republishes pawn-derived properties
 * for the page: unused traits, manual debug states and time until the next diary entry. Page
 * callbacks read the stored pawn and world, build WorldActionCommand objects and pass them to the
 * game's pending action queue. A separate preview path resolves the text of a chosen possible
 * diary entry and records its id, using negative sentinel ids for "constructing", "not found" and
 * "cleared".
 */
package org.quamevo.adaptory.ui;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnTraitRead;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryRead;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.stories.StoryEventEvaluator;

@NonNullByDefault
public class DebugDiaryPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {

    /**
     * Used to queue world actions, find the selected pawn and read the simulation config.
     */
    private final OniTestGame game;

    /**
     * Set by setWorld and null until the first update, so every callback that goes through
     * requireLatestWorld depends on an update having run.
     */
    private @Nullable WorldSnapshot latestWorld;
    private @Nullable PawnRead latestPawn;

    private static final GdxLog log = GdxLog.newLog(DebugDiaryPanel.class);

    /**
     * All three sentinels are negative, so possiblyRerollDiaryEntry, which only re-selects ids
     * above zero, treats each of them as no selection.
     */
    private static final long IN_CONSTRUCTOR = -3;
    private static final long NOT_FOUND = -404;
    private static final long CLEARED = -1;

    public DebugDiaryPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
        super(game, scene, order);
        this.game = game;
        // Registers for per-frame world updates; requiresUpdateOnFrame below reports whether this
        // panel wants them.
        game.registerRequiresWorldUpdateOnEveryFrame(this);
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-diary.html");
    }

    @Override
    public String getFMODPanelName() {
        return "Debug";
    }

    @Override
    protected boolean isVisibleAtCreation() {
        return false;
    }

    @Override
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
        super.addEventHandlers(css, application);
        // Reads the trait id from the element's data-trait-id attribute and looks it up in the
        // latest world before queuing the add action. It then drops the addTraitValue property.
        css.addEventHandler("addTrait", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                final String traitId = event.getElement().requireAttribute("data-trait-id");
                final WorldActionCommand command =
                        WorldActionCommand.newDebugAddPawnTrait(
                                DebugDiaryPanel.this.requireLatestPawn(),
                                DebugDiaryPanel.this.requireLatestWorld().requireTrait(traitId));
                DebugDiaryPanel.this.game.addPendingWorldAction(command);
                DebugDiaryPanel.this.properties.remove("addTraitValue");
                return true;
            }
        });
        css.addEventHandler("removeTrait", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                final String traitId = event.getElement().requireAttribute("data-trait-id");
                final WorldActionCommand command = WorldActionCommand.newDebugRemovePawnTrait(
                        DebugDiaryPanel.this.requireLatestPawn(),
                        DebugDiaryPanel.this.requireLatestWorld().requireTrait(traitId));
                DebugDiaryPanel.this.game.addPendingWorldAction(command);
                return true;
            }
        });
        css.addEventHandler("selectRow", new Callback() {
            @Override
            public boolean call(final TriggeredEvent event) {
                // Long.valueOf throws NumberFormatException when the attribute is not a number,
                // and that exception propagates out of the callback.
                final long possibleEntryId =
                        Long.valueOf(event.getElement().requireAttribute("possible-diary-entry-id"));
                DebugDiaryPanel.this.selectPossibleDiaryEntry(possibleEntryId);
                return true;
            }
        });
        css.addEventHandler("rerollDiaryEntry", new Callback() {
            @Override
            public boolean call(final TriggeredEvent event) {
                possiblyRerollDiaryEntry();
                return true;
            }
        });
        css.addEventHandler("changePersonalityType", new Callback() {
            @Override
            public boolean call(String value) {
                PersonalityType personalityType = requireLatestWorld().requirePersonalityType(value);
                log.info("changing %s to %s", requireLatestPawn().getName(), personalityType);
                DebugDiaryPanel.this.game.addPendingWorldAction(WorldActionCommand
                        .newDebugSetPawnPersonalityType(requireLatestPawn(), personalityType));
                return true;
            }
        });
        css.addEventHandler("killPawn", new Callback() {
            @Override
            public boolean call() {
                final PawnRead pawn = DebugDiaryPanel.this.requireLatestPawn();
                game.addPendingWorldAction(WorldActionCommand.newDebugKill(pawn));
                return true;
            }
        });

        css.addEventHandler("revivePawn", new Callback() {
            @Override
            public boolean call() {
                PawnRead pawn = DebugDiaryPanel.this.requireLatestPawn();
                game.addPendingWorldAction(WorldActionCommand.newDebugRevive(pawn));
                return true;
            }
        });

        css.addEventHandler("forceChangeState", new Callback() {
            @Override
            public boolean call(String stateLabel) {
                final PawnRead pawn = DebugDiaryPanel.this.requireLatestPawn();
                // The state label travels as the action argument, and the pawn is attached
                // afterwards with setCharacter.
                final WorldActionCommand command = WorldActionCommand.newAction(WorldAction.DEBUG_CHANGE_STATE, stateLabel);
                command.setCharacter(pawn);
                game.addPendingWorldAction(command);
                return true;
            }
        });
        css.addEventHandler("replacePawnWithSeed", new Callback() {

            @Override
            public boolean call(String code) {
                PawnRead pawn = DebugDiaryPanel.this.requireLatestPawn();
                // The seed code is trimmed and upper-cased before queuing, so " ab12 " is sent as
                // "AB12".
                WorldActionCommand command = WorldActionCommand.newAction(WorldAction.DEBUG_REPLACE_PAWN_WITH_SEED,
                        StringUtil.uppercase(code.trim()));
                command.setCharacter(pawn);
                game.addPendingWorldAction(command);
                return true;
            }
        });
        // The order matters here. setSelectedPawn(null) clears the preview and leaves the id at
        // CLEARED, so IN_CONSTRUCTOR has to be written last to remain the stored id.
        clearPossibleDiaryEntry();
        this.setSelectedPawn(null);
        updatePossibleEntryId(IN_CONSTRUCTOR);
    }

    /**
     * Re-resolves the current entry's text with the latest world. This runs for the reroll button
     * and after a personality change, but only when a real positive id is stored.
     */
    private void possiblyRerollDiaryEntry() {
        if (this.possibleEntryId > 0) {
            selectPossibleDiaryEntry(this.possibleEntryId);
        }
    }

    /**
     * After initialization it is changed only through updatePossibleEntryId, which keeps it in
     * step with the possibleEntryId property.
     */
    private long possibleEntryId = IN_CONSTRUCTOR;
    /**
     * The personality seen on the previous setSelectedPawn call. When it differs from the current
     * one, the preview is rerolled.
     */
    private @Nullable PersonalityType lastPersonalityType = null;

    /**
     * Called on every update, so all pawn properties are recomputed each frame the panel is
     * visible.
     */
    public void setSelectedPawn(@Nullable PawnRead pawn) {
        // Compared before latestPawn is overwritten, using equals, so an equal pawn object from a
        // newer snapshot does not count as a change.
        final boolean pawnChanged = !Objects.equals(this.latestPawn, pawn);
        this.latestPawn = pawn;
        // With no pawn, every pawn property and the preview are removed, and the remembered
        // personality is reset so that the next pawn's personality counts as changed.
        if (pawn == null) {
            this.properties.remove("pawn");
            this.properties.remove("ticksUntilNextEntry");
            this.properties.remove("unusedTraits");
            this.properties.remove("forceChangeStates");
            this.clearPossibleDiaryEntry();
            this.lastPersonalityType = null;
        } else {
            this.properties.put("pawn", pawn);
            this.properties.put("forceChangeStates", getForceChangeStates(pawn));

            final WorldSnapshot world = this.latestWorld;
            // Without a world, the page gets an empty trait list and ticksUntilNextEntry of -1.
            // The world branch below writes daysUntilNextEntry instead.
            if (world == null) {
                this.properties.put("unusedTraits", RequiringArrayList.emptyList());
                this.properties.put("ticksUntilNextEntry", -1);
            } else {
                // Keeps the database traits that equal none of the pawn's current traits. The
                // result is then copied and sorted, and the cost is database size times pawn trait
                // count.
                this.properties.put("unusedTraits",
                        world.getTraitsDatabase().filter(new Predicate<Trait>() {
                            @Override
                            public boolean test(Trait t) {
                                for (PawnTraitRead existingTrait : pawn.getAllPawnTraits()) {
                                    if (existingTrait.requireTrait().equals(t)) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        }).copy().sorted());
                float daysUntilNextEntry = getDaysUntilNextEntry(pawn, world, game.getSimulationConfig());
                this.properties.put("daysUntilNextEntry", daysUntilNextEntry);
            }
            // A preview picked for one pawn is cleared as soon as a different pawn is selected.
            if (pawnChanged) {
                this.clearPossibleDiaryEntry();
            }
            // Because the clear above runs first, switching to a pawn with another personality
            // leaves the id at CLEARED, so this reroll does nothing in that case.
            if (!Objects.equals(pawn.getPersonalityType(), this.lastPersonalityType)) {
                possiblyRerollDiaryEntry();
            }
            this.lastPersonalityType = pawn.getPersonalityType();
        }
    }

    /**
     * Takes all states from the pawn type's spine config and keeps those flagged
     * isManualDebugState, as an immutable list for the page.
     */
    private static RequiringList<RuntimeState> getForceChangeStates(PawnRead pawn) {
        final RequiringList<RuntimeState> list = new RequiringArrayList<RuntimeState>(
                pawn.requirePawnType().requireSpineConfig().values());
        return list.filter(state -> state.isManualDebugState()).copyImmutable();
    }

    /**
     * Converts the pawn type's diary interval from days to ticks and adds it to the tick of the
     * last entry. It subtracts the current tick and converts the remainder back to days. For
     * example, an interval of 1000 ticks, a last entry at tick 5000 and a current tick of 5600
     * leave 400 ticks, expressed in days. The result goes negative once an entry is overdue.
     */
    public static float getDaysUntilNextEntry(PawnRead pawn, WorldSnapshot world,
            SimulationConfig simulationConfig) {
        final float ticksBetweenEntries = world.getTimeManager()
                .getExpectedTicksForGameDays(pawn.requirePawnType().getWantsToWriteDiaryEntryEveryDays(), simulationConfig);
        final float ticksUntilNextEntry =
                (pawn.getLastDiaryEntryWrittenAt() + ticksBetweenEntries) - world.getTick();
        float daysUntilNextEntry =
                world.getTimeManager().getExpectedGameDaysForTicks(ticksUntilNextEntry, simulationConfig);
        return daysUntilNextEntry;
    }

    /**
     * Pairs a possible entry with its resolved text, or with an exception message, for display.
     */
    public static class PossibleDiaryEntryPreview {
        private final PossibleDiaryEntryRead possibleDiaryEntry;
        private final String text;

        public PossibleDiaryEntryPreview(PossibleDiaryEntryRead possibleDiaryEntry, String text) {
            super();
            this.possibleDiaryEntry = possibleDiaryEntry;
            this.text = text;
        }

        public PossibleDiaryEntryRead getPossibleDiaryEntry() {
            return this.possibleDiaryEntry;
        }

        public String getText() {
            return this.text;
        }

    }

    /**
     * An unknown id shows "[not found]" and stores NOT_FOUND, which also disables reroll. A
     * RuntimeException during resolution goes to the game's handler, and its message is shown as
     * "[exception] ..." so the preview still renders.
     */
    protected void selectPossibleDiaryEntry(long possibleEntryId) {
        @Nullable
        PossibleDiaryEntryRead possible =
                requireLatestWorld().getPossibleDiaryEntries().getById(possibleEntryId);
        if (possible == null) {
            this.properties.put("previewEntry", "[not found]");
            updatePossibleEntryId(NOT_FOUND);
            return;
        }
        PossibleDiaryEntryPreview preview;
        try {
            String text = StoryEventEvaluator.resolveDiaryEntryTextForPossibleDiaryEntry(possible,
                    requireLatestWorld(), game);
            preview = new PossibleDiaryEntryPreview(possible, text);
        } catch (RuntimeException e) {
            game.handleWithoutCrashingInProduction(e);
            preview = new PossibleDiaryEntryPreview(possible, NullUtils.expectNonNull(
                    SafeStringFormatter.stringFormat("[exception] %s", e.getMessage())));
        }
        this.properties.put("previewEntry", preview);
        // The id is stored only after a preview exists, whether it resolved or failed, so the
        // reroll button can repeat the same lookup.
        updatePossibleEntryId(possibleEntryId);
    }

    private void updatePossibleEntryId(long id) {
        this.possibleEntryId = id;
        this.properties.put("possibleEntryId", id);
    }

    protected void clearPossibleDiaryEntry() {
        this.properties.remove("previewEntry");
        updatePossibleEntryId(CLEARED);
    }

    /**
     * personalityTypes is published only on the first world received; later snapshots do not
     * refresh it.
     */
    public void setWorld(WorldSnapshot world) {
        this.latestWorld = world;
        if (!this.properties.containsKey("personalityTypes")) {
            this.properties.put("personalityTypes", world.getPersonalityTypesDatabase().sorted());
        }
    }

    protected PawnRead requireLatestPawn() {
        return NullUtils.requireNonNull("latestPawn", this.latestPawn);
    }

    protected WorldSnapshot requireLatestWorld() {
        return NullUtils.requireNonNull("latestWorld", this.latestWorld);
    }

    /**
     * Writes an arbitrary property directly. Any key that setSelectedPawn also writes is
     * overwritten on the next update.
     */
    @Deprecated
    public void unsafelyDirectlySetProperty(String propertyName, Object value) {
        this.properties.put(propertyName, value);
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getCenterCenterArea(component, fullScreen);
    }

    @Override
    public void update(GameControls controls, WorldSnapshot world) {
        setWorld(world);
        @Nullable PawnRead pawn =
                game.getSelectedPawn(world);
        setSelectedPawn(pawn);
    }

    @Override
    public boolean requiresUpdateOnFrame() {
        return isVisible();
    }
}
