/*
 * Handles special-cased model attributes: it writes and reads runtime states, state machines,
 * runtime properties, diary entry topics, timestamps and stored mass lists as JSON through
 * BetterJsonWriter and BetterJsonReader, and has some YAML forms. Reading a runtime state or
 * runtime properties returns a placeholder that implements ResolvesAfterInit. The placeholder
 * holds only the saved label or string map, and it builds the real object once resolve is called
 * with the owning model. State machines are rebuilt from the loaded type's state machine config
 * and the saved label of the current state. Stored mass lists take their slot definitions from the
 * loaded type, chosen by attribute name, and both directions use the same lookup.
 */
package org.quamevo.adaptory.world.serialize;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AbstractExecState;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.game.HasRuntimePropertiesWriteable;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.ImmutableRuntimeProperties;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.MassSlotDefinition;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.util.HasCollection;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.quamevo.states.StateMachine;
import org.quamevo.stories.ConversationEventEvaluator;

@NonNullByDefault
public class SpecialWorldSerializer {
	/**
	 * A null state is written as the literal string "null" rather than a JSON null, and the JSON
	 * unserializeRuntimeState below turns that string back into null.
	 */
	public static void serializeToJson(HasLoadedType<?> instance, @Nullable RuntimeState state, String attributeName, BetterJsonWriter writer) throws IOException {
		if(state == null) {
			writer.value("null");			
		} else {
			writer.value(state.getLabel());			
		}
	}
	
	/**
	 * Placeholder state that carries only the saved label. The loader later calls resolve with the
	 * owning model, which looks the label up in that model's state machine and so returns the real
	 * RuntimeState instance.
	 */
	private static class GenericRuntimeStateResolver extends RuntimeState implements ResolvesAfterInit<HasStateMachine<?, ?, ?>, RuntimeState> {
		private final String label;

		public GenericRuntimeStateResolver(String label) {
			super(label);
			this.label = label;
		}

		@Override
		public RuntimeState resolve(HasStateMachine<?, ?, ?> input) {
			// The label is migrated before lookup. For example, a plant saved as "GROWTH_0" is
			// looked up as "GROWTH_EMPTY", while the same label on a pawn is looked up unchanged.
			return input.requireRuntimeState(possiblyMigrate(label, input));
		}

		/**
		 * Maps old plant growth state labels to their current names.
		 */
		private static String possiblyMigrate(String label, HasStateMachine<?, ?, ?> input) {
			// Only BasePlantDocs inputs are migrated. Any other plant label, and every label on
			// other models, falls through and is returned as is.
			if(input instanceof BasePlantDocs) {
				switch(label) {
				case "GROWTH_0":
					return "GROWTH_EMPTY";
				case "GROWTH_3":
					return "GROWTH_FULL";
				}
				
			}
			return label;
		}

		@Override
		public String getLabel() {
			return label;
		}
	}

	/**
	 * Unlike the JSON variant, this one does not treat the string "null" specially, so it always
	 * returns a resolver or throws.
	 */
	public static @Nullable RuntimeState unserializeRuntimeState(World world, Class<?> modelClass, WrappedYaml yaml, String key) {
		String value = yaml.requireString(key);
		return unserializeRuntimeState(value, modelClass);
	}

	public static @Nullable RuntimeState unserializeRuntimeState(World world, Class<?> modelClass, @Nullable LoadedType loadedType, String attributeName, BetterJsonReader json) throws IOException {
		String value = json.nextString();
		if("null".equals(value)) {
			return null;
		}
		return unserializeRuntimeState(value, modelClass);
	}

	/**
	 * Pawn, item, building and plant docs all get the same resolver. The test is exact class
	 * equality, so a subclass of one of these falls through to the exception.
	 */
	private static @Nullable RuntimeState unserializeRuntimeState(String value, Class<?> modelClass) {
		if(modelClass.equals(BasePawnDocs.class)) {
			return new GenericRuntimeStateResolver(value);
		}

		if(modelClass.equals(BaseItemDocs.class)) {
			return new GenericRuntimeStateResolver(value);
		}

		if(modelClass.equals(BaseBuildingDocs.class)) {
			return new GenericRuntimeStateResolver(value);
		}

		if(modelClass.equals(BasePlantDocs.class)) {
			return new GenericRuntimeStateResolver(value);
		}

		throw new IllegalArgumentException(SafeStringFormatter.sf("don't know how to unserialize %s", modelClass));
	}

