/*
 * Turns game objects into localized hyperlink strings for the in-game UI, leaving the markup
 * itself to InGameDatabaseHyperlinker and passing it the game's current I18n. Typed methods cover
 * elements, building and item types, wiki pages, pawns, positions and the research panel; the
 * plural variants translate the label's plural and pass it as the link text. The two call methods
 * let text templates reach these methods by function name. They accept either a typed object or a
 * String id, which is resolved through the world, or through the game for wiki pages.
 * massElementAndItemType combines these links into a phrase giving mass, unit count and
 * temperature.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasMassElementAndItemType;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class CssBoxHyperlinker {
    
    private final OniTestGame game;
    
    public CssBoxHyperlinker(OniTestGame game) {
        this.game = game;
    }
    
    /**
     * Looked up on every call instead of cached, so each link uses whatever I18n the game holds at
     * that moment.
     */
    private I18n getI18n() {
        return game.getI18n();
    }

    public String element(Element e) {
        return InGameDatabaseHyperlinker.getNavigateToLink(e, getI18n());
    }

    public String buildingType(BuildingType building) {
        return InGameDatabaseHyperlinker.getNavigateToLink(building, getI18n());
    }

    public String buildingTypePlural(BuildingType building) {
        // The plural is translated here and handed over as the link text, whereas the singular
        // variant leaves the text to InGameDatabaseHyperlinker.
        UntranslatedString label = building.getLabel();
        String pluralTranslated = getI18n().plural(label);
        return InGameDatabaseHyperlinker.getNavigateToLink(building, pluralTranslated, getI18n());
    }

    public String itemType(ItemType itemType) {
        return InGameDatabaseHyperlinker.getNavigateToLink(itemType, getI18n());
    }

    public String itemTypePlural(ItemType itemType) {
        UntranslatedString label = itemType.getLabel();
        String pluralTranslated = getI18n().plural(label);
        return InGameDatabaseHyperlinker.getNavigateToLink(itemType, pluralTranslated, getI18n());
    }

    public String itemTypeOrRawElement(@Nullable ItemType itemType, Element e) {
        // An item type is used only when it is present and not raw; a null or raw item type falls
        // back to the element link, so raw stock is named by its material.
        if (itemType != null && (!itemType.isRaw())) {
            return itemType(itemType);
        }
        return element(e);
    }
    public String itemTypeOrRawElement(StoredMass mass) {
        // Without an item type the primary element is linked directly; with one, the raw check in
        // the other overload still applies.
        if (mass.hasItemType()) {
            return itemTypeOrRawElement(mass.requireItemType(), mass.requirePrimaryElement());
        }
        return element(mass.requirePrimaryElement());
    }

    public String wikiPage(WikiPage e) {
        return InGameDatabaseHyperlinker.getNavigateToLink(e, getI18n());
    }

    public String massElementAndItemType(HasMassElementAndItemType obj) {
        I18n i18n = getI18n();

        // Mass and temperature are formatted once here and reused by every branch below.
        String temp = game.formatTemperature(obj.getTemperature(), 1);
        String mass = game.formatMass(obj.getMass(), 1);

        // Branch order matters: unit mass is checked before isRaw, so a raw item type that also
        // has a unit mass still gets the counted form.
        if (obj.hasItemType()) {
            ItemType itemType = obj.requireItemType();
            if (itemType.hasUnitMass()) {
                // Number of units: for example, a mass of 50 with a unit mass of 20 gives 2.5
                // before roundUpTo is applied with the current locale.
                String unitCount = BuiltinFunctions.roundUpTo(obj.getMass() / itemType.getUnitMass(), 2, i18n.getLastLocale());
                String link = itemTypePlural(itemType);

                // Placeholders are filled in argument order: the count, then the plural link, then
                // the mass in parentheses, then the temperature after the at sign.
                return i18n.tf(UntranslatedString.valueOf("%1 %2 (%3) @ %4"), unitCount, link, mass, temp);
            } else if (itemType.isRaw()) {
                String link = element(obj.requirePrimaryElement());
                return i18n.tf(UntranslatedString.valueOf("%1 raw %2 @ %3"), mass, link, temp);
            } else {
                String link = itemType(itemType);
                return i18n.tf(UntranslatedString.valueOf("%1 %2 @ %3"), mass, link, temp);
            }

        } else {
            // getItemType is passed through unchanged, so a null or raw value yields the element
            // link and any other item type yields the item link.
            String link = itemTypeOrRawElement(obj.getItemType(), obj.requirePrimaryElement());
            return i18n.tf(UntranslatedString.valueOf("%1 %2 @ %3"), mass, link, temp);
        }
    }

    public String pawn(CustomPawnImmutable pawn) {
        return InGameDatabaseHyperlinker.getSelectAndMoveToPawnLink(pawn, getI18n());
    }

    public String jumpToPosition(WorldPoint position) {
        I18n i18n = getI18n();
        String label = i18n.tr(UntranslatedString.valueOf("Jump to location"));
        return InGameDatabaseHyperlinker.getJumpToPositionLink(position, label, i18n);
    }

    public String toggleResearchPanel() {
        I18n i18n = getI18n();
        String label = i18n.tr(UntranslatedString.valueOf("Open research tree"));
        return InGameDatabaseHyperlinker.getToggleResearchPanelLink(label, i18n);
    }

    /**
     * Dispatches a template function name to the typed methods above. For most names, arg may be
     * the typed object itself or a String id; ids go through the world's require lookups, and wiki
     * pages through the game. Any other argument type, and any unknown name, throws
     * IllegalArgumentException naming the argument's class and value.
     */
    public Object call(String functionName, PathfindableWorld world, Object arg) {
        switch (functionName) {
            case "pawn":
                // No type check here: arg must be a CustomPawnImmutable, or the cast throws
                // ClassCastException.
                return pawn((CustomPawnImmutable)arg);
            case "buildingTypeIfAvailable":
                // Only String ids are accepted. A building type the world knows recurses into the
                // buildingType case. An unknown id returns plain text from
                // toSpaceCaseFromHyphenCase instead of a link, so an id missing from the world
                // still renders as text rather than failing.
                if(arg instanceof String s) {
                    if(world.hasBuildingType(s)){
                        return call("buildingType", world, arg);
                    }
                    else {
                        return StringUtil.toSpaceCaseFromHyphenCase(s);
                    }
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate BuildingType for %s '%s'", arg.getClass(), arg));
                }
            case "buildingType":
                if (arg instanceof BuildingType) {
                    return buildingType((BuildingType)arg);
                } else if(arg instanceof String s) {
                    BuildingType type = world.requireBuildingType(s);
                    return buildingType(type);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate BuildingType for %s '%s'", arg.getClass(), arg));
                }
            case "buildingTypePlural":
            // Both names lead to the plural link; buildingTypes is an alias for
            // buildingTypePlural.
            case "buildingTypes":
                if (arg instanceof BuildingType) {
                    return buildingTypePlural((BuildingType)arg);
                } else if(arg instanceof String s) {
                    BuildingType type = world.requireBuildingType(s);
                    return buildingTypePlural(type);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate BuildingType for %s '%s'", arg.getClass(), arg));
                }
            case "itemType":
                if(arg instanceof ItemType) {
                    return itemType((ItemType)arg);
                } else if(arg instanceof String s) {
                    ItemType type = world.requireItemType(s);
                    return itemType(type);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate ItemType for %s '%s'", arg.getClass(), arg));
                }
            case "itemTypePlural":
            // itemTypes is an alias for itemTypePlural and takes the same plural path.
            case "itemTypes":
                if(arg instanceof ItemType) {
                    return itemTypePlural((ItemType)arg);
                } else if(arg instanceof String s) {
                    ItemType type = world.requireItemType(s);
                    return itemTypePlural(type);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate ItemType for %s '%s'", arg.getClass(), arg));
                }
            case "element":
                if(arg instanceof Element) {
                    return element((Element)arg);
                } else if(arg instanceof String s) {
                    Element e = world.requireElement(s);
                    return element(e);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate Element for %s '%s'", arg.getClass(), arg));
                }
            case "jumpToPosition":
                if(arg instanceof WorldPoint) {
                    return jumpToPosition((WorldPoint)arg);
                } else if(arg instanceof Positionable) {
                    Positionable p = (Positionable)arg;
                    return jumpToPosition(p.getPosition());
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate WorldPoint for %s '%s'", arg.getClass(), arg));
                }
            case "wikiPage":
                if(arg instanceof WikiPage) {
                    return wikiPage((WikiPage)arg);
                } else if(arg instanceof String s) {
                    // Wiki pages are resolved through the game rather than the world, so the world
                    // argument plays no part in this case.
                    WikiPage type = game.requireWikiPage(s);
                    return wikiPage(type);
                } else {
                    throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate WikiPage for %s '%s'", arg.getClass(), arg));
                }
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown functionName '%s', arg=%s", functionName, arg));
        }
    }
    /**
     * Variant for functions that take no argument; only toggleResearchPanel is known, and every
     * other name throws IllegalArgumentException.
     */
    public Object call(String functionName, PathfindableWorld world) {
        switch (functionName) {
            case "toggleResearchPanel":
                return toggleResearchPanel();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown functionName '%s'", functionName));
        }
    }
}
