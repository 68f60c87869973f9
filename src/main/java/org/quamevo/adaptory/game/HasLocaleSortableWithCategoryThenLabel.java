package org.quamevo.adaptory.game;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.i18n.I18n;

/** Objects that can be sorted in a readable way should create a comparator that sorts based on category first and localized label second. */
@NonNullByDefault // labels should never be null
public interface HasLocaleSortableWithCategoryThenLabel extends HasUntranslatedLabel {
	
	@Nullable String getSortableCategory();

	/**
	 * Sorts by raw category first, then by the translated label, so the order depends on the
	 * active locale.
	 */
	static Comparator<? super HasLocaleSortableWithCategoryThenLabel> createComparatorWithLocale(I18n i18n) {
		return new Comparator<HasLocaleSortableWithCategoryThenLabel>() {
			// Treated as the largest char, so objects with no category sort after those that have
			// one.
			private static final String PLACE_AT_BOTTOM = "\uffff";
			
			@Override
			public int compare(HasLocaleSortableWithCategoryThenLabel o1, HasLocaleSortableWithCategoryThenLabel o2) {
				String c1 = o1.getSortableCategory();
				String c2 = o2.getSortableCategory();
				if (c1 == null) {
					c1 = PLACE_AT_BOTTOM;
				}
				if (c2 == null) {
					c2 = PLACE_AT_BOTTOM;
				}
				// Categories are compared by plain code-point order and are not translated.
				int cmp = c1.compareTo(c2);
				if (cmp == 0) {
					// Labels are translated before comparing, so ties follow the locale's text
					// rather than the label keys.
					String t1 = i18n.tr(o1.getLabel());
					String t2 = i18n.tr(o2.getLabel());
					cmp = t1.compareTo(t2);
				}
				return cmp;
			}
			
		};
	}

}
