/*
 * Runs a no-argument job on whatever thread the implementation chooses.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface Executor {
    void execute(@NotNull Function0<Unit> function0);
}
