/*
 * Adapts Kotlin no-argument functions to the activity's executor: each command is null-checked,
 * wrapped in a CommandTask Runnable and queued on the executor that MainActivity.getExecutor
 * returns for the held activity.
 */
package com.calnezo.kgl.game;

import app.assets.task.Executor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CommandDispatcher
  implements Executor
{
  final MainActivity activity;
  
  CommandDispatcher(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void execute(Function0<Unit> command)
  {
    Intrinsics.checkParameterIsNotNull(command, "command");
    MainActivity.getExecutor(activity).execute(new CommandTask(command));
  }
}