	@Deprecated
	public static @Nullable String serializeToYaml(HasLoadedType<?> instance, @Nullable StateMachine<?, ?, ?> stateMachine) {
		return null;
	}

	/**
	 * Writes the label of the machine's current state, or a JSON null when there is no machine.
	 * The four unserialize*StateMachine readers below accept both forms.
	 */
	public static void serializeToJson(HasLoadedType<?> instance, @Nullable StateMachine<?, ?, ? extends AbstractExecState<?>> stateMachine, String attributeName, BetterJsonWriter writer) throws IOException {
		if(stateMachine == null) {
			writer.nullValue();
		} else {
			AbstractExecState<?> currentState = stateMachine.getState();
			String label = currentState.getLabel();
			writer.value(label);
		}
	}

	@Deprecated
	public static @Nullable PawnStateMachine unserializePawnStateMachine(World world, Class<BasePawnDocs> modelClass, WrappedYaml yaml, String key) {
		return null;
	}

	@Deprecated
	public static @Nullable BuildingStateMachine unserializeBuildingStateMachine(World world, Class<BaseBuildingDocs> modelClass, WrappedYaml yaml, String key) {
		return null;
	}

	@Deprecated
	public static @Nullable ItemStateMachine unserializeItemStateMachine(World world, Class<BaseItemDocs> modelClass, WrappedYaml yaml, String key) {
		return null;
	}

	@Deprecated
	public static @Nullable PlantStateMachine unserializePlantStateMachine(World world, Class<BasePlantDocs> modelClass, WrappedYaml yaml, String key) {
		return null;
	}

	/**
	 * A JSON null is consumed and gives null. Otherwise the saved label is passed, with the pawn
	 * type's state machine config, to a new PawnStateMachine. A null type also gives null, which
	 * drops the saved label.
	 */
	public static @Nullable PawnStateMachine unserializePawnStateMachine(World world, Class<BasePawnDocs> modelClass, @Nullable PawnType type, String attributeName, BetterJsonReader json) throws IOException {
		if(json.isNextNull()) {
			json.nextNull();
			return null;
		}
		// The label is read before the type check so the reader always moves past this value, even
		// when the result is discarded because the type is null.
		String label = json.nextString();
		
		if(type == null) {
			return null;
		}
		
		return new PawnStateMachine(type.requireStateMachineConfig(), label);
	}

	/**
	 * Same steps as the pawn reader: consume null or the label, give null if the type is missing,
	 * otherwise build from the building type's config and the label.
	 */
	public static @Nullable BuildingStateMachine unserializeBuildingStateMachine(World world, Class<BaseBuildingDocs> modelClass, @Nullable BuildingType type, String attributeName, BetterJsonReader json) throws IOException {
		if(json.isNextNull()) {
			json.nextNull();
			return null;
		}
		String label = json.nextString();
		
		if(type == null) {
			return null;
		}
		
		return new BuildingStateMachine(type.requireStateMachineConfig(), label);
	}

	/**
	 * Same steps as the pawn reader, using the item type's state machine config.
	 */
	public static @Nullable ItemStateMachine unserializeItemStateMachine(World world, Class<BaseItemDocs> modelClass, @Nullable ItemType type, String attributeName, BetterJsonReader json) throws IOException {
		if(json.isNextNull()) {
			json.nextNull();
			return null;
		}
		String label = json.nextString();
		
		if(type == null) {
			return null;
		}
		
		return new ItemStateMachine(type.requireStateMachineConfig(), label);
	}

	/**
	 * Same steps as the pawn reader, using the plant type's state machine config.
	 */
	public static @Nullable PlantStateMachine unserializePlantStateMachine(World world, Class<BasePlantDocs> modelClass, @Nullable PlantType type, String attributeName, BetterJsonReader json) throws IOException {
		if(json.isNextNull()) {
			json.nextNull();
			return null;
		}
		String label = json.nextString();
		
		if(type == null) {
			return null;
		}
		
		return new PlantStateMachine(type.requireStateMachineConfig(), label);
	}

