/*
 * Splits one tick of an electricity network's power between generators, buildings and batteries,
 * then spreads the battery part across individual batteries. The constructor takes network totals,
 * feeds buildings from generators first, covers remaining building demand from batteries, and
 * charges batteries only from generator power left over; its results sit in public final fields.
 * getNewBatteryChargeValues takes the total charged or discharged plus per-battery arrays and
 * returns new stored values, one per battery in input order.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.quamevo.adaptory.util.SafeStringFormatter;

public class ElectricityNetworkBalancer {
    /**
     * All fields are set once in the constructor; the two percent fields hold fractions from 0 to
     * 1, not values scaled by 100.
     */
    public final double totalGeneratedByGenerators;
    public final double totalConsumedByBuildings;
    public final double totalConsumedByBatteries;
    public final double totalDischargedByBatteries;

    public final double totalBatteryStorable;
    public final double totalBatteryStorageAfter;

    public final double buildingsOperatingPercent;
    public final double generatorsOperatingPercent;

    /**
     * Rejects any negative total; zero is allowed for every argument.
     */
    public ElectricityNetworkBalancer(double totalSuppliableByGenerators, double totalBatteryStorage,
            double totalDemandedByBuildings, double totalDischargeableInBatteries,
            double totalChargebleByBatteries, double totalBatteryStorable) {
        if (totalSuppliableByGenerators < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalSuppliableByGenerators %s", totalSuppliableByGenerators));
        }
        if (totalBatteryStorage < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalBatteryStorage %s", totalBatteryStorage));
        }
        if (totalDemandedByBuildings < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalDemandedByBuildings %s", totalDemandedByBuildings));
        }
        if (totalDischargeableInBatteries < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalDischargeableInBatteries %s", totalDischargeableInBatteries));
        }
        if (totalChargebleByBatteries < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalChargebleByBatteries %s", totalChargebleByBatteries));
        }
        if (totalBatteryStorable < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("negative totalBatteryStorable %s", totalBatteryStorable));
        }

        // Example: generators 100, demand 150, dischargeable 30, chargeable 20 gives 100 from
        // generators to buildings and a need of 50, of which batteries cover 30, with nothing left
        // to charge with, so buildings run at 130/150, about 0.87, and generators at 1.
        double suppliedFromGeneratorsToBuildings = Math.min(totalSuppliableByGenerators, totalDemandedByBuildings);
        double totalSuppliableByBatteries = totalDischargeableInBatteries;

        double buildingNeedFromBatteries = totalDemandedByBuildings - suppliedFromGeneratorsToBuildings;
        double suppliedFromBatteriesToBuildings = Math.min(totalSuppliableByBatteries, buildingNeedFromBatteries);

        double totalDemandedByBatteries = totalChargebleByBatteries;
        double remainingPowerFromGenerators = totalSuppliableByGenerators - suppliedFromGeneratorsToBuildings;
        // Batteries charge only from generator power left after buildings, and whenever buildings
        // still need battery power the generators are fully used, so charge and discharge are
        // never both non-zero, as getNewBatteryChargeValues requires. Example: generators 100,
        // demand 60, chargeable 20 leaves 40, of which 20 charges batteries.
        double suppliedFromGeneratorsToBatteries = Math.min(totalDemandedByBatteries, remainingPowerFromGenerators);

        totalGeneratedByGenerators = suppliedFromGeneratorsToBuildings + suppliedFromGeneratorsToBatteries;
        totalConsumedByBuildings = suppliedFromGeneratorsToBuildings + suppliedFromBatteriesToBuildings;
        totalConsumedByBatteries = suppliedFromGeneratorsToBatteries;
        totalDischargedByBatteries = suppliedFromBatteriesToBuildings;

        // totalBatteryStorable is copied through unchanged and plays no part in the balance.
        this.totalBatteryStorable = totalBatteryStorable;
        totalBatteryStorageAfter = totalBatteryStorage - totalDischargedByBatteries + totalConsumedByBatteries;
        // A zero denominator gives 0 instead of a division by zero; consumed never exceeds
        // demanded and generated never exceeds suppliable, so both fractions stay within 0 to 1.
        buildingsOperatingPercent = totalDemandedByBuildings == 0 ? 0 : totalConsumedByBuildings / totalDemandedByBuildings;
        generatorsOperatingPercent = totalSuppliableByGenerators == 0 ? 0 : totalGeneratedByGenerators / totalSuppliableByGenerators;
    }

    /**
     * Maps the data onto the main constructor in its order: stored becomes storage, maximum
     * discharge becomes dischargeable, maximum charge becomes chargeable.
     */
    public ElectricityNetworkBalancer(ElectricityNetworkSimulation.ElectricityNetworkData data) {
        this(data.totalGeneratorSupply, data.totalBatteryStored, data.totalBuildingDemand,
                data.totalBatteryMaximumDischarge, data.totalBatteryMaximumCharge, data.totalBatteryStorable);
    }

    /**
     * All four arrays are indexed by battery and must have equal length; at most one amount may be
     * non-zero and neither may be negative. The inputs are only read and a new array is returned.
     */
    public static double[] getNewBatteryChargeValues(double[] stored, double[] maximumDischarge, double[] maximumCharge, double[] capacity,
            double consumedByBatteries, double dischargedByBatteries) {
        if (consumedByBatteries != 0 && dischargedByBatteries != 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("tried to charge batteries by %s and discharge by %s",
                    consumedByBatteries, dischargedByBatteries));
        }
        if (consumedByBatteries < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("invalid battery charge amount %s", consumedByBatteries));
        }
        if (dischargedByBatteries < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("invalid battery discharge amount %s", dischargedByBatteries));
        }
        if (stored.length != maximumDischarge.length) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("argument length mismatch: %s, %s", stored, maximumDischarge));
        }
        if (stored.length != maximumCharge.length) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("argument length mismatch: %s, %s", stored, maximumCharge));
        }
        if (stored.length != capacity.length) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("argument length mismatch: %s, %s", stored, capacity));
        }
        // With no batteries, moving nothing yields an empty array and any amount to move is an
        // error.
        if (stored.length == 0) {
            if (consumedByBatteries == 0 && dischargedByBatteries == 0) {
                return new double[0];
            } else {
                throw new IllegalArgumentException(SafeStringFormatter.sf("tried to balance +%s, -%s with %s batteries: %s",
                        consumedByBatteries, dischargedByBatteries, stored.length, stored));
            }
        }

        double[] result = new double[stored.length];
        for (int i = 0; i < stored.length; i++) {
            result[i] = stored[i];
        }

        if (dischargedByBatteries != 0) {
            // A battery can give at most what it holds and at most its discharge limit.
            final double[] dischargeable = new double[stored.length];
            for (int i = 0; i < stored.length; i++) {
                dischargeable[i] = Math.min(result[i], maximumDischarge[i]);
            }

            // smallest first, so any shortfall is spread over the larger batteries that follow
            List<Integer> dischargeOrder = listOfIndexes(stored.length);
            dischargeOrder.sort(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    double dischargeableBy1 = dischargeable[o1];
                    double dischargeableBy2 = dischargeable[o2];
                    return Double.compare(dischargeableBy1, dischargeableBy2);
                }
            });

            double remainingToDischarge = dischargedByBatteries;
            int batteriesRemaining = result.length;
            // Each battery is asked for an equal share of what remains, capped at its limit, and
            // any shortfall rolls onto later batteries. Example: 30 to discharge over limits 5, 10
            // and 50 takes 5 (goal 10), then 10 (goal 12.5), then 15 (goal 15).
            for (int i : dischargeOrder) {
                double goalToDischarge = remainingToDischarge / batteriesRemaining;
                double actuallyDischarged = Math.min(dischargeable[i], goalToDischarge);
                result[i] -= actuallyDischarged;
                remainingToDischarge -= actuallyDischarged;
                batteriesRemaining--;
            }
            // The tolerance absorbs floating-point rounding; a larger remainder means the
            // batteries together could not supply the amount.
            if (remainingToDischarge > 0.00000001) {
                throw new IllegalStateException(SafeStringFormatter.sf("still had %s to discharge from %s batteries",
                        remainingToDischarge, stored.length));
            }
        }

        if (consumedByBatteries != 0) {
            final double[] chargeable = new double[stored.length];
            for (int i = 0; i < stored.length; i++) {
                // Room is free capacity capped by the charge limit; result still equals stored
                // here, because discharge and charge never both run.
                chargeable[i] = Math.min(capacity[i] - result[i], maximumCharge[i]);
            }

            List<Integer> chargeOrder = listOfIndexes(stored.length);
            chargeOrder.sort(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    double chargeableBy1 = chargeable[o1];
                    double chargeableBy2 = chargeable[o2];
                    return Double.compare(chargeableBy1, chargeableBy2);
                }
            });

            double remainingToCharge = consumedByBatteries;
            int batteriesRemaining = result.length;
            // Same equal-share scheme as discharging, smallest room first, so batteries with more
            // room absorb what fuller ones could not take.
            for (int i : chargeOrder) {
                double goalToCharge = remainingToCharge / batteriesRemaining;
                double actuallyCharged = Math.min(chargeable[i], goalToCharge);
                result[i] += actuallyCharged;
                remainingToCharge -= actuallyCharged;
                batteriesRemaining--;
            }
            if (remainingToCharge > 0.00000001) {
                throw new IllegalStateException(SafeStringFormatter.sf("still had %s to charge from %s batteries",
                        remainingToCharge, stored.length));
            }
        }

        return result;
    }

    /**
     * Boxed indexes 0 to length-1, sorted by a per-battery limit so each amount is still written
     * to that battery's original position.
     */
    private static List<Integer> listOfIndexes(int length) {
        List<Integer> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            result.add(i);
        }
        return result;
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("ElectricityNetworkBalancer " +
                "[totalGeneratedByGenerators=%s, totalConsumedByBuildings=%s, totalConsumedByBatteries=%s, totalDischargedByBatteries=%s, totalBatteryStorable=%s, " +
                "totalBatteryStorageAfter=%s, buildingsOperatingPercent=%s, generatorsOperatingPercent=%s]",
                totalGeneratedByGenerators, totalConsumedByBuildings, totalConsumedByBatteries, totalDischargedByBatteries, totalBatteryStorable,
                totalBatteryStorageAfter, buildingsOperatingPercent, generatorsOperatingPercent);
    }
}
