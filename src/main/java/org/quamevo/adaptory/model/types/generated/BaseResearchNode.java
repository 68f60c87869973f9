/*
 * Holds one research node's settings, read from a loaded file: the research gates, the data-chip
 * and artefact costs, the extra unlocks, the required node ids, the display texts and the texture
 * settings. load fills every field from RequiringProperties, using the constants below or other
 * fields as defaults, and then checks that the non-null fields are set. Each field has a getter, a
 * deprecated setter that also tells CommonWorldDatabases to reload next time, and an init method
 * that only assigns. assertValid checks the loaded values against the world and reports each
 * failed rule as a WorldValidationException. The attribute map, the attribute-type switch and the
 * untranslated-string map use the same field names, and serializeFromJson resolves a node id
 * against an existing World.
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
import org.quamevo.adaptory.game.HasUntranslatedQuote;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RenderedWithTexture;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.ResearchNodeMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Base class for main type: ResearchNode
 */
public abstract class BaseResearchNode extends CommonLoadedType implements ResearchNodeMethods, HasUntranslatedLabel, HasUntranslatedQuote, HasUntranslatedTooltip, MayRequireResearchNodes, RenderedWithTexture, LoadedType, Immutable {
  private boolean researchedAtStart;
  private boolean researchedAtStartDemo;
  private boolean researchedAtStartBooth;
  private boolean requiresResearchDesk;
  private boolean requiresResearchMainframe;
  private boolean requiresResearchAnalyser;
  /**
   * Number of data chips the node costs; load defaults it to DEFAULT_DATA_CHIPS_REQUIRED (5), and
   * nothing in this class bounds it.
   */
  private int dataChipsRequired;
  /**
   * Artefact cost; any value above 0 makes assertValid require requiresResearchAnalyser to be
   * true.
   */
  private int artefactsRequired;
  /**
   * Extra unlocks resolved during load against the current database and game-state resolver; an
   * empty list when the key is absent.
   */
  private RequiringCollectionLoaders.AdditionalResearchUnlockCollectionList additionalUnlocks;
  private UntranslatedString label;
  private UntranslatedString quote;
  private UntranslatedString tooltip;
  /**
   * Plain string ids read from the "requiredResearchNodeIds" list key; they are kept as strings,
   * not resolved to node objects, and default to an empty list.
   */
  private RequiringList<@NonNull String> requiredResearchNodeIds;
  /**
   * Nullable, although load supplies a fixed default icon path when the key is absent; assertValid
   * checks that the file exists only when this is set.
   */
  @Nullable private OniFilename researchIcon;
  /**
   * Defaults to the same UntranslatedString as label when the "researchLabel" key is absent.
   */
  private UntranslatedString researchLabel;
  /**
   * Nullable, with no default, so it stays null unless the file gives "textureFile";
   * requireTextureFile throws in that case.
   */
  @Nullable private OniFilename textureFile;
  /**
   * Defaults to 1.0f; assertValid rejects 0, NaN and infinite values for both texture sizes.
   */
  private float textureWidth;
  private float textureHeight;
  
  /**
   * Defaults that load uses for keys missing from the file; they are public so other code can
   * compare against them.
   */
  public static final boolean DEFAULT_RESEARCHED_AT_START = false;
  public static final boolean DEFAULT_RESEARCHED_AT_START_DEMO = false;
  public static final boolean DEFAULT_RESEARCHED_AT_START_BOOTH = false;
  /**
   * The only gate on by default: a node with no flags needs a research desk and neither a
   * mainframe nor an analyser.
   */
  public static final boolean DEFAULT_REQUIRES_RESEARCH_DESK = true;
  public static final boolean DEFAULT_REQUIRES_RESEARCH_MAINFRAME = false;
  public static final boolean DEFAULT_REQUIRES_RESEARCH_ANALYSER = false;
  /**
   * A node whose file sets no chip count costs 5 data chips and, by the next default, no
   * artefacts.
   */
  public static final int DEFAULT_DATA_CHIPS_REQUIRED = 5;
  public static final int DEFAULT_ARTEFACTS_REQUIRED = 0;
  
