/*
 * Supplies the objects for one stretch; ObjectGenerator requests consecutive equal ranges.
 */
package com.calnezo.kgl.game.track;

public abstract interface ObjectFactory
{
  public abstract FixedObject[] createObjects(float from, float to);
}
