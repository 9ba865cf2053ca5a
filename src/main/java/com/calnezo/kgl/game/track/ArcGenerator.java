/*
 * Produces a repeatable stream of Arc values, tracking the heading left after each; every arc is
 * aimed from the heading the previous call left.
 */
package com.calnezo.kgl.game.track;

import app.math.mat4.Mat4Ops;
import app.math.vec2.Vec2Builder;
import app.math.vec3.Vec3FromXyKt;
import kotlin.random.Random;
import kotlin.random.RandomKt;

public final class ArcGenerator
{
  /**
   * Fixed seed: every run yields the same arcs.
   */
  private final Random random = RandomKt.Random(2345413L);
  private boolean first;
  private final float maxAngle;
  private final float minRadius;
  /**
   * Holds a unit heading, not a point.
   */
  private float[] position;
  
  public ArcGenerator()
  {
    position = TrackMathKt.getFrontAxis();
    minRadius = 0.1F;
    maxAngle = (float)(Math.PI / 2);
    first = true;
  }
  
  public final Arc nextArc()
  {
    Turn localTurn = TrackMathKt.turnBetween(position, TrackMathKt.getDownAxis());
    float f1 = random.nextFloat() * 60.0F + 30.0F;
    float f2;
    // The first arc gets a 100 lead-in; later ones get 4 times two uniforms, in [0, 4) and skewed
    // toward 0.
    if (!first) {
      f2 = random.nextFloat() * 4.0F * random.nextFloat();
    } else {
      f2 = 100.0F;
    }
    Arc localArc;
    // Near the down axis (under 0.1 rad), turn a random amount in [0.1, π/2) toward a random
    // direction; a factor of 0.5 with radius 40 gives arc length 20.
    if (localTurn.getAngle() < 0.1F)
    {
      float f3 = minRadius + (maxAngle - minRadius) * random.nextFloat() * random.nextFloat();
      double d = random.nextFloat() * (float)Math.PI * 2.0F;
      float[] arrayOfFloat = Vec2Builder.create((float)Math.cos(d), (float)Math.sin(d));
      localArc = new Arc(f2, arrayOfFloat, f1, f3 * f1, null);
    }
    else
    {
      float f3 = (float)Math.atan2(localTurn.getDirection()[1], localTurn.getDirection()[0]) + TrackMathKt.randomSignedAngle(random);
      float f4 = localTurn.getAngle() * (random.nextFloat() * 0.4F + 0.7F);
      double d = f3;
      float[] arrayOfFloat = Vec2Builder.create((float)Math.cos(d), (float)Math.sin(d));
      localArc = new Arc(f2, arrayOfFloat, f1, f4 * f1, null);
    }
    // Turns the arc's 2D direction into a world axis, then advances the heading.
    float[] arrayOfFloat = Mat4Ops.transformPoint(TrackMathKt.rotationBetween(TrackMathKt.getFrontAxis(), position), Vec3FromXyKt.extend(localArc.getDirection(), 0.0F));
    position = TrackMathKt.curveTo(position, arrayOfFloat, localArc.getRadius(), localArc.getArcLength()).getDirection();
    first = false;
    return localArc;
  }
}
