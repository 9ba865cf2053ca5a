package com.calnezo.kgl.game.track;

import kotlin.sequences.Sequence;

/**
 * Track queries, by a float value or a position array.
 */
public abstract interface TrackProvider
{
  public abstract float getCurvatureAt(float paramFloat);
  
  public abstract Orientation getFrameAt(float[] paramArrayOfFloat);
  
  public abstract Orientation[] getFramesAround(float paramFloat, float[] paramArrayOfFloat);
  
  public abstract float getHeightAt(float paramFloat);
  
  public abstract Sequence<FixedObject> getObjectsBetween(float paramFloat1, float paramFloat2);
  
  public abstract Frame getPointAt(float paramFloat);
}
