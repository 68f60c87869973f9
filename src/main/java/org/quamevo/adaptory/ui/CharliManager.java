/*
 * Runs the Charli guide panel: it registers UI callbacks that queue world actions, builds the
 * panel's content from a world snapshot on a background future, and applies the finished result to
 * DirtyProperties. update() starts a CompletableFuture from createCharliUpdateResultsSupplier when
 * none is pending. On a later call, once that future is done, it drains the event ids the
 * computation queued for completion and copies the result map into the properties. It then picks
 * the Spine image path, the step transition sound and any pause change. Fields such as
 * lastCharliStep, lastCharliState and lastCharliEvent carry state between calls, so sounds and
 * pauses fire only on transitions; resetForNewGame clears them.
 */
package org.quamevo.adaptory.ui;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.events.functions.MoveCameraToFunction;
import org.quamevo.adaptory.events.functions.MoveToPawnFunction;
import org.quamevo.adaptory.events.functions.NavigateToFunction;
import org.quamevo.adaptory.events.functions.SelectAndMoveToPawnFunction;
import org.quamevo.adaptory.events.functions.ToggleResearchPanelFunction;
import org.quamevo.adaptory.game.CharliMood;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.gdx.ispine.InternalPawnRenderer;
import org.quamevo.adaptory.gdx.spine.OniSpineImageEmbeddable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.simulation.WorldValueResultWithContext;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringMap.MapPair;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.ManagedSoundableObject;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;
import org.quamevo.stories.DiaryEntryTemplateItem;
import org.quamevo.stories.StoryDatabase;
import org.quamevo.stories.StoryEvaluationContext;
import org.quamevo.stories.StoryString;

@NonNullByDefault
public class CharliManager {
	private static final GdxLog log = GdxLog.newLog(CharliManager.class);
	private final OniTestGame game;
	/**
	 * Receives the current step, or null, on every Spine refresh in update().
	 */
	private final TutorialStepHighlighter highlighter;
	public CharliManager(OniTestGame game) {
		this.game = game;
		this.highlighter = new TutorialStepHighlighter(game);
	}

