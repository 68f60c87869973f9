/*
 * Holds a rectangular test world of width by height cells together with its chunk grid, a per-cell
 * temperature array, a tick counter, two world-level child lists, a position-keyed map of sparse
 * children and one unique-id lookup cache per child type. Constructors build the grid and default
 * state and assign the requested tick last. The many get...Between, At and WorldArea overloads all
 * end in iterator constructors over this world, with areas and points turned into coordinate
 * ranges. Adding or removing a world-level or sparse child updates both its container and its
 * lookup cache, and sparse-class or temperature changes also mark the chunk they fall in.
 * serializeFromJson reads dimensions and timing, builds the world, fills cells and the remaining
 * sections, then rebuilds reverse references; assertValid checks cells, world-level children and
 * all eleven lookup caches.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.EmptyClassWrite;
import org.quamevo.adaptory.model.testing.generated.EmptyClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.EmptyClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassWrite;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipWrite;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipsWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceWrite;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourcesWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesWrite;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencessWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitSingleAttributes;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitWrite;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitsWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteWrite;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteWriteImpl;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeletesWriteIterator;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SynchronizedRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.WorldChunkAndCells;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.adaptory.world.testing.CommonTestingWorld;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Implements HasWorldChunks for TestingWorldChunk, so chunk access goes through getChunkUnsafely
 * below, while cell storage, the tick counter and the temperature grid are held directly in this
 * class.
 */
public class TestingWorld extends CommonTestingWorld implements HasWorldChunks<@NonNull TestingWorldChunk> {
    /************************************ Basic Information ************************************/
    
    private int tick;
    /**
     * Stored by reference exactly as passed in; the copy constructor hands the template's own
     * WorldTime instance to the new world, so both worlds share it.
     */
    private final @NonNull WorldTime timeManager;
    /**
     * Chunk grid produced by CommonTestingWorld.createChunks, indexed [chunkX][chunkY] as
     * getChunkUnsafely reads it.
     */
    private final TestingWorldChunk[][] chunks;
    /**
     * Cell grid indexed [worldX][worldY], the same x-major order as the temperature array; in this
     * class only getCellUnsafely reads it, after its bounds check.
     */
    private final TestingWorldCell[][] cells;
    /**
     * Fixed at construction; they size the cell grid and the temperature array, and are printed in
     * the out-of-bounds message of getCellUnsafely.
     */
    private final int width, height;
    /**
     * Transient, so it is left out of Java serialization; it is created after chunks, cells,
     * temperatures and the core fields exist, and is handed this world.
     */
    @NonNullByDefault
    private final transient TestingWorldChangeLayerManager changeLayerManager;
    
    @Override
    public int getTick() {
        return tick;
    }
    
    /**
     * Delegates to getTick, so a subclass that overrides getTick also changes what this method
     * reports.
     */
    @Override
    public int getWorldTick() {
        return getTick();
    }
    
    /**
     * Overwrites the counter with no check of any kind, so a negative value or one behind the
     * current tick is accepted as given.
     */
    @Deprecated
    public void unsafelySetTick(int tick) {
        this.tick = tick;
    }
    
    /**
     * Carries over only width, height, tick, the WorldTime instance and the game state resolver,
     * and always loads with FORCE_RELOAD; cells, temperatures, worldInteger, statistics and every
     * child collection start from the defaults the main constructor creates, not from the
     * template.
     */
    @NonNullByDefault
    public TestingWorld(TestingWorld template) {
        this(template.getWidth(), template.getHeight(), template.getTick(), template.getTimeManager(), DatabaseLoadOption.FORCE_RELOAD, template.internalGetGameStateResolver());
    }
    
    /**
     * Main in-memory constructor; the copy constructor, the two shorter in-memory overloads and
     * serializeFromJson all end up here.
     */
    @NonNullByDefault
    public TestingWorld(int width, int height, int tick, WorldTime timeManager, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) {
        // Runs the CommonTestingWorld constructor first; by Java rules the field initializers of
        // this class, including every lookup cache, sparse map and lock object, run after it
        // returns and before the next statement.
        super(loadOption, gameStateResolver);
        
        this.width = width; this.height = height;
        // The tick is held at -1 while the world is being built, so anything that reads getTick
        // from the helpers called below sees -1 rather than the requested value, which is only
        // stored on the last line.
        this.tick = -1;
        this.timeManager = timeManager;
        
        // The helper receives this partly built world: width, height and timeManager are already
        // set, but temperatures, worldInteger, worldStatistics and the change layer manager are
        // still unassigned at this point.
        WorldChunkAndCells<TestingWorldChunk, TestingWorldCell> chunksAndCells = CommonTestingWorld.createChunks(this, width, height);
        this.chunks = chunksAndCells.chunks;
        this.cells = chunksAndCells.cells;
        
        // Defaults are computed from this world after the cell and chunk grids exist, so the
        // helpers can read the finished grid.
        this.worldInteger = CommonTestingWorld.getDefaultWorldInteger(this);
        this.worldStatistics = CommonTestingWorld.getDefaultWorldStatistics(this);
        // The static helper fills a width by height array with
        // TestingWorldCell.createDefaultTemperature(this), one call per cell.
        this.temperatures = createEmptyTemperatures(this, width, height);
        
        // Created only after every other field is in place, so the manager is constructed against
        // a world whose grids and core state are complete.
        this.changeLayerManager = new TestingWorldChangeLayerManager(this);
        
        // From here on getTick returns the caller's value instead of the -1 used during
        // construction.
        this.tick = tick;
    }
    
    /**
     * Same setup as the main constructor, except that the superclass is built from rootPath with
     * allowEmpty; the -1 tick during construction and the order of field setup are identical.
     */
    public TestingWorld(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, int tick, @NonNull WorldTime timeManager, @NonNull GlobalGameStateResolver gameStateResolver) {
        super(loadOption, rootPath, allowEmpty, gameStateResolver);
        
        this.width = width; this.height = height;
        this.tick = -1;
        this.timeManager = timeManager;
        
        WorldChunkAndCells<TestingWorldChunk, TestingWorldCell> chunksAndCells = CommonTestingWorld.createChunks(this, width, height);
        this.chunks = chunksAndCells.chunks;
        this.cells = chunksAndCells.cells;
        
        this.worldInteger = CommonTestingWorld.getDefaultWorldInteger(this);
        this.worldStatistics = CommonTestingWorld.getDefaultWorldStatistics(this);
        this.temperatures = createEmptyTemperatures(this, width, height);
        
        this.changeLayerManager = new TestingWorldChangeLayerManager(this);
        
        this.tick = tick;
    }

    /**
     * Starts at tick 0 with WorldTime(24), the same rate serializeFromJson substitutes for stored
     * rates of 20 or more.
     */
    public TestingWorld(int width, int height, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(width, height, 0, new WorldTime(24), loadOption, gameStateResolver);
    }

    /**
     * Path-based counterpart of the overload above, again starting at tick 0 with WorldTime(24).
     */
    public TestingWorld(@NonNull DatabaseLoadOption loadOption, @NonNull String rootPath, boolean allowEmpty, int width, int height, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(loadOption, rootPath, allowEmpty, width, height, 0, new WorldTime(24), gameStateResolver);
    }

    /**
     * Starts at tick 0 but uses the caller's WorldTime instead of building a new one.
     */
    public TestingWorld(int width, int height, @NonNull WorldTime timeManager, @NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
        this(width, height, 0, timeManager, loadOption, gameStateResolver);
    }

    
    /**
     * Pre-increments and returns the new value, e.g. a tick of 5 becomes 6 and 6 is returned; past
     * Integer.MAX_VALUE it wraps to Integer.MIN_VALUE by int arithmetic. Because hashCode and
     * equals include tick, both give different results after each call.
     */
    public int incrementTick() {
        tick++;
        return tick;
    }
    
    @Override
    public int getWidth() {
        return width;
    }
    
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Returns the single manager built in the constructor; the sparse-class add, remove and clear
     * methods below report their changes through it.
     */
    @Override
    @NonNullByDefault
    public TestingWorldChangeLayerManager getChangeLayerManager() {
        return this.changeLayerManager; 
    }
    
