/*
 * Holds one world-validity check read from a properties file: a game-event selector, an optional
 * parameter string, a comparator, a value script and a requires script. load fills the fields from
 * RequiringProperties and fails fast on missing required ones. Each field has a getter, a
 * deprecated setter that also marks the world databases for reload, an init variant that assigns
 * without that flag, and require/has helpers. assertValid repeats the null checks and reports
 * failures as WorldValidationException. The named-attribute methods expose the same six names, and
 * the nested loader builds concrete ValidWorldCheck instances from files.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.ValidWorldCheck;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.ValidWorldCheckMethods;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseValidWorldCheck extends CommonLoadedType implements ValidWorldCheckMethods, LoadedType, Immutable {

	private GameEventSelector select;
	/**
	 * The only field allowed to be null; it stays null when the "parameter" key is absent from the
	 * properties.
	 */
	private @Nullable String parameter;
	private DefinedComparator comparator;
	private InlineScript value;
	private InlineScript requires;

	@Deprecated
	@NonNullByDefault
	public BaseValidWorldCheck( String id) {
		// Uses a fresh NullGameStateResolver instead of one supplied by the caller, and takes no
		// file or properties.
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BaseValidWorldCheck( final FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
		// Delegates with the file type fixed to LoadedFileType.PROPERTIES.
		this(file, LoadedFileType.PROPERTIES,  currentDatabase, gameStateResolver );
	}

	@NonNullByDefault
	public BaseValidWorldCheck( final FileHandle file, final LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
		super( file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseValidWorldCheck( final String id, final FileHandle file, final LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
		super( id, file, fileType,  currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseValidWorldCheck( final String id, final FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
		super( id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop,  @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// "comparator", "select" and "value" go through require* readers with no default, so these
		// keys are mandatory in the source file.
		this.comparator = prop.requireDefinedComparator("comparator");
		// A missing key yields null here rather than an exception, which is why parameter is the
		// nullable field.
		this.parameter = prop.getString("parameter",(@Nullable String)null);
		// Falls back to InlineScript.TRUE when "requires" is absent, so a file without that key
		// still loads with a non-null requires script.
		this.requires = prop.requireInlineScript("requires",InlineScript.TRUE);
		this.select = prop.requireGameEventSelector("select");
		this.value = prop.requireInlineScript("value");
		
		// Runs after every field is read; the message names the field so a bad file points at the
		// missing key.
		NullUtils.requireNonNull("@NonNull select",select);
		NullUtils.requireNonNull("@NonNull comparator",comparator);
		NullUtils.requireNonNull("@NonNull value",value);
		NullUtils.requireNonNull("@NonNull requires",requires);
	}
	
	
	public @NonNull GameEventSelector getSelect() {
		return select;
	}


	@Deprecated
	public void setSelect(@NonNull GameEventSelector select) {
		this.select = select;
		// Passing true flags the world databases to be reloaded on the next load; initSelect below
		// assigns the same field without setting that flag.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	
	public void initSelect(@NonNull GameEventSelector select) {
		this.select = select;
	}

	
	@Override

	public @NonNull GameEventSelector  requireSelect() {
		@NonNull GameEventSelector select = getSelect();
		// select is declared non-null, so this only fires if the field was never assigned, for
		// example through the deprecated id-only constructor.
		if(select==null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "select", this));
		return  select;
	}

	public boolean hasSelect() {
		// True for any object on which load completed, since load rejects a null select.
		return getSelect()!=null;
	}
	
	@Override

	public @Nullable String getParameter() {
		return parameter;
	}


	@Deprecated
	public void setParameter(@Nullable String parameter) {
		this.parameter = parameter;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	
	public void initParameter(@Nullable String parameter) {
		this.parameter = parameter;
	}

	
	@Override

	public @NonNull String  requireParameter() {
		String parameter = getParameter();
		// Unlike the other require methods this can fail on a correctly loaded object: it throws
		// whenever the file had no "parameter" key, so check hasParameter first.
		if(parameter==null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "parameter", this));
		return  parameter;
	}

	@Override

	public boolean hasParameter() {
		// False exactly when the "parameter" key was missing at load time or
		// setParameter/initParameter was given null.
		return getParameter()!=null;
	}
	
	public @NonNull DefinedComparator getComparator() {
		return comparator;
	}


	@Deprecated
	public void setComparator(@NonNull DefinedComparator comparator) {
		this.comparator = comparator;
		// Same reload flag as setSelect; initComparator is the variant that skips it.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	
	public void initComparator(@NonNull DefinedComparator comparator) {
		this.comparator = comparator;
	}

	
	@Override

	public @NonNull DefinedComparator  requireComparator() {
		@NonNull DefinedComparator comparator = getComparator();
		if(comparator==null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "comparator", this));
		return  comparator;
	}

	public boolean hasComparator() {
		return getComparator()!=null;
	}
	
	@Override

	public @NonNull InlineScript getValue() {
		return value;
	}


	@Deprecated
	public void setValue(@NonNull InlineScript value) {
		this.value = value;
		// Same reload flag as setSelect; initValue is the variant that skips it.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	
	public void initValue(@NonNull InlineScript value) {
		this.value = value;
	}

	public @NonNull InlineScript  requireValue() {
		@NonNull InlineScript value = getValue();
		if(value==null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "value", this));
		return  value;
	}

	public boolean hasValue() {
		return getValue()!=null;
	}
	
	@Override

	public @NonNull InlineScript getRequires() {
		return requires;
	}


	@Deprecated
	public void setRequires(@NonNull InlineScript requires) {
		this.requires = requires;
		// Same reload flag as setSelect; initRequires is the variant that skips it.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	
	public void initRequires(@NonNull InlineScript requires) {
		this.requires = requires;
	}

	public @NonNull InlineScript  requireRequires() {
		@NonNull InlineScript requires = getRequires();
		if(requires==null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requires", this));
		return  requires;
	}

	public boolean hasRequires() {
		return getRequires()!=null;
	}
	

	@Override
	public void assertValid(@NonNull World write) {
		// Superclass checks run first, so an error there surfaces before any of this class's field
		// checks.
		super.assertValid(write);
		
		try{
			
			try {
				// Each non-null field gets its own try so the IllegalStateException from
				// SharedModelAssertions is rethrown as a WorldValidationException carrying the
				// field-specific message; parameter is not checked because it may be null.
				SharedModelAssertions.assertNotNull(this,getSelect(),"@NonNull select should not be null");
			}catch(java.lang.IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		
			try {
				SharedModelAssertions.assertNotNull(this,getComparator(),"@NonNull comparator should not be null");
			}catch(java.lang.IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		
			try {
				SharedModelAssertions.assertNotNull(this,getValue(),"@NonNull value should not be null");
			}catch(java.lang.IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		
			try {
				SharedModelAssertions.assertNotNull(this,getRequires(),"@NonNull requires should not be null");
			}catch(java.lang.IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		
		}catch(java.lang.IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	
	}

	
	@NonNullByDefault
	public static class ValidWorldChecksLoader extends AbstractLoader<ValidWorldCheck> {
		@Override
		protected ValidWorldCheck createNew(final FileHandle f, final LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
			return new ValidWorldCheck(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected ValidWorldCheck createNew(final String name, final FileHandle f, final LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws java.io.IOException {
			// Passes the caller's name through as the id instead of the file-derived one.
			return new ValidWorldCheck(name, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	@Override
	public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
		// A new map per call, so callers may modify the result without affecting this object.
		RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
		// id comes from the superclass; the other five entries mirror the fields, and "parameter"
		// is stored even when its value is null.
		buf.putUnique("id", getId());
		buf.putUnique("select", getSelect());
		buf.putUnique("parameter", getParameter());
		buf.putUnique("comparator", getComparator());
		buf.putUnique("value", getValue());
		buf.putUnique("requires", getRequires());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Must list the same attribute names as toNamedAttributesMap. Both "value" and "requires"
		// are InlineScript.
		switch(attributeName) {
			case "id":
				return String.class;
			case "select":
				return GameEventSelector.class;
			case "parameter":
				return String.class;
			case "comparator":
				return DefinedComparator.class;
			case "value":
				return InlineScript.class;
			case "requires":
				return InlineScript.class;
			default:
				// Any other name throws.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	
	@Override
	@NonNullByDefault
	public RequiringMap<String,RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// None of the fields hold UntranslatedString values, so the result is always an empty map,
		// created fresh on every call.
		RequiringMap<String,RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

	/**
	 * This instance, typed as the concrete ValidWorldCheck.
	 */
	public abstract ValidWorldCheck getSelfInstance();
}
