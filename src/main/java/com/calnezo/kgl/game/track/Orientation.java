package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A point on the track's surface, the track's axis there and the surface normal. The constructor
 * takes point, axis, normal in that order, which differs from the field order.
 */
public final class Orientation
{
  private final float[] normal;
  private final float[] point;
  private final float[] axis;
  
  public Orientation(float[] point, float[] axis, float[] normal)
  {
    this.point = point;
    this.axis = axis;
    this.normal = normal;
  }
  
  public Orientation(float[] point, float[] axis, float[] normal, DefaultConstructorMarker marker)
  {
    this(point, axis, normal);
  }
  
  public final float[] getAxis()
  {
    return axis;
  }
  
  public final float[] getPoint()
  {
    return point;
  }
  
  public final float[] getNormal()
  {
    return normal;
  }
}