    /************************************ Iterators, filtered Iterators,
     *            Iterating by Area, and other Utility Functions ************************************/
    
    
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCells() {
        // Unbounded iterator over every cell; the Between, area and At overloads below pass
        // coordinate ranges to the same iterator type.
        return new TestingWorldCellAllWriteIterator(this);
    }
    
    /**
     * Restricts only the x range; the y range is whatever the two-bound iterator constructor uses.
     */
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCellsBetween(int fromX, int toX) {
        return new TestingWorldCellAllWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCellsBetween(int fromX, int toX, int fromY, int toY) {
        return new TestingWorldCellAllWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    /**
     * Converts the area by adding its size to its origin: an area at x=2, y=5 with width 3 and
     * height 4 becomes fromX=2, toX=5, fromY=5, toY=9.
     */
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCells(WorldArea area) {
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Same area conversion as the unfiltered form, then routed through the five-argument
     * getCellsBetween, which wraps the range iterator in a FilteredIterator.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldCellWritePermissions> getCells(WorldArea area, Predicate<TestingWorldCellWritePermissions> filter) {
        return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    /**
     * Passes the one-wide ranges x..x+1 and y..y+1, the same form a 1 by 1 area produces; the
     * point (4,7) gives fromX=4, toX=5, fromY=7, toY=8.
     */
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCellsAt(int x, int y) {
        return getCellsBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public TestingWorldCellAllWriteIterator getCellsAt(WorldPoint p) {
        return getCellsAt(p.x, p.y);
    }
    
    /**
     * For cells, filtering wraps the full iterator in FilteredIterator; the child-type overloads
     * below instead pass the predicate into their own iterator constructors and return that
     * iterator type.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldCellWritePermissions> getCells(Predicate<TestingWorldCellWritePermissions> filter) {
        return new FilteredIterator<>(getCells(), filter);
    }
    
    /**
     * Named getCells rather than getCellsBetween, but like the two-bound getCellsBetween it
     * restricts only x before the filter is applied.
     */
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldCellWritePermissions> getCells(int fromX, int toX, Predicate<TestingWorldCellWritePermissions> filter) {
        return new FilteredIterator<>(getCellsBetween(fromX, toX), filter);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldCellWritePermissions> getCellsBetween(int fromX, int toX, int fromY, int toY, Predicate<TestingWorldCellWritePermissions> filter) {
        return new FilteredIterator<>(getCellsBetween(fromX, toX, fromY, toY), filter);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldCellWritePermissions> getCellsAt(int x, int y, Predicate<TestingWorldCellWritePermissions> filter) {
        // One-cell range as in getCellsAt, with the predicate applied through FilteredIterator.
        return getCellsBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClasses() {
        // Eleven overloads for EmptyClass children following the cell pattern, except that every
        // filtered form returns EmptyClasssWriteIterator built with the predicate rather than a
        // FilteredIterator wrapper.
        return new EmptyClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesBetween(int fromX, int toX) {
        return new EmptyClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new EmptyClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClasses(WorldArea area) {
        // Area origin plus size gives the upper bounds, exactly as in getCells(WorldArea).
        return getEmptyClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClasses(WorldArea area, Predicate<EmptyClassWrite> filter) {
        // Routed through the five-argument Between overload, so the predicate ends up in the
        // iterator constructor together with the area's ranges.
        return getEmptyClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesAt(int x, int y) {
        // One-wide ranges on each axis select the children at the single point (x, y).
        return getEmptyClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesAt(WorldPoint p) {
        return getEmptyClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClasses(Predicate<EmptyClassWrite> filter) {
        // Unbounded iteration with the predicate handed straight to the iterator constructor.
        return new EmptyClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClasses(int fromX, int toX, Predicate<EmptyClassWrite> filter) {
        return new EmptyClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesBetween(int fromX, int toX, int fromY, int toY, Predicate<EmptyClassWrite> filter) {
        return new EmptyClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public EmptyClasssWriteIterator getEmptyClassesAt(int x, int y, Predicate<EmptyClassWrite> filter) {
        return getEmptyClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClasses() {
        // OneToOneFromClass children, with the same eleven overloads and argument forwarding as
        // the EmptyClass block; this type is also visited by internalRepopulateReverseReferences,
        // getAllChildrenEverywhere and deleteEverything.
        return new OneToOneFromClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesBetween(int fromX, int toX) {
        return new OneToOneFromClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new OneToOneFromClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClasses(WorldArea area) {
        // Area to range conversion: origin x and y, plus width and height for the upper bounds.
        return getOneToOneFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClasses(WorldArea area, Predicate<OneToOneFromClassWrite> filter) {
        return getOneToOneFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesAt(int x, int y) {
        // Single point, one-wide range on each axis.
        return getOneToOneFromClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesAt(WorldPoint p) {
        return getOneToOneFromClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClasses(Predicate<OneToOneFromClassWrite> filter) {
        return new OneToOneFromClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClasses(int fromX, int toX, Predicate<OneToOneFromClassWrite> filter) {
        return new OneToOneFromClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesBetween(int fromX, int toX, int fromY, int toY, Predicate<OneToOneFromClassWrite> filter) {
        return new OneToOneFromClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public OneToOneFromClasssWriteIterator getOneToOneFromClassesAt(int x, int y, Predicate<OneToOneFromClassWrite> filter) {
        return getOneToOneFromClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClasses() {
        // OneToOneToClass children, same overload set; filtered forms keep the concrete
        // OneToOneToClasssWriteIterator return type because the predicate goes into its
        // constructor.
        return new OneToOneToClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesBetween(int fromX, int toX) {
        return new OneToOneToClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new OneToOneToClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClasses(WorldArea area) {
        // Area converted to fromX=x, toX=x+width, fromY=y, toY=y+height.
        return getOneToOneToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClasses(WorldArea area, Predicate<OneToOneToClassWrite> filter) {
        return getOneToOneToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesAt(int x, int y) {
        return getOneToOneToClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesAt(WorldPoint p) {
        return getOneToOneToClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClasses(Predicate<OneToOneToClassWrite> filter) {
        return new OneToOneToClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClasses(int fromX, int toX, Predicate<OneToOneToClassWrite> filter) {
        return new OneToOneToClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesBetween(int fromX, int toX, int fromY, int toY, Predicate<OneToOneToClassWrite> filter) {
        return new OneToOneToClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public OneToOneToClasssWriteIterator getOneToOneToClassesAt(int x, int y, Predicate<OneToOneToClassWrite> filter) {
        return getOneToOneToClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClasses() {
        // OneToManyFromClass children, same overload set and forwarding; point forms pass p.x and
        // p.y to the integer At overload.
        return new OneToManyFromClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesBetween(int fromX, int toX) {
        return new OneToManyFromClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new OneToManyFromClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClasses(WorldArea area) {
        // Area converted by origin plus size, as in the other blocks.
        return getOneToManyFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClasses(WorldArea area, Predicate<OneToManyFromClassWrite> filter) {
        return getOneToManyFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesAt(int x, int y) {
        return getOneToManyFromClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesAt(WorldPoint p) {
        return getOneToManyFromClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClasses(Predicate<OneToManyFromClassWrite> filter) {
        return new OneToManyFromClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClasses(int fromX, int toX, Predicate<OneToManyFromClassWrite> filter) {
        return new OneToManyFromClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesBetween(int fromX, int toX, int fromY, int toY, Predicate<OneToManyFromClassWrite> filter) {
        return new OneToManyFromClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public OneToManyFromClasssWriteIterator getOneToManyFromClassesAt(int x, int y, Predicate<OneToManyFromClassWrite> filter) {
        return getOneToManyFromClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClasses() {
        // OneToManyToClass children, same overload set; the five-argument filtered Between form
        // below is the one every filtered area and At call ends in.
        return new OneToManyToClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesBetween(int fromX, int toX) {
        return new OneToManyToClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new OneToManyToClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClasses(WorldArea area) {
        return getOneToManyToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClasses(WorldArea area, Predicate<OneToManyToClassWrite> filter) {
        return getOneToManyToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesAt(int x, int y) {
        return getOneToManyToClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesAt(WorldPoint p) {
        return getOneToManyToClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClasses(Predicate<OneToManyToClassWrite> filter) {
        return new OneToManyToClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClasses(int fromX, int toX, Predicate<OneToManyToClassWrite> filter) {
        return new OneToManyToClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesBetween(int fromX, int toX, int fromY, int toY,
            Predicate<OneToManyToClassWrite> filter) {
        // Both ranges and the predicate go to a single iterator constructor call.
        return new OneToManyToClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public OneToManyToClasssWriteIterator getOneToManyToClassesAt(int x, int y, Predicate<OneToManyToClassWrite> filter) {
        return getOneToManyToClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes() {
        // TestingWorldValidateDelete children, same overload set; deleteEverything removes this
        // type after the four relationship classes above.
        return new TestingWorldValidateDeletesWriteIterator(this);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesBetween(int fromX, int toX) {
        return new TestingWorldValidateDeletesWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesBetween(int fromX, int toX, int fromY, int toY) {
        return new TestingWorldValidateDeletesWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes(WorldArea area) {
        // Area converted by origin plus size before being passed on.
        return getTestingWorldValidateDeletesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes(WorldArea area, Predicate<TestingWorldValidateDeleteWrite> filter) {
        return getTestingWorldValidateDeletesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesAt(int x, int y) {
        return getTestingWorldValidateDeletesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesAt(WorldPoint p) {
        return getTestingWorldValidateDeletesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes(Predicate<TestingWorldValidateDeleteWrite> filter) {
        return new TestingWorldValidateDeletesWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes(int fromX, int toX, Predicate<TestingWorldValidateDeleteWrite> filter) {
        return new TestingWorldValidateDeletesWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesBetween(int fromX, int toX, int fromY, int toY, Predicate<TestingWorldValidateDeleteWrite> filter) {
        return new TestingWorldValidateDeletesWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletesAt(int x, int y, Predicate<TestingWorldValidateDeleteWrite> filter) {
        return getTestingWorldValidateDeletesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources() {
        // TestingRelationshipSource children, same overload set and forwarding as the other child
        // types.
        return new TestingRelationshipSourcesWriteIterator(this);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesBetween(int fromX, int toX) {
        return new TestingRelationshipSourcesWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesBetween(int fromX, int toX, int fromY, int toY) {
        return new TestingRelationshipSourcesWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources(WorldArea area) {
        // Area converted by origin plus size before being passed on.
        return getTestingRelationshipSourcesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources(WorldArea area, Predicate<TestingRelationshipSourceWrite> filter) {
        return getTestingRelationshipSourcesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesAt(int x, int y) {
        return getTestingRelationshipSourcesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesAt(WorldPoint p) {
        return getTestingRelationshipSourcesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources(Predicate<TestingRelationshipSourceWrite> filter) {
        return new TestingRelationshipSourcesWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources(int fromX, int toX, Predicate<TestingRelationshipSourceWrite> filter) {
        return new TestingRelationshipSourcesWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesBetween(int fromX, int toX, int fromY, int toY, Predicate<TestingRelationshipSourceWrite> filter) {
        return new TestingRelationshipSourcesWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public TestingRelationshipSourcesWriteIterator getTestingRelationshipSourcesAt(int x, int y, Predicate<TestingRelationshipSourceWrite> filter) {
        return getTestingRelationshipSourcesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferences() {
        // TestingTwoReferences children; the iterator type is TestingTwoReferencessWriteIterator,
        // while the methods use the plural TestingTwoReferences as written.
        return new TestingTwoReferencessWriteIterator(this);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesBetween(int fromX, int toX) {
        return new TestingTwoReferencessWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesBetween(int fromX, int toX, int fromY, int toY) {
        return new TestingTwoReferencessWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferences(WorldArea area) {
        // Area converted by origin plus size before being passed on.
        return getTestingTwoReferencesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferences(WorldArea area, Predicate<TestingTwoReferencesWrite> filter) {
        return getTestingTwoReferencesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesAt(int x, int y) {
        return getTestingTwoReferencesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesAt(WorldPoint p) {
        return getTestingTwoReferencesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferences(Predicate<TestingTwoReferencesWrite> filter) {
        return new TestingTwoReferencessWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferences(int fromX, int toX, Predicate<TestingTwoReferencesWrite> filter) {
        return new TestingTwoReferencessWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesBetween(int fromX, int toX, int fromY, int toY, Predicate<TestingTwoReferencesWrite> filter) {
        return new TestingTwoReferencessWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public TestingTwoReferencessWriteIterator getTestingTwoReferencesAt(int x, int y, Predicate<TestingTwoReferencesWrite> filter) {
        return getTestingTwoReferencesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClasses() {
        // TestingSparseClass children; these live in the position-keyed map further below, and the
        // overloads follow the same eleven-method pattern as the other child types.
        return new TestingSparseClasssWriteIterator(this);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesBetween(int fromX, int toX) {
        return new TestingSparseClasssWriteIterator(this, fromX, toX);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesBetween(int fromX, int toX, int fromY, int toY) {
        return new TestingSparseClasssWriteIterator(this, fromX, toX, fromY, toY);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClasses(WorldArea area) {
        // Area converted by origin plus size before being passed on.
        return getTestingSparseClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
    }

    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClasses(WorldArea area, Predicate<TestingSparseClassWrite> filter) {
        return getTestingSparseClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesAt(int x, int y) {
        return getTestingSparseClassesBetween(x, x+1, y, y+1);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesAt(WorldPoint p) {
        return getTestingSparseClassesAt(p.x, p.y);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClasses(Predicate<TestingSparseClassWrite> filter) {
        return new TestingSparseClasssWriteIterator(this, filter);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClasses(int fromX, int toX, Predicate<TestingSparseClassWrite> filter) {
        return new TestingSparseClasssWriteIterator(this, fromX, toX, filter);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesBetween(int fromX, int toX, int fromY, int toY,
            Predicate<TestingSparseClassWrite> filter) {
        return new TestingSparseClasssWriteIterator(this, fromX, toX, fromY, toY, filter);
    }
    
    @NonNullByDefault
    public TestingSparseClasssWriteIterator getTestingSparseClassesAt(int x, int y, Predicate<TestingSparseClassWrite> filter) {
        return getTestingSparseClassesBetween(x, x+1, y, y+1, filter);
    }

    
    @NonNullByDefault
    public TestingWorldFruitsWriteIterator getFruit() {
        // Fruit has only an unbounded form and a predicate form, with no coordinate overloads; the
        // predicate form wraps the full iterator in FilteredIterator.
        return new TestingWorldFruitsWriteIterator(this);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingWorldFruitWrite> getFruit(Predicate<TestingWorldFruitWrite> filter) {
        return new FilteredIterator<>(getFruit(), filter);
    }
    
    @NonNullByDefault
    public TestingOneToOneRelationshipsWriteIterator getTestingOneToOneRelationships() {
        // World-level one-to-one relationships, like fruit, offer only the unbounded and predicate
        // forms with no coordinate overloads.
        return new TestingOneToOneRelationshipsWriteIterator(this);
    }
    
    @NonNullByDefault
    public FilteredIterator<@NonNull TestingOneToOneRelationshipWrite> getTestingOneToOneRelationships(Predicate<TestingOneToOneRelationshipWrite> filter) {
        return new FilteredIterator<>(getTestingOneToOneRelationships(), filter);
    }
    
    /************************************ World Cell Access ************************************/
    

    public @NonNull TestingWorldCellWritePermissions getCell(int worldX, int worldY) {
        // Returns the checked cell typed as its write-permissions interface; the bounds check
        // comes from getCellUnsafely.
        return getCellUnsafely(worldX, worldY);
    }
    
    /**
     * Point form of getCell, forwarding to the point form of getCellUnsafely.
     */
    public @NonNull TestingWorldCellWritePermissions getCell(WorldPoint p) {
        return getCellUnsafely(p);
    }
    
    /**
     * Unsafely provide access to the underlying world cells.
     * 
     * Mutating them bypasses the validation checks of the regular APIs.
     */
    @Deprecated
    public @NonNull TestingWorldCell getCellUnsafely(int worldX, int worldY) {
        // isValid is inherited; coordinates it rejects raise an IndexOutOfBoundsException whose
        // message includes the point and the world's width and height, before the array is
        // touched.
        if(!isValid(worldX, worldY)) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("world (%s,%s) is out-of-bounds for a %sx%s world", worldX, worldY, getWidth(), getHeight()));
        
        // x is the outer index, matching the order used by the temperature array.
        return cells[worldX][worldY];
    }
    
    /**
     * Unsafely provide access to the underlying world cells.
     * 
     * Mutating them bypasses the validation checks of the regular APIs.
     */
    @Deprecated
    public @NonNull TestingWorldCell getCellUnsafely(WorldPoint p) {
        return getCellUnsafely(p.x, p.y);
    }
    
    /************************************ World Chunk Access ************************************/
    
    @Override
    public @NonNull TestingWorldChunk getChunkUnsafely(int chunkX, int chunkY) {
        // No bounds check: indices outside the chunk grid fail with ArrayIndexOutOfBoundsException
        // from the array access itself. This form takes chunk indices, not world coordinates.
        return chunks[chunkX][chunkY];
    }
    
    @Override
    @Deprecated
    public @NonNull TestingWorldChunk getChunkUnsafely(WorldPoint p) {
        // World coordinates are turned into chunk indices by the inherited getChunkX and getChunkY
        // before the array lookup.
        int chunkX = getChunkX(p.x), chunkY = getChunkY(p.y);
        
        return getChunkUnsafely(chunkX, chunkY);
    }
    
    /************************************ World Children By Unique ID Lookup Caches ************************************/
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull EmptyClassWrite> emptyClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for EmptyClass children; the QueryByUniqueId wrapper below and
     * getEmptyClassesInWorld both read it through this accessor.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull EmptyClassWrite> internalGetEmptyClassLookupCache() {
        return emptyClassLookupCache;
    }
    
    /**
     * Wrapper exposing the cache as QueryByUniqueId; each call is forwarded through
     * internalGetEmptyClassLookupCache at call time, and requireById without a message supplies
     * the label "emptyClass".
     */
    private final transient @NonNull QueryByUniqueId<@NonNull EmptyClassWrite> emptyClassLookupCacheThroughWriteInterface = new QueryByUniqueId<EmptyClassWrite>() {
        @Override
        public @Nullable EmptyClassWrite getById(long id) {
            // Declared @Nullable, so callers must handle an id the cache does not hold;
            // requireById is the form that takes a message for that case.
            return internalGetEmptyClassLookupCache().getById(id);
        }
        @Override
        public @NonNull EmptyClassWrite requireById(long id) {
            // Supplies the default label and goes through the two-argument overload, so both forms
            // end in the cache's own requireById.
            return requireById("emptyClass", id);
        }
        @Override
        public @NonNull EmptyClassWrite requireById(@NonNull String message, long id) {
            return internalGetEmptyClassLookupCache().requireById(message, id);
        }
        
    };
    
    /**
     * Returns the same wrapper instance on every call.
     */
    public @NonNull QueryByUniqueId<@NonNull EmptyClassWrite> getEmptyClassWriteLookupInterface() {
        return emptyClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * The count comes from the cache size, not from walking cells or chunks.
     */
    public int getEmptyClassesInWorld() {
        return internalGetEmptyClassLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneFromClassWrite> oneToOneFromClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for OneToOneFromClass children, exposed through the wrapper below with the default
     * label "oneToOneFromClass".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneFromClassWrite> internalGetOneToOneFromClassLookupCache() {
        return oneToOneFromClassLookupCache;
    }
    
    /**
     * Forwards getById and both requireById forms to the cache accessor, the same pattern as the
     * EmptyClass wrapper.
     */
    private final transient @NonNull QueryByUniqueId<@NonNull OneToOneFromClassWrite> oneToOneFromClassLookupCacheThroughWriteInterface = new QueryByUniqueId<OneToOneFromClassWrite>() {
        @Override
        public @Nullable OneToOneFromClassWrite getById(long id) {
            return internalGetOneToOneFromClassLookupCache().getById(id);
        }
        @Override
        public @NonNull OneToOneFromClassWrite requireById(long id) {
            return requireById("oneToOneFromClass", id);
        }
        @Override
        public @NonNull OneToOneFromClassWrite requireById(@NonNull String message, long id) {
            return internalGetOneToOneFromClassLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull OneToOneFromClassWrite> getOneToOneFromClassWriteLookupInterface() {
        return oneToOneFromClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getOneToOneFromClassesInWorld() {
        return internalGetOneToOneFromClassLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneToClassWrite> oneToOneToClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for OneToOneToClass children; its wrapper's default label is "oneToOneToClass".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneToClassWrite> internalGetOneToOneToClassLookupCache() {
        return oneToOneToClassLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull OneToOneToClassWrite> oneToOneToClassLookupCacheThroughWriteInterface = new QueryByUniqueId<OneToOneToClassWrite>() {
        @Override
        public @Nullable OneToOneToClassWrite getById(long id) {
            return internalGetOneToOneToClassLookupCache().getById(id);
        }
        @Override
        public @NonNull OneToOneToClassWrite requireById(long id) {
            return requireById("oneToOneToClass", id);
        }
        @Override
        public @NonNull OneToOneToClassWrite requireById(@NonNull String message, long id) {
            return internalGetOneToOneToClassLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull OneToOneToClassWrite> getOneToOneToClassWriteLookupInterface() {
        return oneToOneToClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getOneToOneToClassesInWorld() {
        return internalGetOneToOneToClassLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyFromClassWrite> oneToManyFromClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for OneToManyFromClass children; its wrapper's default label is
     * "oneToManyFromClass".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyFromClassWrite> internalGetOneToManyFromClassLookupCache() {
        return oneToManyFromClassLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull OneToManyFromClassWrite> oneToManyFromClassLookupCacheThroughWriteInterface = new QueryByUniqueId<OneToManyFromClassWrite>() {
        @Override
        public @Nullable OneToManyFromClassWrite getById(long id) {
            return internalGetOneToManyFromClassLookupCache().getById(id);
        }
        @Override
        public @NonNull OneToManyFromClassWrite requireById(long id) {
            return requireById("oneToManyFromClass", id);
        }
        @Override
        public @NonNull OneToManyFromClassWrite requireById(@NonNull String message, long id) {
            return internalGetOneToManyFromClassLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull OneToManyFromClassWrite> getOneToManyFromClassWriteLookupInterface() {
        return oneToManyFromClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getOneToManyFromClassesInWorld() {
        return internalGetOneToManyFromClassLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyToClassWrite> oneToManyToClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for OneToManyToClass children; its wrapper's default label is "oneToManyToClass".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyToClassWrite> internalGetOneToManyToClassLookupCache() {
        return oneToManyToClassLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull OneToManyToClassWrite> oneToManyToClassLookupCacheThroughWriteInterface = new QueryByUniqueId<OneToManyToClassWrite>() {
        @Override
        public @Nullable OneToManyToClassWrite getById(long id) {
            return internalGetOneToManyToClassLookupCache().getById(id);
        }
        @Override
        public @NonNull OneToManyToClassWrite requireById(long id) {
            return requireById("oneToManyToClass", id);
        }
        @Override
        public @NonNull OneToManyToClassWrite requireById(@NonNull String message, long id) {
            return internalGetOneToManyToClassLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull OneToManyToClassWrite> getOneToManyToClassWriteLookupInterface() {
        return oneToManyToClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getOneToManyToClassesInWorld() {
        return internalGetOneToManyToClassLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldValidateDeleteWrite> testingWorldValidateDeleteLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for TestingWorldValidateDelete children; its wrapper's default label is
     * "testingWorldValidateDelete".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldValidateDeleteWrite> internalGetTestingWorldValidateDeleteLookupCache() {
        return testingWorldValidateDeleteLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteWrite> testingWorldValidateDeleteLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingWorldValidateDeleteWrite>() {
        @Override
        public @Nullable TestingWorldValidateDeleteWrite getById(long id) {
            return internalGetTestingWorldValidateDeleteLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingWorldValidateDeleteWrite requireById(long id) {
            return requireById("testingWorldValidateDelete", id);
        }
        @Override
        public @NonNull TestingWorldValidateDeleteWrite requireById(@NonNull String message, long id) {
            return internalGetTestingWorldValidateDeleteLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteWrite> getTestingWorldValidateDeleteWriteLookupInterface() {
        return testingWorldValidateDeleteLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getTestingWorldValidateDeletesInWorld() {
        return internalGetTestingWorldValidateDeleteLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingRelationshipSourceWrite> testingRelationshipSourceLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for TestingRelationshipSource children; its wrapper's default label is
     * "testingRelationshipSource".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingRelationshipSourceWrite> internalGetTestingRelationshipSourceLookupCache() {
        return testingRelationshipSourceLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingRelationshipSourceWrite> testingRelationshipSourceLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingRelationshipSourceWrite>() {
        @Override
        public @Nullable TestingRelationshipSourceWrite getById(long id) {
            return internalGetTestingRelationshipSourceLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingRelationshipSourceWrite requireById(long id) {
            return requireById("testingRelationshipSource", id);
        }
        @Override
        public @NonNull TestingRelationshipSourceWrite requireById(@NonNull String message, long id) {
            return internalGetTestingRelationshipSourceLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingRelationshipSourceWrite> getTestingRelationshipSourceWriteLookupInterface() {
        return testingRelationshipSourceLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getTestingRelationshipSourcesInWorld() {
        return internalGetTestingRelationshipSourceLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingTwoReferencesWrite> testingTwoReferencesLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for TestingTwoReferences children; its wrapper's default label is
     * "testingTwoReferences".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingTwoReferencesWrite> internalGetTestingTwoReferencesLookupCache() {
        return testingTwoReferencesLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesWrite> testingTwoReferencesLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingTwoReferencesWrite>() {
        @Override
        public @Nullable TestingTwoReferencesWrite getById(long id) {
            return internalGetTestingTwoReferencesLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingTwoReferencesWrite requireById(long id) {
            return requireById("testingTwoReferences", id);
        }
        @Override
        public @NonNull TestingTwoReferencesWrite requireById(@NonNull String message, long id) {
            return internalGetTestingTwoReferencesLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesWrite> getTestingTwoReferencesWriteLookupInterface() {
        return testingTwoReferencesLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size.
     */
    public int getTestingTwoReferencesInWorld() {
        return internalGetTestingTwoReferencesLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingSparseClassWrite> testingSparseClassLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for TestingSparseClass children, kept in step with the sparse map by the internal
     * add, remove and clear methods further below.
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingSparseClassWrite> internalGetTestingSparseClassLookupCache() {
        return testingSparseClassLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingSparseClassWrite> testingSparseClassLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingSparseClassWrite>() {
        @Override
        public @Nullable TestingSparseClassWrite getById(long id) {
            return internalGetTestingSparseClassLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingSparseClassWrite requireById(long id) {
            return requireById("testingSparseClass", id);
        }
        @Override
        public @NonNull TestingSparseClassWrite requireById(@NonNull String message, long id) {
            return internalGetTestingSparseClassLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingSparseClassWrite> getTestingSparseClassWriteLookupInterface() {
        return testingSparseClassLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size, which the sparse add, remove and clear methods update
     * alongside the map.
     */
    public int getTestingSparseClassesInWorld() {
        return internalGetTestingSparseClassLookupCache().size();
    }
    
    /**
     * Covers the nine chunk-child caches; the two world-list caches are checked separately by
     * assertAllWorldListLookupCachesAreValid, and assertValid runs both.
     */
    private void assertAllChildrenLookupCachesAreValid() {
        emptyClassLookupCache.assertValid();
        oneToOneFromClassLookupCache.assertValid();
        oneToOneToClassLookupCache.assertValid();
        oneToManyFromClassLookupCache.assertValid();
        oneToManyToClassLookupCache.assertValid();
        testingWorldValidateDeleteLookupCache.assertValid();
        testingRelationshipSourceLookupCache.assertValid();
        testingTwoReferencesLookupCache.assertValid();
        testingSparseClassLookupCache.assertValid();
    }
    
    /************************************ World & Chunk Listing Lookup Caches ************************************/
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldFruitWrite> testingWorldFruitLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for fruit, kept in step with the fruit list by internalAddTestingWorldFruit and
     * internalRemoveTestingWorldFruit; its wrapper's default label is "TestingWorldFruit".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldFruitWrite> internalGetTestingWorldFruitLookupCache() {
        return testingWorldFruitLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingWorldFruitWrite> testingWorldFruitLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingWorldFruitWrite>() {
        @Override
        public @Nullable TestingWorldFruitWrite getById(long id) {
            return internalGetTestingWorldFruitLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingWorldFruitWrite requireById(long id) {
            return requireById("TestingWorldFruit", id);
        }
        @Override
        public @NonNull TestingWorldFruitWrite requireById(@NonNull String message, long id) {
            return internalGetTestingWorldFruitLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingWorldFruitWrite> getTestingWorldFruitWriteLookupInterface() {
        return testingWorldFruitLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size, not from the fruit list.
     */
    public int getTestingWorldFruitsInWorld() {
        return internalGetTestingWorldFruitLookupCache().size();
    }
    
    private final transient @NonNull WorldUniqueIdLookupCache<@NonNull TestingOneToOneRelationshipWrite> testingOneToOneRelationshipLookupCache = new WorldUniqueIdLookupCache<>();
    
    /**
     * Raw cache for world-level one-to-one relationships, updated by the internal add and remove
     * methods for that list; its wrapper's default label is "TestingOneToOneRelationship".
     */
    @Deprecated
    public @NonNull WorldUniqueIdLookupCache<@NonNull TestingOneToOneRelationshipWrite> internalGetTestingOneToOneRelationshipLookupCache() {
        return testingOneToOneRelationshipLookupCache;
    }
    
    private final transient @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipWrite> testingOneToOneRelationshipLookupCacheThroughWriteInterface = new QueryByUniqueId<TestingOneToOneRelationshipWrite>() {
        @Override
        public @Nullable TestingOneToOneRelationshipWrite getById(long id) {
            return internalGetTestingOneToOneRelationshipLookupCache().getById(id);
        }
        @Override
        public @NonNull TestingOneToOneRelationshipWrite requireById(long id) {
            return requireById("TestingOneToOneRelationship", id);
        }
        @Override
        public @NonNull TestingOneToOneRelationshipWrite requireById(@NonNull String message, long id) {
            return internalGetTestingOneToOneRelationshipLookupCache().requireById(message, id);
        }
        
    };
    
    public @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipWrite> getTestingOneToOneRelationshipWriteLookupInterface() {
        return testingOneToOneRelationshipLookupCacheThroughWriteInterface; 
    }
    
    /**
     * Count taken from the cache size, not from the relationship list.
     */
    public int getTestingOneToOneRelationshipsInWorld() {
        return internalGetTestingOneToOneRelationshipLookupCache().size();
    }
    
    /**
     * Only the fruit and one-to-one relationship caches belong to world-level lists; the
     * chunk-child caches are checked by the other assert method.
     */
    private void assertAllWorldListLookupCachesAreValid() {
        testingWorldFruitLookupCache.assertValid();
        testingOneToOneRelationshipLookupCache.assertValid();
    }
    
    /************************************ Core World State ************************************/
    
    private int worldInteger;

    
    /**
     * Plain read with no locking; lockWorldInteger only serialises callbacks that go through it.
     */
    public int getWorldInteger() {
        return worldInteger;
    }
    
    /**
     * Plain, unlocked write; unlike setTemperature it marks no chunk.
     */
    public void setWorldInteger(int worldInteger) {
        this.worldInteger = worldInteger;
    }
    
    /**
     * Dedicated monitor for worldInteger, separate from the one for worldStatistics, so holding
     * one lock does not hold the other.
     */
    private final transient @NonNull Object lockWorldInteger = new Object();
    
    /**
     * Runs the callback with this world while holding the worldInteger monitor; Java monitors are
     * reentrant, so the callback may call lockWorldInteger again on the same thread without
     * blocking.
     */
    public void lockWorldInteger(@NonNull TestingWorldCallback callback) {
        synchronized(lockWorldInteger) {
            callback.call(this);
        }
    }
    
    /**
     * Not final: assigned in the constructors from the CommonTestingWorld default and replaced by
     * setWorldStatistics, for example when serializeFromJson reads a worldStatistics section.
     */
    private @NonNull WorldStatistics worldStatistics;

    
    public @NonNull WorldStatistics getWorldStatistics() {
        return worldStatistics;
    }
    
    /**
     * Fails through NullUtils.requireNonNull, with a message built from the field name and this
     * world, when the field is null.
     */
    public @NonNull WorldStatistics requireWorldStatistics() {
        return NullUtils.requireNonNull("unexpected null %s in %s", worldStatistics, "worldStatistics", this);
    }
    
    /**
     * Tests the getter's result against null.
     */
    public boolean hasWorldStatistics() {
        return getWorldStatistics() != null;
    }
    
    public void setWorldStatistics(@NonNull WorldStatistics worldStatistics) {
        this.worldStatistics = worldStatistics;
    }
    
    private final transient @NonNull Object lockWorldStatistics = new Object();
    
    /**
     * Same pattern as lockWorldInteger, on the separate worldStatistics monitor.
     */
    public void lockWorldStatistics(@NonNull TestingWorldCallback callback) {
        synchronized(lockWorldStatistics) {
            callback.call(this);
        }
    }
    
    /************************************ World-Level Children ************************************/
    
    private @NonNull RequiringArrayList<@NonNull TestingWorldFruitWrite> fruit = new RequiringArrayList<>();
    
    /**
     * Returns the live list itself, so items added or removed through it skip the lookup cache
     * update done by internalAddTestingWorldFruit and internalRemoveTestingWorldFruit.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull TestingWorldFruitWrite> internalGetFruit() {
        return this.fruit;
    }
    
    /**
     * Alias of internalGetFruit that returns the same list.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull TestingWorldFruitWrite> internalGetTestingWorldFruits() {
        return internalGetFruit();
    }
    
    /**
     * Swaps in a different list reference; the fruit lookup cache is not updated by this method.
     */
    public void setFruit(@NonNull RequiringArrayList<@NonNull TestingWorldFruitWrite> fruit) {
        this.fruit = fruit;
    }
    
    @Deprecated
    public void internalAddTestingWorldFruit(@NonNull TestingWorldFruitWriteImpl item) {
        // List first, then cache; if add throws, the cache update is never reached.
        internalGetFruit().add(item);
        
        internalGetTestingWorldFruitLookupCache().updateWithAdded(item);
    }
    
    @Deprecated
    public boolean internalRemoveTestingWorldFruit(@NonNull TestingWorldFruitWriteImpl item) {
        // The cache is updated even when remove returns false because the item was not in the
        // list, and that boolean is what the caller gets back.
        boolean result = internalGetFruit().remove(item);
        
        internalGetTestingWorldFruitLookupCache().updateWithRemoved(item);
        
        return result;
    }
    
    private @NonNull RequiringArrayList<@NonNull TestingOneToOneRelationshipWrite> testingOneToOneRelationships = new RequiringArrayList<>();
    
    /**
     * Returns the live relationship list, so direct changes through it skip the lookup cache.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull TestingOneToOneRelationshipWrite> internalGetTestingOneToOneRelationships() {
        return this.testingOneToOneRelationships;
    }
    
    /**
     * Swaps the list reference only; the relationship lookup cache is not updated here.
     */
    public void setTestingOneToOneRelationships(@NonNull RequiringArrayList<@NonNull TestingOneToOneRelationshipWrite> testingOneToOneRelationships) {
        this.testingOneToOneRelationships = testingOneToOneRelationships;
    }
    
    @Deprecated
    public void internalAddTestingOneToOneRelationship(@NonNull TestingOneToOneRelationshipWriteImpl item) {
        // List first, then cache, as for fruit.
        internalGetTestingOneToOneRelationships().add(item);
        
        internalGetTestingOneToOneRelationshipLookupCache().updateWithAdded(item);
    }
    
    @Deprecated
    public boolean internalRemoveTestingOneToOneRelationship(@NonNull TestingOneToOneRelationshipWriteImpl item) {
        // The cache is told of the removal whatever remove returns.
        boolean result = internalGetTestingOneToOneRelationships().remove(item);
        
        internalGetTestingOneToOneRelationshipLookupCache().updateWithRemoved(item);
        
        return result;
    }
    
    /************************************ Chunk Children ************************************/
    
    private final @NonNull RequiringHashMap<@NonNull WorldPoint,
        @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite>> testingSparseClassSparseMap
            = new SynchronizedRequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite>>(
                new RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite>>());
    
    /**
     * Exposes the live synchronized map keyed by world position, each value listing the sparse
     * children at that point.
     */
    @Deprecated
    public @NonNull RequiringHashMap<@NonNull WorldPoint,
        @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite>> internalGetTestingSparseClass() {
            return testingSparseClassSparseMap;
    }
    
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> internalGetTestingSparseClassesAt(@NonNull WorldPoint point) {
        // Absent points yield RequiringArrayList.emptyList() rather than null, so callers can
        // iterate any position.
        return NullUtils.expectNonNull(testingSparseClassSparseMap.getOrDefault(point, RequiringArrayList.emptyList()));
    }
    
    @Deprecated
    public void internalAddTestingSparseClass(@NonNull TestingSparseClassWriteImpl item) {
        // Keyed by the item's own position, which is also used below to choose the chunk to mark
        // as changed.
        @NonNull WorldPoint point = item.getPosition();
        
        // The first item at a point creates its list; otherwise an item already in that list, by
        // contains, is rejected with IllegalStateException before the map, cache or chunk is
        // touched.
        if(!testingSparseClassSparseMap.containsKey(point)) {
            testingSparseClassSparseMap.putUnique(point, new RequiringArrayList<@NonNull TestingSparseClassWrite>());
        }else {
            if(testingSparseClassSparseMap.require(point).contains(item)) {
                throw new IllegalStateException(SafeStringFormatter.sf("%s is already present at %s in %s", item, point, testingSparseClassSparseMap.require(point)));
            }
        }
        
        // Order is list, then lookup cache, then the change mark on the chunk containing the
        // point.
        testingSparseClassSparseMap.require(point).add(item);
        
        internalGetTestingSparseClassLookupCache().updateWithAdded(item);
        
        // getChunkUnsafely(WorldPoint) converts the world position to chunk indices.
        getChangeLayerManager().markTestingSparseClassesAsChanged(getChunkUnsafely(point));
    }
    
    @Deprecated
    public boolean internalRemoveTestingSparseClass(@NonNull TestingSparseClassWriteImpl item) {
        @NonNull WorldPoint point = item.getPosition();
        
        // Looks up with require, unlike internalGetTestingSparseClassesAt, which falls back to an
        // empty list for absent points.
        @NonNull RequiringArrayList<@NonNull TestingSparseClassWrite> list = testingSparseClassSparseMap.require(point);
        
        boolean result = list.remove(item);
        
        // Dropping emptied lists means that, for changes made through these methods, a point
        // present in the map always has at least one item, so containsKey in the add method equals
        // "something is here".
        if(list.isEmpty()) {
            testingSparseClassSparseMap.remove(point);
        }
        
        // Cache and chunk mark are updated whether or not the item was found in the list.
        internalGetTestingSparseClassLookupCache().updateWithRemoved(item);
        
        getChangeLayerManager().markTestingSparseClassesAsChanged(getChunkUnsafely(point));
        
        return result;
    }
    
    @Deprecated
    public void internalClearTestingSparseClasses(@NonNull WorldPoint point) {
        // Each item at the point is removed from the lookup cache, iterating what copy() returns;
        // the map entry is then removed as a whole, and the chunk is marked even when the point
        // held no items.
        for(@NonNull TestingSparseClassWrite item : internalGetTestingSparseClassesAt(point).copy()) {
            internalGetTestingSparseClassLookupCache().updateWithRemoved(item);
        }
        
        testingSparseClassSparseMap.remove(point);
        
        getChangeLayerManager().markTestingSparseClassesAsChanged(getChunkUnsafely(point));
    }
    
    /************************************ Special Fields ************************************/
    
    /** The temperature at every cell in the world. */
    private final double[][] temperatures;
    
    public double getTemperature(@NonNull WorldPoint p) {
        return getTemperature(p.x, p.y);
    }
    
    /**
     * Direct array read with none of getCellUnsafely's bounds checking; out-of-range x or y throws
     * ArrayIndexOutOfBoundsException.
     */
    public double getTemperature(int x, int y) {
        return temperatures[x][y];
    }
    
    public void setTemperature(@NonNull WorldPoint p, double temperature) {
        setTemperature(p.x, p.y, temperature);
    }
    
    /**
     * Stores and marks the chunk only when the value differs: 20.0 over 20.0 changes nothing,
     * while 20.0 over 21.5 stores it and marks the chunk holding (worldX, worldY). With NaN, != is
     * always true, so NaN over NaN still marks.
     */
    public void setTemperature(int worldX, int worldY, double temperature) {
        if(temperatures[worldX][worldY] != temperature) {
            temperatures[worldX][worldY] = temperature;
            
            // World coordinates are mapped to chunk indices through getChunkX and getChunkY before
            // the chunk is marked.
            getChunkUnsafely(getChunkX(worldX), getChunkY(worldY)).markTemperatureAsChanged();
        }
    }
    
    /** Get the raw temperature data. */
    @Deprecated
    protected double[][] internalGetRawTemperatures() {
        // Returns the live array, so writes through it skip the change marking done by
        // setTemperature.
        return temperatures;
    }
    
    /**
     * Builds a width by height array in x-major order, calling
     * TestingWorldCell.createDefaultTemperature once per entry, e.g. six calls for a 3 by 2 world;
     * a width of 0 gives an empty outer array.
     */
    @NonNullByDefault
    private static double[][] createEmptyTemperatures(TestingWorld world, int width, int height) {
        double result[][] = new double[width][];
        
        for(int x = 0; x < width; x++) {
            result[x] = new double[height];
            
            for(int y = 0; y < height; y++) {
                result[x][y] = TestingWorldCell.createDefaultTemperature(world);
            }
        }
        
        return result;
    }
    
    /************************************ Utility ************************************/
    
    
    /**
     * Asserts that this world is entirely valid, throwing an exception if anything is improper in any way.
     */
    public void assertValid() {
        // Cells are checked first, then the fruit and relationship lists, then the chunk-child
        // caches and the world-list caches; the first check that throws stops the rest.
        for(@NonNull TestingWorldCellWritePermissions cell : getCells()) {
            cell.assertValid(this);
        }
        
        for(@NonNull TestingWorldFruitWrite child : getFruit()) {
            child.assertValid(this);
        }
        for(@NonNull TestingOneToOneRelationshipWrite child : getTestingOneToOneRelationships()) {
            child.assertValid(this);
        }
        
        assertAllChildrenLookupCachesAreValid();
        
        assertAllWorldListLookupCachesAreValid();
    }
    
    /************************************ Serialization ************************************/
    
    @NonNullByDefault
    public static TestingWorld serializeFromJson(SerializedVersion version, BetterJsonReader json, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver, GlobalGameTypeDatabase types) throws IOException {
        // The order of the keys in the JSON file is important here!
        json.beginObject();

        // Any of these left unset stays 0, so input without ticksPerSecond builds the world with
        // WorldTime(0).
        int width = 0, height = 0, tick = 0, ticksPerSecond = 0;
        // Set once the "cells" key is read, which ends the header loop with the reader at the
        // cells object.
        boolean foundCells = false;
        
        // Read the world dimensions and timing until the cells are reached
        while(!foundCells || !json.hasNext()) {
            // Header keys are only recognised before "cells": a "width" placed after it reaches
            // the later loop, whose default case skips it, so the world keeps width 0.
            String key = json.nextName();
            switch(key) {
            case "width":
                width = json.nextInt();
                break;
            case "height":
                height = json.nextInt();
                break;
            case "tick":
                tick = json.nextInt();
                break;
            case "ticksPerSecond":
                ticksPerSecond = json.nextInt();
                break;
            case "cells":
                foundCells = true;
                break;
            default:
                // Unknown header keys have their values skipped, so the reader stays aligned on
                // the next name.
                json.skipValue();
                break;
            }
        }
        
        if(!foundCells) throw new IllegalStateException("did not find any cells");
        
        // Rates of 20 or more are replaced by 24 and lower ones kept, e.g. 30 becomes 24, 20
        // becomes 24 and 12 stays 12.
        if(ticksPerSecond >= 20) {
            ticksPerSecond = 24;
        }
        
        // The world is built from the header values before any cell data is read; its default
        // temperatures, worldInteger and statistics may be overwritten by later sections.
        TestingWorld world = new TestingWorld(width, height, tick, new WorldTime(ticksPerSecond), loadOption, gameStateResolver);
        {
            // Load the contents of each cell, keyed by "x,y"
            json.beginObject();
            {
                // Each cell entry's value is consumed by that cell's replaceFromSerializedJson;
                // cells not listed keep the state the constructor gave them.
                while(json.hasNext()) {
                    String key = json.nextName();
                    // The key "3,7" splits at the first comma into "3" and "7", giving x=3 and
                    // y=7; the quoted pattern matches a literal comma, and a key without one
                    // leaves bits with a single element, so bits[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String bits[] = key.split(Pattern.quote(","), 2);
                    int x = Integer.valueOf(bits[0]);
                    int y = Integer.valueOf(bits[1]);
                    
                    // getCellUnsafely checks the parsed coordinates against the width and height
                    // read from the header.
                    world.getCellUnsafely(x, y).replaceFromSerializedJson(version, json, types);
                }
            }
            json.endObject();
        }
        
        // Continue and process the fields of the TestingWorld currently being loaded before returning it
        while(json.hasNext()) {
            // Sections after cells may come in any order; unrecognised ones are skipped by the
            // default case.
            String cellLabel = json.nextName();
            switch(cellLabel) {
            // Temperature keys use the same "x,y" form as cell keys, and each value is applied
            // through that cell's setTemperature.
            case "temperatures":
            {
                json.beginObject();
                while(json.hasNext()) {
                    String key = json.nextName();
                    String bits[] = key.split(Pattern.quote(","), 2);
                    int x = Integer.valueOf(bits[0]);
                    int y = Integer.valueOf(bits[1]);
                    double value = json.nextDouble();
                    
                    world.getCellUnsafely(x, y).setTemperature(value);
                }
                json.endObject();
                break;
            }
            case "worldInteger":
            {
                // Overwrites the default worldInteger from the constructor.
                int value = json.nextInt();
                
                world.setWorldInteger(value);
                break;
            }
            case "worldStatistics":
            {
                // Replaces the default statistics built by the constructor, parsing against the
                // world loaded so far.
                WorldStatistics value = WorldStatistics.serializeFromJson(world, json, types);
                
                world.setWorldStatistics(value);
                break;
            }
            case "testingSparseClasses":
            {
                json.beginArray();
                while(json.hasNext()) {
                    // Coordinates and id start at -1 and keep that value if their keys are
                    // missing; only a missing "object" is rejected explicitly.
                    int x = -1;
                    int y = -1;
                    long id = -1;
                    TestingSparseClassSingleAttributes attr = null;
                    json.beginObject();
                    while(json.hasNext()) {
                        String key = json.nextName();
                        switch(key) {
                        case "x":
                            x = json.nextInt();
                            break;
                        case "y":
                            y = json.nextInt();
                            break;
                        case "id":
                            id = json.nextLong();
                            break;
                        case "object":
                            // The attributes are parsed against this partly loaded world and the
                            // type database.
                            attr = TestingSparseClassSingleAttributes.newInstance(world, json, types);
                            break;
                        default:
                            json.skipValue();
                        }
                    }
                    json.endObject();
                    
                    // Thrown for an entry that had no "object" key; the message does not name the
                    // position.
                    if(attr == null) throw new IllegalStateException("did not find object");
                    
                    // The cell at (x, y) and the stored id are handed to newInstance together with
                    // the parsed attributes.
                    TestingSparseClassWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                }
                json.endArray();
                
                break;
            }
            case "fruits":
            {
                json.beginArray();
                while(json.hasNext()) {
                    // Fruit entries carry only an id and an object, with no coordinates, and are
                    // created against the world itself.
                    long id = -1;
                    TestingWorldFruitSingleAttributes attr = null;
                    json.beginObject();
                    while(json.hasNext()) {
                        String key = json.nextName();
                        switch(key) {
                        case "id":
                            id = json.nextLong();
                            break;
                        case "object":
                            attr = TestingWorldFruitSingleAttributes.newInstance(world, json, types);
                            break;
                        default:
                            json.skipValue();
                        }
                    }
                    json.endObject();
                    
                    // An entry without "object" stops the load.
                    if(attr == null) throw new IllegalStateException("did not find object");
                    
                    TestingWorldFruitWrite.newInstance(world, id, attr);
                }
                json.endArray();
                
                break;
            }
            case "testingOneToOneRelationships":
            {
                json.beginArray();
                while(json.hasNext()) {
                    // Relationship entries follow the fruit layout: id and object only, created
                    // against the world.
                    long id = -1;
                    TestingOneToOneRelationshipSingleAttributes attr = null;
                    json.beginObject();
                    while(json.hasNext()) {
                        String key = json.nextName();
                        switch(key) {
                        case "id":
                            id = json.nextLong();
                            break;
                        case "object":
                            attr = TestingOneToOneRelationshipSingleAttributes.newInstance(world, json, types);
                            break;
                        default:
                            json.skipValue();
                        }
                    }
                    json.endObject();
                    
                    // An entry without "object" stops the load.
                    if(attr == null) throw new IllegalStateException("did not find object");
                    
                    TestingOneToOneRelationshipWrite.newInstance(world, id, attr);
                }
                json.endArray();
                
                break;
            }
            default:
                // Unknown top-level sections after cells have their values skipped.
                json.skipValue();
                break;
            }
        }
        json.endObject();
        
        // Runs after every section has been read, so children created from any section are already
        // present when reverse references are rebuilt.
        world.internalRepopulateReverseReferences();
        
        return world;
    }
    
    /**
     * Rebuilds the reverse references of every child in this world, after all of them have been loaded.
     */
    public void internalRepopulateReverseReferences() {
        // Visits the nine chunk-child types in a fixed order, casting each to its Impl class, so a
        // child of another implementation would raise ClassCastException; fruit and the one-to-one
        // relationships are not visited here.
        for(EmptyClassWrite child : getEmptyClasses()) {
            ((EmptyClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(OneToOneFromClassWrite child : getOneToOneFromClasses()) {
            ((OneToOneFromClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(OneToOneToClassWrite child : getOneToOneToClasses()) {
            ((OneToOneToClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(OneToManyFromClassWrite child : getOneToManyFromClasses()) {
            ((OneToManyFromClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(OneToManyToClassWrite child : getOneToManyToClasses()) {
            ((OneToManyToClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(TestingWorldValidateDeleteWrite child : getTestingWorldValidateDeletes()) {
            ((TestingWorldValidateDeleteWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(TestingRelationshipSourceWrite child : getTestingRelationshipSources()) {
            ((TestingRelationshipSourceWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(TestingTwoReferencesWrite child : getTestingTwoReferences()) {
            ((TestingTwoReferencesWriteImpl) child).internalRepopulateReverseReferences(this);
        }
        
        for(TestingSparseClassWrite child : getTestingSparseClasses()) {
            ((TestingSparseClassWriteImpl) child).internalRepopulateReverseReferences(this);
        }
    }
    
    /************************************ Mass Item Utility Methods ************************************/
    
    @NonNullByDefault
    public RequiringList<Object> getAllChildrenEverywhere() {
        // Gathers the copy() of each of the nine chunk-child iterators, grouped by type in the
        // same order as internalRepopulateReverseReferences; the world-level fruit and
        // relationship lists are not included.
        RequiringList<Object> result = new RequiringArrayList<>();
        result.addAll(getEmptyClasses().copy());
        result.addAll(getOneToOneFromClasses().copy());
        result.addAll(getOneToOneToClasses().copy());
        result.addAll(getOneToManyFromClasses().copy());
        result.addAll(getOneToManyToClasses().copy());
        result.addAll(getTestingWorldValidateDeletes().copy());
        result.addAll(getTestingRelationshipSources().copy());
        result.addAll(getTestingTwoReferences().copy());
        result.addAll(getTestingSparseClasses().copy());
        return result;
    }

    @NonNullByDefault
    public void deleteEverything(String reason) {
        // Deletes type by type in the order listed, each through a fresh iterator, passing this
        // world and the reason to deleteAll; this method issues no delete for the fruit or
        // relationship lists.
        getEmptyClasses().deleteAll(this, reason);
        getOneToOneFromClasses().deleteAll(this, reason);
        getOneToOneToClasses().deleteAll(this, reason);
        getOneToManyFromClasses().deleteAll(this, reason);
        getOneToManyToClasses().deleteAll(this, reason);
        getTestingWorldValidateDeletes().deleteAll(this, reason);
        getTestingRelationshipSources().deleteAll(this, reason);
        getTestingTwoReferences().deleteAll(this, reason);
        getTestingSparseClasses().deleteAll(this, reason);
    }
    
    @NonNullByDefault
    @Override
    public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
        // Holds exactly the two core fields, under the same names getNamedAttributeType accepts;
        // putUnique on a fresh map meets no duplicate keys.
        RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("worldInteger", getWorldInteger());
        buf.putUnique("worldStatistics", getWorldStatistics());
        return buf;
    }
    
    @NonNullByDefault
    @Override
    public Class<?> getNamedAttributeType(String attributeName) {
        // Any name other than the two returned by toNamedAttributesMap falls through to
        // IllegalArgumentException.
        switch(attributeName) {
        case "worldInteger":
            return int.class;
        case "worldStatistics":
            return WorldStatistics.class;
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("invalid argument %s", attributeName));
    }
    
    @Override
    public @NonNull WorldTime getTimeManager() {
        return timeManager;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        // Combines the superclass hash with height, tick and width; because tick is included, the
        // hash before and after incrementTick or unsafelySetTick differs.
        int result = super.hashCode();
        result = prime * result + Objects.hash(height, tick, width);
        return result;
    }

    @Override
    @Deprecated
    public boolean equals(@Nullable Object obj) {
        // Null is rejected before the superclass comparison runs.
        if(obj == null) return false;
        if(this == obj)
            return true;
        if(!super.equals(obj))
            return false;
        // Requires the exact same runtime class, so an instance of a subclass is never equal to a
        // plain TestingWorld.
        if(getClass() != obj.getClass())
            return false;
        TestingWorld other = (TestingWorld) obj;
        // Only dimensions and tick are compared in this method; cells, temperatures and children
        // are not compared here.
        return height == other.height && tick == other.tick && width == other.width;
    }
}
