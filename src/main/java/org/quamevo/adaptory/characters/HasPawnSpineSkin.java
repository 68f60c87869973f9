/*
 * Builds the skin attachment names a pawn's skeleton shows, one per body component. Each component
 * has a nullable getter and a default constant, which getSkinLabelForComponent combines. Both
 * getSkinComponents and the inline query walk SkinComponentLabel in declaration order. Eyes and
 * mouth come from the mood RuntimeState, and tool and tool light from the laser RuntimeState, so a
 * missing state falls back to the default.
 */
package org.quamevo.adaptory.characters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface HasPawnSpineSkin extends HasSpineSkin {
  public static final String DEFAULT_SKIN_SKIN = "skin/wireframe";
  public static final String DEFAULT_SKIN_TOP = "shirt/wireframe";
  public static final String DEFAULT_SKIN_BOTTOM = "pants/wireframe";
  public static final String DEFAULT_SKIN_EYES = "eyes/neutral";
  public static final String DEFAULT_SKIN_MOUTH = "mouth/neutral";
  public static final String DEFAULT_SKIN_HAIR = "hair/adr 4";
  public static final String DEFAULT_SKIN_TOOL = "tool/hidden";
  public static final String DEFAULT_SKIN_TOOL_LIGHT = "tool light/hidden";
  public static final String DEFAULT_SKIN_CARRYING = "carrying/nothing";
  public static final String DEFAULT_SKIN_FACE = "facial/none";
  
  /**
   * These are format strings with one %s slot; for example, formatting "carrying/%s" with "wood"
   * gives "carrying/wood".
   */
  public static final String CARRYING_SKIN_TEMPLATE = "carrying/%s";
  public static final String CARRYING_SKIN_EATING_TEMPLATE = "carrying/%s eating";
  public static final String CARRYING_RAW_SKIN_TEMPLATE = "carrying/raw %s";
  
  /**
   * Declaration order fixes the order of components in getSkinComponents and in the inline query.
   * The label is the key written into that query.
   */
  enum SkinComponentLabel {
    SKIN("skin"),
    TOP("top"),
    BOTTOM("bottom"),
    HAIR("hair"),
    EYES("eyes"),
    MOUTH("mouth"),
    TOOL("tool"),
    TOOL_LIGHT("toolLight"),
    CARRYING("carrying"),
    FACIAL("facial"),
    ;
    public String label;
    SkinComponentLabel(String v) {
      label = v;
    }
  }
  
  @Override
  default SkinComponents getSkinComponents() {
    final var result = new SkinComponents();
    // This adds exactly ten entries, one per enum constant, and each is already defaulted, so none
    // is null.
    for (HasPawnSpineSkin.SkinComponentLabel label : HasPawnSpineSkin.SkinComponentLabel.values()) {
      result.add(getSkinLabelForComponent(label));
    }
    return result;
  }
  
  default String getSkinComponentsAsInlineQuery() {
    List<String> result = new ArrayList<>();
    for (SkinComponentLabel label : HasPawnSpineSkin.SkinComponentLabel.values()) {
      // Each entry reads "skin:<label>=<value>". With every getter null, the first two joined
      // entries are "skin:skin=skin/wireframe;skin:top=shirt/wireframe".
      result.add(SafeStringFormatter.sf("%s%s=%s", "skin:", label.label, getSkinLabelForComponent(label)));
    }
    final var combined = String.join(";", result);
    // Both checks scan the whole joined string, so a double space or the text "null" inside any
    // one label makes the entire query throw IllegalStateException.
    if (combined.contains("  ")) {
      throw new IllegalStateException(SafeStringFormatter.sf("unexpected double space in '%s'", combined));
    }
    if (combined.contains("null")) {
      throw new IllegalStateException(SafeStringFormatter.sf("unexpected 'null' in '%s'", combined));
    }
    return NullUtils.expectNonNull(combined);
  }
  
  @Deprecated
  default @Nullable String getSkinLabelForComponentUnaffectedByBuffs(SkinComponentLabel comp) {
    switch (comp) {
    case SKIN: return null;
    case FACIAL: return null;
    case HAIR: return null;
    case BOTTOM: return null;
    case CARRYING: return "carrying/nothing";
    case EYES: return "eyes/neutral";
    case MOUTH: return "mouth/neutral";
    case TOOL: return "tool/hidden";
    case TOOL_LIGHT: return "tool light/hidden";
    case TOP: return getOrDefault(getSkinTopLabel(), DEFAULT_SKIN_TOP);
    }
    
    return null;
  }
  
  /**
   * Each case returns the component's own label or its default constant, so the result is never
   * null.
   */
  default String getSkinLabelForComponent(SkinComponentLabel comp) {
    switch (comp) {
    case BOTTOM: return getOrDefault(getSkinBottomLabel(), DEFAULT_SKIN_BOTTOM);
    case CARRYING: return getOrDefault(getSkinCarryingLabel(), DEFAULT_SKIN_CARRYING);
    case EYES: return getOrDefault(getSkinEyesLabel(), DEFAULT_SKIN_EYES);
    case FACIAL: return getOrDefault(getSkinFacialLabel(), DEFAULT_SKIN_FACE);
    case HAIR: return getOrDefault(getSkinHairLabel(), DEFAULT_SKIN_HAIR);
    case MOUTH: return getOrDefault(getSkinMouthLabel(), DEFAULT_SKIN_MOUTH);
    case SKIN: return getOrDefault(getSkinSkinLabel(), DEFAULT_SKIN_SKIN);
    case TOOL: return getOrDefault(getSkinToolLabel(), DEFAULT_SKIN_TOOL);
    case TOOL_LIGHT: return getOrDefault(getSkinToolLightLabel(), DEFAULT_SKIN_TOOL_LIGHT);
    case TOP: return getOrDefault(getSkinTopLabel(), DEFAULT_SKIN_TOP);
    }
    // This is reached only by an enum constant with no case above. A new SkinComponentLabel value
    // therefore needs a case here, or every caller that iterates values() throws.
    throw new IllegalArgumentException(SafeStringFormatter.sf("unknown component %s", comp));
  }
  
  private String getOrDefault(@Nullable String value, String def) {
    if (value != null) {
      return value;
    } else {
      return def;
    }
  }
  
  @Nullable String getSkinSkinLabel();
  @Nullable String getSkinTopLabel();
  @Nullable String getSkinBottomLabel();
  @Nullable String getSkinHairLabel();
  @Nullable String getSkinCarryingLabel();
  @Nullable String getSkinFacialLabel();
  
  default public @Nullable String getSkinEyesLabel() {
    // A null mood state yields null, which getSkinLabelForComponent turns into the neutral eyes
    // default. The mouth getter behaves the same way.
    @Nullable RuntimeState state = getMoodState();
    return state == null ? null : state.getSkinEyesLabel();
  }
  
  default public @Nullable String getSkinMouthLabel() {
    @Nullable RuntimeState state = getMoodState();
    return state == null ? null : state.getSkinMouthLabel();
  }

  default public @Nullable String getSkinToolLabel() {
    // Tool and tool light both read the laser state; without it, both fall back to their hidden
    // defaults.
    @Nullable RuntimeState state = getLaserState();
    return state == null ? null : state.getSkinToolLabel();
  }
  
  default public @Nullable String getSkinToolLightLabel() {
    @Nullable RuntimeState state = getLaserState();
    return state == null ? null : state.getSkinToolLightLabel();
  }
  
  @Nullable RuntimeState getMoodState();
  @Nullable RuntimeState getLaserState();
}
