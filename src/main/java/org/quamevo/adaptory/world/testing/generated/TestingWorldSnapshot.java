package org.quamevo.adaptory.world.testing.generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.EmptyClassRead;
import org.quamevo.adaptory.model.testing.generated.EmptyClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipRead;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipWrite;
import org.quamevo.adaptory.model.testing.generated.TestingOneToOneRelationshipsReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceRead;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourcesReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassRead;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClassWrite;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesRead;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencessReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitRead;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitReadImpl;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitWrite;
import org.quamevo.adaptory.model.testing.generated.TestingWorldFruitsReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteRead;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeletesReadIterator;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.WorldUniqueIdLookupCache;
import org.quamevo.adaptory.world.testing.CommonTestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * A safe immutable snapshot of the current state of the {@link TestingWorld}.
 */
public class TestingWorldSnapshot extends CommonTestingWorldSnapshot implements WorldValidatable<@NonNull TestingWorldSnapshot> {

	private final int tick;
	
	private final @NonNull WorldTime timeManager;
	
	@NonNullByDefault
	private final TestingWorldChangeLayerManager changeLayerManager;
	
	/**
	 * The array is indexed [x - offsetX][y - offsetY], with columns first. It holds only the
	 * selected region, so index 0 is world column offsetX.
	 */
	private final TestingWorldCellSnapshot[][] cells;
	
	private final int width;
	private final int height;
	
	/**
	 * These describe the half-open region [offsetX, offsetX + partialWidth) by [offsetY, offsetY +
	 * partialHeight). Every cell and temperature lookup subtracts the offsets before indexing.
	 */
	private final int offsetX;
	private final int offsetY;
	private final int partialWidth;
	private final int partialHeight;
	
	/**
	 * The current tick of the snapshot.
	 * @return the current tick
	 */
	@Override
	public int getTick() {
		return tick;
	}
	
	/**
	 * Returns the current tick of the snapshot.
	 * 
	 * @return the current tick
	 */
	@Override
	public int getWorldTick() {
		return getTick();
	}

	@Override
	@NonNullByDefault
	public TestingWorldChangeLayerManager getChangeLayerManager() {
		return this.changeLayerManager;
	}
	
	/**
	 * Creates a new snapshot of the TestingWorld.
	 * @param world the source world to snapshot
	 */
	public TestingWorldSnapshot(@NonNull TestingWorld world) {
		// A full snapshot is just a partial one with offset (0,0) and the world's own size. For a
		// 10x8 world the region is [0,10) by [0,8).
		this(world, 0, 0, world.getWidth(), world.getHeight());
	}

