/*
 * Holds the settings of a pawn tantrum type: a relative probability, a minimum and a maximum
 * length in days, and a PawnStepType looked up in the current world databases. load reads the
 * three floats with getFloat, passing the DEFAULT_ constants as fallbacks, and requires the step
 * type. It fails if the step type comes back null. The set methods change a value and flag the
 * databases for reload next time, while the init methods change it without that flag. assertValid
 * checks the floats and validates the step type against the world. serializeFromJson turns a saved
 * id, first passed through RemovedWorldTypes, into the World's instance.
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
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.goals.PawnStepType;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PawnTantrumTypeMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

public abstract class BasePawnTantrumType extends CommonLoadedType implements PawnTantrumTypeMethods, LoadedType, Immutable {

	/**
	 * Read from "relativeProbability", falling back to DEFAULT_RELATIVE_PROBABILITY (1.0); this
	 * class's assertValid checks only that it is a finite number.
	 */
	private float relativeProbability;
	private float minimumLengthDays;
	private float maximumLengthDays;
	/**
	 * Resolved by id from currentDatabase during load; assertValid also calls its own assertValid
	 * with the same world.
	 */
	private PawnStepType pawnStepType;

	/* Defaults */
	public static final float DEFAULT_RELATIVE_PROBABILITY = 1.0f;
	/**
	 * With neither length key present, load gives a minimum of 0.05 days and a maximum of 0.1
	 * days.
	 */
	public static final float DEFAULT_MINIMUM_LENGTH_DAYS = 0.05f;
	public static final float DEFAULT_MAXIMUM_LENGTH_DAYS = 0.1f;

	@Deprecated
	@NonNullByDefault
	public BasePawnTantrumType(String id) {
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BasePawnTantrumType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Fills in LoadedFileType.PROPERTIES as the file type and otherwise delegates unchanged.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePawnTantrumType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePawnTantrumType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePawnTantrumType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// The three float keys are optional and fall back to the DEFAULT_ constants. Only
		// pawnStepType is required, and it is looked up in currentDatabase, which the signature
		// allows to be null.
		this.maximumLengthDays = prop.getFloat("maximumLengthDays", DEFAULT_MAXIMUM_LENGTH_DAYS);
		this.minimumLengthDays = prop.getFloat("minimumLengthDays", DEFAULT_MINIMUM_LENGTH_DAYS);
		this.pawnStepType = prop.requirePawnStepType("pawnStepType", currentDatabase);
		this.relativeProbability = prop.getFloat("relativeProbability", DEFAULT_RELATIVE_PROBABILITY);
		// Stops load with an error if the step type lookup gave null.
		NullUtils.requireNonNull("@NonNull pawnStepType", pawnStepType);
	}

	public float getRelativeProbability() {
		return relativeProbability;
	}
	@Deprecated
	public void setRelativeProbability(float relativeProbability) {
		this.relativeProbability = relativeProbability;
		// Unlike the init method, this flags the world databases for reload next time, because a
		// loaded value changed; the other set methods do the same.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRelativeProbability(float relativeProbability) {
		this.relativeProbability = relativeProbability;
	}
	@Override
	public float getMinimumLengthDays() {
		return minimumLengthDays;
	}
	@Deprecated
	public void setMinimumLengthDays(float minimumLengthDays) {
		this.minimumLengthDays = minimumLengthDays;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMinimumLengthDays(float minimumLengthDays) {
		this.minimumLengthDays = minimumLengthDays;
	}
	@Override
	public float getMaximumLengthDays() {
		return maximumLengthDays;
	}
	@Deprecated
	public void setMaximumLengthDays(float maximumLengthDays) {
		this.maximumLengthDays = maximumLengthDays;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initMaximumLengthDays(float maximumLengthDays) {
		this.maximumLengthDays = maximumLengthDays;
	}

	public @NonNull PawnStepType getPawnStepType() {
		return pawnStepType;
	}
	@Deprecated
	public void setPawnStepType(@NonNull PawnStepType pawnStepType) {
		this.pawnStepType = pawnStepType;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPawnStepType(@NonNull PawnStepType pawnStepType) {
		this.pawnStepType = pawnStepType;
	}
	public @NonNull PawnStepType requirePawnStepType() {
		@NonNull PawnStepType pawnStepType = this.getPawnStepType();
		// Catches a step type that was never filled in, for example on an instance built by the
		// id-only constructor; the message names the field and this object.
		if (pawnStepType == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pawnStepType", this));
		}
		return pawnStepType;
	}
	public boolean hasPawnStepType() {
		return getPawnStepType() != null;
	}

	@Override
	public void assertValid(@NonNull World world) {
		super.assertValid(world);

		try {
			// The floats are checked in declaration order, so a bad relativeProbability is
			// reported before the lengths or the step type.
			SharedModelAssertions.assertNotNaN(this, this.getRelativeProbability(), "relativeProbability should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, this.getMinimumLengthDays(), "minimumLengthDays should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, this.getMaximumLengthDays(), "maximumLengthDays should not be NaN or Infinity");
			// Any IllegalStateException thrown while validating the step type is converted to a
			// WorldValidationException by the outer catch.
			this.getPawnStepType().assertValid(world);
			try {
				// The inner catch wraps only the null assertion; the outer one covers the NaN
				// checks and the step type validation above.
				SharedModelAssertions.assertNotNull(this, getPawnStepType(), "@NonNull pawnStepType should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}

	}

	@NonNullByDefault
	public static class PawnTantrumTypesLoader extends AbstractLoader<PawnTantrumType> {

		@Override
		protected PawnTantrumType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PawnTantrumType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected PawnTantrumType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PawnTantrumType(id, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Keys match those accepted by getNamedAttributeType.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		// The float getters are autoboxed, so the map holds Float values under these keys.
		buf.putUnique("relativeProbability", this.getRelativeProbability());
		buf.putUnique("minimumLengthDays", this.getMinimumLengthDays());
		buf.putUnique("maximumLengthDays", this.getMaximumLengthDays());
		buf.putUnique("pawnStepType", this.getPawnStepType());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return String.class;
			// Reports the primitive float.class to match the field, even though
			// toNamedAttributesMap stores the value boxed as a Float.
			case "relativeProbability": return float.class;
			case "minimumLengthDays": return float.class;
			case "maximumLengthDays": return float.class;
			case "pawnStepType": return PawnStepType.class;

		}
		// An unknown attribute name throws here.
		throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {

		// None of this type's fields hold UntranslatedString values, so the map is returned empty.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

		return result;
	}

	/* Serialization */
	@NonNullByDefault
	public static PawnTantrumType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {

		// Only an id is read from the JSON, and the result is whatever
		// world.requirePawnTantrumType gives for that id, not a newly built object.
		String id = LoadedType.serializeIdFromJson(json);

		// RemovedWorldTypes may return a different id than the one read; the World lookup below
		// uses the returned id.
		id = RemovedWorldTypes.possiblyReplacePawnTantrumType(id);

		return world.requirePawnTantrumType(id);
	}

}
