package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Three axis vectors. The constructor takes right, up, forward in that order, which differs from
 * the field order.
 */
public final class Orientation
{
  private final float[] forward;
  private final float[] right;
  private final float[] up;
  
  public Orientation(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float[] paramArrayOfFloat3)
  {
    right = paramArrayOfFloat1;
    up = paramArrayOfFloat2;
    forward = paramArrayOfFloat3;
  }
  
  public Orientation(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float[] paramArrayOfFloat3, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramArrayOfFloat1, paramArrayOfFloat2, paramArrayOfFloat3);
  }
  
  public final float[] getUp()
  {
    return up;
  }
  
  public final float[] getRight()
  {
    return right;
  }
  
  public final float[] getForward()
  {
    return forward;
  }
}
