/*
 * Evaluates story text from document scripts; the bindings expose it as "story". Each evaluating
 * overload first blocks until the context's story database has loaded. It then builds a
 * StoryEvaluationContext from the game context and the variables supplied by the subclass,
 * extended in some overloads with a list, a model's attributes, a model proxy or a world snapshot.
 * Finally it evaluates the text as a StoryString with WITHIN_BRACE interpretation. Groovy picks
 * the overload from the runtime type of the second argument.
 */
package org.quamevo.gdx.ui.cssbox;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.stories.StoryEvaluationContext;
import org.quamevo.stories.StoryModelProxy;
import org.quamevo.stories.StoryString;

@NonNullByDefault
public abstract class DocumentStoryEvaluationFunction {

	private final GameContextNecessaryForStoryEvaluation game;

	public DocumentStoryEvaluationFunction(final GameContextNecessaryForStoryEvaluation game) {
		this.game = game;
	}

	/**
	 * getVariables is called once per evaluation, after the database wait.
	 */
	public String call(final String value) {
		assertStoryDatabaseIsLoaded();
		StoryEvaluationContext context = new StoryEvaluationContext(game, getVariables());
		final StoryString storyString = new StoryString(value, StoryString.Interpretation.WITHIN_BRACE);
		final String result = storyString.evaluateToString(context);
		return result;
	}

	private void assertStoryDatabaseIsLoaded() {
		this.game.requireStoryDatabase().blockUntilLoaded();
	}

	/**
	 * Rejects iterators because evaluating would consume them without resetting the cursor;
	 * passing a copied Collection resolves to the next overload instead.
	 */
	public String call(final String value, final FilteredIterator<?> list) {
		throw new UnsupportedOperationException(
				SafeStringFormatter.sf("do not try to iterate over an iterator, cursor will not be reset. use copy(): '%s'", value));
	}

	public String call(final String value, final Collection<?> list) {
		assertStoryDatabaseIsLoaded();
		// Copied before adding "list", so the map that getVariables returns is left unchanged; a
		// variable already named "list" conflicts with putUnique.
		RequiringMap<String, Object> variables = getVariables().copyMap();
		variables.putUnique("list", list);
		StoryEvaluationContext context = new StoryEvaluationContext(game, variables);
		final StoryString storyString = new StoryString(value, StoryString.Interpretation.WITHIN_BRACE);
		final String result = storyString.evaluateToString(context);
		return result;
	}

	public String call(final String value, final NamedAttributes model) {
		assertStoryDatabaseIsLoaded();
		//model can include nulls, which won't cut it.
		RequiringMap<String, @Nullable Object> original = model.toNamedAttributesMap();
		RequiringMap<String, Object> variables = getVariables().copyMap();
		// Attributes overwrite same-named variables because this uses put, not putUnique; a null
		// attribute value fails requireNonNull, with the key as the message, instead of entering
		// the context.
		for(String key : original.keySet()){
			variables.put(key, NullUtils.requireNonNull(key, original.require(key)));
		}
		StoryEvaluationContext context = new StoryEvaluationContext(game, variables);
		final StoryString storyString = new StoryString(value, StoryString.Interpretation.WITHIN_BRACE);
		final String result = storyString.evaluateToString(context);
		return result;
	}

	/**
	 * Same as the three-argument form, with no world snapshot.
	 */
	public String call(final String value, final HasModelName model) {
		@Nullable
		WorldSnapshot world = null;
		return call(value, model, world);
	}

	public String call(final String value, final WorldSnapshot world) {
		assertStoryDatabaseIsLoaded();
		StoryEvaluationContext context = new StoryEvaluationContext(game, getVariables(), world);
		final StoryString storyString = new StoryString(value, StoryString.Interpretation.WITHIN_BRACE);
		final String result = storyString.evaluateToString(context);
		return result;
	}

	public String call(final String value, final HasModelName model, final @Nullable WorldSnapshot world) {
		assertStoryDatabaseIsLoaded();
		// Only the first letter is lowercased before the lookup: a model named "PlanetInfo" is
		// looked up as "planetInfo".
		final String modelName = StringUtil.downcaseFirst(model.getModelName());
		final StoryModelProxy proxy = game.requireStoryDatabase().requireModel(modelName);
		StoryEvaluationContext context = new StoryEvaluationContext(game, getVariables(), proxy, model, world);
		final StoryString storyString = new StoryString(value, StoryString.Interpretation.WITHIN_BRACE);
		final String result = storyString.evaluateToString(context);
		return result;
	}

	/**
	 * Supplies the base variables; the overloads that add entries copy this map first.
	 */
	protected abstract RequiringMap<String, Object> getVariables();

}
