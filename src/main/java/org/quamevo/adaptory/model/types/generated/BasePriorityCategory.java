/*
 * Holds a priority category: a display label, an integer order, a tooltip prefix and a list of
 * world actions for tile errands, all read from a properties-style file. The constructors pass the
 * file, file type and resolver to CommonLoadedType, and the overridden load fills all four fields
 * from the RequiringProperties it is given, taking the label from the id when none is set. The
 * deprecated setters flag the world databases for reload, while the init methods only assign.
 * assertValid checks the three object fields for null, toNamedAttributesMap and
 * getNamedAttributeType describe the five named attributes, getAllUntranslatedStrings gathers the
 * two translatable strings, and the nested loader builds the concrete PriorityCategory.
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
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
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

abstract public class BasePriorityCategory extends CommonLoadedType implements HasAscendingOrder, HasUntranslatedLabel, LoadedType, Immutable {

    /**
     * The getter returns this list by reference, so callers and clearTileErrandActions share the
     * same list and can change it.
     */
    private RequiringList<@NonNull WorldAction> tileErrandActions;
    private UntranslatedString tooltipPrefix;
    /**
     * A primitive, so it holds 0 until assigned, and it has no require or has method and no null
     * check in load or assertValid.
     */
    private int order;
    /**
     * When the properties lack the key, load defaults it to the label built from the id through
     * requireDefaultLabel.
     */
    private UntranslatedString label;

    @Deprecated
    @NonNullByDefault
    public BasePriorityCategory(String id) {
        // Takes only an id and uses a NullGameStateResolver; no file or properties are given, so
        // nothing here assigns the four fields.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BasePriorityCategory(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
                                GlobalGameStateResolver gameStateResolver) throws IOException {
        // Assumes the PROPERTIES file type.
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePriorityCategory(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                                GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePriorityCategory(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                                GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BasePriorityCategory(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
                                GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
        // The default label is built before the read even when the key is present, because the
        // argument is evaluated first, so any failure in requireDefaultLabel shows up here even
        // for files that do set a label.
        label = prop.requireUntranslatedString("label", requireDefaultLabel());
        // Required with no fallback; this is the value getOrder reports for HasAscendingOrder.
        order = prop.requireInt("order");
        tileErrandActions = prop.requireWorldActionList("tileErrandActions");
        tooltipPrefix = prop.requireUntranslatedString("tooltipPrefix");

        // Order is left out of these checks because an int cannot be null.
        NullUtils.requireNonNull("@NonNull tileErrandActions", tileErrandActions);
        NullUtils.requireNonNull("@NonNull tooltipPrefix", tooltipPrefix);
        NullUtils.requireNonNull("@NonNull label", label);
    }

    public @NonNull RequiringList<@NonNull WorldAction> getTileErrandActions() {
        return tileErrandActions;
    }

    @Deprecated
    public void setTileErrandActions(@NonNull RequiringList<@NonNull WorldAction> tileErrandActions) {
        this.tileErrandActions = tileErrandActions;
        // Besides assigning, this flags the world databases to be reloaded next time;
        // initTileErrandActions assigns without that flag.
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initTileErrandActions(@NonNull RequiringList<@NonNull WorldAction> tileErrandActions) {
        this.tileErrandActions = tileErrandActions;
    }

    @Deprecated
    public void clearTileErrandActions() {
        // Empties the existing list in place rather than replacing it, so a list obtained earlier
        // from getTileErrandActions is emptied too; if the field is null, requireTileErrandActions
        // throws before the reload flag is set.
        requireTileErrandActions().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull RequiringList<@NonNull WorldAction> requireTileErrandActions() {
        @NonNull RequiringList<@NonNull WorldAction> tileErrandActions = getTileErrandActions();
        // The @NonNull annotation is not checked at runtime, so an unassigned field reaches this
        // test and yields an error naming both the field and this object.
        if (tileErrandActions == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tileErrandActions", this));
        }
        return tileErrandActions;
    }

    public boolean hasTileErrandActions() {
        return getTileErrandActions() != null;
    }

    public @NonNull UntranslatedString getTooltipPrefix() {
        return tooltipPrefix;
    }

    @Deprecated
    public void setTooltipPrefix(@NonNull UntranslatedString tooltipPrefix) {
        this.tooltipPrefix = tooltipPrefix;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initTooltipPrefix(@NonNull UntranslatedString tooltipPrefix) {
        this.tooltipPrefix = tooltipPrefix;
    }

    public @NonNull UntranslatedString requireTooltipPrefix() {
        @NonNull UntranslatedString tooltipPrefix = getTooltipPrefix();
        if (tooltipPrefix == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltipPrefix", this));
        }
        return tooltipPrefix;
    }

    public boolean hasTooltipPrefix() {
        return getTooltipPrefix() != null;
    }
    @Override
    public int getOrder() {
        return order;
    }

    @Deprecated
    public void setOrder(int order) {
        this.order = order;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOrder(int order) {
        this.order = order;
    }

    @Override
    public @NonNull UntranslatedString getLabel() {
        return label;
    }

    @Deprecated
    public void setLabel(@NonNull UntranslatedString label) {
        this.label = label;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLabel(@NonNull UntranslatedString label) {
        this.label = label;
    }

    public @NonNull UntranslatedString requireLabel() {
        @NonNull UntranslatedString label = getLabel();
        if (label == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
        }
        return label;
    }

    public boolean hasLabel() {
        return getLabel() != null;
    }

    public @NonNull UntranslatedString getDefaultLabel() {
        // Builds a new UntranslatedString from getLabelFromId on each call; load uses it as the
        // label fallback.
        return UntranslatedString.valueOf(getLabelFromId());
    }

    public @NonNull UntranslatedString requireDefaultLabel() {
        @NonNull UntranslatedString result = getDefaultLabel();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
        }
        return result;
    }

    @Override
    public void assertValid(@NonNull World write) {
        // The base-class checks run before the three null checks, and order is not checked.
        super.assertValid(write);
        try {
            // Each null check has its own catch, so the first null field found (in the order tile
            // errand actions, tooltip prefix, label) ends validation with a
            // WorldValidationException.
            try {
                SharedModelAssertions.assertNotNull(this, getTileErrandActions(), "@NonNull tileErrandActions should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getTooltipPrefix(), "@NonNull tooltipPrefix should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }

    }

    @NonNullByDefault
    public static class PriorityCategorysLoader extends AbstractLoader<PriorityCategory> {

        @Override
        protected PriorityCategory createNew(FileHandle f, LoadedFileType t, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
                throws IOException {
            return new PriorityCategory(f, t, currentDatabase, gameStateResolver);
        }

        @Override
        protected PriorityCategory createNew(String id, FileHandle f, LoadedFileType t, @Nullable CommonWorldDatabases currentDatabase,
                                          GlobalGameStateResolver gameStateResolver) throws IOException {
            return new PriorityCategory(id, f, t, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("tileErrandActions", getTileErrandActions());
        buf.putUnique("tooltipPrefix", getTooltipPrefix());
        // The int is boxed to an Integer as a map value, while getNamedAttributeType reports the
        // primitive int.class for this name.
        buf.putUnique("order", getOrder());
        buf.putUnique("label", getLabel());
        return buf;
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id": return String.class;
            // Only the raw list class is reported; the WorldAction element type is not part of the
            // returned Class.
            case "tileErrandActions": return RequiringList.class;
            case "tooltipPrefix": return UntranslatedString.class;
            case "order": return int.class;
            case "label": return UntranslatedString.class;
            default: {
                // Any name not listed is rejected rather than given a default
                // type.
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
            }
        }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        // Only the two UntranslatedString fields are gathered, each as a one-element list under
        // its field name. A null field is skipped rather than stored, so the map holds zero, one
        // or two entries.
        UntranslatedString tooltipPrefix = getTooltipPrefix();
        if (tooltipPrefix != null) {
            result.putUnique("tooltipPrefix", RequiringArrayList.of(tooltipPrefix));
        }
        UntranslatedString label = getLabel();
        if (label != null) {
            result.putUnique("label", RequiringArrayList.of(label));
        }
        return result;
    }

    /**
     * This instance, typed as the concrete PriorityCategory.
     */
    public abstract PriorityCategory getSelfInstance();
}
