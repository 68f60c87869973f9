/*
 * Drives the selected-building panel: each frame it copies facts about the chosen building and the
 * world snapshot into a property map that the panel's HTML template reads, and it registers named
 * event handlers that turn clicks and text input into WorldActionCommands queued on the game. The
 * "building" property is the shared link between the two halves, since populateProperties stores
 * it and almost every handler reads it back through requireSelectedBuilding, so handlers that need
 * the building depend on a building having been populated first. Two boolean flags keep one-off
 * statistic increments from being queued more than once per panel instance.
 */
package org.quamevo.adaptory.ui.selected;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.AutomationNetworkRead;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ElectricityNetworkRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.simulation.ElectricityNetworkSimulation;
import org.quamevo.adaptory.ui.ResearchPanel;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedBuildingPanel extends SelectedPanelWithTabs<BuildingRead,SelectedBuildingPanelTab>
{
	/**
	 * Kept separately from the base class so handlers can queue world actions and read the
	 * simulation config and latest world.
	 */
	private final OniTestGame game;

	@Override
	public RequiringList<SelectedBuildingPanelTab> getAllTabs()
	{
		// Tabs are offered in the enum's declaration order, as returned by values().
		return RequiringArrayList.fromArray(SelectedBuildingPanelTab.values());
	}

	@Override
	public SelectedBuildingPanelTab getInitialTab()
	{
		return SelectedBuildingPanelTab.ABOUT;
	}

	private static final GdxLog log = GdxLog.newLog(SelectedBuildingPanel.class);

	public SelectedBuildingPanel(OniTestGame game, OniTestGameScene<?> scene)
	{
		super(game, scene, MainSceneDialogOrder.SELECTED_BUILDING);
		this.game = game;
	}

	@Override
	public OniFilename getFilename()
	{
		// Template whose bindings read the property names set below and whose events match the
		// handler names registered in addEventHandlers.
		return new OniFilename("ui/selected/building-about.html");
	}

	@Override
	public String getFMODPanelName()
	{
		return "Selected building";
	}

	@Override
	protected void resetProperties()
	{
		// The base reset runs first, so the entries added here sit on top of whatever it restores.
		super.resetProperties();

		final DirtyProperties properties = getProperties();
		// Enum and comparator classes are exposed by simple name so the template can refer to
		// their constants when building menus and labels.
		properties.put("AutomationComparatorType", AutomationComparatorType.class);
		properties.put("DefinedComparator", DefinedComparator.class);
		properties.put("InputMassStrategy", InputMassStrategy.class);
		properties.put("OutputMassStrategy", OutputMassStrategy.class);
		// A quarter hour as a fraction of one day; if HOURS_PER_DAY were 24, this would be 0.25 /
		// 24 ≈ 0.0104.
		properties.put("FIFTEEN_MINUTE_DAY_FRACTION", Float.valueOf(0.25f / WorldTime.HOURS_PER_DAY));
	}

	@Override
	protected boolean populatePropertiesEveryFrame(
			final BuildingRead building,
			final WorldSnapshot world,
			final DirtyProperties properties
	)
	{
		// Returns true for every building and world, so properties are refreshed every frame and
		// pending flags and network figures never go stale.
		return true;
	}

	private static RequiringList<Element> getFilterableElements(final WorldSnapshot world, final BuildingType buildingType)
	{
		// Applies the type's filter pattern to the whole element database; the caller only asks
		// for this when the type reports itself filterable.
		final RequiringList<Element> list = buildingType.requireFilterElementPattern().filter(world.getElementsDatabase());
		return list.sorted();
	}

	private static RequiringList<ConfigurableColour> getConfigurableColours(final WorldSnapshot world, final BuildingType buildingType)
	{
		// Ignores both arguments, so every building with a configurable colour offers the full set
		// of colours.
		return RequiringArrayList.fromArray(ConfigurableColour.values());
	}

	/**
	 * Last building populated; compared with the current one to detect a change of selection,
	 * which decides whether a missing electricity network clears the old one.
	 */
	private @Nullable BuildingRead lastBuilding = null;

	@Override
	protected void populateProperties(
			final BuildingRead building,
			final WorldSnapshot world,
			final DirtyProperties properties
	)
	{
		// The base class populates first; "building" is then stored here, and the handlers read it
		// back.
		super.populateProperties(building, world, properties);
		final BuildingType buildingType = building.requireBuildingType();

		// Objects.equals tolerates the initial null, so the first populate counts as a new
		// building.
		final boolean newBuilding = !Objects.equals(lastBuilding, building);
		lastBuilding = building;

		properties.put("building", building);
		// The isPending checks consult the world, while the hasPending checks look only at
		// requests recorded on the building itself, so the template can tell them apart.
		properties.put("isPendingDeconstruct", Boolean.valueOf(building.isPendingDeconstruct(world)));
		properties.put("isPendingToggle", Boolean.valueOf(building.isPendingToggle(world)));
		properties.put("hasPendingToggleRequest", Boolean.valueOf(building.hasPendingToggleRequest()));
		properties.put("isPendingLockOrUnlock", Boolean.valueOf(building.isPendingLockOrUnlock(world)));
		properties.put("hasPendingLockOrUnlockRequest", Boolean.valueOf(building.hasPendingLockRequest()));

		properties.put("elements", world.getElementsDatabase());
		properties.put("itemTypes", world.getItemTypesDatabase());

		properties.put("distressTransmissionSent", Boolean.valueOf(world.isDistressTransmissionSent()));
		properties.put("crashedShipInvestigated", Boolean.valueOf(world.isCrashedShipInvestigated()));
		properties.put("crashedShipLaunched", Boolean.valueOf(world.isCrashedShipLaunched()));
		properties.put("isConfigurableColourUnlocked", Boolean.valueOf(buildingType.isConfigurableColourUnlocked(world)));

		// Display seconds in game time for one tick
		final float ticksPerDay = world.getTimeManager().getExpectedTicksForGameDays(1, game.getSimulationConfig());
		properties.put("ticksPerDay", Float.valueOf(ticksPerDay));
		final float gameSecondsPerSimulationFrame = ElectricityNetworkSimulation.getGameSecondsPerSimulationFrame(
				world.getTimeManager(),
				game.getSimulationConfig()
		);
		properties.put("gameSecondsPerSimulationFrame", Float.valueOf(gameSecondsPerSimulationFrame));

		// The key is removed for non-filterable types so a list left over from a previously
		// selected building is not shown.
		if (buildingType.isFilterable())
		{
			properties.put("filterableElements", getFilterableElements(world, buildingType));
		}
		else
		{
			properties.remove("filterableElements");
		}

		// Same removal rule as the filter list, applied to colour choices.
		if (buildingType.hasConfigurableColour())
		{
			properties.put("configurableColours", getConfigurableColours(world, buildingType));
		}
		else
		{
			properties.remove("configurableColours");
		}

		// Built only while the key is absent, so later frames reuse the stored list instead of
		// filtering and sorting the database again.
		if (!properties.containsKey("liquidsAndGases"))
		{
			properties.put("liquidsAndGases", getLiquidsAndGases(world));
		}

		{
			// Uses the building's first electricity network only, if it has any.
			final @Nullable ElectricityNetworkRead electricityNetwork = building.getFirstElectricityNetwork(world);
			if (electricityNetwork == null)
			{
				// When the same building momentarily has no network, the previously stored network
				// is kept; it is cleared only when the selection has changed.
				if (newBuilding)
				{
					properties.remove("electricityNetwork");
				}
			}
			else
			{
				properties.put("electricityNetwork", electricityNetwork);
			}
		}

		{
			final @Nullable AutomationNetworkRead automationNetwork = building.getFirstAutomationNetwork(world);
			// Unlike the electricity entry, these keys follow the current value exactly, being
			// removed as soon as the value is null.
			properties.putOrRemove("automationNetwork", automationNetwork);
			properties.putOrRemove("automationComparator", building.getAutomationComparator());
		}
	}

	/**
	 * Collects every element that is a liquid or a gas, copies the filtered result and sorts it
	 * for display.
	 */
	private static RequiringList<Element> getLiquidsAndGases(final WorldSnapshot world)
	{
		return world.getElementsDatabase()
				.filter(new Predicate<Element>()
				{
					@Override
					public boolean test(final Element t)
					{
						return t.isLiquid() || t.isGas();
					}
				})
				.copy()
				.sorted();
	}

	/**
	 * Per panel instance: the distress-call and launch actions are queued on every click, but each
	 * matching statistic is incremented at most once while this panel exists.
	 */
	private boolean distressCallTransmitted = false;
	private boolean crashedShipLaunched = false;

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication application)
	{
		super.addEventHandlers(css, application);

		// Parses the field text with Double.valueOf, so "12.5" becomes 12.5 and "1e3" becomes
		// 1000.0; text such as "abc" throws NumberFormatException, which plays the failure sound
		// and marks the element invalid instead of queuing an action.
		css.addEventHandler("setBuildingTargetSuppliedMass", new Callback()
		{
			@Override
			public boolean call(final SafeInteractiveElementReference element)
			{
				final String value = element.getValue();
				try
				{
					final double asNumber = Double.valueOf(value);

					final BuildingRead building = requireSelectedBuilding();
					final WorldActionCommand command = WorldActionCommand.newSetBuildingTargetSuppliedMass(building, asNumber);
					game.addPendingWorldAction(command);
					element.removeInvalidAttribute();
					// Both branches return true, so bad input is treated as handled once it is
					// marked invalid.
					return true;
				}
				catch (final NumberFormatException e)
				{
					log.info("invalid number '%s'", value);
					game.playInCenterOfScreen(game.getFMODEvent(CssBoxSoundableEvent.TEXT_INPUT_FAILURE));
					element.setInvalidAttribute();
					return true;
				}
			}
		});
		css.addEventHandler("transmitDistressCall", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				// Transmitting is expressed as an operation-on request for the selected building.
				final WorldActionCommand command = WorldActionCommand.newSetBuildingOperationRequestOn(building);
				game.addPendingWorldAction(command);

				// Also increment the stat which tracks the total number of transmissions
				if (!distressCallTransmitted)
				{
					final WorldActionCommand statCommand = WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_DISTRESS_CALLS_TRANSMITTED);
					game.addPendingWorldAction(statCommand);
					distressCallTransmitted = true;
				}

				return true;
			}
		});
		css.addEventHandler("launchCrashedShip", new Callback()
		{
			@Override
			public boolean call()
			{
				// Needs no selected building; the launch is a world-level action.
				final WorldActionCommand command = WorldActionCommand.newAction(WorldAction.LAUNCH_CRASHED_SHIP);
				game.addPendingWorldAction(command);

				// Also increment the stat which tracks the total number of launches
				if (!crashedShipLaunched)
				{
					final WorldActionCommand statCommand = WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_CRASHED_SHIPS_LAUNCHED);
					game.addPendingWorldAction(statCommand);
					crashedShipLaunched = true;
				}

				return true;
			}
		});
		css.addEventHandler("deconstructBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				// Deconstruct and the toggle, lock and cancel handlers below all pass the
				// building's position along with the building itself.
				final WorldActionCommand command = WorldActionCommand.newDeconstruct(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cancelDeconstructBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newCancelDeconstruct(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("toggleBuildingOn", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newToggleBuildingOn(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("toggleBuildingOff", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newToggleBuildingOff(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cancelToggleBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newCancelToggleBuilding(
						building.getPosition(),
						building
				);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("lockBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newLockBuilding(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("unlockBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newUnlockBuilding(building.getPosition(), building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cancelLockOrUnlockBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final WorldActionCommand command = WorldActionCommand.newCancelLockOrUnlockBuilding(
						building.getPosition(),
						building
				);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cycleTilesetVariant", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				// Queues a debug action that advances the building's tileset variant.
				final WorldActionCommand command = WorldActionCommand.newDebugCycleTilesetVariant(building);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("updateAssignedPawn", new Callback()
		{
			@Override
			public boolean call(final String id)
			{
				final BuildingRead building = requireSelectedBuilding();
				// A blank id, including whitespace only, unassigns the building; any other text
				// must parse as a long, or Long.valueOf throws NumberFormatException.
				if (id.isBlank())
				{
					final WorldActionCommand command = WorldActionCommand.newUnassignBuilding(building);
					game.addPendingWorldAction(command);
				}
				else
				{
					final Long idValue = Long.valueOf(id);
					// The pawn is looked up in the game's latest world rather than the snapshot
					// used for display, and requireById is given the parsed id.
					final PawnRead pawn = game.requireLatestWorld().getPawns().requireById(idValue.longValue());
					final WorldActionCommand command = WorldActionCommand.newSetBuildingAssignedPawn(building, pawn);
					game.addPendingWorldAction(command);
				}

				return true;
			}

			@Override
			public boolean call()
			{
				// The no-argument form does nothing and reports the event as handled.
				return true;
			}
		});
		css.addEventHandler("updateFilteredElement", new Callback()
		{
			@Override
			public boolean call(final String id)
			{
				final BuildingRead building = requireSelectedBuilding();

				final @Nullable Element filterElement;
				// Only an empty string clears the filter; unlike updateAssignedPawn,
				// whitespace-only text is passed on to requireElement.
				if (id.isEmpty())
				{
					filterElement = null;
				}
				else
				{
					filterElement = game.requireLatestWorld().requireElement(id);
				}

				final WorldActionCommand command = WorldActionCommand.newSetBuildingFilterElement(building, filterElement);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("updateConfigurableColour", new Callback()
		{
			@Override
			public boolean call(final String id)
			{
				final BuildingRead building = requireSelectedBuilding();

				final @Nullable ConfigurableColour c;
				if (id.isEmpty())
				{
					c = null;
				}
				else
				{
					// Enum valueOf needs the exact constant name and throws
					// IllegalArgumentException for any other text.
					c = ConfigurableColour.valueOf(id);
				}

				final WorldActionCommand command = WorldActionCommand.newSetBuildingConfigurableColour(building, c);
				game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("toggleInGameDatabaseForSelectedBuilding", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				final BuildingType buildingType = building.requireBuildingType();
				// The building type's id doubles as the in-game database page id to toggle.
				final String pageId = buildingType.getId();

				game.toggleInGameDatabase(pageId, true);
				return true;
			}
		});
		css.addEventHandler("copySelectedBuildingType", new Callback()
		{
			@Override
			public boolean call()
			{
				final BuildingRead building = requireSelectedBuilding();
				// Selects this building's type for placement and then hides the panel.
				game.setSelectedBuildingType(building.requireBuildingType());
				setVisible(false);
				return true;
			}
		});

		css.addEventHandler("setBuildingAutomationComparatorValue", new Callback()
		{
			@Override
			public boolean call(final SafeInteractiveElementReference element)
			{
				final BuildingRead building = requireSelectedBuilding();

				// String comparators take the raw text; every other comparator type goes through
				// numeric parsing below.
				if (building.requireBuildingType().requireAutomationComparatorType().isString())
				{
					final String value = element.getValue();
					final WorldActionCommand command = WorldActionCommand.newSetBuildingAutomationComparatorString(
							building,
							value
					);
					game.addPendingWorldAction(command);
					return true;
				}

				{
					final String value = element.getValue();
					// The optional value-add attribute is added to the parsed value, so a value of
					// "20" with value-add "5" queues 25.0; without the attribute the offset is
					// "0". If either string fails to parse, nothing is queued.
					final String valueAdd = element.hasAttribute("value-add") ? element.getAttribute("value-add") : "0";

					try
					{
						final Double valueNumber = Double.valueOf(value);
						final Double valueAddNumber = Double.valueOf(valueAdd);

						final WorldActionCommand command = WorldActionCommand.newSetBuildingAutomationComparatorNumber(
								building,
								valueNumber + valueAddNumber
						);
						game.addPendingWorldAction(command);
						element.removeInvalidAttribute();
						return true;
					}
					catch (final NumberFormatException e)
					{
						log.info("invalid number '%s'+'%s'", value, valueAdd);
						game.playInCenterOfScreen(game.getFMODEvent(CssBoxSoundableEvent.TEXT_INPUT_FAILURE));
						element.setInvalidAttribute();
						return true;
					}
				}

			}
		});

		css.addEventHandler("setBuildingAutomationComparatorNumber2", new Callback()
		{
			@Override
			public boolean call(final SafeInteractiveElementReference element)
			{
				final BuildingRead building = requireSelectedBuilding();

				final String value = element.getValue();
				try
				{
					// Second comparator number; no value-add offset is applied here.
					final Double valueNumber = Double.valueOf(value);

					final WorldActionCommand command = WorldActionCommand.newSetBuildingAutomationComparatorNumber2(
							building,
							valueNumber
					);
					game.addPendingWorldAction(command);
					element.removeInvalidAttribute();
					return true;
				}
				catch (final NumberFormatException e)
				{
					log.info("invalid number '%s'", value);
					game.playInCenterOfScreen(game.getFMODEvent(CssBoxSoundableEvent.TEXT_INPUT_FAILURE));
					element.setInvalidAttribute();
					return true;
				}
			}
		});

		css.addEventHandler("setBuildingAutomationComparatorOperator", new Callback()
		{
			@Override
			public boolean call(final String operatorValue)
			{
				final BuildingRead building = requireSelectedBuilding();
				// The operator string must match a DefinedComparator constant name exactly, or
				// valueOf throws IllegalArgumentException.
				final DefinedComparator op = DefinedComparator.valueOf(operatorValue);
				final WorldActionCommand command = WorldActionCommand.newSetBuildingAutomationComparatorOperator(
						building,
						op
				);
				game.addPendingWorldAction(command);
				return true;
			}
		});

		css.addEventHandler("openResearchTree", new Callback()
		{
			@Override
			public boolean call()
			{
				// Opens the research panel through the main scene's dialog manager; the panel's
				// own visibility is unchanged.
				final ResearchPanel research = game.getMainScene().requireDialogManager().getResearch();
				research.setVisible(true);
				return true;
			}
		});
	}

	private @Nullable BuildingRead getSelectedBuilding()
	{
		// Null until populateProperties has stored a building in the map.
		return (BuildingRead)getProperties().get("building");
	}

	private BuildingRead requireSelectedBuilding()
	{
		return NullUtils.requireNonNull("selectedBuilding", getSelectedBuilding());
	}

	/**
	 * Synchronized list so events can be appended from another thread while the panel reads them.
	 */
	private final List<String> pendingEventsToTrigger = Collections.synchronizedList(new ArrayList<>());

	public List<String> getAndRemovePendingEvents()
	{
		final List<String> copy;
		// Copying and clearing happen under the list's own lock, so an event added by another
		// thread lands either in the returned copy or in the list for the next call, never lost
		// between the two steps.
		synchronized (pendingEventsToTrigger)
		{
			copy = new ArrayList<>(pendingEventsToTrigger);
			pendingEventsToTrigger.clear();
		}
		return copy;
	}
}
