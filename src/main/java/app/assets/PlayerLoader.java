/*
 * Turns an asset file descriptor into a task that builds a prepared Player through PlayerPreparer.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import app.assets.task.Task;
import app.assets.task.Tasks;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlayerLoader implements PlayerSource {
    private final Context context;

    public PlayerLoader(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @NotNull
    @Override
    public Task<Player> preparePlayer(@NotNull AssetFileDescriptor resource) {
        Intrinsics.checkParameterIsNotNull(resource, "resource");
        // Both executors are null, so preparation runs on whichever thread calls then(), and the
        // handlers run on that thread too.
        return Tasks.create(null, null, new PlayerPreparer(resource));
    }
}
