/*
 * Wraps Groovy script text as an immutable value and evaluates it against NoDuplicateBindings
 * through GroovyEngine.evalSafe, converting the result to a double, int, boolean or non-null
 * object. Every typed evaluator goes through evaluateToObject, so the constant subclasses, which
 * override only that method, change what all of the evaluators return. createBindings assembles
 * the usual bindings from a world and a game: common constants, a size-only view of the world, the
 * focus center as startPoint, and whatever GameEventSelector adds. Instances compare by both
 * script text and class, so each anonymous constant below is equal only to itself.
 */
package org.quamevo.adaptory.script;

import java.util.Objects;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class InlineScript implements Immutable {
	private final String script;

	private InlineScript(String script) {
		this.script = script;
	}

	public static InlineScript valueOf(String script) {
		return new InlineScript(script);
	}

	/** The entire script that this inline script represents and will be evaluated */
	public String getScript() {
		return script;
	}

	/**
	 * Attributes of the world which can be safely exposed to a scripting
	 * environment
	 */
	public static class SafeWorldAttributes {
		/**
		 * The getters expose only the world's dimensions; the world object itself cannot be
		 * reached through this wrapper.
		 */
		private final PathfindableWorld world;

		public SafeWorldAttributes(PathfindableWorld world) {
			this.world = world;
		}

		/** Width of the world */
		public int getWidth() {
			return world.getWidth();
		}

		/** Height of the world */
		public int getHeight() {
			return world.getHeight();
		}

		/** Total cell size of the world, should be height*width */
		public int getSize() {
			// Multiplies in int, so a product above Integer.MAX_VALUE wraps around. For example, a
			// width of 100 and a height of 50 give 5000.
			return world.getWidth() * world.getHeight();
		}
	}

	/**
	 * Only constants are added here, not the common functions. "world" and "startPoint" go in
	 * after the constants, and then GameEventSelector adds its own entries to the same map.
	 */
	public static NoDuplicateBindings createBindings(PathfindableWorld world, OniTestGame game) {
		NoDuplicateBindings b = new NoDuplicateBindings();
		b.addCommonConstants();
		b.putUnique("world", new SafeWorldAttributes(world));
		b.putUnique("startPoint", WorldGenerator.getFocusCenter(world));

		GameEventSelector.addBindings(b, world, game);

		return b;
	}

	/**
	 * An unchecked wrapper for ScriptException, so callers of the evaluators need no throws
	 * clause. The original exception is kept as the cause.
	 */
	public static class InlineScriptException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public InlineScriptException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	@Deprecated
	public double evaluateToDouble(PathfindableWorld world, OniTestGame game) {
		return evaluateToDouble(createBindings(world, game));
	}

	/**
	 * A number of any type converts directly, e.g. an Integer 3 becomes 3.0. Anything else is
	 * parsed from its toString, so a String "2.5" gives 2.5 and "abc" throws
	 * NumberFormatException.
	 */
	public double evaluateToDouble(NoDuplicateBindings bindings) {
		Object result = evaluateToObject(bindings);
		if (result instanceof Number n) {
			return n.doubleValue();
		} else {
			// Will throw a parse-exception if needed
			return Double.valueOf(result.toString());
		}
	}

	@Deprecated
	public int evaluateToInt(PathfindableWorld world, OniTestGame game) {
		return evaluateToInt(InlineScript.createBindings(world, game));
	}

	/**
	 * intValue truncates toward zero, so a result of 3.9 gives 3 and -3.9 gives -3. A non-number
	 * is parsed with Integer.valueOf, so the string "3.0" throws NumberFormatException.
	 */
	public int evaluateToInt(NoDuplicateBindings bindings) {
		Object result = evaluateToObject(bindings);
		if (result instanceof Number n) {
			// Remove any floating-point junk
			return n.intValue();
		} else {
			// Will throw a parse-exception if needed
			return Integer.valueOf(result.toString());
		}
	}

	@Deprecated
	public boolean evaluateToBoolean(PathfindableWorld world, OniTestGame game) {
		return evaluateToBoolean(InlineScript.createBindings(world, game));
	}

	/**
	 * A Boolean result is returned as is; any other result, such as a number or a string, is
	 * judged by BuiltinFunctions.isTruey.
	 */
	public boolean evaluateToBoolean(NoDuplicateBindings bindings) {
		Object result = evaluateToObject(bindings);
		if (result instanceof Boolean b) {
			return b;
		} else {
			return BuiltinFunctions.isTruey(result);
		}
	}

	@Deprecated
	public Object evaluateToObject(PathfindableWorld world, OniTestGame game) {
		return evaluateToObject(InlineScript.createBindings(world, game));
	}

	/**
	 * Evaluates with the sandboxed loader. A null result becomes a NullPointerException naming the
	 * script, so the typed evaluators above never receive null. Script failures surface as
	 * InlineScriptException with the script text in the message.
	 */
	public Object evaluateToObject(NoDuplicateBindings bindings) {
		try {
			Object result = GroovyEngine.evalSafe(script, bindings);
			if (result == null) {
				throw new NullPointerException(SafeStringFormatter.sf("%s returned null", script));
			}
			return result;
		} catch (ScriptException e) {
			throw new InlineScriptException(
					SafeStringFormatter.sf("could not evaluate '%s': %s", script, e.getMessage()), e);
		}
	}

	/**
	 * Because equals also compares classes, the first two tests match only the FALSE and ZERO
	 * instances themselves. A plain script is caught only by the text check, so "false" matches
	 * while "0" does not.
	 */
	public boolean isFalse() {
		return equals(InlineScript.FALSE) || equals(InlineScript.ZERO) || getScript().equals("false");
	}

	/**
	 * Hashes only the script text, which agrees with equals because equal instances share their
	 * text. All constants share the same placeholder text and so have the same hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(script);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		InlineScript other = (InlineScript) obj;
		return Objects.equals(script, other.script);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("InlineScript [script=%s]", script);
	}

	/* Constants */

	public abstract static class ConstantInlineScriptDouble extends InlineScript {
		/**
		 * Placeholder text: these constants never run a script, so getScript returns this string
		 * instead of code.
		 */
		private static final String NOT_EVALUATED = "<not evaluated>";

		public ConstantInlineScriptDouble() {
			super(NOT_EVALUATED);
		}

		/**
		 * Final so that subclasses cannot bring back script evaluation. The value from get is
		 * boxed to a Double, which evaluateToDouble and evaluateToInt then convert; for example,
		 * INTEGER_MAX comes back from evaluateToInt as 2147483647.
		 */
		@Override
		public final Object evaluateToObject(PathfindableWorld world, OniTestGame game) {
			return get();
		}

		@Override
		public final Object evaluateToObject(NoDuplicateBindings bindings) {
			return get();
		}

		public abstract double get();
	}

	public abstract static class ConstantInlineScriptBoolean extends InlineScript {
		private static final String NOT_EVALUATED = "<not evaluated>";

		public ConstantInlineScriptBoolean() {
			super(NOT_EVALUATED);
		}

		/**
		 * Returns a Boolean, so evaluateToBoolean hands it back directly and skips the truthiness
		 * check.
		 */
		@Override
		public final Object evaluateToObject(PathfindableWorld world, OniTestGame game) {
			return get();
		}

		@Override
		public final Object evaluateToObject(NoDuplicateBindings bindings) {
			return get();
		}

		public abstract boolean get();
	}

	public static final InlineScript DOUBLE_MIN = new ConstantInlineScriptDouble() {
		@Override
		public double get() {
			return Double.MIN_VALUE;
		}
	};

	public static final InlineScript DOUBLE_MAX = new ConstantInlineScriptDouble() {
		@Override
		public double get() {
			return Double.MAX_VALUE;
		}
	};

	public static final InlineScript INTEGER_MIN = new ConstantInlineScriptDouble() {
		@Override
		public double get() {
			return Integer.MIN_VALUE;
		}
	};

	public static final InlineScript INTEGER_MAX = new ConstantInlineScriptDouble() {
		@Override
		public double get() {
			return Integer.MAX_VALUE;
		}
	};

	public static final InlineScript ZERO = new ConstantInlineScriptDouble() {
		@Override
		public double get() {
			return 0;
		}
	};

	public static final InlineScript TRUE = new ConstantInlineScriptBoolean() {
		@Override
		public boolean get() {
			return true;
		}
	};

	public static final InlineScript FALSE = new ConstantInlineScriptBoolean() {
		@Override
		public boolean get() {
			return false;
		}
	};

	/**
	 * A one-element list holding the TRUE constant.
	 */
	public static final RequiringList<InlineScript> TRUE_LIST = RequiringArrayList.of(TRUE);
}
