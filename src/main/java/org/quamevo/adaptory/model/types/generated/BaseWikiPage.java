/*
 * Holds one wiki page's settings, read from a property file, and checks them against the rest of
 * the game world. load fills every field from properties, applies defaults, and then rejects null
 * for the required fields imageSize, content and label. Each field has a matching group of
 * accessors. The set variants also flag the world databases to be reloaded next time. The init
 * variants only assign the field. The require variants throw when the field is null. The has
 * variants test for null. assertValid turns failed model assertions into WorldValidationException,
 * and the nested loader builds concrete WikiPage instances. The attribute map, attribute-type
 * lookup and untranslated-string collection all use the same field names as keys.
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
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WikiContentGenerator;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.WikiPageHelper;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniFilename;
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

/**
 * WikiPage - a page of content on the wiki
 */
public abstract class BaseWikiPage extends CommonLoadedType implements HasUntranslatedLabel, LoadedType, Immutable {
  
  /**
   * id of the parent page; must be null for root pages only
   */
  private @Nullable String parentId;
  
  /**
   * image for the current page, if any
   */
  private @Nullable OniFilename image;
  
  /**
   * size of the image for display
   */
  private String imageSize;
  
  /**
   * optional generator for content shown before the page content
   */
  private @Nullable WikiContentGenerator prefix;

  /**
   * value for prefix
   */
  private @Nullable String prefixValue;

  /**
   * Content on the page
   */
  private RequiringList<@NonNull UntranslatedString> content;
  
  /**
   * optional generator for content shown after the page content
   */
  private @Nullable WikiContentGenerator suffix;

  /**
   * value for suffix
   */
  private @Nullable String suffixValue;

  /**
   * label of the page, defaulting to one derived from the id
   */
  private UntranslatedString label;
  
  /**
   * image size default value
   */
  public static final @NonNull String DEFAULT_IMAGE_SIZE = "medium";

  /**
   * Builds a page from an id alone, passing a NullGameStateResolver rather than taking a resolver
   * from the caller.
   */
  @Deprecated
  @NonNullByDefault
  public BaseWikiPage(final String id) {
    super(id, new NullGameStateResolver());
  }
  
  @NonNullByDefault
  public BaseWikiPage(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    // Delegates with the file type fixed to PROPERTIES, so callers that have only a file need not
    // choose a format.
    this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }
  
  @NonNullByDefault
  public BaseWikiPage(final FileHandle file, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(file, fileType, currentDatabase, gameStateResolver);
  }
  
