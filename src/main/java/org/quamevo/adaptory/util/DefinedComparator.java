/*
 * Enumerates comparison operators, each with a text token, and evaluates them through the
 * truthiness, equality and greater-than helpers in BuiltinFunctions. The doComparison overload is
 * chosen by arity. TRUEY and FALSEY take one value, EQ through GT take two, BETWEEN takes a value
 * and two bounds, and OUTSIDE takes a value, two bounds and a running state. A constant passed to
 * the wrong overload throws UnsupportedOperationException. isNoNumbers, isTwoNumbers and isString
 * let callers pick the overload and operand kind first.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public enum DefinedComparator {
    EQ("=="),
    NEQ("!="),
    LTE("<="),
    GTE(">="),
    LT("<"),
    GT(">"),
    BETWEEN("..."),
    OUTSIDE("<-->"),
    TRUEY("isTrue"),
    FALSEY("isFalse");

    public final String token;

    DefinedComparator(String token) {
        this.token = token;
    }

    public boolean isNoNumbers() {
        return this == TRUEY || this == FALSEY;
    }

    public boolean isTwoNumbers() {
        return this == BETWEEN || this == OUTSIDE;
    }

    public boolean isString() {
        return this == EQ || this == NEQ;
    }

    public boolean doComparison(Object left) {
        switch (this) {
        case TRUEY:
            return BuiltinFunctions.isTruey(left);
        case FALSEY:
            return BuiltinFunctions.isFalsey(left);
        default:
            throw new UnsupportedOperationException(SafeStringFormatter.sf("%s not supported with zero arguments", this));
        }
    }

    public boolean doComparison(Object left, Object right) {
        switch (this) {
        case EQ:
            return BuiltinFunctions.basicallyEqual(left, right);
        case NEQ:
            return !BuiltinFunctions.basicallyEqual(left, right);
        case GT:
            return BuiltinFunctions.basicallyGreaterThan(left, right);
        case GTE:
            return BuiltinFunctions.basicallyGreaterThan(left, right) || BuiltinFunctions.basicallyEqual(left, right);
        case LT:
            // LT and LTE are built by negating greater-than, so they depend on
            // basicallyGreaterThan and basicallyEqual giving consistent answers for the operand
            // types.
            return !BuiltinFunctions.basicallyGreaterThan(left, right) && !BuiltinFunctions.basicallyEqual(left, right);
        case LTE:
            return !BuiltinFunctions.basicallyGreaterThan(left, right);
        default:
            throw new UnsupportedOperationException(SafeStringFormatter.sf("%s not supported with one argument", this));
        }
    }

    public boolean doComparison(Object value, Object a, Object b) {
        switch (this) {
        case BETWEEN:
            // When a > b the range wraps. With a=10 and b=2, the value 12 passes (>= 10), 1 passes
            // (<= 2) and 5 fails; with a=2 and b=10 only 2..10 inclusive passes.
            if (GT.doComparison(a, b)) {
                return GTE.doComparison(value, a) || LTE.doComparison(value, b);
            } else {
                return GTE.doComparison(value, a) && LTE.doComparison(value, b);
            }
        default:
            throw new UnsupportedOperationException(SafeStringFormatter.sf("%s not supported with two arguments", this));
        }
    }

    public boolean doComparison(Object value, Object a, Object b, boolean currentValue) {
        switch (this) {
        case OUTSIDE:
            // currentValue is a running state that changes only at the far bound. With a=2 and
            // b=10, a true state becomes false when the value is above 10, a false state becomes
            // true when the value is below 2, and 5 keeps either state.
            if (currentValue) {
                if (GT.doComparison(value, b)) {
                    return false;
                }
            } else {
                if (LT.doComparison(value, a)) {
                    return true;
                }
            }
            return currentValue;
        default:
            throw new UnsupportedOperationException(SafeStringFormatter.sf("%s not supported with three arguments", this));
        }
    }

}