	/**
	 * Placeholder RuntimeProperties holding the raw string map. resolve builds real properties
	 * from the PawnWrite input and that map, so the placeholder must be replaced before use.
	 */
	private static class RuntimePropertiesResolver extends RuntimeProperties implements ResolvesAfterInit<PawnWrite, RuntimeProperties> {
		private static final long serialVersionUID = 1L;
		@SuppressWarnings("null")
		public RuntimePropertiesResolver(RequiringMap<String, String> converted) {
			// The superclass needs an owner, so a stub is passed. Every stub method throws
			// UnsupportedOperationException except getInternalRuntimeProperties, which returns a
			// new ImmutableRuntimeProperties. Any call on the placeholder that reaches its owner
			// through another method therefore fails.
			super(new HasRuntimePropertiesWriteable() {
				public void setNamedAttribute(String name, @Nullable Object value) {throw new UnsupportedOperationException();}
				public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {throw new UnsupportedOperationException();}
				public Class<?> getNamedAttributeType(String attributeName) {throw new UnsupportedOperationException();}
				public ImmutableRuntimeProperties getInternalRuntimeProperties() {return new ImmutableRuntimeProperties();}
				public @Nullable RuntimeProperties getRuntimeProperties() {throw new UnsupportedOperationException();}
				public RuntimeProperties requireRuntimeProperties() {throw new UnsupportedOperationException();}
				public void setInternalRuntimeProperties(RuntimeProperties prop) {throw new UnsupportedOperationException();}
				public String getCollectionModelName() {throw new UnsupportedOperationException();}
			});			
			// The final field is set after the super call, because Java requires super to run
			// first.
			this.map = converted;
		}
		
		private final RequiringMap<String, String> map;
		
		@Override
		public RuntimeProperties resolve(PawnWrite input) {
			return new RuntimeProperties(input, map);
		}
	}
	
	@Deprecated
	public static WrappedYaml serializeToYaml(HasRuntimeProperties instance, RuntimeProperties prop) {
		WrappedYaml yaml = new WrappedYaml();
		for(String key: prop.keySet()) {
			yaml.putUnique(key, prop.require(key));
		}
		return yaml;
	}

	/**
	 * Each YAML value is turned into its toString form, so the resolver always receives string
	 * values whatever type the YAML held.
	 */
	@Deprecated
	public static RuntimeProperties unserializeRuntimeProperties(World world, Class<?> modelClass, WrappedYaml yaml, String key) {
		WrappedYaml in = yaml.requireYaml(key);
		RequiringMap<String, String> converted = new RequiringHashMap<>();
		for(String entryKey: in.keySet()) {
			converted.putUnique(entryKey, in.get(entryKey).toString());
		}
		
		return new RuntimePropertiesResolver(converted);
	}

	/**
	 * Writes one JSON object with one string member per property key, in the order of
	 * prop.keySet().
	 */
	public static void serializeToJson(HasRuntimeProperties instance, RuntimeProperties prop, String attributeName, BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for(String key: prop.keySet()) {
			String value = prop.require(key);
			// The check reports both key and value in the message, so a failed save shows which
			// property was incomplete.
			if(key == null || value == null) {
				throw new NullPointerException(SafeStringFormatter.sf("cannot serialize key=%s value=%s", key, value));
			}
			writer.name(key).value(value);
		}
		writer.endObject();
	}

