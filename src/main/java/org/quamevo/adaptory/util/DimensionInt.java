/*
 * Immutable integer width/height pair; add, minimum and maximum return new instances. minimum and
 * maximum combine component by component, so the result may match none of the inputs: (3,8) and
 * (5,2) give a minimum of (3,2). WIDTH_THEN_HEIGHT_ASCENDING orders by width and breaks ties by
 * height. equals and hashCode use the same two fields.
 */
package org.quamevo.adaptory.util;

import java.util.Comparator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;

@NonNullByDefault
public class DimensionInt implements Immutable {
	public final int width, height;

	public DimensionInt(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Sums follow int arithmetic and wrap past Integer.MAX_VALUE.
	 */
	public DimensionInt add(int width, int height) {
		return new DimensionInt(this.width + width, this.height + height);
	}

	/**
	 * With no arguments, returns a new instance equal to this one.
	 */
	public DimensionInt minimum(DimensionInt... others) {
		int width = this.width;
		int height = this.height;
		for (DimensionInt other : others) {
			width = Math.min(width, other.width);
			height = Math.min(height, other.height);
		}
		return new DimensionInt(width, height);
	}

	public DimensionInt maximum(DimensionInt... others) {
		int width = this.width;
		int height = this.height;
		for (DimensionInt other : others) {
			width = Math.max(width, other.width);
			height = Math.max(height, other.height);
		}
		return new DimensionInt(width, height);
	}

	public static final Comparator<DimensionInt> WIDTH_THEN_HEIGHT_ASCENDING = new Comparator<DimensionInt>() {
		@Override
		public int compare(DimensionInt o1, DimensionInt o2) {
			int c1 = Integer.compare(o1.width, o2.width);
			if (c1 == 0) {
				return Integer.compare(o1.height, o2.height);
			}
			return c1;
		}
	};

	@Override
	public int hashCode() {
		return Objects.hash(height, width);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}
		DimensionInt other = (DimensionInt) obj;
		return height == other.height && width == other.width;
	}

	@Override
	public String toString() {
		return NullUtils.expectNonNull(SafeStringFormatter.stringFormat("DimensionInt [width=%s, height=%s]", width, height));
	}
}