	/**
	 * Callbacks that change world state queue a WorldActionCommand through addPendingWorldAction,
	 * so the change lands on a later world update. The dialog toggles act at once. Handlers that
	 * delegate to a function object return that object's result; the rest return true.
	 */
	public void addEventHandlers(CssBox css) {
		css.addEventHandler("toggleInGameDatabase", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getInGameDatabase().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("togglePriorities", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getPriorities().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("toggleResearch", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getResearch().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("toggleCharliMenu", new Callback() {
			@Override
			public boolean call() {
				game.getMainScene().requireDialogManager().getCharliMenu().toggleVisible(true);
				return true;
			}
		});
		css.addEventHandler("maximizeCharli", new Callback() {
			@Override
			public boolean call() {
				game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.CHARLI_SET_ACTIVE));
				return true;
			}
		});
		css.addEventHandler("minimizeCharli", new Callback() {
			@Override
			public boolean call() {
				game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.CHARLI_SET_PASSIVE));
				return true;
			}
		});
		css.addEventHandler("openEvent", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference e) {
				// The event id comes from the clicked element's event-id attribute and is resolved
				// against the latest world snapshot, not the snapshot the panel was rendered from.
				String eventId = e.getAttribute("event-id");
				CharliEventType event = game.requireLatestWorld().requireCharliEventType(eventId);
				game.addPendingWorldAction(WorldActionCommand.newCharliOpenEvent(event));
				return true;
			}
		});
		css.addEventHandler("selectStep", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference e) {
				// Integer.valueOf throws NumberFormatException when the step-index attribute is
				// not a decimal integer.
				int index = Integer.valueOf(e.getAttribute("step-index"));
				game.addPendingWorldAction(WorldActionCommand.newCharliSetStepIndex(index));
				return true;
			}
		});
		css.addEventHandler("completeEvent", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference e) {
				String eventId = e.getAttribute("event-id");
				return completeEvent(eventId);
			}
		});
		// Deleting goes through completeEvent exactly as completing does, so it also applies the
		// event's exit pause setting and re-arms the open sound.
		css.addEventHandler("deleteEvent", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference e) {
				String eventId = e.getAttribute("event-id");
				return completeEvent(eventId);
			}
		});
		css.addEventHandler("hoverCharli", new Callback() {
			@Override
			public boolean call(boolean b) {
				// Only the target is recorded here. update() sees that it differs from
				// latestCharliHoverState and rebuilds the Spine path with the new highlight on its
				// next call.
				targetCharliHoverState = b;
				return true;
			}
		});

		css.addEventHandler("moveToPawn", new Callback() {
			@Override
			public boolean call(String id) {
				WorldSnapshot world = game.requireLatestWorld();
				return new MoveToPawnFunction(game, world).call(id);
			}
		});
		css.addEventHandler("selectAndMoveToPawn", new Callback() {
			@Override
			public boolean call(String id) {
				WorldSnapshot world = game.requireLatestWorld();
				return new SelectAndMoveToPawnFunction(game, world).call(id);
			}
		});
		css.addEventHandler("navigateTo", new Callback() {
			@Override
			public boolean call(String id) {
				return new NavigateToFunction(game).call(id);
			}
		});
		css.addEventHandler("moveCameraTo", new Callback() {
			public boolean call(int x, int y) {
				return new MoveCameraToFunction(game).call(x, y);
			}
			@Override
			public boolean call(List<?> xy) {
				// The list form expects Integers at index 0 and 1. Another element type raises
				// ClassCastException, and a null element fails in requireNonNull with its name.
				Integer x = (Integer) xy.get(0);
				Integer y = (Integer) xy.get(1);
				return call(NullUtils.requireNonNull("x", x), NullUtils.requireNonNull("y", y));
			}
		});
		css.addEventHandler("toggleResearchPanel", new Callback() {
			@Override
			public boolean call() {
				return new ToggleResearchPanelFunction(game).call();
			}
		});
	}

	/**
	 * Queues the deletion and applies the event's exit pause at once. It then arms the open sound
	 * for whichever event opens next. It records this id so update() plays no transition sound for
	 * it, and clears the last step and state so the next step counts as a change.
	 */
	private boolean completeEvent(String eventId) {
		CharliEventType event = game.requireLatestWorld().requireCharliEventType(eventId);
		game.addPendingWorldAction(WorldActionCommand.newCharliDeleteEvent(event));
		if (event.hasChangeGamePausedOnExit()) {
			boolean b = event.requireChangeGamePausedOnExit();
			game.setGamePaused(b, "charli-event-exit");
		}

		virtualCharliStateForSound.setShouldPlayOpenSoundNext(true);
		// The deletion is only queued, so later snapshots can still show this event as open;
		// update() compares against this id before playing a transition sound.
		latestCompletedCharliEventId = eventId;
		lastCharliState = null;
		lastCharliStep = null;
		return true;
	}


	/**
	 * Previous Spine state, passed to the sound manager as the old state of a transition.
	 */
	private  @Nullable RuntimeState lastCharliState = null;
	/**
	 * Step seen on the last sound-eligible refresh; a different step triggers the transition
	 * sound.
	 */
	private @Nullable CharliStep lastCharliStep = null;
	private boolean latestCharliHoverState = false;
	/**
	 * Written by the hover callback and copied into latestCharliHoverState when update() refreshes
	 * the image.
	 */
	private boolean targetCharliHoverState = false;
	private @Nullable String latestCompletedCharliEventId = null;
	/**
	 * Last opened event seen by update(); used so the enter pause is applied once per opening
	 * rather than on every refresh.
	 */
	private @Nullable CharliEventType lastCharliEvent = null;

	/**
	 * Restores every tracking field to its initial value and re-arms the open sound, so the first
	 * event of a new game plays it.
	 */
	public void resetForNewGame() {
		lastCharliState = null;
		lastCharliStep = null;
		latestCharliHoverState = false;
		targetCharliHoverState = false;
		latestCompletedCharliEventId = null;
		lastCharliEvent = null;

		virtualCharliStateForSound.reset();
	}
	


	public interface AlreadyOpenObject {
		boolean isAlreadyOpen();
		boolean isShouldPlayOpenSoundNext();
		void setShouldPlayOpenSoundNext(boolean shouldPlayOpenSoundNext);
	}
	/**
	 * Stands in for Charli as one soundable object; the fixed id makes every stateChanged call
	 * address the same sound track. The flag starts true, so the first event opened plays the open
	 * sound, and isAlreadyOpen is its inverse.
	 */
	private static class VirtualCharliStateForSound implements ManagedSoundableObject, AlreadyOpenObject {
		private static final long SINGLE_ID = -1;
		private boolean shouldPlayOpenSoundNext = true;

		@Override
		public long getId() {
			return SINGLE_ID;
		}
		@Override
		public boolean isAlreadyOpen() {
			return !shouldPlayOpenSoundNext;
		}

		@Override
		public boolean isShouldPlayOpenSoundNext() {
			return shouldPlayOpenSoundNext;
		}

		@Override
		public void setShouldPlayOpenSoundNext(boolean shouldPlayOpenSoundNext) {
			this.shouldPlayOpenSoundNext = shouldPlayOpenSoundNext;
		}
		public void reset() {
			shouldPlayOpenSoundNext = true;
		}
	}
	private final VirtualCharliStateForSound virtualCharliStateForSound = new VirtualCharliStateForSound();

	/**
	 * Returns null when the world has no open event id; otherwise the id is resolved to its event
	 * type.
	 */
	public @Nullable CharliEventType getOpenCharliEvent(WorldSnapshot world) {
		String eventId = world.getCharliOpenEventId();
		if (eventId != null) {
			return world.requireCharliEventType(eventId);
		} else {
			return null;
		}
	}

	/**
	 * Pairs an event with its world context and evaluation context. Label and tooltip are
	 * translated and evaluated lazily, then cached. Equality and hash use only the event and
	 * value, so instances built from different contexts with equal values compare equal.
	 */
	public static class CharliEventTypeWithStoryText implements Immutable {
		private final CharliEventType event;
		private final WorldValueResultWithContext value;
		private final StoryEvaluationContext context;
		private @Nullable String translatedLabel;
		private @Nullable String translatedTooltip;
		public CharliEventTypeWithStoryText(CharliEventType event, WorldValueResultWithContext value,
				StoryEvaluationContext context) {
			super();
			this.event = event;
			this.value = value;
			this.context = context;
		}
		public CharliEventType getEvent() {
			return event;
		}
		public WorldValueResultWithContext getValue() {
			return value;
		}
		public boolean hasCharliSupport() {
			return event.hasCharliSupport();
		}
		public String getId() {
			return event.getId();
		}
		private String getTranslatedAndEvaluated(UntranslatedString text) {
			StoryDatabase db = context.getStoryDatabase();
			// In dev mode a missing or unloaded story database yields a placeholder instead of an
			// evaluation. Outside dev mode evaluation proceeds regardless.
			if (context.getGame().getControls().isDevMode() && (db == null || db.isLoaded() == false)) {
				return "[story db not loaded]";
			} else {
				I18n i18n = context.getDictionaryI18n();
				String translated = i18n.tr(text);
				StoryString s = new StoryString(translated, StoryString.Interpretation.LITERAL_STRING_UNTRANSLATED);
				return s.evaluateToString(context);
			}
		}
		public String getTranslatedLabel() {
			// The field is read into a local so the null check and the return see the same value;
			// the first call computes and stores it.
			String translatedLabel = this.translatedLabel;
			if (translatedLabel == null) {
				this.translatedLabel = translatedLabel = getTranslatedAndEvaluated(event.getLabel());
			}
			return translatedLabel;
		}
		public String getTranslatedTooltip() {
			String translatedTooltip = this.translatedTooltip;
			if (translatedTooltip == null) {
				this.translatedTooltip = translatedTooltip = getTranslatedAndEvaluated(event.getTooltip());
			}
			return translatedTooltip;
		}
		public boolean isUnreadHighlightable() {
			return event.isUnreadHighlightable();
		}
		@Override
		public int hashCode() {
			return Objects.hash(event, value);
		}
		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CharliEventTypeWithStoryText other = (CharliEventTypeWithStoryText) obj;
			return Objects.equals(event, other.event) && Objects.equals(value, other.value);
		}
		
		
	}

	/**
	 * When true, createFuture waits for the story database and update() blocks on the future, so
	 * results are applied in the same call that starts the computation.
	 */
	private boolean forceCharliUpdatesSync = false;
	public boolean isForceCharliUpdatesSync() {
		return forceCharliUpdatesSync;
	}
	public void setForceCharliUpdatesSync(boolean forceCharliUpdatesBlocking) {
		this.forceCharliUpdatesSync = forceCharliUpdatesBlocking;
	}

	/**
	 * At most one computation is pending at a time; null means update() should start a new one.
	 */
	private @Nullable CompletableFuture<CharliUpdateResults> latestCharliUpdateAsync = null;
	// Events found finished by the async computation, completed later on the update thread.
	private final ConcurrentLinkedQueue<String> eventIdsToComplete = new ConcurrentLinkedQueue<>();
	
	private static final boolean TRY_TO_AUTOMATICALLY_SKIP_NO_LONGER_VISIBLE_STEPS = false;
	
	/**
	 * Result map keyed by the constants below. Its values are copied into DirtyProperties by
	 * update(). The runtime variables from step evaluation travel beside the map, so they are not
	 * pushed into the properties.
	 */
	public static class CharliUpdateResults extends ImmutableRequiringHashMap<String, @Nullable Object> {
		private static final long serialVersionUID = 1L;
		/**
		 * These keys double as property names, since update() copies each key unchanged into
		 * DirtyProperties.
		 */
		public static final String ACTIVE_EVENTS = "activeEvents";
		public static final String UNREAD_EVENTS = "unreadEvents";
		public static final String CHARLI_OPEN = "charliOpen";
		public static final String OPENED_EVENT = "openedEvent";
		public static final String CURRENT_STEP = "currentStep";
		public static final String PREVIOUS_INDEX = "previousIndex";
		public static final String NEXT_INDEX = "nextIndex";
		public static final String PARSED_AND_TRANSLATED_STEP_HTML = "parsedAndTranslatedStepHtml";
		public static final String CAN_FINISH_STEP = "canFinishStep";
		private final @Nullable RequiringMap<String, Object> lastRuntimeVariables;
		public CharliUpdateResults(RequiringMap<String, @Nullable Object> result,
				@Nullable RequiringMap<String, Object> lastRuntimeVariables) {
			super(result);
			this.lastRuntimeVariables = lastRuntimeVariables;
		}
		public @Nullable RequiringMap<String, Object> getLastRuntimeVariables() {
			return lastRuntimeVariables;
		}
	}
	/**
	 * Builds the evaluation context from the event's own world variables; any runtime failure is
	 * rethrown with the event named in the message. Texts are not evaluated here but on first use.
	 */
	public static CharliEventTypeWithStoryText getCharliEventWithStoryText(OniTestGame game, WorldSnapshot world, CharliEventType event,
			WorldValueResultWithContext worldContext) {
		try {
			ImmutableRequiringMap<String, Object> variables = worldContext.toImmutableRequiringMap(world);
			StoryEvaluationContext context = new StoryEvaluationContext(game, variables, world);
			return new CharliEventTypeWithStoryText(event, worldContext, context);
		} catch (RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not get text for %s: %s", event, e.getMessage()), e);
		}
	}

	/**
	 * Adapts getCharliEventWithStoryText to the key/value pairs that mapKeysAndValuesToList
	 * passes.
	 */
	public static Function<MapPair<CharliEventType, WorldValueResultWithContext>,CharliEventTypeWithStoryText> createCharliEventToStoryTextFunction(OniTestGame game, WorldSnapshot world) {
		return new Function<MapPair<CharliEventType,WorldValueResultWithContext>, CharliEventTypeWithStoryText>() {
			@Override
			public CharliEventTypeWithStoryText apply(MapPair<CharliEventType, WorldValueResultWithContext> t) {
				return getCharliEventWithStoryText(game, world, t.getKey(), t.getValue());
			}
		};
	}

	/**
	 * Runs on CompletableFuture's default async executor, not the update thread. Events it finds
	 * finished are not completed here; their ids go into eventIdsToComplete, which update()
	 * drains.
	 */
	public Supplier<CharliUpdateResults> createCharliUpdateResultsSupplier(WorldSnapshot world) {
		return new Supplier<CharliUpdateResults>() {
			@Override
			public CharliUpdateResults get() {
				if (game.requireStoryDatabase().isLoaded() == false) {
					// With hot reloading an unloaded story database gives empty results; otherwise
					// the exception completes the future exceptionally.
					if (game.getControls().isHotreloadingEnabled()) {
						log.warn("story db not loaded, cannot calculate charli text async");
						return new CharliUpdateResults(RequiringHashMap.emptyMap(), RequiringHashMap.emptyMap());
					} else {
						throw new IllegalStateException("story db not loaded, cannot calculate charli text async");
					}
				}
				RequiringMap<String, @Nullable Object> result = new RequiringHashMap<>();
				Function<MapPair<CharliEventType, WorldValueResultWithContext>, CharliEventTypeWithStoryText>
					calculateTextFunction = createCharliEventToStoryTextFunction(game, world);
					RequiringList<CharliEventTypeWithStoryText> activeEvents =  world.getActiveCharliEvents().mapKeysAndValuesToList(calculateTextFunction);
					// Active events are ordered by the event type's HIGHEST_PRIORITY_FIRST
					// comparator before the unread subset is taken, so both lists share that
					// order.
					activeEvents.sort(new Comparator<CharliEventTypeWithStoryText>() {
						@Override
						public int compare(CharliEventTypeWithStoryText o1, CharliEventTypeWithStoryText o2) {
							return CharliEventType.HIGHEST_PRIORITY_FIRST.compare(o1.getEvent(), o2.getEvent());
						}
					});
				result.put(CharliUpdateResults.ACTIVE_EVENTS, activeEvents);
				// Unread means active events whose event is not a key of the world's opened-events
				// map.
				RequiringList<CharliEventTypeWithStoryText> unreadEvents = activeEvents
						.keepOnly(e1 -> world.getOpenedCharliEvents().containsKey(e1.getEvent()) == false);
				result.put(CharliUpdateResults.UNREAD_EVENTS, unreadEvents);
				result.put(CharliUpdateResults.CHARLI_OPEN, world.getCharliState() == CharliState.ACTIVE);
				@Nullable CharliEventType openedEvent = getOpenCharliEvent(world);
				@Nullable CharliStep currentStep = null;
				@Nullable Integer previousIndex = null;
				@Nullable Integer nextIndex = null;
				@Nullable ParsedAndTranslatedStepHTMLAndRuntimeVariables parsedAndTranslatedStepHtml = null;
				boolean canFinishStep = false;
				if (openedEvent != null) {
					int index = world.getCharliOpenEventStepIndex();
					// An index outside the step list drops the event from this result without
					// queuing completion; for example, with three steps an index of 3 renders
					// nothing.
					if (index < 0 || index >= openedEvent.getSteps().size()) {
						openedEvent = null;
					} else {
						// The same bindings decide automatic finishing and the previous and next
						// visible steps, so all three agree for this snapshot.
						NoDuplicateBindings bindings = InlineScript.createBindings(world, game);

						WorldValueResultWithContext lastContext = world.getLastCharliEvents().require(openedEvent);
						boolean hasRequiredVariablesForEvent = true;
						// Each required variable must be present in the event's last context, and
						// a building or pawn must still exist in this world. Any failure queues
						// completion.
						if (openedEvent.isStepsRequireBuilding()) {
							hasRequiredVariablesForEvent = hasRequiredVariablesForEvent && lastContext.hasBuilding() && lastContext.isBuildingExists(world);
						}
						if (openedEvent.isStepsRequirePawn()) {
							hasRequiredVariablesForEvent = hasRequiredVariablesForEvent && lastContext.hasPawn() && lastContext.isPawnExists(world);
						}
						if (openedEvent.isStepsRequirePosition()) {
							hasRequiredVariablesForEvent = hasRequiredVariablesForEvent && lastContext.hasPosition();
						}
						if (hasRequiredVariablesForEvent == false) {
							log.warn("tried to render %s but it should have been removed: removing now", openedEvent);
							// The event is completed later on the update thread, so the stale
							// event is still in this snapshot. Setting the local to null keeps
							// it from rendering now.
							eventIdsToComplete.add(openedEvent.getId());
							openedEvent = null;
						} else if (index > openedEvent.getSteps().size()) {
							log.warn("ran out of step %s for %s: removing now", index, openedEvent);
							eventIdsToComplete.add(openedEvent.getId());
							openedEvent = null;
						} else {
							currentStep = openedEvent.getSteps().get(index);
							// A satisfied automatic finish is skipped while the world prevents
							// automatic next, leaving the step on screen.
							if (currentStep.isAutomaticallyFinishesSatisfied(bindings) && world.isCharliPreventAutomaticNext() == false) {
								log.info("%s: automatically finishing", openedEvent);
								eventIdsToComplete.add(openedEvent.getId());
								openedEvent = null;
								currentStep = null;
							}
							
							if (openedEvent != null) {
								previousIndex = openedEvent.getPreviouslyVisibleStep(bindings, index);
								nextIndex = openedEvent.getNextVisibleStep(bindings, index);
								// Set only for events that stay open. When the event is completed
								// or dropped, canFinishStep stays false and currentStep is null.
								canFinishStep = currentStep.isFinishes();

								// Step HTML is evaluated only when the story database is loaded;
								// otherwise the HTML and runtime variables stay null. Failures are
								// rethrown with step and event named.
								try {
									if (game.requireStoryDatabase().isLoaded()) {
										parsedAndTranslatedStepHtml = getParsedAndTranslatedStepHtml(world, openedEvent,
												currentStep, index, lastContext);
									}
								} catch (RuntimeException e) {
									throw new RuntimeException(SafeStringFormatter.sf("could not evaluate step %s in %s: %s", currentStep, openedEvent, e.getMessage()), e);
								}
							}
						}
					}
				}
				result.put(CharliUpdateResults.OPENED_EVENT, openedEvent);
				result.put(CharliUpdateResults.CURRENT_STEP, currentStep);
				result.put(CharliUpdateResults.PREVIOUS_INDEX, previousIndex);
				result.put(CharliUpdateResults.NEXT_INDEX, nextIndex);
				// Only the HTML string goes into the map; its runtime variables are passed
				// separately as lastRuntimeVariables.
				if (parsedAndTranslatedStepHtml == null) {
					result.put(CharliUpdateResults.PARSED_AND_TRANSLATED_STEP_HTML, null);
				} else {
					result.put(CharliUpdateResults.PARSED_AND_TRANSLATED_STEP_HTML, parsedAndTranslatedStepHtml.getParsedAndTranslatedHtml());
				}
				result.put(CharliUpdateResults.CAN_FINISH_STEP, canFinishStep);
				RequiringMap<String, Object> lastRuntimeVariables = parsedAndTranslatedStepHtml == null
						? null
						: parsedAndTranslatedStepHtml.getRuntimeVariables();
				return new CharliUpdateResults(result, lastRuntimeVariables);
			}
		};
	}
	/**
	 * In sync mode the story database is loaded before the supplier runs, so it cannot take the
	 * not-loaded path. The exceptionally handler logs and rethrows, so a failed computation stays
	 * exceptional and update() sees it through isCompletedExceptionally.
	 */
	private CompletableFuture<CharliUpdateResults> createFuture(WorldSnapshot world) {
		if (forceCharliUpdatesSync) {
			game.requireStoryDatabase().blockUntilLoaded();
		}
		return NullUtils.expectNonNull(CompletableFuture.supplyAsync(createCharliUpdateResultsSupplier(world))
		.exceptionally(new Function<@Nullable Throwable, CharliUpdateResults>() {
			@Override
			public CharliUpdateResults apply(@Nullable Throwable t) {
				if (t == null) {
					throw new NullPointerException("no throwable in exceptionally");
				}
				log.throwable(t);
				throw new RuntimeException(SafeStringFormatter.sf("exceptionally: %s", t.getMessage()), t);
			}
		}));
	}
	
	/**
	 * Wraps failures while blocking on or reading the update future, and exceptional completion
	 * when hot reloading is off.
	 */
	private static class CharliRuntimeException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CharliRuntimeException(String message, Throwable cause) {
			super(message, cause);
		}

		public CharliRuntimeException(String message) {
			super(message);
		}
		
		
	}
	
	
	/**
	 * Runtime variables from the last applied result, read when a step replaces Charli with a
	 * pawn.
	 */
	private @Nullable RequiringMap<String, Object> lastRuntimeVariables = null;

	/**
	 * With both flags false, shouldPlayCharliSound is false || (false == false), which is true, so
	 * every applied result may play a sound.
	 */
	private static final boolean DEBUG_CHARLI_SOUNDS = false;
	private static final boolean ONLY_PLAY_SOUNDS_ON_STATE_CHANGE = false;

	/**
	 * Returns false when Charli is unavailable or the story database is not loaded. Otherwise it
	 * returns whether an event is open. Each call starts a future if none is pending and applies
	 * it only once done. It refreshes the Spine image when a result was applied or the hover state
	 * changed.
	 */
	public boolean update(DirtyProperties  properties, WorldSnapshot world) {
		if (world.getInitState().isCharliAvailable() == false) {
			return false;
		}
		if (game.requireStoryDatabase().isLoaded() == false) {
			return false;
		}
		CompletableFuture<CharliUpdateResults>  latestCharli = latestCharliUpdateAsync;
		if (latestCharli == null) {
			latestCharliUpdateAsync = createFuture(world);
		}
		// Re-reads the field so that a future created just above is used.
		latestCharli = NullUtils.expectConcurrentNonNull(latestCharliUpdateAsync);
		
		if (forceCharliUpdatesSync) {
			try {
				latestCharli.get();
			} catch (InterruptedException | ExecutionException e) {
				throw new CharliRuntimeException("could not block", e);
			}
		}
		boolean needsSpineSrcRefresh = latestCharliHoverState != targetCharliHoverState;
		boolean shouldPlayCharliSound = false;
		// Read before new results are copied in, so later comparisons see the old and the new
		// opened event.
		CharliEventType previousEvent = (CharliEventType) properties.getOrNull(CharliUpdateResults.OPENED_EVENT);
		boolean hasEvent = previousEvent != null;
		if (latestCharli.isDone()) {
			@Nullable String completedEventId;
			// Ids are drained only after the computation that queued them is done, and
			// completeEvent runs here on the calling thread.
			while ((completedEventId = eventIdsToComplete.poll()) != null) {
				completeEvent(completedEventId);
			}

			needsSpineSrcRefresh = true;
			shouldPlayCharliSound = DEBUG_CHARLI_SOUNDS || ONLY_PLAY_SOUNDS_ON_STATE_CHANGE == false;
			if (latestCharli.isCompletedExceptionally()) {
				if (game.getControls().isHotreloadingEnabled()) {
					log.error("charli did not complete normally: %s", latestCharli);
					return false;
				} else {
					throw new CharliRuntimeException(SafeStringFormatter.sf("charli did not complete normally: %s", latestCharli));
				}
			} else {
				try {
					CharliUpdateResults updates = latestCharli.get();
					// Each key is copied, null values included, through putOrRemove.
					for (String key : updates.keySet()) {
						@Nullable Object value = updates.require(key);
						properties.putOrRemove(key, value);
					}
					lastRuntimeVariables = updates.getLastRuntimeVariables();
				} catch (InterruptedException | ExecutionException e) {
					throw new CharliRuntimeException("could not get", e);
				}
			}
			// Clearing the future makes the next call compute from that call's world snapshot.
			latestCharli = null;
			latestCharliUpdateAsync = null;
		}
		if (needsSpineSrcRefresh) {
			CharliStep currentStep = (CharliStep) properties.getOrNull(CharliUpdateResults.CURRENT_STEP);
			CharliEventType openedEvent = (CharliEventType) properties.getOrNull(CharliUpdateResults.OPENED_EVENT);
			hasEvent = openedEvent != null;
			CharliType charli = game.requireOnlyCharliType();
			RequiringCollectionLoaders.RuntimeStateCollection collection = game.requireOnlyCharliType().requireSpineConfig();
			// Without a step Charli shows the default closed mood; the debug dialog's selected
			// label overrides either choice.
			String label = currentStep == null
					? CharliMood.getDefaultClosedMood().getStateLabel()
					: currentStep.getMood().getStateLabel();

			label = possiblyOverrideCharliMood(label);
			RuntimeState newState = collection.require(label);

			RequiringPrefs prefs = game.requirePreferences();
			OniSpineImageEmbeddable.AnimationSelector select = prefs.get(RequiringPrefs.PreferenceKeyBoolean.CHARLI_ANIMATIONS)
				? OniSpineImageEmbeddable.AnimationSelector.ANIMATED
				: OniSpineImageEmbeddable.AnimationSelector.STATIC;
			// The hover change is consumed here, so needsSpineSrcRefresh is false on the next call
			// unless the target changes again.
			latestCharliHoverState = targetCharliHoverState;
			OniSpineImage.HighlightSelector highlight = targetCharliHoverState
				? OniSpineImage.HighlightSelector.ACTUAL
				: OniSpineImage.HighlightSelector.NONE;
			boolean aboveAllUis = true;
			boolean useGameWorldTime = false;
			String charliSpinePath = newState.getSpineImgSrc(charli, aboveAllUis, useGameWorldTime, select, highlight);
			// mirrored is written only when a step is shown; resetProperties sets it back to
			// false.
			if (currentStep != null) {
				properties.put("mirrored", currentStep.isMirrored());
			}

			// The pawn is read from the step's runtime variables by the variable name the step
			// gives. Its renderer is overridden to an idle mood, idle breathing and a talking
			// mouth, with the label picked by mirroring. Its animation keys and skin query build
			// the Spine path in place of Charli's.
			if (currentStep != null && currentStep.hasReplaceCharliWithPawnVariable()) {
				RequiringMap<String, Object> lastRuntimeVariables = NullUtils.requireNonNull(this.lastRuntimeVariables);
				PawnRead pawn = (PawnRead) lastRuntimeVariables.require(currentStep.requireReplaceCharliWithPawnVariable());
				RuntimeState state = pawn.requireState();
				RequiringList<String> animationNames = new RequiringArrayList<>();
				String overrideStateLabel = currentStep.isMirrored()
						? "CHARLI_EVENT_MIRRORED"
						: "CHARLI_EVENT";
				InternalPawnRenderer.OverriddenPawnStatesPawnRead overridePawn = new InternalPawnRenderer.OverriddenPawnStatesPawnRead(pawn, overrideStateLabel) {
					@Override
					public @Nullable RuntimeState getMoodState() {
						return getProxy().requireRuntimeState("MOOD_IDLE");
					}

					@Override
					protected String getOverrideBreathingState() {
						return "BREATHING_IDLE";
					}

					@Override
					protected String getOverrideMouthState() {
						return "MOUTH_TALKING";
					}	
				};

				for (StateWithSound s : overridePawn.getAllNonNullStates()) {
					if (s.hasAnimationKey()) {
						animationNames.add(s.requireAnimationKey());
					}
				}
				animationNames.add(overridePawn.getSkinComponentsAsInlineQuery());
				charliSpinePath = state.getSpineImgSrc(pawn.requirePawnType(), animationNames, aboveAllUis, useGameWorldTime, select, highlight);
			}
			
			properties.put("charliSpinePath", charliSpinePath);
			// A change of opened event re-arms the open sound. A step change on an open event
			// plays a transition unless the event was the one just completed, Charli sounds are
			// off for a blackout, or no sound manager exists. For example, moving from step A to B
			// within one event re-arms nothing and calls stateChanged from the old state to the
			// new.
			if (shouldPlayCharliSound) {
				if (game.hasPlayableWorld()) {
					boolean isANewCharliAlert = Objects.equals(previousEvent, openedEvent) == false;
					if (isANewCharliAlert) {
						virtualCharliStateForSound.setShouldPlayOpenSoundNext(true);
					}

					boolean shouldPlayTransitionSound = Objects.equals(currentStep, lastCharliStep) == false;
					if (openedEvent != null && shouldPlayTransitionSound) {
						if (openedEvent.getId().equals(latestCompletedCharliEventId) == false) {
							ProgressableSoundManager psm = game.getProgressableSoundManager();

							if (shouldPlayAnyCharliSound() && psm  != null)
							psm.stateChanged(virtualCharliStateForSound, "state track", lastCharliState, newState, world, StateChangeReason.USER_INTERFACE);
						}
						// Updated on every step change of an open event, even when the sound was
						// suppressed, so the next transition starts from the state shown.
						lastCharliState = newState;
					}
					lastCharliStep = currentStep;
				}
			}
			// Called on each refresh, including with a null step when no event is open.
			highlighter.highlight(world, currentStep);

			
			// The enter pause is applied only when the opened event differs from the last one
			// seen, so it fires once per opening; closing just records null.
			if (Objects.equals(openedEvent, lastCharliEvent) == false) {
				if (openedEvent != null) {
					if (openedEvent.hasChangeGamePausedOnEnter()) {
						boolean b = openedEvent.requireChangeGamePausedOnEnter();
						game.setGamePaused(b, "charli-event-enter");
					}
				}
				lastCharliEvent = openedEvent;
			}
		}
		// Without a refresh this reflects the previous properties; after a refresh it reflects the
		// newly applied opened event.
		return hasEvent;
	}
	/**
	 * During a blackout Charli sounds are skipped unless sound debugging is on.
	 */
	private boolean shouldPlayAnyCharliSound() {
		return DEBUG_CHARLI_SOUNDS
				|| game.isCurrentlyInBlackout() == false;
	}
	/**
	 * A label selected in the debug Charli dialog replaces the mood-derived label.
	 */
	private String possiblyOverrideCharliMood(String label) {
		@Nullable String override = game.getMainScene().requireDialogManager().getDebugCharli().getSelectedStateLabel();
		if (override != null) {
			return override;
		} else {
			return label;
		}
	}

	/**
	 * Holds the evaluated step HTML together with the runtime variables that evaluation produced.
	 */
	public static class ParsedAndTranslatedStepHTMLAndRuntimeVariables {
		private final String parsedAndTranslatedHtml;
		private final RequiringMap<String, Object> runtimeVariables;
		public ParsedAndTranslatedStepHTMLAndRuntimeVariables(String parsedAndTranslatedHtml,
				RequiringMap<String, Object> runtimeVariables) {
			super();
			this.parsedAndTranslatedHtml = parsedAndTranslatedHtml;
			this.runtimeVariables = runtimeVariables;
		}
		public String getParsedAndTranslatedHtml() {
			return parsedAndTranslatedHtml;
		}
		public RequiringMap<String, Object> getRuntimeVariables() {
			return runtimeVariables;
		}
		
	}
	/**
	 * Translates the step text and wraps it with the event's variable sets. It evaluates the text
	 * against the event context merged with the application bindings, isPaused and the script
	 * bindings. The story random is seeded from the world's pawn seed, event, step index and
	 * context, so re-evaluating on each async update gives the same random choices.
	 */
	public ParsedAndTranslatedStepHTMLAndRuntimeVariables getParsedAndTranslatedStepHtml(PathfindableWorld world, CharliEventType openedEvent, CharliStep currentStep, int stepIndex, WorldValueResultWithContext lastContext) {
		I18n i18n = game.getI18n();
		String translated = i18n.tr(currentStep.getText());
		RequiringList<DiaryEntryTemplateItem.DiaryEntryVariableSet> sets = DiaryEntryTemplateItem.DiaryEntryVariableSet.fromMap(openedEvent.requireSets());
		StoryString s = new StoryString(translated, StoryString.Interpretation.LITERAL_STRING_UNTRANSLATED, sets);
		ImmutableRequiringMap<String, Object> variables = lastContext.toImmutableRequiringMap(world);
		RequiringMap<String, Object> additionalBindings = game.getCssBoxApplicationBindings();
		// Lets step text branch on whether the game is paused.
		additionalBindings.putUnique("isPaused", game.getControls().isPaused());
		NoDuplicateBindings scriptBindings = InlineScript.createBindings(world, game);
		ImmutableRequiringMap<String, Object> combined = new ImmutableRequiringHashMap<>(variables, additionalBindings, scriptBindings);
		final long seed = createRandomSeedFor(world, openedEvent, stepIndex, lastContext);
		final ReproducibleRandom r = new ReproducibleRandom(seed);
		try {
			StoryEvaluationContext context = new StoryEvaluationContext(game, combined, world) {
				@Override
				public ReproducibleRandom getStoryRandom() {
					return r;
				}
			};
			String html = s.evaluateToString(context);
			return new ParsedAndTranslatedStepHTMLAndRuntimeVariables(html,  context.getRuntimeVariables());
		} catch (CompletionException e) {
			// With hot reloading the exception message is shown as the step HTML, with empty
			// runtime variables, instead of failing the update.
			if (game.getControls().isHotreloadingEnabled()) {
				String html = e.getMessage();
				return new ParsedAndTranslatedStepHTMLAndRuntimeVariables(html, new RequiringHashMap<>());
			} else {
				throw new CompletionException(e);
			}
		}

	}

	/**
	 * Equal inputs give equal seeds. Objects.hash yields an int, so the seed spans only the 32-bit
	 * range once widened to long.
	 */
	private static long createRandomSeedFor(PathfindableWorld world, CharliEventType openedEvent, int stepIndex,
			WorldValueResultWithContext lastContext) {
		return Objects.hash(world.getPawnSeed(), openedEvent, stepIndex, lastContext);
	}

	/**
	 * Needed because update() writes mirrored only while a step is shown.
	 */
	public void resetProperties(DirtyProperties properties) {
		properties.put("mirrored", false);
	}


}
