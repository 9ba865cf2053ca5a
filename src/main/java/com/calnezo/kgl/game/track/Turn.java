/*
 * Result of turnBetween: the angle in radians between two directions and the 2D rotation-axis
 * direction in the start direction's front-axis frame, which ArcGenerator uses to aim its next
 * arc.
 */
package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Turn
{
  private final float angle;
  private final float[] direction;
  
  private Turn(float[] paramArrayOfFloat, float paramFloat)
  {
    direction = paramArrayOfFloat;
    angle = paramFloat;
  }
  
  public Turn(float[] paramArrayOfFloat, float paramFloat, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramArrayOfFloat, paramFloat);
  }
  
  public final float getAngle()
  {
    return angle;
  }
  
  public final float[] getDirection()
  {
    return direction;
  }
}
