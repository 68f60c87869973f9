/*
 * An immutable condition made of a DefinedComparator plus an argument that is a string, one number
 * or a pair of numbers. It can be parsed from an underscore-joined text form, written to and read
 * from JSON, or derived from another instance by the replace methods, each of which returns a new
 * copy. The compare overloads test a value against the stored argument and need the matching field
 * to be set. Equality covers the operator and all three argument fields.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.DefinedComparator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class AutomationComparator implements Immutable, WorldSerializable {

  /**
   * The public constructors set either the string or a number, never both. replace(String) or
   * replace(double) can still produce an instance holding both.
   */
  private final @Nullable String string;
  private final @Nullable Double number;
  /**
   * The public constructors set this only together with number. In compare, it is read for BETWEEN
   * and OUTSIDE.
   */
  private final @Nullable Double number2;
  private final DefinedComparator operator;

  private AutomationComparator(DefinedComparator op, @Nullable String string, @Nullable Double number, @Nullable Double number2) {
    this.operator = op;
    this.string = string;
    this.number = number;
    this.number2 = number2;
  }

  public AutomationComparator(DefinedComparator op, String value) {
    this(op, value, null, null);
  }

  public AutomationComparator(DefinedComparator op, double value) {
    this(op, null, value, null);
  }

  public AutomationComparator(DefinedComparator op, double value, double value2) {
    this(op, null, value, value2);
  }

  /**
   * Parses OP_arg or OP_arg1_arg2, with the first split limited to three parts. For a two-number
   * operator, 'OP_10_20' gives 10.0 and 20.0, while 'OP_10_20_30' leaves '20_30' as the third part
   * and fails number parsing.
   */
  public static AutomationComparator valueOf(String s) {
    String[] bits = s.split("_", 3);

    DefinedComparator op = DefinedComparator.valueOf(bits[0]);

    if (op.isTwoNumbers()) {
      if (bits.length != 3) {
        throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate valueOf '%s'", s));
      }

      double value1 = Double.valueOf(bits[1]);
      double value2 = Double.valueOf(bits[2]);

      return new AutomationComparator(op, value1, value2);
    } else if (op.isString()) {
      //just 2 bits: the op, and the string
      bits = s.split("_", 2);
      if (bits.length != 2) {
        throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate valueOf '%s'", s));
      }

      return new AutomationComparator(op, bits[1]);
    } else {
      // Single-number operators need exactly two parts, so 'OP_5_6' splits into three and is
      // rejected.
      if (bits.length != 2) {
        throw new IllegalArgumentException(SafeStringFormatter.sf("could not calculate valueOf '%s'", s));
      }

      double value = Double.valueOf(bits[1]);

      return new AutomationComparator(op, value);
    }
  }

  /**
   * Fails through requireNonNull when this comparator holds no string, such as one built from a
   * number.
   */
  public boolean compare(String left) {
    String targetValue = NullUtils.requireNonNull("comparator had no string value", string);
    return operator.doComparison(left, targetValue);
  }

  /**
   * BETWEEN and OUTSIDE read both numbers, and only OUTSIDE also receives currentValue. Every
   * other operator compares against number alone and ignores currentValue.
   */
  public boolean compare(double left, boolean currentValue) {
    if (operator == DefinedComparator.BETWEEN) {
      Double a = NullUtils.requireNonNull("comparator had no number value", number);
      Double b = NullUtils.requireNonNull("comparator had no number2 value", number2);
      return operator.doComparison(Double.valueOf(left), a, b);
    } else if (operator == DefinedComparator.OUTSIDE) {
      Double a = NullUtils.requireNonNull("comparator had no number value", number);
      Double b = NullUtils.requireNonNull("comparator had no number2 value", number2);
      return operator.doComparison(Double.valueOf(left), a, b, currentValue);
    } else {
      Double targetValue = NullUtils.requireNonNull("comparator had no number value", number);
      return operator.doComparison(Double.valueOf(left), targetValue);
    }
  }

  @Override
  public String toString() {
    // Unset fields print as empty text, so a single number 5 gives 'cmp [<op> 5.0]' and a pair
    // gives 'cmp [<op> 10.0 20.0]'.
    return SafeStringFormatter.sf("cmp [%s %s%s%s]",
        operator,
        string == null ? "" : string,
        number == null ? "" : number,
        number2 == null ? "" : " " + number2);
  }

  @Override
  public void serializeToJson(BetterJsonWriter writer) throws IOException {
    writer.beginObject();
    writer.name("operator").value(operator.name());
    // Local copies let the null check narrow each nullable field for the writer call.
    String string = this.string;
    if (string != null) {
      writer.name("string").value(string);
    }
    Double number = this.number;
    if (number != null) {
      writer.name("number").value(number);
    }
    Double number2 = this.number2;
    if (number2 != null) {
      writer.name("number2").value(number2);
    }
    writer.endObject();
  }

  public static AutomationComparator serializeFromJson(World world, BetterJsonReader json,
      GlobalGameTypeDatabase types) throws IOException {
    @Nullable DefinedComparator operator = null;
    @Nullable String string = null;
    @Nullable Double number = null;
    @Nullable Double number2 = null;

    json.beginObject();
    // Unknown keys are skipped, so extra properties in stored JSON are tolerated.
    while (json.hasNext()) {
      String key = json.nextName();

      switch (key) {
        case "operator":
          operator = DefinedComparator.valueOf(json.nextString());
          break;
        case "string":
          string = json.nextString();
          break;
        case "number":
          number = json.nextDouble();
          break;
        case "number2":
          number2 = json.nextDouble();
          break;
        default:
          json.skipValue();
      }
    }
    json.endObject();

    if (operator == null) {
      throw new IllegalStateException("no operator defined");
    }

    // number takes priority over string, so JSON holding both keeps only the numbers. A number2
    // without number is dropped, and the string branch or the error applies instead.
    if (number != null) {
      if (number2 != null) {
        return new AutomationComparator(operator, number.doubleValue(), number2.doubleValue());
      } else {
        return new AutomationComparator(operator, number.doubleValue());
      }
    } else if (string != null) {
      return new AutomationComparator(operator, string);
    } else {
      throw new IllegalStateException(SafeStringFormatter.sf("no argument provided for %s", operator));
    }
  }

  public @Nullable String getString() {
    return string;
  }

  public String requireString() {
    return NullUtils.requireNonNull("string", string);
  }

  /**
   * Unlike the number checks, an empty string counts as absent here.
   */
  public boolean hasString() {
    String s = getString();
    return s != null && !s.isEmpty();
  }

  public @Nullable Double getNumber() {
    return number;
  }

  public Double requireNumber() {
    return NullUtils.requireNonNull("number", number);
  }

  public boolean hasNumber() {
    return getNumber() != null;
  }

  public @Nullable Double getNumber2() {
    return number2;
  }

  public Double requireNumber2() {
    return NullUtils.requireNonNull("number2", number2);
  }

  public boolean hasNumber2() {
    return getNumber2() != null;
  }

  public DefinedComparator getOperator() {
    return operator;
  }

  /**
   * Each replace keeps the other three fields, so replace(String) on a numeric comparator gives
   * one that carries both a string and a number.
   */
  public AutomationComparator replace(DefinedComparator op) {
    return new AutomationComparator(op, string, number, number2);
  }

  public AutomationComparator replace(String string) {
    return new AutomationComparator(operator, string, number, number2);
  }

  public AutomationComparator replace(double number) {
    return new AutomationComparator(operator, string, Double.valueOf(number), number2);
  }

  public AutomationComparator replace2(double number2) {
    return new AutomationComparator(operator, string, number, Double.valueOf(number2));
  }

  @Override
  public int hashCode() {
    return Objects.hash(number, number2, operator, string);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    AutomationComparator other = (AutomationComparator) obj;
    return Objects.equals(number, other.number) && Objects.equals(number2, other.number2)
        && operator == other.operator && Objects.equals(string, other.string);
  }
}
