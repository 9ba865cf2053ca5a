/*
 * The four kinds of track-side object a FixedObject can be.
 */
package com.calnezo.kgl.game.track;

public enum ObjectType
{
  OAK_TREE,  BARRIER,  WARNING,  ARROWS;
  
  private ObjectType() {}
}
