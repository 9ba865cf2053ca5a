/*
 * Contract for turning an asset file descriptor into a task that yields a ready Player.
 */
package app.assets;

import android.content.res.AssetFileDescriptor;

import app.assets.task.Task;

import org.jetbrains.annotations.NotNull;

public interface PlayerSource {
    @NotNull
    Task<Player> preparePlayer(@NotNull AssetFileDescriptor assetFileDescriptor);
}