	/**
	 * Reads the object written by the JSON serializeToJson above. Every member value must be a
	 * JSON string, because nextString is used. A placeholder is returned that still has to be
	 * resolved against its PawnWrite model.
	 */
	public static RuntimeProperties unserializeRuntimeProperties(World world, Class<?> modelClass, @Nullable LoadedType loadedType, String attributeName, BetterJsonReader json) throws IOException {		
		RequiringMap<String, String> converted = new RequiringHashMap<>();
		json.beginObject();
		while(json.hasNext()) {
			String key = json.nextName();
			String value = json.nextString();
			converted.putUnique(key, value);
		}
		json.endObject();		
		return new RuntimePropertiesResolver(converted);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public static WrappedYaml serializeToYaml(Object ignored, DiaryEntryTopicType topic) {
		// A conversation topic is stored with only its type, since it has no id.
		if(topic instanceof GameEventType type) {
			return WrappedYaml.of("type", "GameEventType", "id", type.getId());
		} else if(topic instanceof PawnBuff buff) {
			return WrappedYaml.of("type", "PawnBuff", "id", buff.getId());
		} else if(topic instanceof ConversationEventEvaluator.ConversationTopicTypeDoesNotResultInDiaryEntries c) {
			return WrappedYaml.of("type", "ConversationTopicTypeDoesNotResultInDiaryEntries");
		} else {
			throw new IllegalArgumentException(SafeStringFormatter.sf("don't know how to serialise %s: %s", topic.getClass(), topic));
		}
	}

	/**
	 * Writes a one-member object whose name is the topic kind and whose value is the id. For
	 * example, a PawnBuff with id "calm" becomes {"PawnBuff":"calm"}. The conversation topic has
	 * no id, so it writes true as the value.
	 */
	public static void serializeToJson(Object ignored, DiaryEntryTopicType topic, String attributeName, BetterJsonWriter writer) throws IOException {
		if(topic instanceof GameEventType type) {
			writer.beginObject();
			writer.name("GameEventType"); writer.value(type.getId());
			writer.endObject();
		} else if(topic instanceof PawnBuff buff) {
			writer.beginObject();
			writer.name("PawnBuff"); writer.value(buff.getId());
			writer.endObject();
		} else if(topic instanceof ConversationEventEvaluator.ConversationTopicTypeDoesNotResultInDiaryEntries c) {
			writer.beginObject();
			writer.name("ConversationTopicTypeDoesNotResultInDiaryEntries"); writer.value(true);
			writer.endObject();
		} else {
			throw new IllegalArgumentException(SafeStringFormatter.sf("don't know how to serialise %s: %s", topic.getClass(), topic));
		}
	}

	@SuppressWarnings("deprecation")
	public static DiaryEntryTopicType unserializeDiaryEntryTopicType(World world, Class<?> modelClass, String attributeName, BetterJsonReader json) throws IOException {
		json.beginObject();

		String type = json.nextName();
		String id = json.nextString();

		DiaryEntryTopicType result;
		
		switch(type) {
		case "GameEventType":
			result = world.requireGameEventType(id);
			break;
		case "PawnBuff":
			result = world.requirePawnBuff(id);
			break;
		case "ConversationTopicTypeDoesNotResultInDiaryEntries":
			result = new ConversationEventEvaluator.ConversationTopicTypeDoesNotResultInDiaryEntries();
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown type to unserialize '%s'", type));
		}
		
		// Only one member is read before the object is closed, matching the single member that
		// serializeToJson writes.
		json.endObject();
		return result;
	}

	/**
	 * ISO_OFFSET_DATE_TIME keeps the zone offset, so unserializeOffsetDateTime parses the same
	 * string back to an equal OffsetDateTime.
	 */
	public static void serializeToJson(Object ignored, OffsetDateTime time, BetterJsonWriter writer) throws IOException {
		String value = NullUtils.requireNonNull(time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
		writer.value(value);
	}

	public static OffsetDateTime unserializeOffsetDateTime(BetterJsonReader json) throws IOException {
		String value = json.nextString();
		return NullUtils.requireNonNull(OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME));
	}

	/**
	 * A null list is rejected rather than written. Any runtime failure in the definition lookup or
	 * in the list's own serializer is rethrown as an IllegalStateException that names the instance
	 * and attribute, and the cause is kept.
	 */
	public static void serializeToJson(HasLoadedType<?> instance, @Nullable StoredMassList list, String attributeName, BetterJsonWriter writer) throws IOException {
		if(list == null) {
			throw new NullPointerException("null lists are not supported");
		}
		
		try {
			HasCollection<? extends MassSlotDefinition> collection = getMassDefinitionCollection(attributeName, instance.getLoadedType());
			list.serializeToJson(writer, collection);
		} catch (RuntimeException e) {
			throw new IllegalStateException(SafeStringFormatter.sf("could not serialize %s to %s: %s", instance, attributeName, e.getMessage()), e);
		}
	}

	/**
	 * The attribute name picks which slot definitions apply: "inputMasses" or "outputMasses" from
	 * a loaded type that implements HasStoredMassDefinitions. Any other name, a null type, or a
	 * type without mass definitions throws UnsupportedOperationException.
	 */
	private static HasCollection<? extends MassSlotDefinition> getMassDefinitionCollection(String attributeName, @Nullable LoadedType loadedType) {
		if(loadedType != null && loadedType instanceof HasStoredMassDefinitions type) {
			
			switch(attributeName) {
			case "inputMasses": return type.getInputMassDefinitions();
			case "outputMasses": return type.getOutputMassDefinitions();
			default: throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown attributeName to deserialize with StoredMassList: %s", attributeName));
			}
		} else {
			throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown type to deserialize with StoredMassList: %s", loadedType));			
		}
	}

	/**
	 * Uses the same definition lookup as the writer, so the list is read back against the same
	 * slot definitions that it was written with.
	 */
	public static @Nullable StoredMassList unserializeStoredMassList(World world, Class<?> modelClass, @Nullable LoadedType loadedType, String attributeName, BetterJsonReader json) throws IOException {
		HasCollection<? extends MassSlotDefinition> collection = getMassDefinitionCollection(attributeName, loadedType);
		return StoredMassList.serializeFromJson(world, json, collection);
	}
}
