/*
 * Adds strategy lookups to any holder of a collection of input mass definitions.
 * requireForStrategy scans the whole collection for the one definition whose strategy equals the
 * given one, and getIndexForStrategy turns that match into a position through the implementer's
 * own indexOf.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.util.HasCollection;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A convenience interface to query collections of {@link InputMassDefinition} types
 */
@NonNullByDefault
public interface InputMassDefinitionCollectionQueries extends HasCollection<InputMassDefinition> {
	public default InputMassDefinition requireForStrategy(final InputMassStrategy strategy) {
		@Nullable
		InputMassDefinition found = null;
		for (final InputMassDefinition def : this.getCollection()) {
			if (def.requireStrategy().equals(strategy)) {
				// The scan keeps going after the first match, so a second definition with the same
				// strategy throws instead of one being chosen silently by order.
				if (found != null) {
					throw new IllegalStateException(SafeStringFormatter.sf("found more than one %s strategy: %s, %s",
						strategy, def, found));
				}

				found = def;
			}
		}

		// When nothing matched, found is still null here and goes to NullUtils.requireNonNull
		// along with a 'found no strategy' message.
		return NullUtils.requireNonNull("found no strategy %s in %s", found, strategy, this);
	}

	public int indexOf(InputMassDefinition definition);

	public default int getIndexForStrategy(final InputMassStrategy strategy) {
		return this.indexOf(this.requireForStrategy(strategy));
	}
}
