/*
 * Walks a clamped rectangle of world cells row by row and turns each coordinate into a cell
 * through the subclass's getCellWithPermissions. The same rectangle can also be read as an indexed
 * list, tested for bounds, or split into horizontal and vertical pair iterators. The object is its
 * own Iterable, so iterator() hands back the same cursor, and a second loop resumes where the
 * first stopped unless reset() is called first. The bounds are fixed at construction and only
 * cursorX and cursorY change. Tick, time manager and type lookups pass straight through to the
 * wrapped world.
 */
package org.quamevo.adaptory.world;

import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.simulation.HorizontalPairIterator;
import org.quamevo.adaptory.simulation.VerticalPairIterator;
import org.quamevo.adaptory.util.BoundedIterator;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.FilterableIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.ResetableIterator;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

public abstract class AbstractWorldCellIterator<@NonNull P, WorldType extends AbstractCommonWorld> implements Iterator<@NonNull P>, Iterable<@NonNull P>, SimpleListMethods<@NonNull P>, Countable<@NonNull P>, FilterableIterator<@NonNull P>, FilteredIterableResults<@NonNull P>, BoundedIterator<@NonNull P>, ResetableIterator, HasImmutableWorldData {

	private final @NonNull WorldType world;
	/**
	 * Cursor position in world coordinates. It always starts at (fromX, fromY) and is advanced
	 * only by next().
	 */
	private int cursorX;
	private int cursorY;
	/**
	 * The from bounds are inclusive and the to bounds exclusive, all clamped into the world, so a
	 * full-width iterator has fromX 0 and toX equal to the world width.
	 */
	private final int fromX;
	private final int toX;
	private final int fromY;
	private final int toY;