  /**
   * Takes only an id and pairs it with a NullGameStateResolver, so no file, properties or
   * caller-supplied resolver are involved.
   */
  @Deprecated
  @NonNullByDefault
  public BaseResearchNode(final String id) {
    super(id, new NullGameStateResolver());
  }

  /**
   * Same as the file-type constructor below, with the file type fixed to PROPERTIES.
   */
  @NonNullByDefault
  public BaseResearchNode(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }
  
  @NonNullByDefault
  public BaseResearchNode(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(file, fileType, currentDatabase, gameStateResolver);
  }
  
  @NonNullByDefault
  public BaseResearchNode(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, fileType, currentDatabase, gameStateResolver);
  }
  
  /**
   * For properties already parsed by the caller; the id is given explicitly rather than taken from
   * the file.
   */
  @NonNullByDefault
  public BaseResearchNode(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, prop, currentDatabase, gameStateResolver);
  }

  // ---
  // Load the data for this object. 
  // ---
  @Override
  @NonNullByDefault
  protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
    // label must be read first because researchLabel uses it as its default. For example, with no
    // "label" or "researchLabel" key, both hold the text from getLabelFromId().
    label = prop.requireUntranslatedString("label", requireDefaultLabel());
    researchLabel = prop.requireUntranslatedString("researchLabel", label);
    // The database and resolver are passed on so the unlock entries can be resolved while the file
    // is read.
    additionalUnlocks = prop.requireAdditionalResearchUnlockCollectionList("additionalUnlocks", RequiringCollectionLoaders.AdditionalResearchUnlockCollectionList.emptyList(), currentDatabase, gameStateResolver);
    artefactsRequired = prop.getInt("artefactsRequired", DEFAULT_ARTEFACTS_REQUIRED);
    dataChipsRequired = prop.getInt("dataChipsRequired", DEFAULT_DATA_CHIPS_REQUIRED);
    // quote must be set before tooltip, which defaults to it; its own default is the id-derived
    // label with its first letter passed through StringUtil.upcaseFirst.
    quote = prop.requireUntranslatedString("quote", requireDefaultQuote());
    requiredResearchNodeIds = prop.requireStringList("requiredResearchNodeIds", RequiringArrayList.<@NonNull String>emptyList());
    requiresResearchAnalyser = prop.getBoolean("requiresResearchAnalyser", DEFAULT_REQUIRES_RESEARCH_ANALYSER);
    requiresResearchDesk = prop.getBoolean("requiresResearchDesk", DEFAULT_REQUIRES_RESEARCH_DESK);
    requiresResearchMainframe = prop.getBoolean("requiresResearchMainframe", DEFAULT_REQUIRES_RESEARCH_MAINFRAME);
    // A missing "researchIcon" key gives this fixed icon path, so hasResearchIcon is normally true
    // after load.
    researchIcon = prop.getOniFilename("researchIcon", OniFilename.valueOf("/ui/uikit2/images/icons/research.png"));
    researchedAtStart = prop.getBoolean("researchedAtStart", DEFAULT_RESEARCHED_AT_START);
    researchedAtStartBooth = prop.getBoolean("researchedAtStartBooth", DEFAULT_RESEARCHED_AT_START_BOOTH);
    researchedAtStartDemo = prop.getBoolean("researchedAtStartDemo", DEFAULT_RESEARCHED_AT_START_DEMO);
    // The null default leaves textureFile unset when the key is absent, and assertValid then skips
    // its existence check.
    textureFile = prop.getOniFilename("textureFile", (@Nullable OniFilename) null);
    textureHeight = prop.getFloat("textureHeight", 1.0f);
    textureWidth = prop.getFloat("textureWidth", 1.0f);
    // Falls back to quote rather than getDefaultTooltip(), so a file that gives only "quote" shows
    // the same text as its tooltip.
    tooltip = prop.requireUntranslatedString("tooltip", quote);
    // Runs after every field is assigned, so a null from any property reader fails here with a
    // message naming the field, not later in a getter.
    NullUtils.requireNonNull("@NonNull additionalUnlocks", additionalUnlocks);
    NullUtils.requireNonNull("@NonNull label", label);
    NullUtils.requireNonNull("@NonNull quote", quote);
    NullUtils.requireNonNull("@NonNull tooltip", tooltip);
    NullUtils.requireNonNull("@NonNull requiredResearchNodeIds", requiredResearchNodeIds);
    NullUtils.requireNonNull("@NonNull researchLabel", researchLabel);
  }

  public boolean isResearchedAtStart() {
    return researchedAtStart;
  }
  
  /**
   * Deprecated setters assign and also call forceDatabasesToBeReloadedNextTime(true), so the
   * databases are rebuilt on the next load; the matching init methods assign without raising that
   * flag.
   */
  @Deprecated
  public void setResearchedAtStart(boolean researchedAtStart) {
    this.researchedAtStart = researchedAtStart;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  /**
   * Only assigns: no reload flag is raised and no checks run, so values set here are first checked
   * in assertValid.
   */
  public void initResearchedAtStart(boolean researchedAtStart) {
    this.researchedAtStart = researchedAtStart;
  }

  public boolean isResearchedAtStartDemo() {
    return researchedAtStartDemo;
  }
  
  @Deprecated
  public void setResearchedAtStartDemo(boolean researchedAtStartDemo) {
    this.researchedAtStartDemo = researchedAtStartDemo;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initResearchedAtStartDemo(boolean researchedAtStartDemo) {
    this.researchedAtStartDemo = researchedAtStartDemo;
  }

  public boolean isResearchedAtStartBooth() {
    return researchedAtStartBooth;
  }
  
  @Deprecated
  public void setResearchedAtStartBooth(boolean researchedAtStartBooth) {
    this.researchedAtStartBooth = researchedAtStartBooth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initResearchedAtStartBooth(boolean researchedAtStartBooth) {
    this.researchedAtStartBooth = researchedAtStartBooth;
  }

  @Override
  public boolean isRequiresResearchDesk() {
    return requiresResearchDesk;
  }
  
  @Deprecated
  public void setRequiresResearchDesk(boolean requiresResearchDesk) {
    this.requiresResearchDesk = requiresResearchDesk;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initRequiresResearchDesk(boolean requiresResearchDesk) {
    this.requiresResearchDesk = requiresResearchDesk;
  }

  @Override
  public boolean isRequiresResearchMainframe() {
    return requiresResearchMainframe;
  }
  
  @Deprecated
  public void setRequiresResearchMainframe(boolean requiresResearchMainframe) {
    this.requiresResearchMainframe = requiresResearchMainframe;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initRequiresResearchMainframe(boolean requiresResearchMainframe) {
    this.requiresResearchMainframe = requiresResearchMainframe;
  }

  @Override
  public boolean isRequiresResearchAnalyser() {
    return requiresResearchAnalyser;
  }
  
  @Deprecated
  public void setRequiresResearchAnalyser(boolean requiresResearchAnalyser) {
    this.requiresResearchAnalyser = requiresResearchAnalyser;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initRequiresResearchAnalyser(boolean requiresResearchAnalyser) {
    this.requiresResearchAnalyser = requiresResearchAnalyser;
  }

  @Override
  public int getDataChipsRequired() {
    return dataChipsRequired;
  }
  
  /**
   * Accepts any int, including 0 or negative, and marks the databases for reload.
   */
  @Deprecated
  public void setDataChipsRequired(int dataChipsRequired) {
    this.dataChipsRequired = dataChipsRequired;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initDataChipsRequired(int dataChipsRequired) {
    this.dataChipsRequired = dataChipsRequired;
  }

  @Override
  public int getArtefactsRequired() {
    return artefactsRequired;
  }
  
  /**
   * Setting a value above 0 here while requiresResearchAnalyser is false makes the next
   * assertValid fail.
   */
  @Deprecated
  public void setArtefactsRequired(int artefactsRequired) {
    this.artefactsRequired = artefactsRequired;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initArtefactsRequired(int artefactsRequired) {
    this.artefactsRequired = artefactsRequired;
  }

  @Override
  public RequiringCollectionLoaders.@NonNull AdditionalResearchUnlockCollectionList getAdditionalUnlocks() {
    return additionalUnlocks;
  }
  
  @Deprecated
  public void setAdditionalUnlocks(RequiringCollectionLoaders.@NonNull AdditionalResearchUnlockCollectionList additionalUnlocks) {
    this.additionalUnlocks = additionalUnlocks;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initAdditionalUnlocks(RequiringCollectionLoaders.@NonNull AdditionalResearchUnlockCollectionList additionalUnlocks) {
    this.additionalUnlocks = additionalUnlocks;
  }

  /**
   * Reads through the getter, so a subclass override is honoured; it throws a NullPointerException
   * naming the field and this node instead of returning null.
   */
  public RequiringCollectionLoaders.@NonNull AdditionalResearchUnlockCollectionList requireAdditionalUnlocks() {
    RequiringCollectionLoaders.AdditionalResearchUnlockCollectionList additionalUnlocks = getAdditionalUnlocks();
    if (additionalUnlocks == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "additionalUnlocks", this));
    } else {
      return additionalUnlocks;
    }
  }

  /**
   * False only when the getter returns null, which load's non-null check prevents for loaded
   * nodes.
   */
  public boolean hasAdditionalUnlocks() {
    return getAdditionalUnlocks() != null;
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

  /**
   * Same pattern as requireAdditionalUnlocks: returns the getter's value, or throws a
   * NullPointerException with the field name and this node in the message.
   */
  public @NonNull UntranslatedString requireLabel() {
    UntranslatedString label = getLabel();
    if (label == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
    } else {
      return label;
    }
  }

  public boolean hasLabel() {
    return getLabel() != null;
  }

  @Override
  public @NonNull UntranslatedString getQuote() {
    return quote;
  }
  
  @Deprecated
  public void setQuote(@NonNull UntranslatedString quote) {
    this.quote = quote;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initQuote(@NonNull UntranslatedString quote) {
    this.quote = quote;
  }

  public @NonNull UntranslatedString requireQuote() {
    UntranslatedString quote = getQuote();
    if (quote == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "quote", this));
    } else {
      return quote;
    }
  }

  public boolean hasQuote() {
    return getQuote() != null;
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
  
  public void initTooltip(@NonNull UntranslatedString tooltip) {
    this.tooltip = tooltip;
  }

  public @NonNull UntranslatedString requireTooltip() {
    UntranslatedString tooltip = getTooltip();
    if (tooltip == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
    } else {
      return tooltip;
    }
  }

  public boolean hasTooltip() {
    return getTooltip() != null;
  }

  @Override
  public @NonNull RequiringList<@NonNull String> getRequiredResearchNodeIds() {
    return requiredResearchNodeIds;
  }
  
  /**
   * Stores the caller's list itself, so later changes the caller makes to that list show up in
   * this node.
   */
  @Deprecated
  public void setRequiredResearchNodeIds(@NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
    this.requiredResearchNodeIds = requiredResearchNodeIds;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initRequiredResearchNodeIds(@NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
    this.requiredResearchNodeIds = requiredResearchNodeIds;
  }
  
  /**
   * Clears the stored list in place, so the list returned earlier by getRequiredResearchNodeIds,
   * or passed to init or set, is emptied as well; the databases are then marked for reload.
   */
  @Deprecated
  public void clearRequiredResearchNodeIds() {
    requireRequiredResearchNodeIds().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public @NonNull RequiringList<@NonNull String> requireRequiredResearchNodeIds() {
    RequiringList<@NonNull String> requiredResearchNodeIds = getRequiredResearchNodeIds();
    if (requiredResearchNodeIds == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiredResearchNodeIds", this));
    } else {
      return requiredResearchNodeIds;
    }
  }

  public boolean hasRequiredResearchNodeIds() {
    return getRequiredResearchNodeIds() != null;
  }

  @Override
  @Nullable
  public OniFilename getResearchIcon() {
    return researchIcon;
  }
  
  @Deprecated
  public void setResearchIcon(@Nullable OniFilename researchIcon) {
    this.researchIcon = researchIcon;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initResearchIcon(@Nullable OniFilename researchIcon) {
    this.researchIcon = researchIcon;
  }

  /**
   * Unlike hasResearchIcon and getResearchIcon, callers get a non-null name or a
   * NullPointerException, never null.
   */
  @Override
  public @NonNull OniFilename requireResearchIcon() {
    OniFilename researchIcon = getResearchIcon();
    if (researchIcon == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchIcon", this));
    } else {
      return researchIcon;
    }
  }

  @Override
  public boolean hasResearchIcon() {
    return getResearchIcon() != null;
  }

  @NonNull
  public UntranslatedString getResearchLabel() {
    return researchLabel;
  }
  
  @Deprecated
  public void setResearchLabel(@NonNull UntranslatedString researchLabel) {
    this.researchLabel = researchLabel;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initResearchLabel(@NonNull UntranslatedString researchLabel) {
    this.researchLabel = researchLabel;
  }

  public @NonNull UntranslatedString requireResearchLabel() {
    UntranslatedString researchLabel = getResearchLabel();
    if (researchLabel == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchLabel", this));
    } else {
      return researchLabel;
    }
  }

  public boolean hasResearchLabel() {
    return getResearchLabel() != null;
  }

  @Override
  @Nullable
  public OniFilename getTextureFile() {
    return textureFile;
  }
  
  @Deprecated
  public void setTextureFile(@Nullable OniFilename textureFile) {
    this.textureFile = textureFile;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initTextureFile(@Nullable OniFilename textureFile) {
    this.textureFile = textureFile;
  }

  /**
   * Throws whenever the file gave no "textureFile" key, because load leaves the field null in that
   * case.
   */
  public @NonNull OniFilename requireTextureFile() {
    OniFilename textureFile = getTextureFile();
    if (textureFile == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureFile", this));
    } else {
      return textureFile;
    }
  }

  public boolean hasTextureFile() {
    return getTextureFile() != null;
  }

  @Override
  public float getTextureWidth() {
    return textureWidth;
  }
  
  @Deprecated
  public void setTextureWidth(float textureWidth) {
    this.textureWidth = textureWidth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initTextureWidth(float textureWidth) {
    this.textureWidth = textureWidth;
  }

  @Override
  public float getTextureHeight() {
    return textureHeight;
  }
  
  @Deprecated
  public void setTextureHeight(float textureHeight) {
    this.textureHeight = textureHeight;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initTextureHeight(float textureHeight) {
    this.textureHeight = textureHeight;
  }

  /**
   * Used by load as the fallback for label; the text comes from getLabelFromId(), which works from
   * the node's id.
   */
  public @NonNull UntranslatedString getDefaultLabel() {
    return UntranslatedString.valueOf(getLabelFromId());
  }

  public @NonNull UntranslatedString requireDefaultLabel() {
    UntranslatedString result = getDefaultLabel();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
    } else {
      return result;
    }
  }
  
  /**
   * Same id-derived text as getDefaultLabel, with the first letter passed through
   * StringUtil.upcaseFirst; load uses it when "quote" is absent.
   */
  public @NonNull UntranslatedString getDefaultQuote() {
    return UntranslatedString.valueOf(StringUtil.upcaseFirst(getLabelFromId()));
  }

  public @NonNull UntranslatedString requireDefaultQuote() {
    UntranslatedString result = getDefaultQuote();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultQuote", this));
    } else {
      return result;
    }
  }
  
  /**
   * Delegates to the static helper on HasUntranslatedTooltip; load does not call this and uses
   * quote as the tooltip default instead.
   */
  public @NonNull UntranslatedString getDefaultTooltip() {
    return HasUntranslatedTooltip.getDefaultTooltip(this);
  }

  public @NonNull UntranslatedString requireDefaultTooltip() {
    UntranslatedString result = getDefaultTooltip();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
    } else {
      return result;
    }
  }

  @Override
  public void assertValid(@NonNull World write) {
    // Parent checks run first, so their failures are reported before any research-node rule is
    // checked.
    super.assertValid(write);
    // The outer catch turns any IllegalStateException from the checks below into a
    // WorldValidationException, which covers the checks that have no try block of their own.
    try {
      // Lets the unlock list check its own entries against the world being validated.
      getAdditionalUnlocks().assertValid(write);
      try {
        SharedModelAssertions.assertNotNull(this, getAdditionalUnlocks(), "@NonNull additionalUnlocks should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getQuote(), "@NonNull quote should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getTooltip(), "@NonNull tooltip should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getRequiredResearchNodeIds(), "@NonNull requiredResearchNodeIds should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      // Existence is checked only for a set icon, so a null researchIcon passes here.
      if (hasResearchIcon()) {
        SharedModelAssertions.assertExists(this, getResearchIcon(), "researchIcon should exist");
      }
      try {
        SharedModelAssertions.assertNotNull(this, getResearchLabel(), "@NonNull researchLabel should not be null");
      } catch (IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      if (hasTextureFile()) {
        SharedModelAssertions.assertExists(this, getTextureFile(), "textureFile should exist");
      }
      // The message says the check also rejects infinite sizes, not only NaN.
      SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
      // Reads the field directly rather than through the getter. For example, artefactsRequired =
      // 2 with the default requiresResearchAnalyser = false fails this check; with 0 artefacts no
      // analyser is needed.
      if (artefactsRequired > 0) {
        SharedModelAssertions.assertIsTrue(this, isRequiresResearchAnalyser(), "requiresResearchAnalyser: research requiring artefacts need an analyser");
      }
      // Zero width or height is rejected; the 1.0f defaults pass, and negative sizes are not
      // checked here.
      SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
      SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
    } catch (IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }
  
  /**
   * Factory used by AbstractLoader to build concrete ResearchNode objects, either with the id
   * taken from the file or with an id given by the caller.
   */
  @NonNullByDefault
  public static class ResearchNodesLoader extends AbstractLoader<ResearchNode> {
      @Override
      protected ResearchNode createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
          return new ResearchNode(f, fileType, currentDatabase, gameStateResolver);
      }

      @Override
      protected ResearchNode createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
          return new ResearchNode(id, f, fileType, currentDatabase, gameStateResolver);
      }
  }

  @Override
  public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
    // putUnique is used for every key, so the 19 names listed here must stay distinct; primitives
    // are stored boxed, and researchIcon and textureFile may be stored as null.
    RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<@NonNull String,@Nullable Object>();
    buf.putUnique("id", getId());
    buf.putUnique("researchedAtStart", isResearchedAtStart());
    buf.putUnique("researchedAtStartDemo", isResearchedAtStartDemo());
    buf.putUnique("researchedAtStartBooth", isResearchedAtStartBooth());
    buf.putUnique("requiresResearchDesk", isRequiresResearchDesk());
    buf.putUnique("requiresResearchMainframe", isRequiresResearchMainframe());
    buf.putUnique("requiresResearchAnalyser", isRequiresResearchAnalyser());
    buf.putUnique("dataChipsRequired", getDataChipsRequired());
    buf.putUnique("artefactsRequired", getArtefactsRequired());
    buf.putUnique("additionalUnlocks", getAdditionalUnlocks());
    buf.putUnique("label", getLabel());
    buf.putUnique("quote", getQuote());
    buf.putUnique("tooltip", getTooltip());
    buf.putUnique("requiredResearchNodeIds", getRequiredResearchNodeIds());
    buf.putUnique("researchIcon", getResearchIcon());
    buf.putUnique("researchLabel", getResearchLabel());
    buf.putUnique("textureFile", getTextureFile());
    buf.putUnique("textureWidth", getTextureWidth());
    buf.putUnique("textureHeight", getTextureHeight());
    return buf;
  }
  
  /**
   * Covers the same names as toNamedAttributesMap. Asking for any name not listed throws
   * IllegalArgumentException.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    // Must list the same names as toNamedAttributesMap. Booleans, ints and floats are reported as
    // primitive classes even though the map holds boxed values.
    switch (attributeName) {
      case "id" : return String.class;
      case "researchedAtStart" : return boolean.class;
      case "researchedAtStartDemo" : return boolean.class;
      case "researchedAtStartBooth" : return boolean.class;
      case "requiresResearchDesk" : return boolean.class;
      case "requiresResearchMainframe" : return boolean.class;
      case "requiresResearchAnalyser" : return boolean.class;
      case "dataChipsRequired" : return int.class;
      case "artefactsRequired" : return int.class;
      case "additionalUnlocks" : return RequiringCollectionLoaders.AdditionalResearchUnlockCollectionList.class;
      case "label" : return UntranslatedString.class;
      case "quote" : return UntranslatedString.class;
      case "tooltip" : return UntranslatedString.class;
      // Reported as the raw RequiringList class, so the String element type is not visible to
      // callers.
      case "requiredResearchNodeIds" : return RequiringList.class;
      case "researchIcon" : return OniFilename.class;
      case "researchLabel" : return UntranslatedString.class;
      case "textureFile" : return OniFilename.class;
      case "textureWidth" : return float.class;
      case "textureHeight" : return float.class;
    default:
      // Any name missing from the cases above, including a misspelled one, ends up here.
      throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }
  }
  
  @NonNullByDefault
  @Override
  public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
    // Has one entry per text field (label, quote, tooltip, researchLabel), each a one-element
    // list; a field whose getter returns null is left out rather than mapped to an empty list.
    RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
  
    final UntranslatedString label = getLabel();
    if (label != null) {
      result.putUnique("label", RequiringArrayList.of(label));
    }
    final UntranslatedString quote = getQuote();
    if (quote != null) {
      result.putUnique("quote", RequiringArrayList.of(quote));
    }
    final UntranslatedString tooltip = getTooltip();
    if (tooltip != null) {
      result.putUnique("tooltip", RequiringArrayList.of(tooltip));
    }
    final UntranslatedString researchLabel = getResearchLabel();
    if (researchLabel != null) {
      result.putUnique("researchLabel", RequiringArrayList.of(researchLabel));
    }
    return result;
  }

  @NonNullByDefault
  public static ResearchNode serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
      // Reads only an id from the JSON; no node is built from the JSON data.
      String id = LoadedType.serializeIdFromJson(json);

      // Replaces an id listed as removed with its replacement before lookup, so saves that refer
      // to a removed node can still resolve.
      id = RemovedWorldTypes.possiblyReplaceResearchNode(id);

      // Returns the node instance already held by the world, so every reference to the same id
      // resolves to the same object.
      return world.requireResearchNode(id);
  }

  /**
   * This instance, typed as the concrete ResearchNode.
   */
  public abstract ResearchNode getSelfInstance();
}