  /**
   * Same as the file-type constructor, but passes an explicit id to the superclass.
   */
  @NonNullByDefault
  public BaseWikiPage(final String id, final FileHandle file, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, fileType, currentDatabase, gameStateResolver);
  }
  
  /**
   * Takes properties that have already been parsed, alongside the file they came from, and hands
   * both to the superclass.
   */
  @NonNullByDefault
  public BaseWikiPage(final String id, final FileHandle file, final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    super(id, file, prop, currentDatabase, gameStateResolver);
  }
  
  @Override
  @NonNullByDefault
  protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
    // Any key missing from the properties falls back to the given default. Content becomes an
    // empty list, imageSize becomes "medium" (the same value as DEFAULT_IMAGE_SIZE), and label
    // comes from requireDefaultLabel. The optional fields become null.
    content = prop.requireUntranslatedStringList("content", RequiringArrayList.<@NonNull UntranslatedString>emptyList());
    image = prop.getOniFilename("image", (@Nullable OniFilename) null);
    imageSize = prop.requireString("imageSize", "medium");
    // The default label is computed on every load, even when a label key is present, because
    // requireDefaultLabel is evaluated as an argument.
    label = prop.requireUntranslatedString("label", requireDefaultLabel());
    parentId = prop.getString("parentId", (@Nullable String) null);
    prefix = prop.getWikiContentGenerator("prefix", (@Nullable WikiContentGenerator) null);
    prefixValue = prop.getString("prefixValue", (@Nullable String) null);
    suffix = prop.getWikiContentGenerator("suffix", (@Nullable WikiContentGenerator) null);
    suffixValue = prop.getString("suffixValue", (@Nullable String) null);
    // These checks run only after every property has been read. A null required field therefore
    // fails here with its name in the message, rather than failing later at first use.
    NullUtils.requireNonNull("@NonNull imageSize", imageSize);
    NullUtils.requireNonNull("@NonNull content", content);
    NullUtils.requireNonNull("@NonNull label", label);
  }

  public @Nullable String getParentId() {
    return parentId;
  }
  
  /**
   * Marks the world databases to be reloaded next time, so that later loads do not reuse state
   * built from the old value. Use initParentId during construction, where no reload should be
   * triggered.
   */
  @Deprecated
  public void setParentId(final @Nullable String parentId) {
    this.parentId = parentId;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initParentId(final @Nullable String parentId) {
    this.parentId = parentId;
  }
  
  /**
   * Gives callers that need a parent a non-null value, or an NPE naming the field and this page.
   * The message comes from SafeStringFormatter with the pattern "Did not expect null %s in %s".
   */
  public @NonNull String requireParentId() {
    final String buf = getParentId();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "parentId", this));
    }
    return buf;
  }
  
  /**
   * True for any non-null id, including an empty string. assertValid uses the same null test for
   * its root-page rule.
   */
  public boolean hasParentId() {
    return getParentId() != null;
  }
  
  /**
   * image for the current page, if any
   */
  public @Nullable OniFilename getImage() {
    return image;
  }
  
  /**
   * Same reload-on-change rule as setParentId. Any null is accepted, and hasImage then reports
   * false.
   */
  @Deprecated
  public void setImage(final @Nullable OniFilename image) {
    this.image = image;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initImage(final @Nullable OniFilename image) {
    this.image = image;
  }
  
  /**
   * image for the current page, if any
   */
  public @NonNull OniFilename requireImage() {
    // Every require method follows this pattern: read through the getter, throw an NPE naming the
    // field if the value is null, and otherwise return it unchanged.
    final OniFilename buf = getImage();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "image", this));
    }
    return buf;
  }
  
  public boolean hasImage() {
    return getImage() != null;
  }
  
  /**
   * size of the image for display
   */
  public @NonNull String getImageSize() {
    return imageSize;
  }
  
  /**
   * Declared non-null, but the parameter is not checked at this point. A null stored here is
   * caught only by requireImageSize or by assertValid.
   */
  @Deprecated
  public void setImageSize(final @NonNull String imageSize) {
    this.imageSize = imageSize;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initImageSize(final @NonNull String imageSize) {
    this.imageSize = imageSize;
  }
  
  /**
   * size of the image for display
   */
  public @NonNull String requireImageSize() {
    final String buf = getImageSize();
    // After a normal load this branch cannot trigger, because load rejects a null imageSize. It
    // can trigger only if the field was later set to null or never assigned.
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "imageSize", this));
    }
    return buf;
  }
  
  public boolean hasImageSize() {
    return getImageSize() != null;
  }
  
  /**
   * optional generator for content shown before the page content
   */
  public @Nullable WikiContentGenerator getPrefix() {
    return prefix;
  }
  
  /**
   * The prefix generator and prefixValue are stored separately, so setting one leaves the other
   * untouched. assertValid checks the pair together.
   */
  @Deprecated
  public void setPrefix(final @Nullable WikiContentGenerator prefix) {
    this.prefix = prefix;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initPrefix(final @Nullable WikiContentGenerator prefix) {
    this.prefix = prefix;
  }
  
  /**
   * optional generator for content shown before the page content
   */
  public @NonNull WikiContentGenerator requirePrefix() {
    final WikiContentGenerator buf = getPrefix();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "prefix", this));
    }
    return buf;
  }
  
  public boolean hasPrefix() {
    return getPrefix() != null;
  }
  
  /**
   * value for prefix
   */
  public @Nullable String getPrefixValue() {
    return prefixValue;
  }
  
  @Deprecated
  public void setPrefixValue(final @Nullable String prefixValue) {
    this.prefixValue = prefixValue;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initPrefixValue(final @Nullable String prefixValue) {
    this.prefixValue = prefixValue;
  }
  
  /**
   * value for prefix
   */
  public @NonNull String requirePrefixValue() {
    final String buf = getPrefixValue();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "prefixValue", this));
    }
    return buf;
  }
  
  public boolean hasPrefixValue() {
    return getPrefixValue() != null;
  }
  
  /**
   * Content on the page
   */
  public @NonNull RequiringList<@NonNull UntranslatedString> getContent() {
    return content;
  }
  
  /**
   * Replaces the list reference. Any list previously returned by getContent is no longer the
   * page's content after this call.
   */
  @Deprecated
  public void setContent(final @NonNull RequiringList<@NonNull UntranslatedString> content) {
    this.content = content;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initContent(final @NonNull RequiringList<@NonNull UntranslatedString> content) {
    this.content = content;
  }
  
  @Deprecated
  public void clearContent() {
    // Empties the current list in place rather than replacing it. Every holder of the reference
    // from getContent therefore sees it empty, and the databases are then flagged for reload.
    requireContent().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  /**
   * Content on the page
   */
  public @NonNull RequiringList<@NonNull UntranslatedString> requireContent() {
    final RequiringList<@NonNull UntranslatedString> buf = getContent();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "content", this));
    }
    return buf;
  }
  
  /**
   * False only when content is null. An empty list still counts as present.
   */
  public boolean hasContent() {
    return getContent() != null;
  }
  
  /**
   * optional generator for content shown after the page content
   */
  public @Nullable WikiContentGenerator getSuffix() {
    return suffix;
  }
  
  @Deprecated
  public void setSuffix(final @Nullable WikiContentGenerator suffix) {
    this.suffix = suffix;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initSuffix(final @Nullable WikiContentGenerator suffix) {
    this.suffix = suffix;
  }
  
  /**
   * optional generator for content shown after the page content
   */
  public @NonNull WikiContentGenerator requireSuffix() {
    final WikiContentGenerator buf = getSuffix();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "suffix", this));
    }
    return buf;
  }
  
  public boolean hasSuffix() {
    return getSuffix() != null;
  }
  
  /**
   * value for suffix
   */
  public @Nullable String getSuffixValue() {
    return suffixValue;
  }
  
  @Deprecated
  public void setSuffixValue(final @Nullable String suffixValue) {
    this.suffixValue = suffixValue;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initSuffixValue(final @Nullable String suffixValue) {
    this.suffixValue = suffixValue;
  }
  
  /**
   * value for suffix
   */
  public @NonNull String requireSuffixValue() {
    final String buf = getSuffixValue();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "suffixValue", this));
    }
    return buf;
  }
  
  public boolean hasSuffixValue() {
    return getSuffixValue() != null;
  }
  
  /**
   * label of the page, defaulting to one derived from the id
   */
  @Override
  public @NonNull UntranslatedString getLabel() {
    return label;
  }
  
  @Deprecated
  public void setLabel(final @NonNull UntranslatedString label) {
    this.label = label;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initLabel(final @NonNull UntranslatedString label) {
    this.label = label;
  }
  
  /**
   * label of the page, defaulting to one derived from the id
   */
  public @NonNull UntranslatedString requireLabel() {
    final UntranslatedString buf = getLabel();
    if (buf == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
    }
    return buf;
  }
  
  public boolean hasLabel() {
    return getLabel() != null;
  }
  
  /**
   * The root-page rule is decided entirely in WikiPageHelper. This class only applies its result
   * in assertValid.
   */
  public boolean isRootPage() {
    return WikiPageHelper.isRootPage(this);
  }
  
  public @NonNull UntranslatedString getDefaultLabel() {
    // Wraps getLabelFromId as an UntranslatedString, so the fallback label joins the same
    // translation flow as an explicit label.
    return UntranslatedString.valueOf(getLabelFromId());
  }
  
  public @NonNull UntranslatedString requireDefaultLabel() {
    final UntranslatedString buf = getDefaultLabel();
    if (buf == null) {
      // Uses "for" instead of "in" in the message, unlike the field require methods, because the
      // value is derived rather than stored.
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
    }
    return buf;
  }
  
  @Override
  public void assertValid(final @NonNull World write) {
    // The superclass checks run first. The image, if one is set, must exist. The three non-null
    // fields each have their own try, so each failure is wrapped in WorldValidationException on
    // its own. The outer catch wraps any other IllegalStateException raised by the root, parent or
    // generator checks.
    super.assertValid(write);
    try {
      if (hasImage()) {
        SharedModelAssertions.assertExists(this, getImage(), "image should exist");
      }
      try {
        SharedModelAssertions.assertNotNull(this, getImageSize(), "@NonNull imageSize should not be null");
      } catch (final IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getContent(), "@NonNull content should not be null");
      } catch (final IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
      } catch (final IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      // Root and non-root pages have opposite parent rules. For example, a root page with parentId
      // "intro" fails the null check, and a non-root page with no parentId fails the non-null
      // check.
      if (isRootPage()) {
        SharedModelAssertions.assertIsNull(this, getParentId(), "parentId: root pages must not have a parent page");
      }
      if (!isRootPage()) {
        SharedModelAssertions.assertNotNull(this, getParentId(), "parentId: non-root pages must have a parent page");
      }
      // The value is checked only when a generator is set. prefixValue may be null, and
      // WikiContentGenerator.assertValidValue alone decides whether that value suits this prefix
      // and world. A prefixValue without a prefix is not checked here.
      if (prefix != null) {
        WikiContentGenerator.assertValidValue(this, requirePrefix(), prefixValue, write, "prefix: prefix value was not valid for given prefix + world");
      }
      // Mirrors the prefix check for the suffix generator and suffixValue.
      if (suffix != null) {
        WikiContentGenerator.assertValidValue(this, requireSuffix(), suffixValue, write, "suffix: suffix value was not valid for given suffix + world");
      }
      
    } catch (final IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }
  
  /**
   * Lets the generic loader create pages from files. The two overloads differ only in whether an
   * explicit id is passed on to the WikiPage constructor.
   */
  @NonNullByDefault
  public static class WikiPagesLoader extends AbstractLoader<WikiPage> {
    
    @Override
    protected WikiPage createNew(final FileHandle f, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
      return new WikiPage(f, fileType, currentDatabase, gameStateResolver);
    }
    
    @Override
    protected WikiPage createNew(final String id, final FileHandle f, final CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
      return new WikiPage(id, f, fileType, currentDatabase, gameStateResolver);
    }
  }
  
  @Override
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    // putUnique is used once for each key. Null values for optional fields are stored too, so
    // every key is always present, and the key set matches the names accepted by
    // getNamedAttributeType.
    final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique("id", getId());
    buf.putUnique("parentId", getParentId());
    buf.putUnique("image", getImage());
    buf.putUnique("imageSize", getImageSize());
    buf.putUnique("prefix", getPrefix());
    buf.putUnique("prefixValue", getPrefixValue());
    buf.putUnique("content", getContent());
    buf.putUnique("suffix", getSuffix());
    buf.putUnique("suffixValue", getSuffixValue());
    buf.putUnique("label", getLabel());
    return buf;
  }
  
  /**
   * Gives the declared type of "id" and each property-backed attribute. Any other name throws
   * IllegalArgumentException.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
    // Returns the declared field type, not the runtime type of the value. "content" gives the raw
    // RequiringList class, because the element type UntranslatedString is erased.
    switch (attributeName) {
      case "id":
        return String.class;
      case "parentId":
        return String.class;
      case "image":
        return OniFilename.class;
      case "imageSize":
        return String.class;
      case "prefix":
        return WikiContentGenerator.class;
      case "prefixValue":
        return String.class;
      case "content":
        return RequiringList.class;
      case "suffix":
        return WikiContentGenerator.class;
      case "suffixValue":
        return String.class;
      case "label":
        return UntranslatedString.class;
      default:
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }
  }
  
  @Override
  @NonNullByDefault
  public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
    // Collects only the fields that need translation, keyed by field name. Content is added as its
    // own list, while label is wrapped in a one-element list so both entries share the value type.
    // A null field is skipped rather than stored.
    final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
    final RequiringList<@NonNull UntranslatedString> content = getContent();
    if (content != null) {
      result.putUnique("content", content);
    }
    final UntranslatedString label = getLabel();
    if (label != null) {
      result.putUnique("label", RequiringArrayList.of(label));
    }
    
    return result;
  }

  /**
   * This instance, typed as the concrete WikiPage.
   */
  public abstract WikiPage getSelfInstance();
}
