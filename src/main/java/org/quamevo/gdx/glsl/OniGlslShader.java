/*
 * Fixes the shader's draw context type to GlslRenderer's chunk context.
 */
package org.quamevo.gdx.glsl;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public abstract class OniGlslShader extends GlslShader<GlslRenderer.GlslShaderDrawChunkContext> {

}
