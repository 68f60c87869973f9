/*
 * Models one tutorial step as a loaded record: its text, the script lists for visibility,
 * auto-advance and auto-finish, a mood, flags, and optional highlight and pawn-variable settings.
 * The constructors hand the file or properties to CommonLoadedType, and the overridden load method
 * fills every field from RequiringProperties, applying the defaults declared here. Each field then
 * has get/require/has accessors plus two ways to change it: deprecated set methods that also raise
 * the global CommonWorldDatabases reload flag, and init methods that only assign. assertValid
 * checks the loaded values against a World, and the attribute-map, attribute-type and
 * untranslated-string methods expose the same fields by name.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CharliMood;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasTutorialStepHighlights;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldTilesSelector;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.CharliStepMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract, so instances come from a concrete subclass; the nested CharliStepsLoader builds them
 * as CharliStep.
 */
public abstract class BaseCharliStep
    extends CommonLoadedType
    implements CharliStepMethods, HasTutorialStepHighlights, LoadedType, Immutable
{
    /**
     * Required: load gives it no default and then rejects null.
     */
    private UntranslatedString text;

    /**
     * Scripts that decide visibility; when the key is missing load uses InlineScript.TRUE_LIST,
     * and assertValid rejects an empty list.
     */
    private RequiringList<@NonNull InlineScript> visible;

    /**
     * Defaults to an empty list when the key is missing, so callers can iterate without a null
     * check.
     */
    private RequiringList<@NonNull InlineScript> automaticallyNext;

    /**
     * Defaults to an empty list, like automaticallyNext.
     */
    private RequiringList<@NonNull InlineScript> automaticallyFinishes;

    /**
     * Falls back to CharliMood.getDefaultOpenMood() when the key is missing.
     */
    private CharliMood mood;

    private boolean finishes;

    /**
     * Optional, and null when the key is absent; hasHighlightWorldArea reports whether it was set.
     */
    private @Nullable WorldTilesSelector highlightWorldArea;

    /**
     * Optional list of names, null rather than empty when the key is absent.
     */
    private @Nullable RequiringList<@NonNull String> highlightCssBoxElements;

    /**
     * Optional, null when absent; requireReplaceCharliWithPawnVariable throws in that case.
     */
    private @Nullable String replaceCharliWithPawnVariable;

    private boolean mirrored;

    /**
     * Value load uses when the "finishes" key is missing.
     */
    public static final boolean DEFAULT_FINISHES = false;

    /**
     * Value load uses when the "mirrored" key is missing.
     */
    public static final boolean DEFAULT_MIRRORED = false;

    /**
     * Uses the id as the filename
     *
     * @deprecated do not use this, use a constructor with the "g" argument
     */
    @Deprecated
    @NonNullByDefault
    public BaseCharliStep(String id) {
        // Passes a NullGameStateResolver instead of a real resolver, and no file or properties
        // reach the superclass through this constructor.
        super(id, new NullGameStateResolver());
    }

    /**
     * Uses the filename as the id
     * 
     * @throws IOException
     */
    @NonNullByDefault
    public BaseCharliStep(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
        GlobalGameStateResolver g)
        throws IOException
    {
        // Same as the typed constructor below with the file format fixed to PROPERTIES.
        this(file, LoadedFileType.PROPERTIES, currentDatabase, g);
    }

    /**
     * Uses the filename as the id
     * 
     * @throws IOException
     */
    @NonNullByDefault
    public BaseCharliStep(FileHandle file, LoadedFileType type, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver g)
        throws IOException
    {
        super(file, type, currentDatabase, g);
    }

    /**
     * Uses the explicit id as the identifier
     * 
     * @throws IOException
     */
    @NonNullByDefault
    public BaseCharliStep(String id, FileHandle file, LoadedFileType type, @Nullable CommonWorldDatabases currentDatabase,
        GlobalGameStateResolver g)
        throws IOException
    {
        // The given id replaces the one the other file constructors take from the filename.
        super(id, file, type, currentDatabase, g);
    }

    /**
     * Uses the explicit id and prop as the identifier (the loaded properties).
     */
    @NonNullByDefault
    public BaseCharliStep(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
        GlobalGameStateResolver g)
        throws IOException
    {
        // Takes properties that are already parsed together with the file handle, so the
        // superclass gets them without a file type.
        super(id, file, prop, currentDatabase, g);
    }

    /**
     * Reads every key first and only then runs the null checks. For example, properties holding
     * only a text entry give empty automaticallyNext and automaticallyFinishes lists, finishes and
     * mirrored false, the default open mood, visible equal to TRUE_LIST, and the three optional
     * fields null.
     */
    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver g) {
        this.automaticallyFinishes = prop.requireInlineScriptList("automaticallyFinishes", RequiringArrayList
            .<InlineScript>emptyList());
        this.automaticallyNext = prop.requireInlineScriptList("automaticallyNext", RequiringArrayList
            .<InlineScript>emptyList());
        this.finishes = prop.getBoolean("finishes", DEFAULT_FINISHES);
        // Casting the null default fixes its static type, so the call resolves to the overload
        // that takes that type.
        this.highlightCssBoxElements = prop.getStringList("highlightCssBoxElements", (RequiringList<String>) null);
        this.highlightWorldArea = prop.getWorldTilesSelector("highlightWorldArea", (WorldTilesSelector) null);
        this.mirrored = prop.getBoolean("mirrored", DEFAULT_MIRRORED);
        this.mood = prop.requireCharliMood("mood", CharliMood.getDefaultOpenMood());
        this.replaceCharliWithPawnVariable = prop.getString("replaceCharliWithPawnVariable", (String) null);
        this.text = prop.requireUntranslatedString("text");
        this.visible = prop.requireInlineScriptList("visible", InlineScript.TRUE_LIST);

        // Guards the five fields declared @NonNull; a required getter that returned null fails
        // here, naming the field in the message.
        NullUtils.requireNonNull("@NonNull text", this.text);
        NullUtils.requireNonNull("@NonNull visible", this.visible);
        NullUtils.requireNonNull("@NonNull automaticallyNext", this.automaticallyNext);
        NullUtils.requireNonNull("@NonNull automaticallyFinishes", this.automaticallyFinishes);
        NullUtils.requireNonNull("@NonNull mood", this.mood);
    }

    public @NonNull UntranslatedString getText() {
        return this.text;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setText(@NonNull UntranslatedString text) {
        this.text = text;
        // Raises a static flag, so one setter call affects the next database load everywhere, not
        // only this object.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Same assignment as setText without raising the reload flag.
     */
    public void initText(@NonNull UntranslatedString text) {
        this.text = text;
    }

    /**
     * The annotation is not enforced at run time, so init or set calls can still leave null here;
     * the message then includes this object's string form.
     */
    public @NonNull UntranslatedString requireText() {
        @NonNull UntranslatedString text = this.getText();
        if (text == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "text", this));
        }
        return text;
    }

    /**
     * False only if text was later replaced with null through init or set.
     */
    public boolean hasText() {
        return this.getText() != null;
    }

    @Override
    public @NonNull RequiringList<@NonNull InlineScript> getVisible() {
        return this.visible;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setVisible(@NonNull RequiringList<@NonNull InlineScript> visible) {
        this.visible = visible;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initVisible(@NonNull RequiringList<@NonNull InlineScript> visible) {
        this.visible = visible;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void clearVisible() {
        // Clears the existing list in place, so any other holder of the same list object sees the
        // change; if the field is null, requireVisible throws before the flag is set.
        this.requireVisible().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Same null-check pattern as requireText.
     */
    public @NonNull RequiringList<@NonNull InlineScript> requireVisible() {
        @NonNull RequiringList<@NonNull InlineScript> visible = this.getVisible();
        if (visible == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "visible", this));
        }
        return visible;
    }

    public boolean hasVisible() {
        return this.getVisible() != null;
    }

    @Override
    public @NonNull RequiringList<@NonNull InlineScript> getAutomaticallyNext() {
        return this.automaticallyNext;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setAutomaticallyNext(@NonNull RequiringList<@NonNull InlineScript> automaticallyNext) {
        this.automaticallyNext = automaticallyNext;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAutomaticallyNext(@NonNull RequiringList<@NonNull InlineScript> automaticallyNext) {
        this.automaticallyNext = automaticallyNext;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void clearAutomaticallyNext() {
        // Empties the list in place; a null field throws before the reload flag is raised.
        this.requireAutomaticallyNext().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Throws NullPointerException with the field name if the list was set to null.
     */
    public @NonNull RequiringList<@NonNull InlineScript> requireAutomaticallyNext() {
        @NonNull RequiringList<@NonNull InlineScript> automaticallyNext = this.getAutomaticallyNext();
        if (automaticallyNext == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automaticallyNext", this));
        }
        return automaticallyNext;
    }

    public boolean hasAutomaticallyNext() {
        return this.getAutomaticallyNext() != null;
    }

    @Override
    public @NonNull RequiringList<@NonNull InlineScript> getAutomaticallyFinishes() {
        return this.automaticallyFinishes;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setAutomaticallyFinishes(@NonNull RequiringList<@NonNull InlineScript> automaticallyFinishes) {
        this.automaticallyFinishes = automaticallyFinishes;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAutomaticallyFinishes(@NonNull RequiringList<@NonNull InlineScript> automaticallyFinishes) {
        this.automaticallyFinishes = automaticallyFinishes;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void clearAutomaticallyFinishes() {
        // Empties the list in place, like clearAutomaticallyNext.
        this.requireAutomaticallyFinishes().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Same null-check pattern as the other require methods.
     */
    public @NonNull RequiringList<@NonNull InlineScript> requireAutomaticallyFinishes() {
        @NonNull RequiringList<@NonNull InlineScript> automaticallyFinishes = this.getAutomaticallyFinishes();
        if (automaticallyFinishes == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automaticallyFinishes", this));
        }
        return automaticallyFinishes;
    }

    public boolean hasAutomaticallyFinishes() {
        return this.getAutomaticallyFinishes() != null;
    }

    public @NonNull CharliMood getMood() {
        return this.mood;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setMood(@NonNull CharliMood mood) {
        this.mood = mood;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMood(@NonNull CharliMood mood) {
        this.mood = mood;
    }

    /**
     * Throws only if mood was replaced with null after load, since load rejects null.
     */
    public @NonNull CharliMood requireMood() {
        @NonNull CharliMood mood = this.getMood();
        if (mood == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "mood", this));
        }
        return mood;
    }

    public boolean hasMood() {
        return this.getMood() != null;
    }

    /**
     * False unless the key was present and true, or the value was changed through set or init.
     */
    public boolean isFinishes() {
        return this.finishes;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setFinishes(boolean finishes) {
        // Changes a primitive, yet still raises the reload flag like the other setters.
        this.finishes = finishes;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initFinishes(boolean finishes) {
        this.finishes = finishes;
    }

    public @Nullable WorldTilesSelector getHighlightWorldArea() {
        return this.highlightWorldArea;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setHighlightWorldArea(@Nullable WorldTilesSelector highlightWorldArea) {
        this.highlightWorldArea = highlightWorldArea;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initHighlightWorldArea(@Nullable WorldTilesSelector highlightWorldArea) {
        this.highlightWorldArea = highlightWorldArea;
    }

    /**
     * Throws when no area was configured; callers should check hasHighlightWorldArea first.
     */
    @Override
    public @NonNull WorldTilesSelector requireHighlightWorldArea() {
        @Nullable WorldTilesSelector highlightWorldArea = this.getHighlightWorldArea();
        if (highlightWorldArea == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "highlightWorldArea", this));
        }
        return highlightWorldArea;
    }

    @Override
    public boolean hasHighlightWorldArea() {
        return this.getHighlightWorldArea() != null;
    }

    public @Nullable RequiringList<@NonNull String> getHighlightCssBoxElements() {
        return this.highlightCssBoxElements;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setHighlightCssBoxElements(@Nullable RequiringList<@NonNull String> highlightCssBoxElements) {
        this.highlightCssBoxElements = highlightCssBoxElements;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initHighlightCssBoxElements(@Nullable RequiringList<@NonNull String> highlightCssBoxElements) {
        this.highlightCssBoxElements = highlightCssBoxElements;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void clearHighlightCssBoxElements() {
        // requireHighlightCssBoxElements throws when the list is absent, so clearing never turns
        // null into an empty list.
        this.requireHighlightCssBoxElements().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Throws NullPointerException when the key was absent, since load leaves the field null in
     * that case.
     */
    @Override
    public @NonNull RequiringList<@NonNull String> requireHighlightCssBoxElements() {
        @Nullable RequiringList<@NonNull String> highlightCssBoxElements = this.getHighlightCssBoxElements();
        if (highlightCssBoxElements == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "highlightCssBoxElements", this));
        }
        return highlightCssBoxElements;
    }

    @Override
    public boolean hasHighlightCssBoxElements() {
        return this.getHighlightCssBoxElements() != null;
    }

    public @Nullable String getReplaceCharliWithPawnVariable() {
        return this.replaceCharliWithPawnVariable;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setReplaceCharliWithPawnVariable(@Nullable String replaceCharliWithPawnVariable) {
        this.replaceCharliWithPawnVariable = replaceCharliWithPawnVariable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initReplaceCharliWithPawnVariable(@Nullable String replaceCharliWithPawnVariable) {
        this.replaceCharliWithPawnVariable = replaceCharliWithPawnVariable;
    }

    /**
     * Throws when no pawn variable was configured; use hasReplaceCharliWithPawnVariable to test
     * first.
     */
    public @NonNull String requireReplaceCharliWithPawnVariable() {
        @Nullable String replaceCharliWithPawnVariable = this.getReplaceCharliWithPawnVariable();
        if (replaceCharliWithPawnVariable == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "replaceCharliWithPawnVariable", this));
        }
        return replaceCharliWithPawnVariable;
    }

    public boolean hasReplaceCharliWithPawnVariable() {
        return this.getReplaceCharliWithPawnVariable() != null;
    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    /** Calling this will force World Databases to be reloaded next time. */
    @Deprecated
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Runs the superclass checks first, then checks the required fields in a fixed order, so the
     * first missing field is the one reported. An IllegalStateException from any assertion is
     * rethrown as a WorldValidationException.
     */
    @Override
    public void assertValid(@NonNull @SuppressWarnings("null") World write) {
        super.assertValid(write);
        try {
            try {
                // Each check has its own catch so a failure is wrapped at its own call.
                SharedModelAssertions.assertNotNull(this, getText(), "@NonNull text should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getVisible(), "@NonNull visible should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getAutomaticallyNext(), "@NonNull automaticallyNext should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getAutomaticallyFinishes(), "@NonNull automaticallyFinishes should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getMood(), "@NonNull mood should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // Fails when visible holds no scripts, for example when the key is given with an empty
            // list; the outer catch wraps this failure too.
            SharedModelAssertions.assertNotEmpty(this, getVisible(),
                "visible: a step with no visibility constraints will never ever be visible");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Builds concrete CharliStep objects for AbstractLoader; each createNew matches one of the
     * file constructors above.
     */
    @NonNullByDefault
    public static class CharliStepsLoader
        extends AbstractLoader<CharliStep>
    {
        /**
         * Id comes from the filename through the matching constructor.
         */
        @Override
        protected CharliStep createNew(FileHandle f, LoadedFileType type, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver g)
            throws IOException
        {
            return new CharliStep(f, type, currentDatabase, g);
        }

        /**
         * Uses the explicit id instead of one taken from the filename.
         */
        @Override
        protected CharliStep createNew(String id, FileHandle f, LoadedFileType type, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver g)
            throws IOException
        {
            return new CharliStep(id, f, type, currentDatabase, g);
        }
    }

    /**
     * Puts all eleven attributes, id included, under the same names getNamedAttributeType accepts.
     * Absent optional fields are stored as null values, not left out, and the two booleans are
     * boxed.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        @NonNull RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        // putUnique guards against the same name being entered twice in this map.
        buf.putUnique("id", getId());
        buf.putUnique("text", getText());
        buf.putUnique("visible", getVisible());
        buf.putUnique("automaticallyNext", getAutomaticallyNext());
        buf.putUnique("automaticallyFinishes", getAutomaticallyFinishes());
        buf.putUnique("mood", getMood());
        buf.putUnique("finishes", isFinishes());
        buf.putUnique("highlightWorldArea", getHighlightWorldArea());
        buf.putUnique("highlightCssBoxElements", getHighlightCssBoxElements());
        buf.putUnique("replaceCharliWithPawnVariable", getReplaceCharliWithPawnVariable());
        buf.putUnique("mirrored", isMirrored());
        return buf;
    }

    /**
     * List attributes report the raw RequiringList class, so element types are not recoverable
     * from this. Any name not listed throws IllegalArgumentException.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Must stay in step with toNamedAttributesMap: a name added there but not here throws
        // below.
        switch (attributeName) {
            case "id":
                return String.class;
            case "text":
                return UntranslatedString.class;
            case "visible":
                return RequiringList.class;
            case "automaticallyNext":
                return RequiringList.class;
            case "automaticallyFinishes":
                return RequiringList.class;
            case "mood":
                return CharliMood.class;
            case "finishes":
                // Returns the primitive class object, not Boolean.class, though the map holds
                // boxed values.
                return boolean.class;
            case "highlightWorldArea":
                return WorldTilesSelector.class;
            case "highlightCssBoxElements":
                return RequiringList.class;
            case "replaceCharliWithPawnVariable":
                return String.class;
            case "mirrored":
                return boolean.class;
            default:
                // Any name outside the eleven cases ends here, including differences in case.
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    /**
     * Only text is translatable here, so the map has at most one entry, holding a one-element
     * list. If text is null, the result is an empty map, not an entry with an empty list.
     */
    @SuppressWarnings("null")
    @NonNullByDefault
    @Override
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        @Nullable UntranslatedString text = this.getText();
        if (text != null) {
            result.putUnique("text", RequiringArrayList.of(text));
        }
        return result;
    }

}
