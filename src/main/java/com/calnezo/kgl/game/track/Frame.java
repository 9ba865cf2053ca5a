package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Forward and up vectors with a height. height has no getter, so only code in Frame reads it.
 */
public final class Frame
{
  private final float[] forward;
  private final float height;
  private final float[] up;
  
  private Frame(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat)
  {
    forward = paramArrayOfFloat1;
    up = paramArrayOfFloat2;
    height = paramFloat;
  }
  
  public Frame(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramArrayOfFloat1, paramArrayOfFloat2, paramFloat);
  }
  
  public final float[] getForward()
  {
    return forward;
  }
  
  public final float[] getUp()
  {
    return up;
  }
}