	/**
	 * Creates a new snapshot of part of the TestingWorld.
	 * @param world the source world to snapshot
	 */
	public TestingWorldSnapshot(@NonNull TestingWorld world, int offsetX, int offsetY, int partialWidth, int partialHeight) {
		// The superclass receives the world and its game state resolver before any field of this
		// class is set.
		super(world, world.internalGetGameStateResolver());

		// This rejects a region that runs past the world's right edge. With offset X 8, partial
		// width 4 and world width 10, 8 + 4 = 12 > 10, so it throws before anything is copied. A
		// region that ends exactly on the edge (8 + 2 = 10) is accepted.
		if (offsetX + partialWidth > world.getWidth()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("offset X %s + width %s > world width %s",
			        offsetX, partialWidth, world.getWidth()));
		}
		// This is the same check on the bottom edge, against the world height.
		if (offsetY + partialHeight > world.getHeight()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("offset Y %s + height %s > world height %s",
			        offsetY, partialHeight, world.getHeight()));
		}
		
		// The full world size is stored separately from the partial size, because the getters and
		// serializeToJson report the whole world.
		this.width = world.getWidth();
		this.height = world.getHeight();
		this.tick = world.getTick();
		this.timeManager = world.getTimeManager();
		this.changeLayerManager = world.getChangeLayerManager();

		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.partialWidth = partialWidth;
		this.partialHeight = partialHeight;
		
		// Clone cells, subset if appropriate.
		TestingWorldCellSnapshot[][] cells = new TestingWorldCellSnapshot[partialWidth][];
		// Each column is allocated separately with partialHeight entries. A partial width of 0
		// gives an empty outer array, and then no cells are copied.
		for (int dx = 0; dx < partialWidth; dx++) {
			cells[dx] = new TestingWorldCellSnapshot[partialHeight];
			for (int dy = 0; dy < partialHeight; dy++) {
				// The snapshot index (dx,dy) maps back to world coordinates. With offset (3,5),
				// dx=0 and dy=1 read world cell (3,6).
				final int worldX = offsetX + dx, worldY = offsetY + dy;
				final TestingWorldCell cell = world.getCellUnsafely(worldX, worldY);
				// Each cell snapshot is handed this snapshot while it is still being constructed.
				// Temperatures, statistics, the sparse map, fruit and relationships are not yet
				// assigned at that point, so creating a cell snapshot must not read them.
				cells[dx][dy] = new TestingWorldCellSnapshot(this, worldX, worldY, cell);
			}
		}
		// The cells must be assigned before the sparse-class loop below, because that loop
		// resolves each item's cell through getCellUnsafely on this snapshot.
		this.cells = cells;
		// Temperatures are copied for the same region as the cells, so getTemperature uses the
		// same offset arithmetic.
		this.temperatures = shallowCloneTemperatures(world.internalGetRawTemperatures(), offsetX, offsetY, partialWidth, partialHeight);
		
		this.worldInteger = world.getWorldInteger();
		
		@NonNull WorldStatistics instance;
		instance = world.getWorldStatistics();
		// An immutable copy is stored, so later updates to the world's statistics do not change
		// this snapshot.
		instance = instance.toImmutableCopy();
		this.worldStatistics = instance;
		
		RequiringHashMap<@NonNull WorldPoint, @NonNull RequiringArrayList<TestingSparseClassWrite>> sourceMap = world.internalGetTestingSparseClass();
		// The new map is sized to the source map, which holds one entry per occupied point.
		RequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<TestingSparseClassRead>> mapWithImmutableLists = new RequiringHashMap<>(sourceMap.size());
		for (WorldPoint point : sourceMap.keySet()) {
			if (!isValidWithinBounds(point.x, point.y)) {
				continue;
			}
			List<@NonNull TestingSparseClassWrite> writeList = sourceMap.require(point);
			List<@NonNull TestingSparseClassRead> readList = new ArrayList<>(writeList.size());
			for (TestingSparseClassWrite item : writeList) {
				// Each read view is tied to the snapshot cell at the item's position. Points
				// outside the snapshot region are skipped above.
				readList.add(new TestingSparseClassReadImpl(this.getCellUnsafely(item.getPosition()), item));
			}
			// putUnique keeps one list per point. Since keys come from a keySet, each point is
			// seen only once.
			mapWithImmutableLists.putUnique(point, new ImmutableRequiringArrayList<>(readList));
		}
		// The outer map and every inner list are wrapped as immutable before they are exposed.
		this.testingSparseClassSparseMap = new ImmutableRequiringHashMap<>(mapWithImmutableLists);
		
		List<@NonNull TestingWorldFruitRead> fruit = new ArrayList<>();
		// Fruit is taken from the whole world list and is not filtered by the snapshot region.
		for (TestingWorldFruitWrite item : world.getFruit()) {
			fruit.add(new TestingWorldFruitReadImpl(this, item));
		}
		this.fruit = new ImmutableRequiringArrayList<>(fruit);
		
		List<@NonNull TestingOneToOneRelationshipRead> testingOneToOneRelationships = new ArrayList<>();
		// One-to-one relationships are also copied from the whole world list, regardless of the
		// region.
		for (TestingOneToOneRelationshipWrite item : world.getTestingOneToOneRelationships()) {
			testingOneToOneRelationships.add(new TestingOneToOneRelationshipReadImpl(this, item));
		}
		this.testingOneToOneRelationships = new ImmutableRequiringArrayList<>(testingOneToOneRelationships);
		
	}
	
	/**
	 * The width of this world snapshot. This is the width of the world, regardless of the portion of the world
	 * that we have selected.
	 * @return the width
	 */
	@Override
	public int getWidth() {
		return width;
	}
	
	/**
	 * The height of this world snapshot. This is the height of the world, regardless of the portion of the world
	 * that we have selected.
	 * @return the height
	 */
	@Override
	public int getHeight() {
		return height;
	}
	
	/**
	 * The world X offset of the beginning of the partial world.
	 * @return the X offset in world units
	 */
	public int getOffsetX() {
		return offsetX;
	}
	
	/**
	 * The world Y offset of the beginning of the partial world.
	 * @return the Y offset in world units
	 */
	public int getOffsetY() {
		return offsetY;
	}
	
	/**
	 * The width of this world snapshot. This is the width of the selected portion of the world.
	 * @return the partial width.
	 */
	public int getPartialWidth() {
		return partialWidth;
	}
	
	/**
	 * The height of this world snapshot. This is the height of the selected portion of the world.
	 * @return the partial height.
	 */
	public int getPartialHeight() {
		return partialHeight;
	}

	@NonNullByDefault
	public @NonNull TestingWorldCellAllReadIterator getCells() {
		// This iterates every cell this snapshot covers.
		return new TestingWorldCellAllReadIterator(this);
	}
	
	@NonNullByDefault
	public TestingWorldCellAllReadIterator getCellsBetween(int fromX, int toX) {
		// This delegates the column range fromX..toX to the iterator. The coordinates are world
		// coordinates, not snapshot-relative ones.
		return new TestingWorldCellAllReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public TestingWorldCellAllReadIterator getCellsBetween(int fromX, int toX, int fromY, int toY) {
		return new TestingWorldCellAllReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public TestingWorldCellAllReadIterator getCells(WorldArea area) {
		// A WorldArea becomes a half-open range. An area at x=2 with width 3 covers columns 2, 3
		// and 4, because toX is 5.
		return getCellsBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public TestingWorldCellAllReadIterator getCellsAt(int x, int y) {
		// A single point is the range [x, x+1) by [y, y+1). The same pattern is used by every
		// other ...At method.
		return getCellsBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public TestingWorldCellAllReadIterator getCellsAt(WorldPoint p) {
		return getCellsAt(p.x, p.y);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingWorldCellReadPermissions> getCells(
			@NonNull Predicate<@NonNull TestingWorldCellReadPermissions> filter) {
		// The filter is applied lazily by wrapping the unfiltered iterator.
		return new FilteredIterator<>(getCells(), filter);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingWorldCellReadPermissions> getCellsBetween(int fromX, int toX,
			@NonNull Predicate<@NonNull TestingWorldCellReadPermissions> filter) {
		return new FilteredIterator<>(getCellsBetween(fromX, toX), filter);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingWorldCellReadPermissions> getCellsBetween(int fromX, int toX, int fromY, int toY,
			@NonNull Predicate<@NonNull TestingWorldCellReadPermissions> filter) {
		return new FilteredIterator<>(getCellsBetween(fromX, toX, fromY, toY), filter);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingWorldCellReadPermissions> getCellsAt(int x, int y,
			@NonNull Predicate<@NonNull TestingWorldCellReadPermissions> filter) {
		return getCellsBetween(x, x + 1, y, y + 1, filter);
	}
	
	@NonNullByDefault
	public @NonNull EmptyClasssReadIterator getEmptyClasses() {
		return new EmptyClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public EmptyClasssReadIterator getEmptyClassesBetween(int fromX, int toX) {
		return new EmptyClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public EmptyClasssReadIterator getEmptyClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new EmptyClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public EmptyClasssReadIterator getEmptyClasses(WorldArea area) {
		return getEmptyClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public EmptyClasssReadIterator getEmptyClassesAt(int x, int y) {
		return getEmptyClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public EmptyClasssReadIterator getEmptyClassesAt(WorldPoint p) {
		return getEmptyClassesAt(p.x, p.y);
	}
	
	public @NonNull EmptyClasssReadIterator getEmptyClasses(@NonNull Predicate<@NonNull EmptyClassRead> filter) {
		// Unlike the cell variants, filtering here is passed to the type's own iterator rather
		// than wrapped in FilteredIterator.
		return new EmptyClasssReadIterator(this, filter);
	}
	
	public @NonNull EmptyClasssReadIterator getEmptyClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		return new EmptyClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull EmptyClasssReadIterator getEmptyClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		return new EmptyClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull EmptyClasssReadIterator getEmptyClassesAt(int x, int y, @NonNull Predicate<@NonNull EmptyClassRead> filter) {
		return getEmptyClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull OneToOneFromClasssReadIterator getOneToOneFromClasses() {
		return new OneToOneFromClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public OneToOneFromClasssReadIterator getOneToOneFromClassesBetween(int fromX, int toX) {
		return new OneToOneFromClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public OneToOneFromClasssReadIterator getOneToOneFromClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new OneToOneFromClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public OneToOneFromClasssReadIterator getOneToOneFromClasses(WorldArea area) {
		return getOneToOneFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public OneToOneFromClasssReadIterator getOneToOneFromClassesAt(int x, int y) {
		return getOneToOneFromClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public OneToOneFromClasssReadIterator getOneToOneFromClassesAt(WorldPoint p) {
		return getOneToOneFromClassesAt(p.x, p.y);
	}
	
	public @NonNull OneToOneFromClasssReadIterator getOneToOneFromClasses(@NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		return new OneToOneFromClasssReadIterator(this, filter);
	}
	
	public @NonNull OneToOneFromClasssReadIterator getOneToOneFromClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		return new OneToOneFromClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull OneToOneFromClasssReadIterator getOneToOneFromClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		return new OneToOneFromClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull OneToOneFromClasssReadIterator getOneToOneFromClassesAt(int x, int y, @NonNull Predicate<@NonNull OneToOneFromClassRead> filter) {
		return getOneToOneFromClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull OneToOneToClasssReadIterator getOneToOneToClasses() {
		return new OneToOneToClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public OneToOneToClasssReadIterator getOneToOneToClassesBetween(int fromX, int toX) {
		return new OneToOneToClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public OneToOneToClasssReadIterator getOneToOneToClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new OneToOneToClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public OneToOneToClasssReadIterator getOneToOneToClasses(WorldArea area) {
		return getOneToOneToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public OneToOneToClasssReadIterator getOneToOneToClassesAt(int x, int y) {
		return getOneToOneToClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public OneToOneToClasssReadIterator getOneToOneToClassesAt(WorldPoint p) {
		return getOneToOneToClassesAt(p.x, p.y);
	}
	
	public @NonNull OneToOneToClasssReadIterator getOneToOneToClasses(@NonNull Predicate<@NonNull OneToOneToClassRead> filter) {
		return new OneToOneToClasssReadIterator(this, filter);
	}
	
	public @NonNull OneToOneToClasssReadIterator getOneToOneToClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull OneToOneToClassRead> filter) {
		return new OneToOneToClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull OneToOneToClasssReadIterator getOneToOneToClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToOneToClassRead> filter) {
		return new OneToOneToClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull OneToOneToClasssReadIterator getOneToOneToClassesAt(int x, int y, @NonNull Predicate<@NonNull OneToOneToClassRead> filter) {
		return getOneToOneToClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull OneToManyFromClasssReadIterator getOneToManyFromClasses() {
		return new OneToManyFromClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public OneToManyFromClasssReadIterator getOneToManyFromClassesBetween(int fromX, int toX) {
		return new OneToManyFromClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public OneToManyFromClasssReadIterator getOneToManyFromClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new OneToManyFromClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public OneToManyFromClasssReadIterator getOneToManyFromClasses(WorldArea area) {
		return getOneToManyFromClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public OneToManyFromClasssReadIterator getOneToManyFromClassesAt(int x, int y) {
		return getOneToManyFromClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public OneToManyFromClasssReadIterator getOneToManyFromClassesAt(WorldPoint p) {
		return getOneToManyFromClassesAt(p.x, p.y);
	}
	
	public @NonNull OneToManyFromClasssReadIterator getOneToManyFromClasses(@NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		return new OneToManyFromClasssReadIterator(this, filter);
	}
	
	public @NonNull OneToManyFromClasssReadIterator getOneToManyFromClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		return new OneToManyFromClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull OneToManyFromClasssReadIterator getOneToManyFromClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		return new OneToManyFromClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull OneToManyFromClasssReadIterator getOneToManyFromClassesAt(int x, int y, @NonNull Predicate<@NonNull OneToManyFromClassRead> filter) {
		return getOneToManyFromClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull OneToManyToClasssReadIterator getOneToManyToClasses() {
		return new OneToManyToClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public OneToManyToClasssReadIterator getOneToManyToClassesBetween(int fromX, int toX) {
		return new OneToManyToClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public OneToManyToClasssReadIterator getOneToManyToClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new OneToManyToClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public OneToManyToClasssReadIterator getOneToManyToClasses(WorldArea area) {
		return getOneToManyToClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public OneToManyToClasssReadIterator getOneToManyToClassesAt(int x, int y) {
		return getOneToManyToClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public OneToManyToClasssReadIterator getOneToManyToClassesAt(WorldPoint p) {
		return getOneToManyToClassesAt(p.x, p.y);
	}
	
	public @NonNull OneToManyToClasssReadIterator getOneToManyToClasses(@NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
		return new OneToManyToClasssReadIterator(this, filter);
	}
	
	public @NonNull OneToManyToClasssReadIterator getOneToManyToClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
		return new OneToManyToClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull OneToManyToClasssReadIterator getOneToManyToClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
		return new OneToManyToClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull OneToManyToClasssReadIterator getOneToManyToClassesAt(int x, int y, @NonNull Predicate<@NonNull OneToManyToClassRead> filter) {
		return getOneToManyToClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletes() {
		return new TestingWorldValidateDeletesReadIterator(this);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesBetween(int fromX, int toX) {
		return new TestingWorldValidateDeletesReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesBetween(int fromX, int toX, int fromY, int toY) {
		return new TestingWorldValidateDeletesReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletes(WorldArea area) {
		return getTestingWorldValidateDeletesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesAt(int x, int y) {
		return getTestingWorldValidateDeletesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesAt(WorldPoint p) {
		return getTestingWorldValidateDeletesAt(p.x, p.y);
	}
	
	public @NonNull TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletes(@NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		return new TestingWorldValidateDeletesReadIterator(this, filter);
	}
	
	public @NonNull TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesBetween(int fromX, int toX, @NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		return new TestingWorldValidateDeletesReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		return new TestingWorldValidateDeletesReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletesAt(int x, int y, @NonNull Predicate<@NonNull TestingWorldValidateDeleteRead> filter) {
		return getTestingWorldValidateDeletesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull TestingRelationshipSourcesReadIterator getTestingRelationshipSources() {
		return new TestingRelationshipSourcesReadIterator(this);
	}
	
	@NonNullByDefault
	public TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesBetween(int fromX, int toX) {
		return new TestingRelationshipSourcesReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesBetween(int fromX, int toX, int fromY, int toY) {
		return new TestingRelationshipSourcesReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public TestingRelationshipSourcesReadIterator getTestingRelationshipSources(WorldArea area) {
		return getTestingRelationshipSourcesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesAt(int x, int y) {
		return getTestingRelationshipSourcesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesAt(WorldPoint p) {
		return getTestingRelationshipSourcesAt(p.x, p.y);
	}
	
	public @NonNull TestingRelationshipSourcesReadIterator getTestingRelationshipSources(@NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		return new TestingRelationshipSourcesReadIterator(this, filter);
	}
	
	public @NonNull TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesBetween(int fromX, int toX, @NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		return new TestingRelationshipSourcesReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		return new TestingRelationshipSourcesReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull TestingRelationshipSourcesReadIterator getTestingRelationshipSourcesAt(int x, int y, @NonNull Predicate<@NonNull TestingRelationshipSourceRead> filter) {
		return getTestingRelationshipSourcesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull TestingTwoReferencessReadIterator getTestingTwoReferences() {
		return new TestingTwoReferencessReadIterator(this);
	}
	
	@NonNullByDefault
	public TestingTwoReferencessReadIterator getTestingTwoReferencesBetween(int fromX, int toX) {
		return new TestingTwoReferencessReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public TestingTwoReferencessReadIterator getTestingTwoReferencesBetween(int fromX, int toX, int fromY, int toY) {
		return new TestingTwoReferencessReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public TestingTwoReferencessReadIterator getTestingTwoReferences(WorldArea area) {
		return getTestingTwoReferencesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public TestingTwoReferencessReadIterator getTestingTwoReferencesAt(int x, int y) {
		return getTestingTwoReferencesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public TestingTwoReferencessReadIterator getTestingTwoReferencesAt(WorldPoint p) {
		return getTestingTwoReferencesAt(p.x, p.y);
	}
	
	public @NonNull TestingTwoReferencessReadIterator getTestingTwoReferences(@NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
		return new TestingTwoReferencessReadIterator(this, filter);
	}
	
	public @NonNull TestingTwoReferencessReadIterator getTestingTwoReferencesBetween(int fromX, int toX, @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
		return new TestingTwoReferencessReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull TestingTwoReferencessReadIterator getTestingTwoReferencesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
		return new TestingTwoReferencessReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull TestingTwoReferencessReadIterator getTestingTwoReferencesAt(int x, int y, @NonNull Predicate<@NonNull TestingTwoReferencesRead> filter) {
		return getTestingTwoReferencesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull TestingSparseClasssReadIterator getTestingSparseClasses() {
		return new TestingSparseClasssReadIterator(this);
	}
	
	@NonNullByDefault
	public TestingSparseClasssReadIterator getTestingSparseClassesBetween(int fromX, int toX) {
		return new TestingSparseClasssReadIterator(this, fromX, toX);
	}
	
	@NonNullByDefault
	public TestingSparseClasssReadIterator getTestingSparseClassesBetween(int fromX, int toX, int fromY, int toY) {
		return new TestingSparseClasssReadIterator(this, fromX, toX, fromY, toY);
	}
	
	@NonNullByDefault
	public TestingSparseClasssReadIterator getTestingSparseClasses(WorldArea area) {
		return getTestingSparseClassesBetween(area.x, area.x + area.width, area.y, area.y + area.height);
	}
	
	@NonNullByDefault
	public TestingSparseClasssReadIterator getTestingSparseClassesAt(int x, int y) {
		return getTestingSparseClassesBetween(x, x + 1, y, y + 1);
	}
	
	@NonNullByDefault
	public TestingSparseClasssReadIterator getTestingSparseClassesAt(WorldPoint p) {
		return getTestingSparseClassesAt(p.x, p.y);
	}
	
	public @NonNull TestingSparseClasssReadIterator getTestingSparseClasses(@NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
		return new TestingSparseClasssReadIterator(this, filter);
	}
	
	public @NonNull TestingSparseClasssReadIterator getTestingSparseClassesBetween(int fromX, int toX, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
		return new TestingSparseClasssReadIterator(this, fromX, toX, filter);
	}
	
	public @NonNull TestingSparseClasssReadIterator getTestingSparseClassesBetween(int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
		return new TestingSparseClasssReadIterator(this, fromX, toX, fromY, toY, filter);
	}
	
	public @NonNull TestingSparseClasssReadIterator getTestingSparseClassesAt(int x, int y, @NonNull Predicate<@NonNull TestingSparseClassRead> filter) {
		return getTestingSparseClassesBetween(x, x + 1, y, y + 1, filter);
	}

	@NonNullByDefault
	public @NonNull TestingWorldFruitsReadIterator getFruit() {
		return new TestingWorldFruitsReadIterator(this);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingWorldFruitRead> getFruit(
			@NonNull Predicate<@NonNull TestingWorldFruitRead> filter) {
		// Fruit has no position range, so only the whole list can be filtered.
		return new FilteredIterator<>(getFruit(), filter);
	}
	
	@NonNullByDefault
	public @NonNull TestingOneToOneRelationshipsReadIterator getTestingOneToOneRelationships() {
		return new TestingOneToOneRelationshipsReadIterator(this);
	}
	
	public @NonNull FilteredIterator<@NonNull TestingOneToOneRelationshipRead> getTestingOneToOneRelationships(
			@NonNull Predicate<@NonNull TestingOneToOneRelationshipRead> filter) {
		return new FilteredIterator<>(getTestingOneToOneRelationships(), filter);
	}
	
	public @NonNull TestingWorldCellReadPermissions getCell(int worldX, int worldY) {
		// This is the public read-only view. It performs the same bounds check as getCellUnsafely.
		return getCellUnsafely(worldX, worldY);
	}
	
	public @NonNull TestingWorldCellReadPermissions getCell(WorldPoint p) {
		return getCellUnsafely(p);
	}

	/**
	 * The coordinates are world coordinates. Anything outside the snapshot region throws
	 * IndexOutOfBoundsException, and the message reports both the world size and the covered
	 * region.
	 */
	@Deprecated
	public @NonNull TestingWorldCellSnapshot getCellUnsafely(int worldX, int worldY) {
		if (!isValidWithinBounds(worldX, worldY)) {
			throw new IndexOutOfBoundsException(
					SafeStringFormatter.stringFormat("world (%s,%s) is out-of-bounds for a %sx%s (%s,%s-%s,%s) world",
							worldX, worldY, getWidth(), getHeight(), offsetX, offsetY, offsetX + partialWidth,
							offsetY + partialHeight));
		}
		// World (5,7) with offset (3,5) reads cells[2][2].
		return cells[worldX - offsetX][worldY - offsetY];
	}
	
	@Override
	public boolean isValidWithinBounds(int worldX, int worldY) {
		// Bounds are checked against the partial region, not the full world. In a snapshot with
		// offset (3,5) and size 4x4, world (2,5) gives dx=-1 and is invalid even though it lies
		// inside the world.
		int dx = worldX - offsetX, dy = worldY - offsetY;
		return dx >= 0 && dy >= 0 && dx < partialWidth && dy < partialHeight;
	}

	@Deprecated
	public @NonNull TestingWorldCellSnapshot getCellUnsafely(WorldPoint p) {
		return getCellUnsafely(p.x, p.y);
	}

	/**
	 * The cache is built on first use and is not serialized, because it can be rebuilt from the
	 * snapshot contents.
	 */
	private transient WorldUniqueIdLookupCache<@NonNull EmptyClassRead> emptyClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate EmptyClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull EmptyClassRead> internalGetEmptyClassLookupCache() {
		// Building the cache is guarded by the instance lock, so concurrent callers see one cache
		// built once.
		synchronized (this) {
			if (this.emptyClassLookupCache == null) {
				// The scan covers exactly the snapshot region, so objects outside a partial
				// snapshot cannot be found by ID.
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				// The iterator results are copied into a list first, so the cache is sized to the
				// exact element count.
				@NonNull List<@NonNull EmptyClassRead> copy = getEmptyClassesBetween(fromX, toX, fromY, toY).copy();
				this.emptyClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.emptyClassLookupCache.addAll(copy);
			}
			// By this point the field was either already set or just assigned, so the null check
			// only satisfies the annotations.
			return NullUtils.requireNonNull("emptyClassLookupCache", this.emptyClassLookupCache);
		}
	}
	
	/**
	 * This adapter resolves the cache on every call, so the cache is not built until an ID is
	 * first looked up.
	 */
	private final transient @NonNull QueryByUniqueId<@NonNull EmptyClassRead> emptyClassLookupCacheThroughReadInterface = new QueryByUniqueId<EmptyClassRead> () {
		@Override
		public @Nullable EmptyClassRead getById(long id) {
			return internalGetEmptyClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull EmptyClassRead requireById(long id) {
			// The default failure message names the element type.
			return requireById("emptyClass", id);
		}

		@Override
		public @NonNull EmptyClassRead requireById(@NonNull String message, long id) {
			return internalGetEmptyClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an EmptyClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an EmptyClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull EmptyClassRead> getEmptyClassReadLookupInterface() {
		// The same adapter instance is returned on every call.
		return emptyClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of EmptyClasss in the TestingWorldSnapshot.
	 * @return the total number of EmptyClass elements in this Testing World Snapshot
	 */
	public int getEmptyClassesInWorld() {
		// Counting forces the cache to be built. The result covers only the snapshot region.
		return internalGetEmptyClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull OneToOneFromClassRead> oneToOneFromClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate OneToOneFromClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneFromClassRead> internalGetOneToOneFromClassLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.oneToOneFromClassLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull OneToOneFromClassRead> copy = getOneToOneFromClassesBetween(fromX, toX, fromY, toY).copy();
				this.oneToOneFromClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.oneToOneFromClassLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("oneToOneFromClassLookupCache", this.oneToOneFromClassLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull OneToOneFromClassRead> oneToOneFromClassLookupCacheThroughReadInterface = new QueryByUniqueId<OneToOneFromClassRead> () {
		@Override
		public @Nullable OneToOneFromClassRead getById(long id) {
			return internalGetOneToOneFromClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull OneToOneFromClassRead requireById(long id) {
			return requireById("oneToOneFromClass", id);
		}

		@Override
		public @NonNull OneToOneFromClassRead requireById(@NonNull String message, long id) {
			return internalGetOneToOneFromClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an OneToOneFromClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an OneToOneFromClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull OneToOneFromClassRead> getOneToOneFromClassReadLookupInterface() {
		return oneToOneFromClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of OneToOneFromClasss in the TestingWorldSnapshot.
	 * @return the total number of OneToOneFromClass elements in this Testing World Snapshot
	 */
	public int getOneToOneFromClassesInWorld() {
		return internalGetOneToOneFromClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull OneToOneToClassRead> oneToOneToClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate OneToOneToClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull OneToOneToClassRead> internalGetOneToOneToClassLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.oneToOneToClassLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull OneToOneToClassRead> copy = getOneToOneToClassesBetween(fromX, toX, fromY, toY).copy();
				this.oneToOneToClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.oneToOneToClassLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("oneToOneToClassLookupCache", this.oneToOneToClassLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull OneToOneToClassRead> oneToOneToClassLookupCacheThroughReadInterface = new QueryByUniqueId<OneToOneToClassRead> () {
		@Override
		public @Nullable OneToOneToClassRead getById(long id) {
			return internalGetOneToOneToClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull OneToOneToClassRead requireById(long id) {
			return requireById("oneToOneToClass", id);
		}

		@Override
		public @NonNull OneToOneToClassRead requireById(@NonNull String message, long id) {
			return internalGetOneToOneToClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an OneToOneToClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an OneToOneToClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull OneToOneToClassRead> getOneToOneToClassReadLookupInterface() {
		return oneToOneToClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of OneToOneToClasss in the TestingWorldSnapshot.
	 * @return the total number of OneToOneToClass elements in this Testing World Snapshot
	 */
	public int getOneToOneToClassesInWorld() {
		return internalGetOneToOneToClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull OneToManyFromClassRead> oneToManyFromClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate OneToManyFromClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyFromClassRead> internalGetOneToManyFromClassLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.oneToManyFromClassLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull OneToManyFromClassRead> copy = getOneToManyFromClassesBetween(fromX, toX, fromY, toY).copy();
				this.oneToManyFromClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.oneToManyFromClassLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("oneToManyFromClassLookupCache", this.oneToManyFromClassLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull OneToManyFromClassRead> oneToManyFromClassLookupCacheThroughReadInterface = new QueryByUniqueId<OneToManyFromClassRead> () {
		@Override
		public @Nullable OneToManyFromClassRead getById(long id) {
			return internalGetOneToManyFromClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull OneToManyFromClassRead requireById(long id) {
			return requireById("oneToManyFromClass", id);
		}

		@Override
		public @NonNull OneToManyFromClassRead requireById(@NonNull String message, long id) {
			return internalGetOneToManyFromClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an OneToManyFromClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an OneToManyFromClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull OneToManyFromClassRead> getOneToManyFromClassReadLookupInterface() {
		return oneToManyFromClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of OneToManyFromClasss in the TestingWorldSnapshot.
	 * @return the total number of OneToManyFromClass elements in this Testing World Snapshot
	 */
	public int getOneToManyFromClassesInWorld() {
		return internalGetOneToManyFromClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull OneToManyToClassRead> oneToManyToClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate OneToManyToClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull OneToManyToClassRead> internalGetOneToManyToClassLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.oneToManyToClassLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull OneToManyToClassRead> copy = getOneToManyToClassesBetween(fromX, toX, fromY, toY).copy();
				this.oneToManyToClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.oneToManyToClassLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("oneToManyToClassLookupCache", this.oneToManyToClassLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull OneToManyToClassRead> oneToManyToClassLookupCacheThroughReadInterface = new QueryByUniqueId<OneToManyToClassRead> () {
		@Override
		public @Nullable OneToManyToClassRead getById(long id) {
			return internalGetOneToManyToClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull OneToManyToClassRead requireById(long id) {
			return requireById("oneToManyToClass", id);
		}

		@Override
		public @NonNull OneToManyToClassRead requireById(@NonNull String message, long id) {
			return internalGetOneToManyToClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an OneToManyToClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an OneToManyToClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull OneToManyToClassRead> getOneToManyToClassReadLookupInterface() {
		return oneToManyToClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of OneToManyToClasss in the TestingWorldSnapshot.
	 * @return the total number of OneToManyToClass elements in this Testing World Snapshot
	 */
	public int getOneToManyToClassesInWorld() {
		return internalGetOneToManyToClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingWorldValidateDeleteRead> testingWorldValidateDeleteLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingWorldValidateDelete elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldValidateDeleteRead> internalGetTestingWorldValidateDeleteLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.testingWorldValidateDeleteLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull TestingWorldValidateDeleteRead> copy = getTestingWorldValidateDeletesBetween(fromX, toX, fromY, toY).copy();
				this.testingWorldValidateDeleteLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingWorldValidateDeleteLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingWorldValidateDeleteLookupCache", this.testingWorldValidateDeleteLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteRead> testingWorldValidateDeleteLookupCacheThroughReadInterface = new QueryByUniqueId<TestingWorldValidateDeleteRead> () {
		@Override
		public @Nullable TestingWorldValidateDeleteRead getById(long id) {
			return internalGetTestingWorldValidateDeleteLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingWorldValidateDeleteRead requireById(long id) {
			return requireById("testingWorldValidateDelete", id);
		}

		@Override
		public @NonNull TestingWorldValidateDeleteRead requireById(@NonNull String message, long id) {
			return internalGetTestingWorldValidateDeleteLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingWorldValidateDelete in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingWorldValidateDelete in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingWorldValidateDeleteRead> getTestingWorldValidateDeleteReadLookupInterface() {
		return testingWorldValidateDeleteLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingWorldValidateDeletes in the TestingWorldSnapshot.
	 * @return the total number of TestingWorldValidateDelete elements in this Testing World Snapshot
	 */
	public int getTestingWorldValidateDeletesInWorld() {
		return internalGetTestingWorldValidateDeleteLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingRelationshipSourceRead> testingRelationshipSourceLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingRelationshipSource elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingRelationshipSourceRead> internalGetTestingRelationshipSourceLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.testingRelationshipSourceLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull TestingRelationshipSourceRead> copy = getTestingRelationshipSourcesBetween(fromX, toX, fromY, toY).copy();
				this.testingRelationshipSourceLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingRelationshipSourceLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingRelationshipSourceLookupCache", this.testingRelationshipSourceLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingRelationshipSourceRead> testingRelationshipSourceLookupCacheThroughReadInterface = new QueryByUniqueId<TestingRelationshipSourceRead> () {
		@Override
		public @Nullable TestingRelationshipSourceRead getById(long id) {
			return internalGetTestingRelationshipSourceLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingRelationshipSourceRead requireById(long id) {
			return requireById("testingRelationshipSource", id);
		}

		@Override
		public @NonNull TestingRelationshipSourceRead requireById(@NonNull String message, long id) {
			return internalGetTestingRelationshipSourceLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingRelationshipSource in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingRelationshipSource in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingRelationshipSourceRead> getTestingRelationshipSourceReadLookupInterface() {
		return testingRelationshipSourceLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingRelationshipSources in the TestingWorldSnapshot.
	 * @return the total number of TestingRelationshipSource elements in this Testing World Snapshot
	 */
	public int getTestingRelationshipSourcesInWorld() {
		return internalGetTestingRelationshipSourceLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingTwoReferencesRead> testingTwoReferencesLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingTwoReferences elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingTwoReferencesRead> internalGetTestingTwoReferencesLookupCache() {
		// The lock and region rules are the same as for the EmptyClass cache.
		synchronized (this) {
			if (this.testingTwoReferencesLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull TestingTwoReferencesRead> copy = getTestingTwoReferencesBetween(fromX, toX, fromY, toY).copy();
				this.testingTwoReferencesLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingTwoReferencesLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingTwoReferencesLookupCache", this.testingTwoReferencesLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesRead> testingTwoReferencesLookupCacheThroughReadInterface = new QueryByUniqueId<TestingTwoReferencesRead> () {
		@Override
		public @Nullable TestingTwoReferencesRead getById(long id) {
			return internalGetTestingTwoReferencesLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingTwoReferencesRead requireById(long id) {
			return requireById("testingTwoReferences", id);
		}

		@Override
		public @NonNull TestingTwoReferencesRead requireById(@NonNull String message, long id) {
			return internalGetTestingTwoReferencesLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingTwoReferences in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingTwoReferences in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingTwoReferencesRead> getTestingTwoReferencesReadLookupInterface() {
		return testingTwoReferencesLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingTwoReferencess in the TestingWorldSnapshot.
	 * @return the total number of TestingTwoReferences elements in this Testing World Snapshot
	 */
	public int getTestingTwoReferencesInWorld() {
		return internalGetTestingTwoReferencesLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingSparseClassRead> testingSparseClassLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingSparseClass elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingSparseClassRead> internalGetTestingSparseClassLookupCache() {
		// The cache scans the snapshot region through the sparse-class iterator rather than
		// reading the sparse map directly.
		synchronized (this) {
			if (this.testingSparseClassLookupCache == null) {
				final int fromX = offsetX;
				final int toX = offsetX + partialWidth;
				final int fromY = offsetY;
				final int toY = offsetY + partialHeight;
				@NonNull List<@NonNull TestingSparseClassRead> copy = getTestingSparseClassesBetween(fromX, toX, fromY, toY).copy();
				this.testingSparseClassLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingSparseClassLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingSparseClassLookupCache", this.testingSparseClassLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingSparseClassRead> testingSparseClassLookupCacheThroughReadInterface = new QueryByUniqueId<TestingSparseClassRead> () {
		@Override
		public @Nullable TestingSparseClassRead getById(long id) {
			return internalGetTestingSparseClassLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingSparseClassRead requireById(long id) {
			return requireById("testingSparseClass", id);
		}

		@Override
		public @NonNull TestingSparseClassRead requireById(@NonNull String message, long id) {
			return internalGetTestingSparseClassLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingSparseClass in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingSparseClass in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingSparseClassRead> getTestingSparseClassReadLookupInterface() {
		return testingSparseClassLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingSparseClasss in the TestingWorldSnapshot.
	 * @return the total number of TestingSparseClass elements in this Testing World Snapshot
	 */
	public int getTestingSparseClassesInWorld() {
		return internalGetTestingSparseClassLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingWorldFruitRead> testingWorldFruitLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingWorldFruit elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingWorldFruitRead> internalGetTestingWorldFruitLookupCache() {
		synchronized (this) {
			if (this.testingWorldFruitLookupCache == null) {
				// Fruit is not positioned in cells, so the cache is filled from the stored list
				// with no region bounds.
				@NonNull List<@NonNull TestingWorldFruitRead> copy = internalGetTestingWorldFruits();
				this.testingWorldFruitLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingWorldFruitLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingWorldFruitLookupCache", this.testingWorldFruitLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingWorldFruitRead> testingWorldFruitLookupCacheThroughReadInterface = new QueryByUniqueId<TestingWorldFruitRead> () {
		@Override
		public @Nullable TestingWorldFruitRead getById(long id) {
			return internalGetTestingWorldFruitLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingWorldFruitRead requireById(long id) {
			return requireById("TestingWorldFruit", id);
		}

		@Override
		public @NonNull TestingWorldFruitRead requireById(@NonNull String message, long id) {
			return internalGetTestingWorldFruitLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingWorldFruit in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingWorldFruit in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingWorldFruitRead> getTestingWorldFruitReadLookupInterface() {
		return testingWorldFruitLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingWorldFruits in the TestingWorldSnapshot.
	 * @return the total number of TestingWorldFruit elements in this Testing World Snapshot
	 */
	public int getTestingWorldFruitsInWorld() {
		return internalGetTestingWorldFruitLookupCache().size();
	}

	private transient WorldUniqueIdLookupCache<@NonNull TestingOneToOneRelationshipRead> testingOneToOneRelationshipLookupCache = null;
	
	/**
	 * @return the state-management data structure that helps to rapidly locate TestingOneToOneRelationship elements from
	 * their unique IDs.
	 */
	@Deprecated
	public @NonNull WorldUniqueIdLookupCache<@NonNull TestingOneToOneRelationshipRead> internalGetTestingOneToOneRelationshipLookupCache() {
		synchronized (this) {
			if (this.testingOneToOneRelationshipLookupCache == null) {
				// Relationships are also taken from the stored list with no region bounds.
				@NonNull List<@NonNull TestingOneToOneRelationshipRead> copy = internalGetTestingOneToOneRelationships();
				this.testingOneToOneRelationshipLookupCache = new WorldUniqueIdLookupCache<>(copy.size());
				this.testingOneToOneRelationshipLookupCache.addAll(copy);
			}
			return NullUtils.requireNonNull("testingOneToOneRelationshipLookupCache", this.testingOneToOneRelationshipLookupCache);
		}
	}
	
	private final transient @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipRead> testingOneToOneRelationshipLookupCacheThroughReadInterface = new QueryByUniqueId<TestingOneToOneRelationshipRead> () {
		@Override
		public @Nullable TestingOneToOneRelationshipRead getById(long id) {
			return internalGetTestingOneToOneRelationshipLookupCache().getById(id);
		}
		
		@Override
		public @NonNull TestingOneToOneRelationshipRead requireById(long id) {
			return requireById("TestingOneToOneRelationship", id);
		}

		@Override
		public @NonNull TestingOneToOneRelationshipRead requireById(@NonNull String message, long id) {
			return internalGetTestingOneToOneRelationshipLookupCache().requireById(message, id);
		}
	};
	
	/**
	 * Provides a hash map style lookup to get an TestingOneToOneRelationship in this Testing World Snapshot by its unique ID.
	 * @return an interface to get an TestingOneToOneRelationship in this Testing World by its unique ID
	 */
	public @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipRead> getTestingOneToOneRelationshipReadLookupInterface() {
		return testingOneToOneRelationshipLookupCacheThroughReadInterface;
	}

	/**
	 * Counts the number of TestingOneToOneRelationships in the TestingWorldSnapshot.
	 * @return the total number of TestingOneToOneRelationship elements in this Testing World Snapshot
	 */
	public int getTestingOneToOneRelationshipsInWorld() {
		return internalGetTestingOneToOneRelationshipLookupCache().size();
	}

	private final int worldInteger;
	
	/**
	 * Gets the value of a world-wide test integer.
	 * @return the value of the worldInteger field
	 */
	public int getWorldInteger() {
		return worldInteger;
	}

	private final @NonNull WorldStatistics worldStatistics;
	
	/**
	 * Gets the value of a world statistics test class.
	 * @return the value of the worldStatistics field
	 */
	public @NonNull WorldStatistics getWorldStatistics() {
		return worldStatistics;
	}
	
	/**
	 * Returns a non-null value of the world statistics test class.
	 * @return a non-null value of the worldStatistics field.
	 */
	public @NonNull WorldStatistics requireWorldStatistics() {
		// The field is final and was assigned a non-null immutable copy in the constructor.
		return NullUtils.requireNonNull("unexpected null %s in %s", this.worldStatistics, "worldStatistics", this);
	}
	
	/**
	 * Indicates whether the value of the world statistics field is not null.
	 * @return whether the value of worldStatistics is not null
	 */
	public boolean hasWorldStatistics() {
		return getWorldStatistics() != null;
	}

	private final @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldFruitRead> fruit;
	
	/**
	 * The collection of objects depicting fruit in our test world.
	 * @return the value of the fruit field
	 */
	@Deprecated
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldFruitRead> internalGetFruit() {
		return fruit;
	}
	
	/**
	 * Gets all the world-mapping subinstances of TestingWorldFruit across the map.
	 * @return the world objects present anywhere in the map
	 */
	@Deprecated
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingWorldFruitRead> internalGetTestingWorldFruits() {
		return internalGetFruit();
	}
	
	/**
	 * Gets all the world-mapping subinstances of TestingOneToOneRelationship across the map.
	 * @return the world objects present anywhere in the map
	 */
	@Deprecated
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingOneToOneRelationshipRead> internalGetTestingOneToOneRelationships() {
		return testingOneToOneRelationships;
	}

	private final @NonNull ImmutableRequiringArrayList<@NonNull TestingOneToOneRelationshipRead> testingOneToOneRelationships;
	
	/**
	 * Gets all the sparsely mapped subinstances of TestingSparseClass across the map.
	 * @return the sparsely mapped objects present anywhere in the map
	 */
	@Deprecated
	public @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead>> internalGetTestingSparseClass() {
		return this.testingSparseClassSparseMap;
	}
	
	/**
	 * Gets the sparsely mapped subinstances of TestingSparseClass at the given point.
	 * @param point the point to look up for sparsely mapped objects
	 * @return the sparsely mapped objects present at the specified location
	 */
	@Deprecated
	public @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead> internalGetTestingSparseClassAt(@NonNull WorldPoint point) {
		// A point with no sparse objects gives an empty list rather than null.
		return NullUtils.expectNonNull(
				this.testingSparseClassSparseMap.getOrDefault(point, ImmutableRequiringArrayList.emptyList()));
	}
	
	private final @NonNull ImmutableRequiringHashMap<@NonNull WorldPoint, @NonNull ImmutableRequiringArrayList<@NonNull TestingSparseClassRead>> testingSparseClassSparseMap;
	
	/**
	 * The temperature of the given partial world at the given point.
	 * @return the temperature
	 */
	public double getTemperature(@NonNull WorldPoint p) {
		return getTemperature(p.x, p.y);
	}
	
	/**
	 * The temperature of the given partial world at the world coordinate (x,y). Coordinates must be within
	 * offsetX <= x < offsetX + getPartialWidth and offsetY <= y < offsetY + getPartialHeight.
	 * @return the temperature
	 */
	public double getTemperature(int worldX, int worldY) {
		// There is no explicit bounds check here. A coordinate outside the region throws
		// ArrayIndexOutOfBoundsException, or yields a negative index that also throws. With offset
		// (3,5), world (4,5) reads temperatures[1][0].
		return temperatures[worldX - offsetX][worldY - offsetY];
	}
	
	private final double[][] temperatures;

	/**
	 * Only the region's part of each source column is copied. For offset (2,1) and size 3x2,
	 * result[0] holds array[2][1..2].
	 */
	private static double[][] shallowCloneTemperatures(double[][] array, int offsetX, int offsetY, int partialWidth,
	        int partialHeight) {
		double[][] result = new double[partialWidth][];
		for (int dx = 0; dx < partialWidth; dx++) {
			result[dx] = new double[partialHeight];
			// Columns come from array[offsetX + dx], starting at row offsetY. The source must be
			// indexed [x][y] to match the cells.
			System.arraycopy(array[offsetX + dx], offsetY, result[dx], 0, partialHeight);
		}
		return result;
	}
	
	public void assertValid() {
		// Cells are validated first, then fruit, then relationships, each against this snapshot.
		for (@NonNull TestingWorldCellReadPermissions cell : getCells()) {
			cell.assertValid(this);
		}
		for (@NonNull TestingWorldFruitRead child : getFruit()) {
			child.assertValid(this);
		}
		for (@NonNull TestingOneToOneRelationshipRead child : getTestingOneToOneRelationships()) {
			child.assertValid(this);
		}
	}

	@Override
	@SuppressWarnings("null")
	@NonNullByDefault
	public void serializeToJson(@NonNull BetterJsonWriter writer) throws IOException {
		// The width and height written are the full world size, not the partial size.
		writer.beginObject();
		writer.name("width").value(getWidth());
		writer.name("height").value(getHeight());
		writer.name("tick").value(getTick());
		writer.name("ticksPerSecond").value(getTimeManager().getTicksPerGameSecond());
		writer.name("cells");
		writer.beginObject();
		// Cell keys are written as "x,y" in world coordinates, x-major. The 2x1 world writes "0,0"
		// and then "1,0". Only cells within the snapshot region are written.
		for (int x = offsetX; x < offsetX + partialWidth; x++) {
			for (int y = offsetY; y < offsetY + partialHeight; y++) {
				String key = (x + "," + y);
				writer.name(key);
				getCell(x, y).serializeToJson(writer);
			}
		}
		writer.endObject();
		writer.name("temperatures");
		writer.beginObject();
		// Temperatures use the same "x,y" keys, read through each cell.
		for (int x = offsetX; x < offsetX + partialWidth; x++) {
			for (int y = offsetY; y < offsetY + partialHeight; y++) {
				String key = (x + "," + y);
				writer.name(key);
				writer.value(getCell(x, y).getTemperature());
			}
		}
		writer.endObject();

		int worldInt = getWorldInteger();
		writer.name("worldInteger");
		writer.value(worldInt);
		WorldStatistics statistics = getWorldStatistics();
		writer.name("worldStatistics");
		statistics.serializeToJson(writer);

		writer.name("testingSparseClasses");
		writer.beginArray();
		// Each sparse object carries its own x and y, so the output is a flat array rather than a
		// map keyed by point.
		for (WorldPoint point : internalGetTestingSparseClass().keySet()) {
			for (@NonNull TestingSparseClassRead child : internalGetTestingSparseClass().require(point)) {
				writer.beginObject();
				writer.name("x").value(child.getX());
				writer.name("y").value(child.getY());
				writer.name("id").value(child.getId());
				writer.name("object");
				child.serializeToJson(writer);
				writer.endObject();
			}
		}
		writer.endArray();
		writer.name("fruits");
		writer.beginArray();
		for (@NonNull TestingWorldFruitRead child : internalGetFruit()) {
			writer.beginObject();
			writer.name("id").value(child.getId());
			writer.name("object");
			child.serializeToJson(writer);
			writer.endObject();
		}
		writer.endArray();
		writer.name("testingOneToOneRelationships");
		writer.beginArray();
		for (@NonNull TestingOneToOneRelationshipRead child : internalGetTestingOneToOneRelationships()) {
			writer.beginObject();
			writer.name("id").value(child.getId());
			writer.name("object");
			child.serializeToJson(writer);
			writer.endObject();
		}
		writer.endArray();
		writer.endObject();
	}

	@SuppressWarnings("null")
	@Override
	@NonNullByDefault
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		// putUnique keeps the attribute names distinct. This list must stay in step with
		// getNamedAttributeType.
		RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("worldInteger", getWorldInteger());
		buf.putUnique("worldStatistics", getWorldStatistics());
		return buf;
	}
	
	@NonNullByDefault
	@Override
	public Class<?> getNamedAttributeType(String attributeName) {
		// The names must match the keys in toNamedAttributesMap. Any other name throws
		// IllegalArgumentException.
		switch (attributeName) {
			case "worldInteger":
				return int.class;
			case "worldStatistics":
				return WorldStatistics.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("invalid argument %s", attributeName));
		}
	}

	@Override
	public @NonNull WorldTime getTimeManager() {
		return this.timeManager;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Only metadata and the region are hashed, not cell or object contents, which keeps
		// hashing cheap.
		int result = super.hashCode();
		result = prime * result
				+ Objects.hash(changeLayerManager, height, offsetX, offsetY, partialHeight, partialWidth, tick,
						timeManager, width);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The superclass equality must hold first. Two snapshots of the same tick and region then
		// compare equal even if their copied contents differ.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TestingWorldSnapshot other = (TestingWorldSnapshot) obj;
		return Objects.equals(changeLayerManager, other.changeLayerManager) && height == other.height
				&& offsetX == other.offsetX && offsetY == other.offsetY && partialHeight == other.partialHeight
				&& partialWidth == other.partialWidth && tick == other.tick
				&& Objects.equals(timeManager, other.timeManager) && width == other.width;
	}

}
