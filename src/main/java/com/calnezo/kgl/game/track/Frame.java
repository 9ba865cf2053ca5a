package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A point on the track, its xz heading and its distance. distance has no getter, so only code in
 * Frame reads it.
 */
public final class Frame
{
  private final float[] position;
  private final float distance;
  private final float[] heading;
  
  private Frame(float[] position, float[] heading, float distance)
  {
    this.position = position;
    this.heading = heading;
    this.distance = distance;
  }
  
  public Frame(float[] position, float[] heading, float distance, DefaultConstructorMarker marker)
  {
    this(position, heading, distance);
  }
  
  public final float[] getPosition()
  {
    return position;
  }
  
  public final float[] getHeading()
  {
    return heading;
  }
}
