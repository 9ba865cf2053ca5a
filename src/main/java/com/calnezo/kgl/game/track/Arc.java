/*
 * Immutable description of one generated track piece: a straight lead-in length (width) run along
 * the current heading, a 2D turn direction, a radius and an arc length. TrackMathKt.computeCurve
 * turns arcLength / radius into the turn angle in radians.
 */
package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Arc
{
  private final float arcLength;
  private final float[] direction;
  private final float radius;
  private final float width;
  
  private Arc(float paramFloat1, float[] paramArrayOfFloat, float paramFloat2, float paramFloat3)
  {
    width = paramFloat1;
    direction = paramArrayOfFloat;
    radius = paramFloat2;
    arcLength = paramFloat3;
  }
  
  /**
   * Only forwards the values; callers pass null for the marker.
   */
  public Arc(float paramFloat1, float[] paramArrayOfFloat, float paramFloat2, float paramFloat3, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramFloat1, paramArrayOfFloat, paramFloat2, paramFloat3);
  }
  
  public final float[] getDirection()
  {
    return direction;
  }
  
  public final float getWidth()
  {
    return width;
  }
  
  public final float getArcLength()
  {
    return arcLength;
  }
  
  public final float getRadius()
  {
    return radius;
  }
}
