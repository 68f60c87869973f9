/*
 * Reads one electricity network's attribute values from a JSON object into an unchangeable holder
 * that has no id. newInstance walks the object's keys, fills locals that start at 0, and passes
 * them to the constructor. As a result, a missing key leaves its field at 0 and an unrecognised
 * key is skipped. The keys and their int or double types match those written by
 * ElectricityNetworkReadImpl.serializeToJson.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class ElectricityNetworkSingleAttributes implements CommonModelAttributeMethods {
	private static final long NULL_ID = 0L;
	
	final int accessibilityNetworkId;
	
	final double powerAvailable;
	
	final double powerAvailableFromBatteries;
	
	final double powerChargedLastTick;
	
	final double powerConsumedLastTick;
	
	final double powerDemanded;
	
	final double powerDischargedLastTick;
	
	final double powerGeneratedLastTick;
	
	final double powerStored;
	
	final double totalPowerStorable;
	
	
	/**
	 * The first boolean is not stored; newInstance passes false.
	 */
	public ElectricityNetworkSingleAttributes(
			boolean ignoredFirstAttribute,
			int accessibilityNetworkId,
			double powerAvailable,
			double powerAvailableFromBatteries,
			double powerChargedLastTick,
			double powerConsumedLastTick,
			double powerDemanded,
			double powerDischargedLastTick,
			double powerGeneratedLastTick,
			double powerStored,
			double totalPowerStorable) {
		
		this.accessibilityNetworkId = accessibilityNetworkId;
		
		this.powerAvailable = powerAvailable;
		
		this.powerAvailableFromBatteries = powerAvailableFromBatteries;
		
		this.powerChargedLastTick = powerChargedLastTick;
		
		this.powerConsumedLastTick = powerConsumedLastTick;
		
		this.powerDemanded = powerDemanded;
		
		this.powerDischargedLastTick = powerDischargedLastTick;
		
		this.powerGeneratedLastTick = powerGeneratedLastTick;
		
		this.powerStored = powerStored;
		
		this.totalPowerStorable = totalPowerStorable;
		
	}
	
	
	
	
	
	
	/**
	 * The reader must be positioned at the start of an object. The method reads through endObject,
	 * so the reader ends just past that object.
	 */
	@NonNullByDefault
	public static ElectricityNetworkSingleAttributes newInstance(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		// These zeros are the values kept for any key absent from the JSON.
		int accessibilityNetworkId = 0;
		double powerAvailable = 0;
		double powerAvailableFromBatteries = 0;
		double powerChargedLastTick = 0;
		double powerConsumedLastTick = 0;
		double powerDemanded = 0;
		double powerDischargedLastTick = 0;
		double powerGeneratedLastTick = 0;
		double powerStored = 0;
		double totalPowerStorable = 0;
		
		json.beginObject();
		
		// Keys may come in any order. A repeated key keeps the last value read: powerStored 3
		// followed by powerStored 5 yields 5.
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "accessibilityNetworkId":
					// Only this key is read with nextInt, because the field is an int; every other
					// recognised key is read with nextDouble.
					accessibilityNetworkId = json.nextInt();
					break;
					case "powerAvailable":
					powerAvailable = json.nextDouble();
					break;
					case "powerAvailableFromBatteries":
					powerAvailableFromBatteries = json.nextDouble();
					break;
					case "powerChargedLastTick":
					powerChargedLastTick = json.nextDouble();
					break;
					case "powerConsumedLastTick":
					powerConsumedLastTick = json.nextDouble();
					break;
					case "powerDemanded":
					powerDemanded = json.nextDouble();
					break;
					case "powerDischargedLastTick":
					powerDischargedLastTick = json.nextDouble();
					break;
					case "powerGeneratedLastTick":
					powerGeneratedLastTick = json.nextDouble();
					break;
					case "powerStored":
					powerStored = json.nextDouble();
					break;
					case "totalPowerStorable":
					totalPowerStorable = json.nextDouble();
					break;
				default:
					// Keys not listed here, such as the id written by serializeToJson, have their
					// value skipped so that parsing continues with the next key.
					json.skipValue();
			}
		}
		
		json.endObject();
		
		ElectricityNetworkSingleAttributes attr =
			new ElectricityNetworkSingleAttributes(
					false,
					accessibilityNetworkId,
					powerAvailable,
					powerAvailableFromBatteries,
					powerChargedLastTick,
					powerConsumedLastTick,
					powerDemanded,
					powerDischargedLastTick,
					powerGeneratedLastTick,
					powerStored,
					totalPowerStorable);
		return attr;
	}
}
