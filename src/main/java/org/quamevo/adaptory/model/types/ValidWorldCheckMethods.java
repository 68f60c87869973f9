package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.simulation.WorldValueResultWithContext;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Provides check if valid in world -- generic implementation of "does this pass these requirements for this world at this moment in time".
 */
@NonNullByDefault
public interface ValidWorldCheckMethods {
    static GdxLog log = GdxLog.newLog(ValidWorldCheckMethods.class);

    /**
     * Comparator used between the selected world value and the expected value.
     */
    DefinedComparator requireComparator();

    /**
     * Selects the world value that is then evaluated by the comparator.
     */
    GameEventSelector requireSelect();

    /**
     * Script evaluating to the expected value.
     */
    InlineScript getValue();

    boolean hasParameter();

    @Nullable
    String getParameter();

    /**
     * An optional parameter.
     */
    String requireParameter();

    /**
     * If this evaluates to false, the check is skipped and passes.
     */
    InlineScript getRequires();

    /**
     * Returns true when the check is skipped. Otherwise it compares the selected world value
     * against the evaluated expected value.
     */
    public default boolean satisfiesWorld(World world, OniTestGame game) {
        // Both scripts use the same bindings, so the requires script and the value script see the
        // same world and game.
        NoDuplicateBindings bindings = InlineScript.createBindings(world, game);

        // A false requires script short-circuits the check to a pass, and the selector is never
        // evaluated.
        if (!getRequires().evaluateToBoolean(bindings)) {
            log.info("%s: skipped", this);
            return true;
        }

        GameEventSelector selector = requireSelect();
        // The parameter is optional, so the selector may be given null.
        @Nullable String param = getParameter();
        WorldValueResultWithContext actual = selector.evaluate(world, game, param);
        double value = getValue().evaluateToDouble(bindings);
        DefinedComparator cmp = requireComparator();

        log.info("%s: %s <%s> %s", this, actual.getValue(), cmp, value);

        // The actual value is on the left and the expected value on the right. For example, with a
        // greater-than comparator, actual 5 against expected 3 passes.
        return cmp.doComparison(Double.valueOf(actual.getValue()), Double.valueOf(value));
    }
}
