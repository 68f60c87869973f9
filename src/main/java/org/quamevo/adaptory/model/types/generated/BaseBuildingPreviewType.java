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
import org.quamevo.adaptory.game.types.generated.BuildingPreviewType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.BuildingPreviewTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Generated base class with getter/setter methods for
 * {@link BuildingPreviewType}.
 * <p>
 * Developers should <b>edit the `BuildingPreviewType` subclass instead of
 * this</b> file.
 *
 * <p>
 * Type instances should generally be immutable and thread-safe.
 */
public abstract class BaseBuildingPreviewType extends CommonLoadedType implements BuildingPreviewTypeMethods, HasUntranslatedLabel, HasUntranslatedTooltip, MayRequireResearchNodes, LoadedType, Immutable {

    // Unqualified attribute names:
    // The icon that appears in the Build Menu.
    private String buildIcon;
    // The label that appears in the Build Menu. (in an English-speaking locale)
    private UntranslatedString buildLabel;
    // The tooltip that appears when hovering over the building when in Build Menu. (in an English-speaking locale)
    private String buildTooltip;
    // The label that appears in the building's selection menu. (in an English-speaking locale)
    private UntranslatedString label;
    // The tooltip that appears in the building's selection menu. (in an English-speaking locale)
    private UntranslatedString tooltip;
    // Refers to the `ResearchNodeTypes` involved in unlocking this building. Not localized.
    private RequiringList<@NonNull String> requiredResearchNodeIds;
    // Appears on the notification when this building is unlocked.
    // Defaults to the build icon.
    private @Nullable OniFilename researchIcon;
    // The title in the notification that appears when unlocking a building.
    private UntranslatedString researchLabel;

    /**
     * Fallback path for buildIcon when the properties give none. researchIcon inherits it through
     * getBuildIcon() when that is also absent.
     */
    public static final String DEFAULT_BUILD_ICON = "/missing.png";
    
    /**
     * Creates a new ephemeral instance of {@link BaseBuildingPreviewType} that is not in any
     * {@link World} and is not loaded from any JSON file.
     *
     * @param id
     *            A non-null String. Should be unique amongst all
     *            {@link BuildingPreviewType}s if the instance is used anywhere.
     * @see {@link CommonLoadedType#CommonLoadedType(String, GlobalGameStateResolver)}
     */
    @Deprecated
    @NonNullByDefault
    public BaseBuildingPreviewType(String id) {
        // The instance gets a NullGameStateResolver and no file, so it belongs to no World. Its
        // fields stay unset until load or an init method fills them.
        super(id, new NullGameStateResolver());
    }

