/*
 * Runs Groovy script text through one lazily created, shared JSR-223 Groovy engine, choosing per
 * call between the engine's own class loader and a second loader compiled under import and AST
 * restrictions. The four public entry points differ only in that choice and in whether extra
 * properties are layered over the bindings, and all of them end in the three-argument eval. The
 * first call to that eval builds the engine and both loaders and stores them in static fields, and
 * every later call reuses them. Because the engine is shared, each call resets its class loader
 * before evaluating.
 */
package org.quamevo.adaptory.script;

import groovy.lang.GroovyClassLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.codehaus.groovy.control.customizers.SecureASTCustomizer;
import org.codehaus.groovy.jsr223.GroovyScriptEngineImpl;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.gdx.logging.GdxLog;

/**
 * A safer interface for executing arbitrary Groovy scripts
 */
@NonNullByDefault
public class GroovyEngine {
	private static final GdxLog log = GdxLog.newLog(GroovyEngine.class);
	private GroovyEngine() {}

	/**
	 * Null until the first eval. From then on it holds the single engine every call uses, and the
	 * two loaders below are set in the same step.
	 */
	private static @Nullable GroovyScriptEngineImpl engine = null;
	private static @Nullable GroovyClassLoader defaultClassLoader = null;
	private static @Nullable GroovyClassLoader sandboxedClassLoader = null;

	public static @Nullable Object evalSafe(String command, NoDuplicateBindings bindings)
			throws ScriptException {
		return eval(command, bindings, false);
	}

	public static @Nullable Object evalUnsafe(String command, NoDuplicateBindings bindings)
			throws ScriptException {
		return eval(command, bindings, true);
	}

	private static @Nullable Object eval(String command, NoDuplicateBindings bindings, boolean allowUnsafe)
			throws ScriptException {
		// Read into a local so the rest of the method works on one reference, which is non-null
		// once assigned below.
		GroovyScriptEngineImpl engine = GroovyEngine.engine;

		if (engine == null) {
			log.info("Spawning Groovy engine...", new Object[0]);
			ScriptEngineManager manager = new ScriptEngineManager();
			// getEngineByName returns null when no engine is registered under "groovy", and then
			// the getClassLoader call on the next line fails with a NullPointerException.
			GroovyEngine.engine = engine = (GroovyScriptEngineImpl) manager.getEngineByName("groovy");
			defaultClassLoader = engine.getClassLoader();

			// Configure custom classloader
			CompilerConfiguration config = new CompilerConfiguration();

			// Add star-imports
			ArrayList<Class<?>> starImportsFrom = RequiringArrayList.of(
					Math.class,
					Object.class,
					String.class);
			ArrayList<String> starImportsAsStrings = new ArrayList<>();
			// The class names are collected once so the same list can feed both the static star
			// imports and the allowed static star imports below. With Math in the list, a script
			// can write sqrt(x) or PI without qualifying them.
			for (Class<?> classClass : starImportsFrom) {
				starImportsAsStrings.add(classClass.getName());
			}
			ImportCustomizer imports = new ImportCustomizer();
			for (String className : starImportsAsStrings) {
				imports.addStaticStars(className);
			}

			// Define a sandbox so we can make the language more secure
			SecureASTCustomizer secure = new SecureASTCustomizer();
			secure.setClosuresAllowed(false);
			secure.setMethodDefinitionAllowed(false);
			// The empty lists mean no explicit import or single static import is accepted, so only
			// the static star imports of the three classes above pass the AST check.
			secure.setAllowedImports(Collections.emptyList());
			secure.setAllowedStaticImports(Collections.emptyList());
			secure.setAllowedStaticStarImports(starImportsAsStrings);
			// Literal constants in a script must be one of these types, boxed or primitive. A
			// literal of any other type fails compilation.
			secure.setAllowedConstantTypes(RequiringArrayList.of(
					Boolean.class.getName(),
					Integer.class.getName(),
					Float.class.getName(),
					Long.class.getName(),
					Double.class.getName(),
					BigDecimal.class.getName(),
					String.class.getName(),
					Object.class.getName(),
					boolean.class.getName(),
					int.class.getName(),
					float.class.getName(),
					long.class.getName(),
					double.class.getName()));

			// Receivers allowed are the basic value types plus the star-imported classes
			List<Class> allowedReceivers = RequiringArrayList.of(
					Boolean.class,
					Integer.class,
					Float.class,
					Long.class,
					Double.class,
					BigDecimal.class,
					String.class);
			for (Class<?> c : starImportsFrom) {
				allowedReceivers.add(c);
			}
			// Method calls whose receiver class is not in this list are rejected when the script
			// is compiled, not when it runs.
			secure.setAllowedReceiversClasses(allowedReceivers);

			secure.setClosuresAllowed(true);

			// Apply the imports first, then the security config
			config.addCompilationCustomizers(new CompilationCustomizer[]{imports, secure});

			// Second classloader using the importer
			sandboxedClassLoader = new GroovyClassLoader(defaultClassLoader, config);
		}

		// This is set on every call because the engine is shared; without it, a call would run
		// with whatever loader the previous call chose. For example, evalUnsafe followed by
		// evalSafe switches from the default loader to the sandboxed one.
		engine.setClassLoader(allowUnsafe ? defaultClassLoader : sandboxedClassLoader);
		Object result = engine.eval(command, bindings);
		return result;
	}

	/**
	 * @param additionalProperties The most-specific attributes, added to a copy
	 *        of the shared bindings
	 */
	public static @Nullable Object evalSafe(String command, NoDuplicateBindings bindings,
			RequiringHashMap<String, @Nullable Object> additionalProperties) throws ScriptException {
		return eval(command, bindings, additionalProperties, false);
	}

	public static @Nullable Object evalUnsafe(String command, NoDuplicateBindings bindings,
			RequiringHashMap<String, @Nullable Object> additionalProperties)
			throws ScriptException {
		return eval(command, bindings, additionalProperties, true);
	}

	private static @Nullable Object eval(String command, NoDuplicateBindings bindings,
			RequiringHashMap<String, @Nullable Object> additionalProperties,
			boolean allowUnsafe) throws ScriptException {
		// Copying leaves the caller's shared bindings unchanged, so additionalProperties apply to
		// this evaluation only.
		NoDuplicateBindings copy = new NoDuplicateBindings(bindings);
		copy.putAll(additionalProperties);
		return eval(command, copy, allowUnsafe);
	}
}
