/*
 * Picks one element at random, with the chance of each proportional to its weight. The
 * constructors store options and weights as lists aligned by index, together with the total
 * weight. getRandom draws a float below that total and walks the list, subtracting each weight
 * until the remainder reaches zero or below. The map constructor routes through the function
 * constructor by looking each key's weight up in the map.
 */
package org.quamevo.adaptory.util.random;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class WeightedRandomSelector<T> {
	
	@SuppressWarnings("nls")
	public WeightedRandomSelector(RequiringList<T> sortedOptions, RequiringList<Float> sortedProbabilities) {
		if(sortedOptions.isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot select random options in an empty list: %s", sortedOptions));
		}
		
		this.options = sortedOptions;
		this.probabilities = sortedProbabilities;
		float sum = 0.0f;
		for(float prob : sortedProbabilities)
			sum += prob;
		this.probabilitiesSum = sum;
	}
	
	@SuppressWarnings("nls")
	public WeightedRandomSelector(Collection<T> options, final Function<T, Float> callback) {
		if(options.isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot select random options in an empty list: %s", options));
		}

		// sort options decreasing
		
		RequiringList<T> sortedOptions = new RequiringArrayList<>(options).sortBy(new Comparator<T>() {
			public int compare(T o1, T o2) {
				float v1 = callback.apply(o1);
				float v2 = callback.apply(o2);
				return Float.compare(v2, v1);
			};
		});

		RequiringList<Float> sortedProbabilities = sortedOptions.map(f -> callback.apply(f));
		
		this.options = sortedOptions;
		this.probabilities = sortedProbabilities;
		float sum = 0.0f;
		for(float prob : sortedProbabilities)
			sum += prob;
		this.probabilitiesSum = sum;
	}
	
	public WeightedRandomSelector(Map<T, Float> options) {
		this(options.keySet(), new Function<T, Float>() {
			@Override
			public Float apply(T t) {
				return options.get(t);
			}
		});
	}
	
	public T getRandom(Random r) {
		// Example: with weights 3 and 1 the sum is 4. A target of 2 gives -1 after the first
		// weight, so the first option is picked. A target of 3.5 leaves 0.5, then -0.5, so the
		// second option is picked.
		float target = r.nextFloat(this.probabilitiesSum), v = target;
		for(int i = 0; i<this.options.size(); i++) {
			v -= this.probabilities.get(i);
			// Using <= means a target exactly equal to a running total picks the option that
			// reaches it.
			if(v<=0.0f) {
				return this.options.get(i);
			}
		}
		
		// Reached only when the target is still positive after every weight has been subtracted.
		throw new IllegalStateException(SafeStringFormatter.sf("unexpectedly ran out of options: target=%s v=%s options=%s", Float.valueOf(target), Float.valueOf(v), this.options));
	}
	
	private final RequiringList<T> options;
	private final RequiringList<Float> probabilities;
	private final float probabilitiesSum;
}