    @NonNullByDefault
    public BaseBuildingPreviewType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        // Files loaded without an explicit type are read as PROPERTIES.
        this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseBuildingPreviewType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseBuildingPreviewType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    @NonNullByDefault
    public BaseBuildingPreviewType(String id, FileHandle file, RequiringProperties prop,
            @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * The assignment order matters because later defaults read earlier fields. buildLabel falls
     * back to label, and buildTooltip is built from getBuildLabel(), so buildLabel must already be
     * set. tooltip falls back to buildTooltip, and researchIcon falls back to getBuildIcon().
     * Moving a line above the field it depends on would make the default come from an unset field.
     */
    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
    {
        // Attempt to load the each property-backed attribute below.
        
        // Unqualified attribute names:
        // The label that appears in the building's selection menu.
        label = prop.requireUntranslatedString("label", requireDefaultLabel());
        // The label that appears in the Build Menu.
        buildLabel = prop.requireUntranslatedString("buildLabel", label);
        // The tooltip that appears when hovering over the building when in Build Menu.
        buildTooltip = prop.requireString("buildTooltip", SafeStringFormatter.sf("A %s.", StringUtil.lowercase(getBuildLabel().getEnglish())));
        // The tooltip that appears in the building's selection menu.
        tooltip = prop.requireUntranslatedString("tooltip", UntranslatedString.valueOf(buildTooltip));
        // The title in the notification that appears when unlocking a building.
        researchLabel = prop.requireUntranslatedString("researchLabel", label);
        // buildIcon is read with getString rather than a require method, and it is left out of the
        // non-null checks below. It falls back to DEFAULT_BUILD_ICON when the property is absent.
        buildIcon = prop.getString("buildIcon", DEFAULT_BUILD_ICON);
        requiredResearchNodeIds = prop.requireStringList("requiredResearchNodeIds", RequiringArrayList.<@NonNull String>emptyList());
        // Must run after buildIcon is assigned, since the default research icon wraps the build
        // icon's path. researchIcon is @Nullable and is deliberately absent from the non-null
        // checks.
        researchIcon = prop.getOniFilename("researchIcon", new OniFilename(getBuildIcon()));
        
        // These checks run only after every field is assigned, so a missing value fails loading
        // with the attribute's name. buildIcon and researchIcon are not checked here.
        NullUtils.requireNonNull("@NonNull buildLabel", buildLabel);
        NullUtils.requireNonNull("@NonNull buildTooltip", buildTooltip);
        NullUtils.requireNonNull("@NonNull label", label);
        NullUtils.requireNonNull("@NonNull tooltip", tooltip);
        NullUtils.requireNonNull("@NonNull requiredResearchNodeIds", requiredResearchNodeIds);
        NullUtils.requireNonNull("@NonNull researchLabel", researchLabel);
    }
    
    public String getBuildIcon() {
        return buildIcon;
    }

    /**
     * Every deprecated setter marks the databases for reload on the next load, because the loaded
     * data no longer matches its source. The init variants skip this and are meant only for
     * setting up an instance during construction.
     */
    @Deprecated
    public void setBuildIcon(String buildIcon) {
        this.buildIcon = buildIcon;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initBuildIcon(String buildIcon) {
        this.buildIcon = buildIcon;
    }
    
    /**
     * See Also: {@link #getBuildIcon()}
     * @return non-null value or throws an exception
     */
    public @NonNull String requireBuildIcon() {
        @Nullable String buildIcon = this.getBuildIcon();
        if (buildIcon == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildIcon", this));
        }
        return buildIcon;
    }
    
    /**
     * See Also: {@link #getBuildIcon()}
     */
    public boolean hasBuildIcon() {
        return this.getBuildIcon() != null;
    }
    
    public @NonNull UntranslatedString getBuildLabel() {
        return buildLabel;
    }

    @Deprecated
    public void setBuildLabel(@NonNull UntranslatedString buildLabel) {
        this.buildLabel = buildLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initBuildLabel(@NonNull UntranslatedString buildLabel) {
        this.buildLabel = buildLabel;
    }
    
    /**
     * See Also: {@link #getBuildLabel()}
     * @return non-null value or throws an exception
     */
    public @NonNull UntranslatedString requireBuildLabel() {
        @Nullable UntranslatedString buildLabel = this.getBuildLabel();
        if (buildLabel == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildLabel", this));
        }
        return buildLabel;
    }
    
    /**
     * See Also: {@link #getBuildLabel()}
     */
    public boolean hasBuildLabel() {
        return this.getBuildLabel() != null;
    }
    
    public @NonNull String getBuildTooltip() {
        return buildTooltip;
    }

    @Deprecated
    public void setBuildTooltip(@NonNull String buildTooltip) {
        this.buildTooltip = buildTooltip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initBuildTooltip(@NonNull String buildTooltip) {
        this.buildTooltip = buildTooltip;
    }
    
    /**
     * See Also: {@link #getBuildTooltip()}
     * @return non-null value or throws an exception
     */
    public @NonNull String requireBuildTooltip() {
        @Nullable String buildTooltip = this.getBuildTooltip();
        if (buildTooltip == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildTooltip", this));
        }
        return buildTooltip;
    }
    
    /**
     * See Also: {@link #getBuildTooltip()}
     */
    public boolean hasBuildTooltip() {
        return this.getBuildTooltip() != null;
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

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initLabel(@NonNull UntranslatedString label) {
        this.label = label;
    }
    
    /**
     * See Also: {@link #getLabel()}
     * @return non-null value or throws an exception
     */
    public @NonNull UntranslatedString requireLabel() {
        @Nullable UntranslatedString label = this.getLabel();
        if (label == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
        }
        return label;
    }
    
    /**
     * See Also: {@link #getLabel()}
     */
    public boolean hasLabel() {
        return this.getLabel() != null;
    }
    
    @Override
    public @NonNull UntranslatedString getTooltip() {
        return tooltip;
    }

    @Deprecated
    public void setTooltip(@NonNull UntranslatedString tooltip) {
        this.tooltip = tooltip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initTooltip(@NonNull UntranslatedString tooltip) {
        this.tooltip = tooltip;
    }
    
    /**
     * See Also: {@link #getTooltip()}
     * @return non-null value or throws an exception
     */
    public @NonNull UntranslatedString requireTooltip() {
        @Nullable UntranslatedString tooltip = this.getTooltip();
        if (tooltip == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
        }
        return tooltip;
    }
    
    /**
     * See Also: {@link #getTooltip()}
     */
    public boolean hasTooltip() {
        return this.getTooltip() != null;
    }
    
    @Override
    public @NonNull RequiringList<@NonNull String> getRequiredResearchNodeIds() {
        return requiredResearchNodeIds;
    }

    @Deprecated
    public void setRequiredResearchNodeIds(@NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
        this.requiredResearchNodeIds = requiredResearchNodeIds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initRequiredResearchNodeIds(@NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
        this.requiredResearchNodeIds = requiredResearchNodeIds;
    }

    /**
     * This clears the list held by this instance in place rather than replacing it. Anything else
     * holding the same list sees the change. It also forces a database reload.
     */
    @Deprecated
    public void clearRequiredResearchNodeIds() {
        this.requireRequiredResearchNodeIds().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /**
     * See Also: {@link #getRequiredResearchNodeIds()}
     * @return non-null value or throws an exception
     */
    public @NonNull RequiringList<@NonNull String> requireRequiredResearchNodeIds() {
        @Nullable RequiringList<@NonNull String> requiredResearchNodeIds = this.getRequiredResearchNodeIds();
        if (requiredResearchNodeIds == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiredResearchNodeIds", this));
        }
        return requiredResearchNodeIds;
    }
    
    /**
     * See Also: {@link #getRequiredResearchNodeIds()}
     */
    public boolean hasRequiredResearchNodeIds() {
        return this.getRequiredResearchNodeIds() != null;
    }
    
    @Override
    public @Nullable OniFilename getResearchIcon() {
        return researchIcon;
    }

    @Deprecated
    public void setResearchIcon(@Nullable OniFilename researchIcon) {
        this.researchIcon = researchIcon;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initResearchIcon(@Nullable OniFilename researchIcon) {
        this.researchIcon = researchIcon;
    }
    
    /**
     * See Also: {@link #getResearchIcon()}
     * @return non-null value or throws an exception
     */
    @Override
    public @NonNull OniFilename requireResearchIcon() {
        @Nullable OniFilename researchIcon = this.getResearchIcon();
        if (researchIcon == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchIcon", this));
        }
        return researchIcon;
    }
    
    /**
     * See Also: {@link #getResearchIcon()}
     */
    @Override
    public boolean hasResearchIcon() {
        return this.getResearchIcon() != null;
    }
    
    public @NonNull UntranslatedString getResearchLabel() {
        return researchLabel;
    }

    @Deprecated
    public void setResearchLabel(@NonNull UntranslatedString researchLabel) {
        this.researchLabel = researchLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * For internal use if there is a valid reason to set this in the constructor.
     **/
    public void initResearchLabel(@NonNull UntranslatedString researchLabel) {
        this.researchLabel = researchLabel;
    }
    
    /**
     * See Also: {@link #getResearchLabel()}
     * @return non-null value or throws an exception
     */
    public @NonNull UntranslatedString requireResearchLabel() {
        @Nullable UntranslatedString researchLabel = this.getResearchLabel();
        if (researchLabel == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchLabel", this));
        }
        return researchLabel;
    }
    
    /**
     * See Also: {@link #getResearchLabel()}
     */
    public boolean hasResearchLabel() {
        return this.getResearchLabel() != null;
    }
    
    /**
     * Fetches a generated, default {@link #getLabel()} value derived from
     * the id of this type.
     */
    public @NonNull UntranslatedString getDefaultLabel() {
        return UntranslatedString.valueOf(this.getLabelFromId());
    }

    public @NonNull UntranslatedString requireDefaultLabel() {
        @NonNull UntranslatedString result = this.getDefaultLabel();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
        }
        return result;
    }
    
    /**
     * Fetches a generated, default {@link #getTooltip()} value.
     * See also {@link HasUntranslatedTooltip#getDefaultTooltip(HasUntranslatedLabel)}.
     */
    public @NonNull UntranslatedString getDefaultTooltip() {
        return HasUntranslatedTooltip.getDefaultTooltip(this);
    }

    public @NonNull UntranslatedString requireDefaultTooltip() {
        @NonNull UntranslatedString result = this.getDefaultTooltip();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
        }
        return result;
    }
    
    /**
     * Calls {@link SharedModelAssertions} to assert that this is "valid"
     * within the context of the game world.
     * @throws WorldValidationException
     *             if invalid data or relationships are discovered
     */
    @Override
    public void assertValid(@NonNull World world) {
        // Note: Call into the super, not the generated sub:
        super.assertValid(world);
        // Each inner block turns an IllegalStateException from one assertion into a
        // WorldValidationException. The outer catch covers assertExists, which has no inner block
        // of its own.
        try {
            try {
                SharedModelAssertions.assertNotNull(this, this.getBuildLabel(), "@NonNull buildLabel should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, this.getBuildTooltip(), "@NonNull buildTooltip should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, this.getTooltip(), "@NonNull tooltip should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            try {
                SharedModelAssertions.assertNotNull(this, this.getRequiredResearchNodeIds(), "@NonNull requiredResearchNodeIds should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // Existence is checked only when an icon is present. A null researchIcon passes
            // validation.
            if (hasResearchIcon()) {
                SharedModelAssertions.assertExists(this, this.getResearchIcon(), "researchIcon should exist");
            }
            try {
                SharedModelAssertions.assertNotNull(this, this.getResearchLabel(), "@NonNull researchLabel should not be null");
            } catch (IllegalStateException e) {
                throw new WorldValidationException(e);
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Used by AbstractLoader to build one BuildingPreviewType per file. Both overloads go through
     * the concrete subclass, so subclass behaviour applies to every loaded instance.
     */
    @NonNullByDefault
    public static class BuildingPreviewTypesLoader extends AbstractLoader<BuildingPreviewType> {
        @Override
        protected BuildingPreviewType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new BuildingPreviewType(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected BuildingPreviewType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new BuildingPreviewType(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    /**
     * The keys are distinct, so putUnique never collides. Values may be null (researchIcon) and
     * are the live field objects, including the research node list.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        @NonNull RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("buildIcon", getBuildIcon());
        buf.putUnique("buildLabel", getBuildLabel());
        buf.putUnique("buildTooltip", getBuildTooltip());
        buf.putUnique("label", getLabel());
        buf.putUnique("tooltip", getTooltip());
        buf.putUnique("requiredResearchNodeIds", getRequiredResearchNodeIds());
        buf.putUnique("researchIcon", getResearchIcon());
        buf.putUnique("researchLabel", getResearchLabel());
        return buf;
    }
    
    /**
     * Covers "id" and the eight attributes declared here. Any other name throws
     * IllegalArgumentException.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id": return String.class;
            case "buildIcon": return String.class;
            case "buildLabel": return UntranslatedString.class;
            case "buildTooltip": return String.class;
            case "label": return UntranslatedString.class;
            case "tooltip": return UntranslatedString.class;
            case "requiredResearchNodeIds": return RequiringList.class;
            case "researchIcon": return OniFilename.class;
            case "researchLabel": return UntranslatedString.class;
            default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }
    
    /**
     * Returns a non-null map of non-null String property names to the non-null
     * {@link UntranslatedString} properties of this instance.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        UntranslatedString buildLabel = getBuildLabel();
        if (buildLabel != null) {
            result.putUnique("buildLabel", RequiringArrayList.of(buildLabel));
        }
        UntranslatedString label = getLabel();
        if (label != null) {
            result.putUnique("label", RequiringArrayList.of(label));
        }
        UntranslatedString tooltip = getTooltip();
        if (tooltip != null) {
            result.putUnique("tooltip", RequiringArrayList.of(tooltip));
        }
        UntranslatedString researchLabel = getResearchLabel();
        if (researchLabel != null) {
            result.putUnique("researchLabel", RequiringArrayList.of(researchLabel));
        }
        return result;
    }
    
    /**
     * This does not build a new instance. It reads the id, maps ids of removed types to their
     * replacements, and returns the instance already held by the world. The world's require method
     * decides what happens for an unknown id.
     */
    @NonNullByDefault
    public static BuildingPreviewType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)
            throws IOException {
        String id = LoadedType.serializeIdFromJson(json);
        // Applied before the lookup, so saved data that names a removed preview type still
        // resolves to a current one.
        id = RemovedWorldTypes.possiblyReplaceBuildingPreviewType(id);
        return world.requireBuildingPreviewType(id);
    }
}
