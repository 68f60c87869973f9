/*
 * A mutable polar coordinate, with radius r and angle theta in radians, converted to and from a
 * libGDX Vector2. add and sub go through Cartesian form and return new instances.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Objects;

@SuppressWarnings("PMD.FieldNamingConventions")
public class PolarVector {
  @SuppressWarnings("PMD.LinguisticNaming")
  public float r;
  public float theta;

  public PolarVector(float r, float theta) {
    this.r = r;
    this.theta = theta;
  }

  public PolarVector(Vector2 v) {
    this.r = (float) Math.sqrt(v.x * v.x + v.y * v.y);
    // atan2 yields (-π, π]; adding 2π and taking the remainder maps it into [0, 2π), so (0, -1)
    // gives 3π/2.
    this.theta = (float) ((Math.atan2(v.y, v.x) + 2 * Math.PI) % (2 * Math.PI));
  }

  public Vector2 toVector2() {
    // libGDX MathUtils sin and cos use lookup tables, so a round trip through Vector2 is
    // approximate.
    return new Vector2(r * MathUtils.cos(theta), r * MathUtils.sin(theta));
  }

  @Override
  public String toString() {
    return SafeStringFormatter.stringFormat("(%s,%s)", r, theta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(r, theta);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PolarVector other = (PolarVector) obj;
    // Comparing raw bits matches the Float.hashCode used by Objects.hash, so NaN equals NaN and
    // 0.0 differs from -0.0.
    return Float.floatToIntBits(r) == Float.floatToIntBits(other.r) && Float.floatToIntBits(theta) == Float.floatToIntBits(other.theta);
  }
  
  public PolarVector add(PolarVector p2) {
    Vector2 a = toVector2();
    Vector2 b = p2.toVector2();
    return new PolarVector(a.add(b)); 
  }

  public PolarVector sub(PolarVector p2) {
    Vector2 a = toVector2();
    Vector2 b = p2.toVector2();
    return new PolarVector(a.sub(b)); 
  }
}
