/*
 * Wraps a libGDX ShaderProgram whose vertex and fragment sources are first preprocessed with a map
 * of defines. It caches each active uniform's location by name as soon as the program is linked.
 * Every setter looks its location up in that cache. When capture is on, it also records the last
 * value written under that name, so the current uniforms and the defines used can be inspected
 * later. The possiblySet variants skip names the linked program lacks. The array variants address
 * the "[0]" element name.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.PlatformIndependentString;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.Vector4;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public class CapturableShaderProgram implements Disposable {
	/**
	 * Forces capture on even outside dev mode; isCaptureUniforms ORs it with the controls'
	 * dev-mode flag.
	 */
	private static final boolean DEBUG_FORCE_VARIABLE_CAPTURE = false;
	public static boolean isDebugFlagEnabled() {
		return DEBUG_FORCE_VARIABLE_CAPTURE;
	}

	private static final GdxLog log = GdxLog.newLog(CapturableShaderProgram.class);
	
	private final ShaderProgram shader;
	/**
	 * Filled once in the constructor from the linked program's uniform list. hasUniform,
	 * getShaderUniformNames and every setter except setUniform1iv read it.
	 */
	private final RequiringMap<String, Integer> shaderUniformLocations;
	/**
	 * Holds only the last value written per uniform name. Arrays and vectors are stored as the
	 * caller's own objects, not copies.
	 */
	private final RequiringMap<String, Object> uniforms = new RequiringHashMap<>();
	private final RequiringMap<String, String> capturedDefines;
	private final GameControls controls;
	private final OniFilename vertexFile;
	private final OniFilename fragmentFile;
	
	/**
	 * Copied into the static ShaderProgram.pedantic before each compile, so it applies to every
	 * libGDX ShaderProgram, not only this wrapper. In pedantic mode, fetching a missing uniform
	 * throws.
	 */
	public static final boolean SHADER_PROGRAM_IS_PEDANTIC = true;
	public static final boolean LOG_ALL_SHADER_OUTPUT = true;
	
	public CapturableShaderProgram(OniFilename vertexFile,
			OniFilename fragmentFile,
			OniAssetManager assetManager,
			GameControls controls,
			RequiringMap<String, String> defines
			) {
		this.controls = controls;
		shader = compileShaderProgram(
				vertexFile,
				fragmentFile,
				assetManager,
				controls,
				defines
				);
		// Must run after compileShaderProgram, because the names and locations come from the
		// linked program.
		shaderUniformLocations = compileShaderUniformLocations(shader);
		capturedDefines = defines;
		this.vertexFile = vertexFile;
		this.fragmentFile = fragmentFile;
	}
	
	/**
	 * Passes pedantic true, which is sound here because every name comes from the program's own
	 * active-uniform list.
	 */
	private static RequiringMap<String, Integer> compileShaderUniformLocations(ShaderProgram shader) {
		final String[] uniformNames = shader.getUniforms();
		final RequiringMap<String, Integer> result = new RequiringHashMap<>(uniformNames.length);
		
		for (String s : uniformNames) {
			final boolean pedantic = true;
			result.putUnique(s, shader.fetchUniformLocation(s, pedantic));
		}
		
		return result;
	}
	
	public CapturableShaderProgram(OniFilename vertexFile,
			OniFilename fragmentFile,
			OniAssetManager assetManager,
			GameControls controls
			) {
		// Compiles with an empty defines map.
		this(vertexFile, fragmentFile, assetManager, controls,
				RequiringHashMap.emptyMap());
	}
	
	private static ShaderProgram compileShaderProgram(OniFilename vertexFile,
			OniFilename fragmentFile,
			OniAssetManager assetManager,
			GameControls controls,
			RequiringMap<String, String> defines
			) {
		ShaderProgram.pedantic = SHADER_PROGRAM_IS_PEDANTIC;
		
		// The vertex source is preprocessed before the fragment source, both with the same
		// defines.
		final String vertexShader = compileWithLog(vertexFile, assetManager, controls, defines).getString();
		final String fragmentShader = compileWithLog(fragmentFile, assetManager, controls, defines).getString();
		// The libGDX constructor reports a failed compile or link through isCompiled and the log
		// rather than by throwing, so callers should check isCompiled.
		final ShaderProgram program = new ShaderProgram(vertexShader, fragmentShader);
		
		final String shaderLog = program.getLog();
		// Logs only when the compiler or linker output has non-whitespace text, such as warnings
		// or errors.
		if (!shaderLog.trim().isBlank()) {
			log.info("log from %s / %s: %s", vertexFile, fragmentFile, program.getLog());
		}
		
		return program;
	}
	
	
	// Time in ms after which compilation is considered "slow."
	private static final int SLOW_SHADER_MS = 11;
	
	/**
	 * Times preprocessing with wall-clock milliseconds and warns when it exceeds SLOW_SHADER_MS. A
	 * 12 ms run logs a warning; an 11 ms run does not.
	 */
	public static final PlatformIndependentString compileWithLog(OniFilename file,
			OniAssetManager assetManager,
			GameControls controls,
			RequiringMap<String, String> defines
			) {
		final long start = System.currentTimeMillis();
		final PlatformIndependentString preprocessed = ShaderProgramIncludes.compile(assetManager, file, defines);
		final long time = System.currentTimeMillis() - start;
		if (time > SLOW_SHADER_MS) {
			log.warn("%s took %sms to preprocess", file, time);
		}
		return preprocessed;
	}
	
	/**
	 * Auto-unboxes the cached location. The name should be one of the program's active uniforms,
	 * which the possiblySet methods check first.
	 */
	private int getUniformLocation(final String name) {
		return shaderUniformLocations.get(name);
	}
	
	public ShaderProgram getShader() {
		return shader;
	}

	public void setUniformi (String name, int value) {
		// Only this single-int overload, the one used for sampler units, asserts that texture
		// binding is in progress, and only for names starting with "u_".
		if (name.startsWith("u_")) {
			GlslShader.assertCurrentlyBindingTextures();
		}
		final int location = getUniformLocation(name);
		shader.setUniformi(location, value);
		if (isCaptureUniforms()) {
			uniforms.put(name, value);
		}
	}
	
	/**
	 * Evaluated on every set, so switching dev mode on or off takes effect on the next uniform
	 * write.
	 */
	private boolean isCaptureUniforms() {
		return DEBUG_FORCE_VARIABLE_CAPTURE || controls.isDevMode();
	}
	
	public void setUniformi (String name, int x, int y) {
		final int location = getUniformLocation(name);
		shader.setUniformi(location, x, y);
		if (isCaptureUniforms()) {
			uniforms.put(name, new IntPair(x, y));
		}
	}
	
	public void setUniformf (String name, float x, float y) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, x, y);
		if (isCaptureUniforms()) {
			uniforms.put(name, new Vector2(x,y));
		}
	}
	
	public void setUniformf (String name, float x, float y, float z) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, x, y, z);
		if (isCaptureUniforms()) {
			uniforms.put(name, new Vector3(x,y,z));
		}
	}
	
	public void setUniformf (String name, float x, float y, float z, float a) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, x, y, z, a);
		if (isCaptureUniforms()) {
			uniforms.put(name, new Vector4(x,y,z,a));
		}
	}
	
	/**
	 * Sent and captured as a four-float Vector4 in red, green, blue, alpha order.
	 */
	public void setUniformf (String name, Color c) {
		setUniformf(name,
				c.getRed(),
				c.getGreen(),
				c.getBlue(),
				c.getAlpha()
				);
	}
	
	public void setUniformf (String name, final Vector2 v) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, v);
		if (isCaptureUniforms()) {
			// The captured entry is the same Vector2 instance, so later changes by the caller show
			// up in getUniforms.
			uniforms.put(name, v);
		}
	}
	
	public void setUniformf (String name, final Vector3 v) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, v);
		if (isCaptureUniforms()) {
			uniforms.put(name, v);
		}
	}
	
	public void setUniformf (String name, final float f) {
		final int location = getUniformLocation(name);
		shader.setUniformf(location, f);
		if (isCaptureUniforms()) {
			uniforms.put(name, f);
		}
	}
	
	public void setUniform2fv (String name, float[] values) {
		// Uploads the whole array.
		setUniform2fv(name, values, 0, values.length);
	}
	
	public void setUniform2fv (String name, float[] values, int offset, int length) {
		final int location = getUniformLocation(name);
		shader.setUniform2fv(location, values, offset, length);
		if (isCaptureUniforms()) {
			// The whole array is captured even when offset and length select only part of it.
			uniforms.put(name, values);
		}
	}
	
	public void setUniform3fv (String name, float[] values) {
		setUniform3fv(name, values, 0, values.length);
	}
	
	public void setUniform3fv (String name, float[] values, int offset, int length) {
		final int location = getUniformLocation(name);
		shader.setUniform3fv(location, values, offset, length);
		if (isCaptureUniforms()) {
			uniforms.put(name, values);
		}
	}
	
	public void setUniform4fv (String name, float[] values) {
		setUniform4fv(name, values, 0, values.length);
	}
	
	public void setUniform4fv (String name, float[] values, int offset, int length) {
		final int location = getUniformLocation(name);
		shader.setUniform4fv(location, values, offset, length);
		if (isCaptureUniforms()) {
			uniforms.put(name, values);
		}
	}
	
	public void setUniform1iv (String name, final int[] intValues, final int offset, final int count) {
		// Unlike the other setters, this one bypasses the location cache, fetching the location
		// under the current global pedantic flag, and calls GL directly.
		final GL20 gl = Gdx.gl20;
		gl.glUniform1iv(
				shader.fetchUniformLocation(name, ShaderProgram.pedantic),
				count,
				intValues,
				offset
				);
		if (isCaptureUniforms()) {
			uniforms.put(name, intValues);
		}
	}
	
	/**
	 * Does nothing when the linked program has no such uniform. This happens, for instance, when
	 * the GLSL compiler drops a uniform the shader never reads.
	 */
	public void possiblySetUniformi(String name, int value) {
		if (hasUniform(name)) {
			setUniformi(name, value);
		}
	}
	
	public void possiblySetUniformi(String name, IntPair value) {
		if (hasUniform(name)) {
			setUniformi(name, value.x, value.y);
		}
	}
	
	public void possiblySetUniformi(String name, int x, int y) {
		if (hasUniform(name)) {
			setUniformi(name, x, y);
		}
	}
	
	public void possiblySetUniformf (String name, float x, float y) {
		if (hasUniform(name)) {
			setUniformf(name, x, y);
		}
	}
	
	public void possiblySetUniformf (String name, float x, float y, float z) {
		if (hasUniform(name)) {
			setUniformf(name, x, y, z);
		}
	}
	
	public void possiblySetUniformf (String name, float x, float y, float z, float a) {
		if (hasUniform(name)) {
			setUniformf(name, x, y, z, a);
		}
	}
	
	public void possiblySetUniformf (String name, Color c) {
		if (hasUniform(name)) {
			setUniformf(name, c);
		}
	}
	
	public void possiblySetUniformf (String name, final Vector2 v) {
		if (hasUniform(name)) {
			setUniformf(name, v);
		}
	}
	
	public void possiblySetUniformf (String name, final Vector3 v) {
		if (hasUniform(name)) {
			setUniformf(name, v);
		}
	}
	
	public void possiblySetUniformf (String name, final float f) {
		if (hasUniform(name)) {
			setUniformf(name, f);
		}
	}
	
	public void possiblySetUniform2fv (String name, float[] values) {
		possiblySetUniform2fv(name, values, 0, values.length);
	}
	
	public void possiblySetUniform2fv (String name, float[] values, int offset, int length) {
		// GL lists an array uniform under its first element's name. For example, "u_lights" is
		// checked, set and captured as "u_lights[0]".
		final String uniformWithArrayName = name + "[0]";
		if (hasUniform(uniformWithArrayName)) {
			setUniform2fv(uniformWithArrayName, values, offset, length);
		}
	}
	
	public void possiblySetUniform3fv (String name, float[] values) {
		possiblySetUniform3fv(name, values, 0, values.length);
	}
	
	public void possiblySetUniform3fv (String name, float[] values, int offset, int length) {
		final String uniformWithArrayName = name + "[0]";
		if (hasUniform(uniformWithArrayName)) {
			setUniform3fv(uniformWithArrayName, values, offset, length);
		}
	}
	
	public void possiblySetUniform4fv (String name, float[] values) {
		possiblySetUniform4fv(name, values, 0, values.length);
	}
	
	public void possiblySetUniform4fv (String name, float[] values, int offset, int length) {
		final String uniformWithArrayName = name + "[0]";
		if (hasUniform(uniformWithArrayName)) {
			setUniform4fv(uniformWithArrayName, values, offset, length);
		}
	}
	
	public void possiblySetUniform1iv (String name, final int[] intValues) {
		possiblySetUniform1iv(name, intValues, 0, intValues.length);
	}
	
	public void possiblySetUniform1iv (String name, final int[] intValues, final int offset, final int count) {
		final String uniformWithArrayName = name + "[0]";
		if (hasUniform(uniformWithArrayName)) {
			setUniform1iv(uniformWithArrayName, intValues, offset, count);
		}
	}
	
	public boolean isCompiled() {
		return shader.isCompiled();
	}

	public String getLog() {
		// Fails if libGDX returns a null log instead of passing null on.
		return NullUtils.requireNonNull("shader log", shader.getLog());
	}

	@Override
	public void dispose() {
		shader.dispose();
	}

	/**
	 * Returns the live map, so clearUniforms and later setters change what the caller holds.
	 */
	public RequiringMap<String, Object> getUniforms() {
		return uniforms;
	}
	
	public void clearUniforms() {
		uniforms.clear();
	}

	public RequiringMap<String, String> getCapturedDefines() {
		return capturedDefines;
	}

	/**
	 * True only for names in the linked program's active-uniform list; array uniforms appear with
	 * their "[0]" suffix.
	 */
	public boolean hasUniform(final String slotName) {
		return shaderUniformLocations.containsKey(slotName);
	}
	
	/**
	 * A live view of the cached names, not a copy.
	 */
	public Set<String> getShaderUniformNames() {
		return shaderUniformLocations.keySet();
	}
	
	@Override
	public String toString() {
		return SafeStringFormatter.sf("CapturableShaderProgram [vertexFile=%s, fragmentFile=%s]", vertexFile, fragmentFile);
	}
}
