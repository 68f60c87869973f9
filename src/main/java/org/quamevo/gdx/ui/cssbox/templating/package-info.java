/**
 * Makes every type in the templating package non-null by default for Eclipse null analysis.
 */
@NonNullByDefault
package org.quamevo.gdx.ui.cssbox.templating;

import org.eclipse.jdt.annotation.NonNullByDefault;
