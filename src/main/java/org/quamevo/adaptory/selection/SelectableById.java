/*
 * Identifies a selectable world object by its numeric id alone and looks it up in a world only
 * when needed. Subclasses supply the read-side list from a snapshot, the write-side list from a
 * mutable world, and the bounds source for a found instance. Bounds can be computed only while the
 * id still resolves in the snapshot, because the instance is looked up first.
 */
package org.quamevo.adaptory.selection;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;

@Immutable
@NonNullByDefault
public abstract class SelectableById<@NonNull R extends Positionable & HasModelName & UniqueId, @NonNull W extends Positionable & HasModelName & UniqueId>
		implements Selectable<R> {
	protected final long id;

	public SelectableById(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	@Override
	public RequiringList<Shape2D> getInstanceBounds(OniTestGame game, WorldSnapshot world) {
		// The selection bounds come first, and any extra area is appended to that same returned
		// list as an axis-aligned rectangle.
		RequiringList<Shape2D> list = getSelectionBounds(game, world);

		WorldArea2F additional = getAdditionalSelectionArea();
		// The base hook returns null, so a subclass that does not override it gets exactly the
		// selection bounds.
		if (additional != null) {
			list.add(new Rectangle(additional.getX(), additional.getY(), additional.getWidth(), additional.getHeight()));
		}
		return list;
	}

	@Override
	public RequiringList<Shape2D> getSelectionBounds(OniTestGame game, WorldSnapshot world) {
		// The instance is resolved from the snapshot before the subclass hook is asked for a
		// bounds source. That source then computes the shapes for this game and snapshot.
		R instance = requireSelectedInstance(world);

		HasSelectionBounds bounds = getSelectionBounds(instance, world);
		return bounds.getSelectionBoundsForInstance(game, world);
	}

	protected @Nullable WorldArea2F getAdditionalSelectionArea() {
		return null;
	}

	protected abstract HasSelectionBounds getSelectionBounds(R instance, WorldSnapshot world);

	protected abstract StorageAgnosticWorldCellIterator<R> getWorldList(WorldSnapshot world);

	/**
	 * Overloaded on the world type: a snapshot yields read objects of type R, and a mutable World
	 * yields write objects of type W, both looked up by the same id.
	 */
	protected abstract StorageAgnosticWorldCellIterator<W> getWorldList(World world);

	public @NonNull R requireFromWorld(WorldSnapshot world) {
		return getWorldList(world).requireById(id);
	}

	public @Nullable R getFromWorld(WorldSnapshot world) {
		return getWorldList(world).getById(id);
	}

	@Override
	public @Nullable R getSelectedInstance(WorldSnapshot snapshot) {
		return getFromWorld(snapshot);
	}

	public @NonNull W requireFromWorld(World world) {
		return getWorldList(world).requireById(id);
	}

	public @Nullable W getFromWorld(World world) {
		return getWorldList(world).getById(id);
	}

	@Override
	public int compareToSelectableWithinCategory(Selectable<?> other) {
		if (other instanceof SelectableById<?, ?>) {
			SelectableById<?, ?> o = (SelectableById<?, ?>) other;
			return Long.compare(getId(), o.getId());
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("cannot compare %s to %s", other, this));
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	/**
	 * Uses getClass rather than instanceof, so an item and a pawn with the same id are unequal
	 * even though their hash codes match.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		// self check
		if (this == obj)
			return true;
		// null check
		if (obj == null)
			return false;
		// type check and cast
		if (getClass() != obj.getClass())
			return false;
		SelectableById<?, ?> other = (SelectableById<?, ?>) obj;
		// field comparison
		return id == other.id;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("%s [id=%s]", getClass().getSimpleName(), id);
	}

}
