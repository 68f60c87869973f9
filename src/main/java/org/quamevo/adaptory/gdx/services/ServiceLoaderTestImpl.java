/*
 * Implements ServiceLoaderTest by returning the fixed string "Loaded!".
 */
package org.quamevo.adaptory.gdx.services;

import org.quamevo.gdx.app.ServiceLoaderTest;

public class ServiceLoaderTestImpl implements ServiceLoaderTest {
    @Override
    public String getValue() {
        return "Loaded!"; //$NON-NLS-1$
    }
}
