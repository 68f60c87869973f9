/*
 * Picks the font layout that best matches a query from a registered set. Each answer is memoised
 * per query, and all memoised answers are dropped whenever a font is registered. The same layout
 * may sit under several queries, and dispose releases each layout once.
 */
package org.quamevo.gdx.text;

import com.badlogic.gdx.utils.Disposable;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class FontDatabase implements Disposable {
	private final RequiringHashMap<FontQuery, FontLayout> database = new RequiringHashMap<>();
	
	public void put(FontQuery query, FontLayout layout) {
		this.database.put(query, layout);
		// clear the cache, as the best matches may have changed
		cachedLookups.clear();
	}
	
	// cache of previously selected fonts per query
	private final RequiringHashMap<FontQuery, FontLayout> cachedLookups = new RequiringHashMap<>();
	
	public FontLayout selectBestFont(FontQuery query) {
		if (!cachedLookups.containsKey(query)) {
			FontLayout best = calculateBestFont(query);
			cachedLookups.put(query, best);
			return best;
		} else {
			return cachedLookups.require(query);
		}
	}
	
	/**
	 * Keeps the highest calculateMatch score, and on a tie keeps the first key seen. Because a
	 * score must beat -1, an empty database, or scores all at -1 or below, end in
	 * NullPointerException.
	 */
	private FontLayout calculateBestFont(FontQuery query) {
		int bestMatch = -1;
		FontLayout result = null;
		
		for (FontQuery data : database.keySet()) {
			int match = data.calculateMatch(query);
			if (match > bestMatch) {
				result = database.require(data);
				bestMatch = match;
			}
		}
		
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf(
					"could not find a font match for %s",
					query));
		}
		
		return result;
	}
	
	public boolean hasFontFamily(String familyName) {
		for (FontQuery data : database.keySet()) {
			String name = data.name;
			if (name != null) {
				if (name.equals(familyName)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the backing map itself; only put clears the lookup cache.
	 */
	public RequiringHashMap<FontQuery, FontLayout> getDatabase() {
		return database;
	}
	
	@Override
	public void dispose() {
		// A set, so a layout registered under several queries is disposed only once.
		Set<FontLayout> uniqueFonts = new HashSet<>();
		uniqueFonts.addAll(this.database.values());
		for (FontLayout f : uniqueFonts) {
			f.dispose();
		}
	}
}
