/*
 * A debug dialog that, on each world update while visible, lists the triggerable game event types,
 * their trigger probabilities, the pending events and the event budget state. Clicking an event
 * does not trigger it directly. It only appends the event id to a synchronized list, which the
 * game later drains with getAndRemovePendingEvents, so the callback and the consumer share that
 * list's lock. Event types whose execute script contains certain substrings are left out of the
 * list.
 */
package org.quamevo.adaptory.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.simulation.GameEventSimulation;
import org.quamevo.adaptory.util.SafeStringFormatter;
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

@NonNullByDefault
public class DebugEventsPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {

    private static final GdxLog log = GdxLog.newLog(DebugEventsPanel.class);
    private final OniTestGame game;

    public DebugEventsPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
        super(game, scene, order);
        this.game = game;
        // Registers for per-frame world updates; requiresUpdateOnFrame decides whether this panel
        // wants them.
        game.registerRequiresWorldUpdateOnEveryFrame(this);
    }

    @Override
    public OniFilename getFilename() {
        return new OniFilename("ui/debug-events.html");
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
    protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
        super.addEventHandlers(css, game);
        // Takes the id from data-event-id and rejects only a blank id, with an
        // IllegalStateException. Any other string is queued unchecked.
        css.addEventHandler("triggerEvent", new Callback() {
            @Override
            public boolean call(TriggeredEvent event) {
                final String id = event.getElement().getAttribute("data-event-id");
                if (id.isBlank()) {
                    throw new IllegalStateException(SafeStringFormatter
                            .stringFormat("could not queue up game event '%s': empty id", id));
                }
                // Holds the same lock that getAndRemovePendingEvents uses for its copy-and-clear.
                synchronized (pendingEventsToTrigger) {
                    pendingEventsToTrigger.add(id);
                }
                log.info("queued up %s with %s", id, event);
                return true;
            }
        });
    }

    @Override
    protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
        return getCenterCenterArea(component, fullScreen);
    }

    @Override
    public void update(GameControls controls, WorldSnapshot world) {
        // Rebuilt on every update: the event types are filtered by shouldShowEvent, then copied
        // and sorted.
        this.properties.put("gameEventTypesDatabase", world.getGameEventTypesDatabase()
                .filter(new Predicate<GameEventType>() {
                    @Override
                    public boolean test(GameEventType t) {
                        return shouldShowEvent(t);
                    }
                }).copy().sorted());
        final String probs =
                GameEventSimulation.getTriggerableEventProbabilities(world, game.getSimulationConfig());
        this.properties.put("probabilities", probs);
        // Each pending event is formatted as "event @ tick".
        this.properties.put("pendingEvents",
                world.getPendingGameEvents()
                        .map(f -> SafeStringFormatter.sf("%s @ %s",
                                f.getGameEventToTrigger(), f.getTriggerAtTick())));
        this.properties.put("eventBudget", world.getAccumulatedEventBudget());
        final int currentTick = world.getTick();
        // The difference between the next budget update tick and the current tick. For example,
        // 1200 - 1150 gives 50, and the result is negative once that tick has passed.
        final int nextEventBudgetUpdateTick =
                GameEventSimulation.getNextEventBudgetUpdatedAtTick(world);
        final int ticksUntilNextEventBudgetUpdate = nextEventBudgetUpdateTick - currentTick;
        this.properties.put("ticksUntilNextEventBudgetUpdate", ticksUntilNextEventBudgetUpdate);
    }

    /**
     * Lists of events that could probably cause a crash if 'accidentally' triggered
     */
    private static boolean shouldShowEvent(GameEventType event) {
        // An event with no execute script is always shown.
        if (!event.hasExecute()) {
            return true; // Not expected to crash
        }
        final String[] causesCrashes = {
                // Crash if the current character doesn't have this variable
                "variables.require",
                // Probably isn't going to work in debug testing contexts
                "pawn.position"};
        // A plain substring match, so an occurrence anywhere in the script hides the event.
        for (String possible : causesCrashes) {
            if (event.requireExecute().contains(possible)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Written by the triggerEvent callback and drained by getAndRemovePendingEvents.
     */
    private final List<String> pendingEventsToTrigger = Collections.synchronizedList(
            new ArrayList<String>());

    /**
     * Copies and clears under one lock, so each queued id is returned exactly once. The caller
     * gets a fresh list, which is empty when nothing was queued.
     */
    public List<String> getAndRemovePendingEvents() {
        List<String> copy;
        synchronized (pendingEventsToTrigger) {
            copy = new ArrayList<>(pendingEventsToTrigger);
            pendingEventsToTrigger.clear();
        }
        return copy;
    }

    @Override
    public boolean requiresUpdateOnFrame() {
        return isVisible();
    }
}
