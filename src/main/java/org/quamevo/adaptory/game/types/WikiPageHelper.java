/*
 * Builds wiki breadcrumb trails by following parent ids through the game types database until it
 * reaches the page whose id is "root".
 */
package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.generated.BaseWikiPage;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class WikiPageHelper {
    public static final String ROOT_ID = "root";

    /**
     * The starting page is never in the result, and the list runs from root down to the direct
     * parent; for example, page C under B under root gives [root, B].
     */
    public static RequiringList<WikiPage> getBreadcrumbsFrom(WikiPage page, OniTestGame game) {
        if (page.isRootPage()) {
            return RequiringList.emptyList();
        }
        RequiringList<WikiPage> result = new RequiringArrayList<>();
        WikiPage currentPage = page;
        // The walk is capped at 100 parent steps, so a parent chain that never reaches root ends
        // in a StackOverflowError naming the start page and the path collected so far.
        for (int i = 0; i < 100; i++) {
            String parentId = currentPage.requireParentId();
            currentPage = game.getGameTypesDatabase().requireWikiPage(parentId);
            result.add(currentPage);
            if (currentPage.isRootPage()) {
                return result.reversed();
            }
        }
        throw new StackOverflowError(
                SafeStringFormatter.sf("could not find a path to root for %s: %s", page, result));
    }

    public static boolean isRootPage(BaseWikiPage page) {
        return page.getId().equals(ROOT_ID);
    }
}
