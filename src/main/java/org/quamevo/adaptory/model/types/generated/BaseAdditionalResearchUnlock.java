/*
 * Holds one additional research unlock definition: a label, a tooltip, a research label, an
 * optional icon and the ids of the research nodes it requires. The load method fills these fields
 * from a RequiringProperties source, applying defaults, and then checks the non-null ones. Later,
 * assertValid checks them again against a World and reports failures as WorldValidationException.
 * Each field has a getter, a deprecated setter that also flags the world databases for reload, an
 * init method that only assigns, and require/has helpers. The nested loader builds
 * AdditionalResearchUnlock instances from files, and the attribute-map methods expose the same
 * fields by name.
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
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.generated.AdditionalResearchUnlock;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.AdditionalResearchUnlockMethods;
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

/**
 * An entry within the tech tree meant to provide information on the outcome of research rather than impose on the tech
 * tree itself.
 */
public abstract class BaseAdditionalResearchUnlock extends CommonLoadedType implements AdditionalResearchUnlockMethods,
        HasUntranslatedLabel, HasUntranslatedTooltip, MayRequireResearchNodes, LoadedType, Immutable {
    /** Text to display next to this technology option when shown in research unlocks. */
    private UntranslatedString label;

    /** Description of what the research outcome has to offer. */
    private UntranslatedString tooltip;

    /**
     * Research required to be completed before this research outcome can occur
     */
    private RequiringList<@NonNull String> requiredResearchNodeIds;

    /** Icon to display */
    private @Nullable OniFilename researchIcon;

    /** The label to show in the research screen when this outcome is affected. */
    private UntranslatedString researchLabel;

    /**
     * Deprecated id-only constructor; it passes a fresh NullGameStateResolver to the superclass in
     * place of a caller-supplied resolver.
     */
    @Deprecated
    @NonNullByDefault
    public BaseAdditionalResearchUnlock(final String id) {
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BaseAdditionalResearchUnlock(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase,
            final GlobalGameStateResolver gameStateResolver) throws IOException {
        // Shorthand for the four-argument constructor that fixes the file type to
        // LoadedFileType.PROPERTIES.
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseAdditionalResearchUnlock(final FileHandle file, final LoadedFileType fileType,
            final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseAdditionalResearchUnlock(final String id, final FileHandle file, final LoadedFileType fileType,
            final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseAdditionalResearchUnlock(final String id, final FileHandle file, final RequiringProperties prop,
            final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase,
            final GlobalGameStateResolver gameStateResolver) {
        // The label must be read first, because researchLabel on the next line uses it as its
        // fallback; reordering would pass a null default. For example, a source with label set and
        // no researchLabel key gives researchLabel the same value as label.
        label = prop.requireUntranslatedString("label", requireDefaultLabel());
        researchLabel = prop.requireUntranslatedString("researchLabel", this.label);
        // A missing key yields an empty list rather than null, so an unlock with no prerequisites
        // still has a usable list.
        requiredResearchNodeIds = prop.requireStringList("requiredResearchNodeIds", RequiringArrayList.<String> emptyList());
        // The icon is the only optional field: it stays null when the key is absent and is
        // therefore left out of the non-null checks below.
        researchIcon = prop.getOniFilename("researchIcon", (@Nullable OniFilename) null);
        // The default tooltip comes from requireDefaultTooltip, which throws instead of handing
        // back a null default.
        tooltip = prop.requireUntranslatedString("tooltip", requireDefaultTooltip());

        // These checks run after every read, so a null from any property lookup fails here with
        // the field name, not later at first use.
        NullUtils.requireNonNull("@NonNull label", this.label);
        NullUtils.requireNonNull("@NonNull tooltip", this.tooltip);
        NullUtils.requireNonNull("@NonNull requiredResearchNodeIds", this.requiredResearchNodeIds);
        NullUtils.requireNonNull("@NonNull researchLabel", this.researchLabel);
    }

    @Override
    public @NonNull UntranslatedString getLabel() {
        return label;
    }

    @Deprecated
    public void setLabel(final @NonNull UntranslatedString label) {
        // Besides assigning, the setter flags CommonWorldDatabases to reload next time; the
        // matching init method only assigns and does not raise that flag.
        this.label = label;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLabel(final @NonNull UntranslatedString label) {
        this.label = label;
    }

    public @NonNull UntranslatedString requireLabel() {
        final @NonNull UntranslatedString label = getLabel();
        // The getter is annotated non-null, but the field is null until load or an init or set
        // call assigns it. This check turns that state into a NullPointerException naming the
        // field and this object.
        if (label == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
        }
        return label;
    }

    public boolean hasLabel() {
        // Returns false only while the field is still unassigned, since load rejects a null label.
        return getLabel() != null;
    }

    @Override
    public @NonNull UntranslatedString getTooltip() {
        return tooltip;
    }

    @Deprecated
    public void setTooltip(final @NonNull UntranslatedString tooltip) {
        this.tooltip = tooltip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initTooltip(final @NonNull UntranslatedString tooltip) {
        this.tooltip = tooltip;
    }

    public @NonNull UntranslatedString requireTooltip() {
        final @NonNull UntranslatedString tooltip = getTooltip();
        if (tooltip == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
        }
        return tooltip;
    }

    public boolean hasTooltip() {
        return getTooltip() != null;
    }

    @Override
    public @NonNull RequiringList<@NonNull String> getRequiredResearchNodeIds() {
        // Returns the stored list itself, so callers that modify it change this unlock's
        // prerequisites directly.
        return requiredResearchNodeIds;
    }

    @Deprecated
    public void setRequiredResearchNodeIds(final @NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
        this.requiredResearchNodeIds = requiredResearchNodeIds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initRequiredResearchNodeIds(final @NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
        this.requiredResearchNodeIds = requiredResearchNodeIds;
    }

    @Deprecated
    public void clearRequiredResearchNodeIds() {
        // Clears the stored list in place, so any caller holding the list from the getter also
        // sees it emptied, and then flags the databases for reload.
        requireRequiredResearchNodeIds().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull RequiringList<@NonNull String> requireRequiredResearchNodeIds() {
        final @NonNull RequiringList<@NonNull String> requiredResearchNodeIds = getRequiredResearchNodeIds();
        if (requiredResearchNodeIds == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiredResearchNodeIds", this));
        }
        return requiredResearchNodeIds;
    }

    public boolean hasRequiredResearchNodeIds() {
        return getRequiredResearchNodeIds() != null;
    }

    @Override
    public @Nullable OniFilename getResearchIcon() {
        return researchIcon;
    }

    @Deprecated
    public void setResearchIcon(final @Nullable OniFilename researchIcon) {
        this.researchIcon = researchIcon;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initResearchIcon(final @Nullable OniFilename researchIcon) {
        this.researchIcon = researchIcon;
    }

    @Override
    public @NonNull OniFilename requireResearchIcon() {
        // Unlike the other require methods, a null here is a normal state (no researchIcon key),
        // so callers should check hasResearchIcon first to avoid this exception.
        final OniFilename researchIcon = getResearchIcon();
        if (researchIcon == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchIcon", this));
        }
        return researchIcon;
    }

    @Override
    public boolean hasResearchIcon() {
        // Overrides an interface method and is what assertValid uses to decide whether to check
        // the icon.
        return getResearchIcon() != null;
    }

    public @NonNull UntranslatedString getResearchLabel() {
        // Not marked as an override, unlike getLabel and getTooltip; it is read by
        // toNamedAttributesMap, getAllUntranslatedStrings and assertValid.
        return researchLabel;
    }

    @Deprecated
    public void setResearchLabel(final @NonNull UntranslatedString researchLabel) {
        this.researchLabel = researchLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initResearchLabel(final @NonNull UntranslatedString researchLabel) {
        this.researchLabel = researchLabel;
    }

    public @NonNull UntranslatedString requireResearchLabel() {
        final @NonNull UntranslatedString researchLabel = getResearchLabel();
        if (researchLabel == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchLabel", this));
        }
        return researchLabel;
    }

    public boolean hasResearchLabel() {
        return getResearchLabel() != null;
    }

    public @NonNull UntranslatedString getDefaultLabel() {
        // Builds the fallback label from the inherited getLabelFromId result, wrapped as an
        // UntranslatedString.
        return UntranslatedString.valueOf(getLabelFromId());
    }

    /**
     * Used by load as the default for the label key, so a failure here stops loading even when the
     * source sets label explicitly.
     */
    public @NonNull UntranslatedString requireDefaultLabel() {
        @NonNull
        final UntranslatedString result = getDefaultLabel();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
        }
        return result;
    }

    public @NonNull UntranslatedString getDefaultTooltip() {
        // Delegates to the static helper on HasUntranslatedTooltip, passing this object.
        return HasUntranslatedTooltip.getDefaultTooltip(this);
    }

    public @NonNull UntranslatedString requireDefaultTooltip() {
        @NonNull
        final UntranslatedString result = getDefaultTooltip();
        if (result == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
        }
        return result;
    }

    @Override
    public void assertValid(final @NonNull World write) {
        // Superclass validation runs first, so its failures surface before any field checks here.
        super.assertValid(write);
        // The outer try also catches an IllegalStateException from the icon check, which has no
        // inner try of its own. Every check in this method therefore reports as
        // WorldValidationException.
        try {
            try {
                SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }

            try {
                SharedModelAssertions.assertNotNull(this, getTooltip(), "@NonNull tooltip should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }

            try {
                SharedModelAssertions.assertNotNull(this, getRequiredResearchNodeIds(),
                        "@NonNull requiredResearchNodeIds should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }

            // The icon is checked only when present, because an absent icon is allowed; a present
            // one is passed to SharedModelAssertions.assertExists.
            if (hasResearchIcon()) {
                SharedModelAssertions.assertExists(this, getResearchIcon(), "researchIcon should exist");
            }

            try {
                SharedModelAssertions.assertNotNull(this, getResearchLabel(), "@NonNull researchLabel should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }

        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Each createNew overload forwards to the constructor with the same parameters; the one that
     * takes an id passes it explicitly instead of leaving it to the file-based constructor.
     */
    @NonNullByDefault
    public static class AdditionalResearchUnlocksLoader extends AbstractLoader<AdditionalResearchUnlock> {
        @Override
        protected AdditionalResearchUnlock createNew(final FileHandle f, final LoadedFileType fileType,
                final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
                throws IOException {
            return new AdditionalResearchUnlock(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected AdditionalResearchUnlock createNew(final String id, final FileHandle f, final LoadedFileType fileType,
                final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
                throws IOException {
            return new AdditionalResearchUnlock(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Keys are distinct, so putUnique never collides here. The researchIcon entry may hold a
        // null value, which the map's Nullable value type permits.
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("label", getLabel());
        buf.putUnique("tooltip", getTooltip());
        buf.putUnique("requiredResearchNodeIds", getRequiredResearchNodeIds());
        // Stored even when null, so the key set is the same six names for every unlock.
        buf.putUnique("researchIcon", getResearchIcon());
        buf.putUnique("researchLabel", getResearchLabel());
        return buf;
    }

    /**
     * Names must match the keys of toNamedAttributesMap.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        // The cases must stay in step with the keys written by toNamedAttributesMap; any other
        // name throws IllegalArgumentException.
        switch (attributeName) {
        case "id":
            return String.class;
        case "label":
            return UntranslatedString.class;
        case "tooltip":
            return UntranslatedString.class;
        case "requiredResearchNodeIds":
            // Reports the raw RequiringList class, so the String element type is not part of the
            // answer.
            return RequiringList.class;
        case "researchIcon":
            return OniFilename.class;
        case "researchLabel":
            return UntranslatedString.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // Only the three UntranslatedString fields are collected, each wrapped in a one-element
        // list. With all three set, the result maps label, tooltip and researchLabel to
        // single-item lists.
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

        final UntranslatedString label = getLabel();
        // Null fields are skipped rather than stored, so before load this map may hold fewer than
        // three keys.
        if (label != null) {
            result.putUnique("label", RequiringArrayList.of(label));
        }

        final UntranslatedString tooltip = getTooltip();
        if (tooltip != null) {
            result.putUnique("tooltip", RequiringArrayList.of(tooltip));
        }

        final UntranslatedString researchLabel = getResearchLabel();
        if (researchLabel != null) {
            result.putUnique("researchLabel", RequiringArrayList.of(researchLabel));
        }

        // The icon and node ids are left out, because neither is an UntranslatedString.
        return result;
    }
}
