/*
 * Picks which wiki page body to produce, and builds it by filling an HTML template with data from
 * the current world. assertValidValue checks a World ahead of time, so that each *_PROPERTIES
 * constant gets a non-null id naming an existing building, element, item or plant.
 * generateTranslatedContent then dispatches on the constant to a private builder. Every builder
 * first calls createProperties, adds its own keys, and returns the string from
 * CssBoxTemplate.compile. The list builders for elements, items, plants and world features share
 * getLoadedTypeList, which turns a sorted type database into the matching wiki pages.
 */
package org.quamevo.adaptory.game;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PlantTypesDatabase;
import org.quamevo.adaptory.model.types.generated.WikiPagesDatabase;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplate;
import org.quamevo.gdx.ui.cssbox.templating.CssBoxTemplateContext;

@NonNullByDefault
public enum WikiContentGenerator
{
    ROOT_LIST,
    BUILDING_LIST,
    BUILDING_PROPERTIES,
    ELEMENT_LIST,
    ELEMENT_PROPERTIES,
    ITEM_LIST,
    ITEM_PROPERTIES,
    PLANT_LIST,
    PLANT_PROPERTIES,
    WORLD_FEATURE_LIST,
    ;

    /**
     * Checks that the value fits the selector. List selectors accept any value, including null,
     * while each properties selector needs a non-null value naming an entry the world reports as
     * present. A failure throws WorldValidationException with object and label in the message, so
     * true is the only value ever returned. Example: BUILDING_PROPERTIES with null throws "needs
     * value", and with an id the world has no building for it throws "no such building".
     */
    public static boolean assertValidValue(
        final Object object,
        final WikiContentGenerator selector,
        final @Nullable String prefixValue,
        final World world,
        final String label)
    {
        switch (selector) {
            case ROOT_LIST:
                return true;
            case BUILDING_LIST:
                return true;
            case BUILDING_PROPERTIES:
                if (prefixValue == null) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s needs value: %s", object, label));
                }
                if (!world.hasBuildingType(prefixValue)) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s: no such building '%s': %s", object, prefixValue, label));
                }
                return true;
            case ELEMENT_LIST:
                return true;
            case ELEMENT_PROPERTIES:
                if (prefixValue == null) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s needs value: %s", object, label));
                }
                if (!world.hasElement(prefixValue)) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s: no such element '%s': %s", object, prefixValue, label));
                }
                return true;
            case ITEM_LIST:
                return true;
            case ITEM_PROPERTIES:
                if (prefixValue == null) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s needs value: %s", object, label));
                }
                if (!world.hasItemType(prefixValue)) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s: no such item '%s': %s", object, prefixValue, label));
                }
                return true;
            case PLANT_LIST:
                return true;
            case PLANT_PROPERTIES:
                if (prefixValue == null) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s needs value: %s", object, label));
                }
                if (!world.hasPlantType(prefixValue)) {
                    throw new WorldValidationException(SafeStringFormatter.sf("%s: no such plant '%s': %s", object, prefixValue, label));
                }
                return true;
            case WORLD_FEATURE_LIST:
                return true;
            // All ten constants have cases, so this fires only for a constant added without one;
            // generateTranslatedContent has the same guard.
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown selector %s", selector));
        }
    }

    /**
     * Template paths for the list pages; each builder creates a new CssBoxTemplate from one of
     * these on every call.
     */
    private static final OniFilename TEMPLATE_ROOT_LIST = new OniFilename("wiki-templates/root-list.html");
    private static final OniFilename TEMPLATE_BUILDING_LIST = new OniFilename("wiki-templates/building-list.html");
    private static final OniFilename TEMPLATE_ELEMENT_LIST = new OniFilename("wiki-templates/element-list.html");
    private static final OniFilename TEMPLATE_ITEM_LIST = new OniFilename("wiki-templates/item-list.html");
    private static final OniFilename TEMPLATE_PLANT_LIST = new OniFilename("wiki-templates/plant-list.html");
    private static final OniFilename TEMPLATE_WORLD_FEATURE_LIST = new OniFilename("wiki-templates/world-feature-list.html");

    /**
     * Parent page id whose child pages make up the world feature list; see getWorldFeatureList.
     */
    private static final String WORLD_FEATURES_PAGE_ID = "world-features";


    /**
     * Builds the page body for this constant. Value is the id for the *_PROPERTIES constants and
     * is ignored by the others. A null value with a properties constant fails in
     * NullUtils.requireNonNull before reaching the builder; assertValidValue rejects that case
     * ahead of time.
     */
    public String generateTranslatedContent(final @Nullable String value, final CssBoxTemplateContext context)
    {
        switch (this) {
            case ROOT_LIST:
                return getRootList(context);
            case BUILDING_LIST:
                return getBuildingList(context);
            case BUILDING_PROPERTIES:
                return getBuildingProperties(
                    context,
                    NullUtils.requireNonNull(value));
            case ELEMENT_LIST:
                return getElementList(context);
            case ELEMENT_PROPERTIES:
                return getElementProperties(
                    context,
                    NullUtils.requireNonNull(value));
            case ITEM_LIST:
                return getItemList(context);
            case ITEM_PROPERTIES:
                return getItemProperties(
                    context,
                    NullUtils.requireNonNull(value));
            case PLANT_LIST:
                return getPlantList(context);
            case PLANT_PROPERTIES:
                return getPlantProperties(
                    context,
                    NullUtils.requireNonNull(value));
            case WORLD_FEATURE_LIST:
                return getWorldFeatureList(context);
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown selector %s", this));
        }
    }

    /**
     * Every builder calls this first, so every template can rely on i18n, initialWorld, isDemo and
     * ONLY_PAWN_TYPE being present. Builders then add their own keys to the returned map.
     */
    private static RequiringProperties createProperties(final CssBoxTemplateContext context)
    {
        final RequiringProperties prop = new RequiringProperties();
        prop.put("i18n", context.getI18n());
        prop.put("initialWorld", context.getWorld());
        prop.put("isDemo", OniAssetManager.isDemo());
        prop.put("ONLY_PAWN_TYPE", context.getWorld().requireOnlyPawnType());
        return prop;
    }

    private static String getRootList(final CssBoxTemplateContext context)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_ROOT_LIST);
        final RequiringProperties prop = createProperties(context);
        return template.compile(context, prop);
    }

    /**
     * Gives the template three things: the non-empty building categories in world order, the wiki
     * page database for lookups, and a separate list of essential buildings that have a wiki page.
     */
    private static String getBuildingList(
        final CssBoxTemplateContext context)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_BUILDING_LIST);

        final ResourceListWithReverseCache<WikiPage> pageDb = context.getGameTypesDatabase().requireWikiPagesDatabase();

        // Categories with no buildings are dropped here, so the template only sees categories with
        // at least one building.
        final RequiringList<BuildingCategory> categories = context.getWorld().getBuildingCategoriesInOrder()
            .keepOnly(new Predicate<BuildingCategory>() {
                @Override
                public boolean test(final BuildingCategory t)
                {
                    return !t.getBuildings().isEmpty();
                }
            });

        // Only buildings that both have a wiki page and are marked essential are kept; the
        // categories above get no such wiki-page filter.
        final RequiringList<BuildingType> essentialBuildings = context.getWorld().getBuildingTypesDatabase()
            .filter(new Predicate<BuildingType>() {
                @Override
                public boolean test(final BuildingType t)
                {
                    return t.hasWikiPage() && t.isEssential();
                }
            })
            .copy();

        final RequiringProperties prop = createProperties(context);
        prop.put("categories", categories);
        prop.put("pageDb", pageDb);
        prop.put("essentialBuildings", essentialBuildings);
        return template.compile(context, prop);
    }

    /**
     * Overload with no filter, so every entry that has a wiki page is listed.
     */
    private static <T extends LoadedType> String getLoadedTypeList(
        final CssBoxTemplateContext context,
        final ResourceListWithReverseCache<T> db,
        final OniFilename filename)
    {
        return getLoadedTypeList(context, db, filename, null);
    }

    /**
     * Walks db in sorted order. For each entry that passes includeOnly and has a wiki page, it
     * collects the WikiPage with the same id and puts the result under "pages". Entries that do
     * not implement MayHaveWikiPage count as having a page. The lookup uses requireForId with the
     * entry's own id, so each listed entry needs a wiki page of that id. For world features, db is
     * the wiki page database itself, so each page maps to itself.
     */
    private static <T extends LoadedType> String getLoadedTypeList(
        final CssBoxTemplateContext context,
        final ResourceListWithReverseCache<T> db,
        final OniFilename filename,
        final @Nullable Predicate<T> includeOnly)
    {
        final CssBoxTemplate template = new CssBoxTemplate(filename);

        final ResourceListWithReverseCache<WikiPage> pageDb = context.getGameTypesDatabase().requireWikiPagesDatabase();

        final RequiringList<WikiPage> pages = new RequiringArrayList<>();
        // The sorted order of db sets the order of pages seen by the template.
        for (final T elem : db.toSortedList()) {
            // A null includeOnly lets every entry past this first test.
            if (
                (includeOnly != null && !includeOnly.test(elem))
                ||
                (elem instanceof MayHaveWikiPage && !((MayHaveWikiPage) elem).hasWikiPage())
            ) {
                continue;
            }
            final String pageId = elem.getId();
            final WikiPage page = pageDb.requireForId(pageId);
            pages.add(page);
        }

        final RequiringProperties prop = createProperties(context);
        prop.put("pages", pages);
        return template.compile(context, prop);
    }

    /**
     * The element, item and plant lists differ only in database and template, and all three use
     * the unfiltered overload.
     */
    private static String getElementList(
        final CssBoxTemplateContext context)
    {
        final ElementsDatabase db = context.getWorld().getElementsDatabase();
        final OniFilename template = TEMPLATE_ELEMENT_LIST;
        return getLoadedTypeList(context, db, template);
    }

    private static String getItemList(
        final CssBoxTemplateContext context)
    {
        final ItemTypesDatabase db = context.getWorld().getItemTypesDatabase();
        final OniFilename template = TEMPLATE_ITEM_LIST;
        return getLoadedTypeList(context, db, template);
    }

    private static String getPlantList(
        final CssBoxTemplateContext context)
    {
        final PlantTypesDatabase db = context.getWorld().getPlantTypesDatabase();
        final OniFilename template = TEMPLATE_PLANT_LIST;
        return getLoadedTypeList(context, db, template);
    }

    /**
     * Lists only wiki pages whose parent id equals WORLD_FEATURES_PAGE_ID, drawn from the wiki
     * page database itself. Pages without a parent id are excluded by hasParentId before
     * requireParentId is called.
     */
    private static String getWorldFeatureList(
        final CssBoxTemplateContext context)
    {
        final WikiPagesDatabase db = context.getGameTypesDatabase().requireWikiPagesDatabase();
        final OniFilename template = TEMPLATE_WORLD_FEATURE_LIST;
        return getLoadedTypeList(context, db, template, new Predicate<WikiPage>() {
            @Override
            public boolean test(final WikiPage p)
            {
                return p.hasParentId() && p.requireParentId().equals(WORLD_FEATURES_PAGE_ID);
            }
        });
    }

    /**
     * Template paths for the single-entry property pages, used by the builders below.
     */
    private static final OniFilename TEMPLATE_BUILDING_PROPERTIES = new OniFilename("wiki-templates/building-properties.html");
    private static final OniFilename TEMPLATE_ELEMENT_PROPERTIES = new OniFilename("wiki-templates/element-properties.html");
    private static final OniFilename TEMPLATE_ITEM_PROPERTIES = new OniFilename("wiki-templates/item-properties.html");
    private static final OniFilename TEMPLATE_PLANT_PROPERTIES = new OniFilename("wiki-templates/plant-properties.html");

    /**
     * Looks up buildingTypeId in the world snapshot and adds the building, ticks per day, its
     * resolved pawn buffs, its sorted tag HTML and its required research nodes. The power keys are
     * set only for buildings that generate power from supplied mass, so the template sees
     * expectedPower and expectedPowerElement only then.
     */
    private static String getBuildingProperties(
        final CssBoxTemplateContext context,
        final String buildingTypeId)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_BUILDING_PROPERTIES);

        final WorldSnapshot world = context.getWorld();
        final BuildingType building = world.requireBuildingType(buildingTypeId);
        final RequiringProperties prop = createProperties(context);

        prop.put("ticksPerDay", context.getTicksPerDay());
        prop.put("building", building);
        prop.put("appliesPawnBuffs", building.resolveAppliesPawnBuffs(world));

        if (building.isGeneratesPowerFromSuppliedMass()) {
            final String id = building.requireDefaultGeneratesPowerFromElementId();
            final Element e = world.requireElement(id);
            // Expected power is the default element's power per kg times the building's
            // efficiency. For example, 2.0 per kg at efficiency 0.5 gives 1.0.
            final double expectedPower = e.getPowerGenerationPerKg() * building.getGeneratesPowerFromSuppliedMassEfficiency();
            prop.put("expectedPower", expectedPower);
            prop.put("expectedPowerElement", e);
        }

        prop.put("buildingTypeTags", sortAndTranslateBuildingTypeTags(context.getI18n(),
            building.getWikiTags()));
        prop.put("requiredResearchNodes", building.getRequiredResearchNodes(world));

        return template.compile(context, prop);
    }

    /**
     * Returns one string of tags, sorted by translated label with String.compareTo and joined by
     * ", ". A tag with a tooltip becomes a span whose title holds the escaped translated tooltip.
     * Example: tags translating to "Power" and "Heat", with only Heat having a tooltip, give a
     * Heat span followed by ", Power".
     */
    private static String sortAndTranslateBuildingTypeTags(
        final I18n i18n,
        final RequiringList<BuildingTypeTag> wikiTags)
    {
        final RequiringList<BuildingTypeTag> sorted = wikiTags.sorted(new Comparator<BuildingTypeTag>() {
            @Override
            public int compare(final BuildingTypeTag o1, final BuildingTypeTag o2)
            {
                // Labels are translated again on every comparison and once more in the mapping
                // below. The order follows the translated text, so it can differ between
                // languages.
                final String t1 = i18n.tr(o1.getLabel());
                final String t2 = i18n.tr(o2.getLabel());
                return t1.compareTo(t2);
            }
        });
        final RequiringList<String> out = sorted.map(new Function<BuildingTypeTag, String>() {
            @Override
            public String apply(final BuildingTypeTag t)
            {
                final String label = i18n.tr(t.getLabel());
                if (t.hasTooltip()) {
                    final String tooltip = i18n.tr(t.requireTooltip());
                    return SafeStringFormatter.sf("<span class=\"tag\" title=\"%s\">%s</span>", StringUtil.escape(tooltip), label);
                }
                return label;
            }
        });
        return NullUtils.expectNonNull(out.join(", "));
    }

    /**
     * Adds the element plus, when defined, the elements it freezes to and boils to and its power
     * generation conversion element. Each optional key is absent when the element lacks that
     * field. Each referenced id is resolved with a require call against the world.
     */
    private static String getElementProperties(
        final CssBoxTemplateContext context,
        final String elementId)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_ELEMENT_PROPERTIES);

        final WorldSnapshot world = context.getWorld();
        final Element e = world.requireElement(elementId);
        final RequiringProperties prop = createProperties(context);

        prop.put("element", e);

        if (e.hasFreezesTo()) {
            prop.put("freezesTo", world.requireElement(e.requireFreezesTo()));
        }
        if (e.hasBoilsTo()) {
            prop.put("boilsTo", world.requireElement(e.requireBoilsTo()));
        }
        if (e.hasPowerGenerationConversionElementId()) {
            prop.put("powerGenerationConversionElement", e.requirePowerGenerationConversionElement(world));
        }

        return template.compile(context, prop);
    }

    /**
     * Adds the item type, the plant type it creates and its power generation conversion element
     * when present, and the building types it can be planted in, which is always set.
     */
    private static String getItemProperties(
        final CssBoxTemplateContext context,
        final String itemTypeId)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_ITEM_PROPERTIES);

        final WorldSnapshot world = context.getWorld();
        final ItemType itemType = world.requireItemType(itemTypeId);
        final RequiringProperties prop = createProperties(context);

        prop.put("itemType", itemType);
        if (itemType.hasPlantTypeCreatedId()) {
            prop.put("plantType", world.requirePlantType(itemType.requirePlantTypeCreatedId()));
        }
        if (itemType.hasPowerGenerationConversionElementId()) {
            prop.put("powerGenerationConversionElement", itemType.requirePowerGenerationConversionElement(world));
        }
        prop.put("plantableInBuildingTypes", itemType.getPlantableInBuildingTypes(world));

        return template.compile(context, prop);
    }

    /**
     * Adds the plant type and the building types it can be planted in; unlike the item and element
     * pages, there are no optional keys.
     */
    private static String getPlantProperties(
        final CssBoxTemplateContext context,
        final String plantTypeId)
    {
        final CssBoxTemplate template = new CssBoxTemplate(TEMPLATE_PLANT_PROPERTIES);

        final WorldSnapshot world = context.getWorld();
        final PlantType plantType = world.requirePlantType(plantTypeId);
        final RequiringProperties prop = createProperties(context);

        prop.put("plantType", plantType);
        prop.put("plantableInBuildingTypes", plantType.getPlantableInBuildingTypes(world));

        return template.compile(context, prop);
    }

}