	public AbstractWorldCellIterator(@NonNull WorldType world, int fromX, int toX, int fromY, int toY) {
		// Clamping to [0, width] keeps every cursor inside the world; for example, with a width of
		// 100 the request fromX -5, toX 120 becomes 0 and 100.
		fromX = MathUtils.clamp(fromX, 0, world.getWidth());
		toX = MathUtils.clamp(toX, 0, world.getWidth());
		fromY = MathUtils.clamp(fromY, 0, world.getHeight());
		toY = MathUtils.clamp(toY, 0, world.getHeight());

		this.world = world;
		this.cursorX = fromX;
		this.cursorY = fromY;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	/**
	 * Iterates from the top to the bottom.
	 */
	public AbstractWorldCellIterator(@NonNull WorldType world, int fromX, int toX) {
		this(world, fromX, toX, 0, world.getHeight());
	}

	public AbstractWorldCellIterator(@NonNull WorldType world) {
		this(world, 0, world.getWidth());
	}

	/**
	 * These edge tests are true when the rectangle touches that border of the world, which holds
	 * for any requested value that was clamped onto it.
	 */
	public boolean isNorthConstrained() {
		return fromY == 0;
	}

	public boolean isSouthConstrained() {
		return toY == world.getHeight();
	}

	public boolean isWestConstrained() {
		return fromX == 0;
	}

	public boolean isEastConstrained() {
		return toX == world.getWidth();
	}

	@Override
	public void reset() {
		cursorX = fromX;
		cursorY = fromY;
	}

	@Override
	public boolean hasNext() {
		// Both tests are needed: a zero-width rectangle has cursorX == fromX == toX and yields
		// nothing even when rows remain.
		return cursorY < toY && cursorX < toX;
	}

	protected abstract @NonNull P getCellWithPermissions(WorldType world, int x, int y);

	@Override
	public @NonNull P next() {
		// next() does no end check, so call it only after hasNext() returns true; otherwise it
		// asks for a cell at row toY.
		P cell = getCellWithPermissions(world, cursorX, cursorY);
		cursorX++;
		// The order is row-major: with fromX 2 and toX 4, after x = 3 the cursor becomes 4 >= 4,
		// so it wraps back to x 2 and moves down one row.
		if (cursorX >= toX) {
			cursorX = fromX;
			cursorY++;
		}
		return cell;
	}

	@Override
	public Iterator<@NonNull P> iterator() {
		// Returns this iterator rather than a fresh one, so nested or repeated loops share one
		// cursor.
		return this;
	}

	public boolean includes(WorldPoint point) {
		return point.getX() >= fromX && point.getX() < toX && point.getY() >= fromY && point.getY() < toY;
	}

	/**
	 * Conceptual width, in world cells.
	 */
	public int getWidth() {
		return toX - fromX;
	}

	/**
	 * Conceptual height, in world cells.
	 */
	public int getHeight() {
		return toY - fromY;
	}

	@Override
	public int size() {
		// The cell count is width times height; for example, a 4 by 3 rectangle has 12 cells.
		return getHeight() * getWidth();
	}

	@Override
	public P get(int index) {
		if (index < 0) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("negative index %s", index));
		}
		// The index maps row-major relative to the rectangle. With width 4, index 9 gives y 2 and
		// x 1, which is read at (fromX+1, fromY+2). A zero width makes this division throw
		// ArithmeticException.
		int y = index / getWidth();
		int x = index % getWidth();
		// Checked against the world height rather than toY, so reads outside of the iterator bounds are allowed.
		if (y >= world.getHeight()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("index %s out of bounds of %s", index, getWidth()));
		}
		return getCellWithPermissions(world, x + fromX, y + fromY);
	}

	@Override
	public int count() {
		return size();
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	public int getFromX() {
		return fromX;
	}

	public int getToX() {
		return toX;
	}

	public int getFromY() {
		return fromY;
	}

	public int getToY() {
		return toY;
	}

	/**
	 * ONLY TO BE USED BY FRIENDS
	 *
	 * Also, try not to.
	 */
	@Deprecated
	protected @NonNull WorldType getWorld() {
		return world;
	}

	@NonNullByDefault
	public WorldType getWorldAndImNotGoingToBreakTheBoundsOfThisIterator() {
		return world;
	}

	@Override
	public boolean isWithinBounds(int worldX, int worldY) {
		// The test is half-open, like hasNext: toX and toY themselves are outside.
		return worldX >= fromX && worldX < toX && worldY >= fromY && worldY < toY;
	}

	@NonNullByDefault
	public boolean isValidWithinParentWorld(int worldX, int worldY) {
		return world.isValidWithinParentWorld(worldX, worldY);
	}

	@NonNullByDefault
	public boolean isValidWithinParentWorld(WorldPoint p) {
		return world.isValidWithinParentWorld(p);
	}

	@NonNullByDefault
	public P getCell(int worldX, int worldY) {
		// Throws IndexOutOfBoundsException with the rectangle in the message; possiblyGetCell is
		// the variant that returns null instead.
		if (isWithinBounds(worldX, worldY)) {
			return getCellWithPermissions(world, worldX, worldY);
		}
		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("(%s,%s) is out of bounds of (%s-%s,%s-%s) for %s",
				worldX, worldY, fromX, toX, fromY, toY, this));
	}

	public @NonNull P getCell(@NonNull WorldPoint p) {
		return getCell(p.x, p.y);
	}

	public @Nullable P possiblyGetCell(int worldX, int worldY) {
		if (isWithinBounds(worldX, worldY)) {
			return getCellWithPermissions(world, worldX, worldY);
		}
		return null;
	}

	@NonNullByDefault
	public HorizontalPairIterator<P, AbstractWorldCellIterator<P, ?>> getHorizontalPairs() {
		return new HorizontalPairIterator<>(this);
	}

	@NonNullByDefault
	public VerticalPairIterator<P, AbstractWorldCellIterator<P, ?>> getVerticalPairs() {
		return new VerticalPairIterator<>(this);
	}

	@NonNullByDefault
	public WorldArea getWorldArea() {
		// WorldArea takes an origin plus a width and height, not the two exclusive end
		// coordinates.
		return new WorldArea(fromX, fromY, toX - fromX, toY - fromY);
	}

	@Override
	public int getWorldTick() {
		// The remaining methods only delegate to the world, so their answers do not depend on the
		// iterator bounds.
		return world.getTick();
	}

	@Override
	public @NonNull WorldTime getTimeManager() {
		return world.getTimeManager();
	}

	@Override
	public @NonNull ItemType requireRawItemType() {
		return world.requireRawItemType();
	}

	@Override
	public @NonNull ItemType requireDropItemType() {
		return world.requireDropItemType();
	}

	@Override
	public @NonNull Element requireElement(@NonNull String id) {
		return world.requireElement(id);
	}

	@Override
	public boolean hasElement(@NonNull String id) {
		return world.hasElement(id);
	}

	@Override
	public @NonNull ItemType requireItemType(@NonNull String id) {
		return world.requireItemType(id);
	}

	public @NonNull BuildingType requireBuildingType(@NonNull String id) {
		return world.requireBuildingType(id);
	}

	public @NonNull GameEventType requireGameEventType(@NonNull String id) {
		return world.requireGameEventType(id);
	}

	public @NonNull PawnType requirePawnType(@NonNull String id) {
		return world.requirePawnType(id);
	}

	public @NonNull ParticleType requireParticleType(@NonNull String id) {
		return world.requireParticleType(id);
	}

	public @NonNull PlantType requirePlantType(@NonNull String id) {
		return world.requirePlantType(id);
	}
}
