package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Result of computeCurve. offset is the chord from the start to the end of the curve, and
 * direction is the heading after the turn. xzLength is the length of the chord's x and z and is
 * added to heights.
 */
public final class CurveStep
{
  private final float xzLength;
  private final float[] direction;
  private final float[] offset;
  
  private CurveStep(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat)
  {
    offset = paramArrayOfFloat1;
    direction = paramArrayOfFloat2;
    xzLength = paramFloat;
  }
  
  public CurveStep(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramArrayOfFloat1, paramArrayOfFloat2, paramFloat);
  }
  
  public final float[] getDirection()
  {
    return direction;
  }
  
  public final float[] getOffset()
  {
    return offset;
  }
  
  public final float getXzLength()
  {
    return xzLength;
  }
}
