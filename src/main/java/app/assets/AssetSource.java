/*
 * Asset access contract: each method takes an asset path and returns a task producing a stream
 * holder, a text scanner or a file descriptor.
 */
package app.assets;

import android.content.res.AssetFileDescriptor;

import app.gl.StreamHolder;
import app.assets.task.Task;

import org.jetbrains.annotations.NotNull;

import java.util.Scanner;

public interface AssetSource {
    @NotNull
    Task<StreamHolder> loadBuffer(@NotNull String id);

    @NotNull
    Task<Scanner> loadScanner(@NotNull String id);

    @NotNull
    Task<AssetFileDescriptor> openFd(@NotNull String id);
}
