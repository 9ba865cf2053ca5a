/*
 * Runnable that invokes the wrapped function when run and throws if the function returns null
 * instead of a value.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class CommandTask
  implements Runnable
{
  private final Function0 command;
  
  CommandTask(Function0 command)
  {
    this.command = command;
  }
  
  @Override
  public final void run()
  {
    Intrinsics.checkExpressionValueIsNotNull(command.invoke(), "invoke(...)");
  }
}
