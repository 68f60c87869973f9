package org.quamevo.adaptory.model.generated;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell> implements CustomPawnWrite,
		BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {

	@Override
	public @Nullable PawnWrite getFrom(@NonNull World world) {
		return world.getPawns().getById(getId());
	}

	@Override
	public @NonNull PawnWrite requireFrom(@NonNull World world) {
		return world.getPawns().requireById(getId());
	}

	@Override
	public void setPosition(@NonNull WorldPoint p) {
		WorldCell startingCell = getCell();
		markPawnsAsChanged();
		WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

		if (!startingCell.getWorld().internalRemovePawn(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}

		this.setCell(dest);

		dest.getWorld().internalAddPawn(this);
		markPawnsAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(final World parent) {}

	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		this.modificationCount++;
	}

	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.getId() % 23L);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PawnWriteImpl other = (PawnWriteImpl) obj;
		return this.getId() == other.getId();
	}
}
