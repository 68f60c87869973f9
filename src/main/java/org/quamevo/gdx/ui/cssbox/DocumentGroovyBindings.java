/*
 * Assembles the bindings that a document's Groovy expressions can see. createBindings layers, in
 * order, the common constants and primitive functions, the game controls, the application
 * bindings, two helper classes, one wrapper per click handler, the properties, the toFloat and
 * callback helpers, a getDay function, a story evaluator and finally the additional bindings.
 * Every entry goes in through putUnique into one NoDuplicateBindings, so names are expected not to
 * overlap between these sources; for example, a property called "toFloat" would clash with the
 * helper of that name.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.BuffCalculator;
import org.quamevo.adaptory.events.functions.GetDayFunction;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.script.functions.CommonPrimitiveFunctions;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@NonNullByDefault
public class DocumentGroovyBindings {

	private final Document document;
	private final GameContextNecessaryForStoryEvaluation context;
	private final RequiringMap<String, Object> applicationBindings;
	private final RequiringMap<String, Callback> clickHandlers;
	private final RequiringProperties properties;
	private final RequiringMap<String, Object> additionalBindings;

	public DocumentGroovyBindings(final Document document, final GameContextNecessaryForStoryEvaluation context,
			final RequiringMap<String, Object> applicationBindings,
			final RequiringMap<String, Callback> clickHandlers, final RequiringProperties properties,
			final RequiringMap<String, Object> additionalBindings) {
		this.document = document;
		this.context = context;
		this.applicationBindings = applicationBindings;
		this.clickHandlers = clickHandlers;
		this.properties = properties;
		this.additionalBindings = additionalBindings;
	}

	/**
	 * Convenience form that uses an empty map for the additional bindings.
	 */
	public DocumentGroovyBindings(final Document document, final GameContextNecessaryForStoryEvaluation context,
			final RequiringMap<String, Object> applicationBindings, final RequiringMap<String, Callback> clickHandlers,
			final RequiringProperties properties) {
		this(document, context, applicationBindings, clickHandlers, properties, RequiringHashMap.emptyMap());
	}

	@FunctionalInterface
	private interface BooleanListElementCallback {
		boolean call(List<Element> clicked);
	}

	@FunctionalInterface
	private interface BooleanInteractiveElementCallback {
		boolean call(SafeInteractiveElementReference clicked);
	}

	/**
	 * Shape of the wrapper bound under each click handler's name.
	 */
	@FunctionalInterface
	private interface ClickAnythingBooleanCallback {
		boolean call(Object clicked);
	}

	@FunctionalInterface
	private interface ToDayCallback {
		float call(int d);
	}

	public NoDuplicateBindings createBindings() {
		NoDuplicateBindings bindings = new NoDuplicateBindings();
		NoDuplicateBindings.addCommonConstants(bindings);
		CommonPrimitiveFunctions.apply(bindings);
		bindings.putUnique("controls", this.context.getControls());
		bindings.putUnique("BuffCalculator", new BuffCalculator());
		for (String key : applicationBindings.keySet()) {
			bindings.putUnique(key, applicationBindings.require(key));
		}
		// classes
		bindings.putUnique("StringUtil", StringUtil.class);
		bindings.putUnique("WorldAction", WorldAction.class);

		// functions
		for (final String name : clickHandlers.keySet()) {
			// The handler is looked up by name on every call rather than captured, so a later
			// change to the entry in clickHandlers changes what the script reaches.
			ClickAnythingBooleanCallback call = new ClickAnythingBooleanCallback() {

				@Override
				public boolean call(Object clicked) {
					return clickHandlers.require(name).executeCallback(clicked);
				}
			};
			bindings.putUnique(name, call);
		}
		// Properties are bound by value once, here; the story function below instead copies the
		// current properties on each call.
		for (final String name : properties.keySet()) {
			Object prop = properties.require(name);
			bindings.putUnique(name, prop);
		}
		// Numbers convert directly; anything else goes through toString and Float.valueOf, so
		// "2.5" gives 2.5f, "abc" throws NumberFormatException, and a null input throws
		// NullPointerException.
		Callbacks.FloatObjectCallback toFloatFunction = new Callbacks.FloatObjectCallback() {
			@Override
			public Float call(Object input) {
				if (input instanceof Number) {
					return ((Number) input).floatValue();
				} else {
					return Float.valueOf(input.toString());
				}
			}
		};
		bindings.putUnique("toFloat", toFloatFunction);

		// callback("name") calls the named handler with a null argument, and callback("name", x)
		// passes x; any other argument count, including zero, throws IllegalArgumentException
		// listing the arguments.
		bindings.putUnique("callback", new Callbacks.ClickManyAnythingsBooleanCallback() {
			@Override
			public boolean call(final Object... anythings) {
				switch (anythings.length) {
				case 1:
					final String functionName1 = anythings[0].toString();
					final Callback handler1 = clickHandlers.require(functionName1);
					return handler1.executeCallback((Object) null);
				case 2:
					final String functionName2 = anythings[0].toString();
					final Callback handler2 = clickHandlers.require(functionName2);
					return handler2.executeCallback(anythings[1]);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
							"don't know how to callback with %s args: %s", anythings.length, Arrays.toString(anythings)));
				}

			}
		});
		// getDay is bound either way, so scripts that mention it still resolve; without world
		// time, calling it throws UnsupportedOperationException.
		if (context.hasWorldTime()) {
			bindings.putUnique("getDay", new GetDayFunction(context.requireWorldTime(), context.getSimulationConfig()));
		} else {
			bindings.putUnique("getDay", new Callback() {
				public boolean call(Object day) {
					throw new UnsupportedOperationException("context had no world time set");
				}
			});
		}

		// getVariables hands the story evaluator a fresh copy of the properties on each call, so
		// entries added during evaluation do not reach the shared properties.
		DocumentStoryEvaluationFunction story = new DocumentStoryEvaluationFunction(context) {
			@Override
			protected RequiringMap<String, Object> getVariables() {
				return properties.copyMap();
			}
		};
		bindings.putUnique("story", story);
		// Bound last, after every built-in name.
		for (String key : additionalBindings.keySet()) {
			Object value = additionalBindings.require(key);
			bindings.putUnique(key, value);
		}
		return bindings;
	}
}
