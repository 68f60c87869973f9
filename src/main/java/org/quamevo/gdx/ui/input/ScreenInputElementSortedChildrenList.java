/*
 * Orders screen input elements by z-index, lowest first under the comparator, through the
 * superclass's sorted list. getZIndex supplies each key: the element's own z-index, else its
 * parent's, else its grandparent's, else 0. toString reuses the same lookup to print each element
 * with its key.
 */
package org.quamevo.gdx.ui.input;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedRequiringArrayList;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.HasVisibleComponentParent;

@NonNullByDefault
public class ScreenInputElementSortedChildrenList extends SortedRequiringArrayList<ScreenInputElement> {

	private static final GdxLog log = GdxLog.newLog(ScreenInputElementSortedChildrenList.class);

	private static final long serialVersionUID = 1L;

	@Override
	public Comparator<ScreenInputElement> createComparator() {
		return new Comparator<ScreenInputElement>() {
			@Override
			public int compare(@NonNull ScreenInputElement o1, @NonNull ScreenInputElement o2) {
				int z1 = getZIndex(o1);
				int z2 = getZIndex(o2);
				// Integer.compare avoids the overflow that subtracting two extreme z-indexes could
				// cause.
				return Integer.compare(z1, z2);
			}

		};
	}

	public static int getZIndex(ScreenInputElement element) {
		if (element instanceof HasZIndex) {
			var zIndexed = ((HasZIndex) element);
			return zIndexed.getZIndex();
		} else {
			HasVisibleComponentParent parent = element.getParent();
			// Only one level past the parent is searched: an element whose parent has no z-index
			// but whose grandparent has z-index 3 gets 3, while one with neither gets 0.
			if (parent != null && !(parent instanceof HasZIndex) && parent.getParent() instanceof HasZIndex parentZIndexed) {
				parent = (HasVisibleComponentParent) parentZIndexed;
			}
			int zIndex = 0;
			if (parent != null && parent instanceof HasZIndex) {
				var zIndexedParent = ((HasZIndex) parent);
				zIndex = zIndexedParent.getZIndex();
			}
			return zIndex;
		}
	}

	@Override
	public void resort() {
		super.resort();
	}

	@Override
	public String toString() {
		List<String> result = new ArrayList<>();
		for (ScreenInputElement i : this) {
			result.add(SafeStringFormatter.sf("%s=%s", i, getZIndex(i)));
		}
		return NullUtils.expectNonNull(String.join(", ", result));
	}

}
