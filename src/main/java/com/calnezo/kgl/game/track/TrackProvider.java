/*
 * Read access to a generated track by distance: curvature, height, point with heading, surface
 * orientations at given positions, and the fixed objects within a distance range.
 */
package com.calnezo.kgl.game.track;

import kotlin.sequences.Sequence;

public abstract interface TrackProvider
{
  public abstract float getCurvatureAt(float distance);
  
  public abstract Orientation getFrameAt(float[] trackPos);
  
  public abstract Orientation[] getFramesAround(float start, float[] distances);
  
  public abstract float getHeightAt(float distance);
  
  public abstract Sequence<FixedObject> getObjectsBetween(float from, float to);
  
  public abstract Frame getPointAt(float distance);
}
