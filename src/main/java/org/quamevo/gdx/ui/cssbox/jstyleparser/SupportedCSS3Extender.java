/*
 * Registers the extended declaration transformer and the extended supported-property catalogue
 * with jStyleParser's CSSFactory.
 */
package org.quamevo.gdx.ui.cssbox.jstyleparser;

import cz.vutbr.web.css.CSSFactory;

@SuppressWarnings("javadoc")
public class SupportedCSS3Extender {

	private SupportedCSS3Extender() {
		// don't instantiate
	}

	/**
	 * Synchronized together with the isApplied flag so concurrent callers register the two
	 * instances at most once; later calls do nothing.
	 */
	public static synchronized void addCSS3Extensions() {
		if (!isApplied) {
			CSSFactory.registerDeclarationTransformer(dtInstance);
			CSSFactory.registerSupportedCSS(supportedCssInstance);
			isApplied = true;
		}
	}

	private static boolean isApplied = false;

	private static ExtendedSupportedCSS3 supportedCssInstance = new ExtendedSupportedCSS3(); // registered
	private static ExtendedDeclarationTransformerImpl dtInstance = new ExtendedDeclarationTransformerImpl();

}
