/*
 * Defines the three tabs of the selected-building panel. Each constant builds a fresh anonymous
 * tab whose update fills a DirtyProperties map for that tab's HTML template. ABOUT does nearly all
 * the work: building ids, stored mass lists, stored items sorted by mass, automation comparator
 * previews and live value, spring readings and pawns sorted by name. NETWORK and PROPERTIES only
 * put the building. Optional values are written as empty strings or removed, so a key never keeps
 * a value that does not apply to the building now shown.
 */
package org.quamevo.adaptory.ui.selected;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public enum SelectedBuildingPanelTab implements SelectedPanelWithTabs.TabListEnum<BuildingRead> {
	ABOUT, NETWORK, PROPERTIES;

	/**
	 * Returns false only for PROPERTIES; ABOUT and NETWORK return true.
	 */
	@Override
	public boolean isUsesLowerFrequentlyModificationCount() {
		// works for everything but properties tab
		return this != PROPERTIES;
	}

	@Override
	public String getId() {
		// name() of an enum constant is never null, so expectNonNull only satisfies the null
		// annotations; the id is the constant name, such as "ABOUT".
		return NullUtils.expectNonNull(name());
	}

	@Override
	public SelectedPanelWithTabs.SelectedPanelTab<BuildingRead> createTab() {
		// Every call returns a new tab object. The default branch is reached only by a constant
		// that has no case here, and it then throws.
		switch (this) {
			case ABOUT:
				return new SelectedPanelWithTabs.SelectedPanelTab<BuildingRead>() {
					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/building-about.html");
					}

					@Override
					public void update(BuildingRead building, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						final BuildingType buildingType = building.requireBuildingType();
						properties.put("building", building);

						// The key is always written, as an id or as "", so the template always
						// gets a string and an id from an earlier call is overwritten.
						properties.put("filteredElementId", building.hasFilterElement()
							? building.requireFilterElement().getId() : "");
						properties.put("configurableColourId", building.hasConfigurableColour()
							? building.requireConfigurableColour().name() : "");

						// Passing true includes the storage mass list; the supply panel passes
						// false.
						SelectedPanel.updatePropertiesWithStoredMassLists(properties, building, true);

						properties.put("sortedStoredItems", getSortedStoredItems(world, building));

						@Nullable
						final AutomationComparatorType type = buildingType.getAutomationComparatorType();
						// The time preview needs both a comparator type on the building type and a
						// comparator on the building. Range types show their two numbers as times
						// of day.
						if (type != null && building.hasAutomationComparator()) {
							@SuppressWarnings("null")
							final AutomationComparator cmp = building.requireAutomationComparator();
							if (type.isRange()) {
								I18n i18n = game.getI18n();
								float start = cmp.requireNumber().floatValue();
								float end = cmp.requireNumber2().floatValue();

								// show time preview of the states as they will become, not as they are
								if (properties.containsKey("automationComparatorStart1")) {
									// A value already held under automationComparatorStart1, put
									// into the map outside this method, overrides the comparator's
									// stored number; the same applies to End1 below.
									start = properties.requireFloat("automationComparatorStart1");
								}
								if (properties.containsKey("automationComparatorEnd1")) {
									end = properties.requireFloat("automationComparatorEnd1");
								}

								properties.put("automationComparatorTimeDescriptionStart", BuiltinFunctions.toDayTime(start, i18n));
								properties.put("automationComparatorTimeDescriptionEnd", BuiltinFunctions.toDayTime(end, i18n));
							}
						}

						// The live comparator value is read from the building's cell. String types
						// give a string, and element types then turn that string id into the
						// cell's element. Other types give the numeric value. It is null when the
						// building type has no comparator type, and putOrRemove then drops the
						// key.
						@Nullable
						Object currentAutomationComparatorValue;
						if (buildingType.hasAutomationComparatorType()) {
							WorldCellReadPermissions cell = world.getCell(building.getPosition());
							SimulationConfig simulationConfig = game.getSimulationConfig();

							AutomationComparatorType cmpType = buildingType.requireAutomationComparatorType();
							if (cmpType.isString()) {
								currentAutomationComparatorValue = building.getCurrentAutomationValueString(cell, simulationConfig);
								if (cmpType.isElement()) {
									String id = currentAutomationComparatorValue.toString();
									currentAutomationComparatorValue = cell.requireElement(id);
								}
							} else {
								currentAutomationComparatorValue = building.getCurrentAutomationValue(cell, simulationConfig);
							}
						} else {
							currentAutomationComparatorValue = null;
						}
						properties.putOrRemove("currentAutomationComparatorValue", currentAutomationComparatorValue);

						// Springs report mass and temperature at the current game second. For any
						// other building the three spring keys are removed, so the map holds no
						// spring values.
						if (buildingType.isSpring()) {
							SpringConfiguration config = building.requireSpringConfiguration();
							float currentGameSecond = world.getCurrentGameSecond();
							double currentSpringMass = config.getCurrentMass(currentGameSecond, game.getSimulationConfig(), building.requireState());
							double currentSpringTemp = config.getCurrentTemperature(currentGameSecond);
							properties.put("currentSpringMass", currentSpringMass);
							properties.put("currentSpringTemperature", currentSpringTemp);
							properties.put("springElement", world.requireElement(config.getPrimaryElementId()));
						} else {
							properties.remove("currentSpringMass");
							properties.remove("currentSpringTemperature");
							properties.remove("springElement");
						}

						properties.put("showingTargetSuppliedMasses", building.isShowingTargetSuppliedMasses(world));

						properties.put("sortedPawns", getSortedPawns(world));
						properties.put("assignedPawnId", building.hasAssignedPawn() ? building.requireAssignedPawn().getId() : "");

					}

					// Orders pawns by name using String.compareTo, which is case-sensitive: "Zed"
					// sorts before "ada" because uppercase letters come first.
					private static RequiringList<PawnRead> getSortedPawns(WorldSnapshot world) {
						return world.getPawns().sortBy(new Comparator<PawnRead>() {
							@Override
							public int compare(PawnRead o1, PawnRead o2) {
								String n1 = o1.getName();
								String n2 = o2.getName();
								return n1.compareTo(n2);
							}
						});
					}

					private RequiringList<ItemRead> getSortedStoredItems(WorldSnapshot world, BuildingRead building) {
						// Stored items are sorted with HIGHEST_MASS_FIRST below.
						return building.getAllStoredItems().sortBy(HIGHEST_MASS_FIRST);
					}

					// Sorts by mass, highest first, then by item type id ascending, then by
					// primary element id ascending. Double.compare(m2, m1) reverses the order: for
					// masses 5.0 and 2.0 it compares 2.0 with 5.0, gets a negative result, and
					// puts the 5.0 item first. Items equal in all three keys compare as 0.
					public static final Comparator<ItemRead> HIGHEST_MASS_FIRST = new Comparator<ItemRead>() {
						@Override
						public int compare(ItemRead o1, ItemRead o2) {
							// more mass, first
							double m1 = o1.getMass();
							double m2 = o2.getMass();
							int cmp = Double.compare(m2, m1);

							if (cmp == 0) {
								// tie breaker
								String s1 = o1.requireItemType().getId();
								String s2 = o2.requireItemType().getId();
								cmp = s1.compareTo(s2);
							}

							if (cmp == 0) {
								// tie breaker
								String s1 = o1.requirePrimaryElement().getId();
								String s2 = o2.requirePrimaryElement().getId();
								cmp = s1.compareTo(s2);
							}

							return cmp;
						}
					};
				};
			case NETWORK:
				return new SelectedPanelWithTabs.SelectedPanelTab<BuildingRead>() {
					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/building-network.html");
					}

					@Override
					public void update(BuildingRead building, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						// The network template needs only the building; the same holds for
						// PROPERTIES below.
						properties.put("building", building);
					}
				};
			case PROPERTIES:
				return new SelectedPanelWithTabs.SelectedPanelTab<BuildingRead>() {
					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/building-properties.html");
					}

					@Override
					public void update(BuildingRead building, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						properties.put("building", building);
					}
				};
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown tab %s", this));
		}
	}

}
