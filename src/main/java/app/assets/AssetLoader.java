/*
 * Loads files from the Android asset store as deferred tasks. loadBuffer and loadScanner wrap a
 * BufferLoader or ScannerLoader in a task that does nothing until then() is called; it then opens
 * the asset on ioExecutor and reports through callbackExecutor. openFd instead opens the
 * descriptor at once on the calling thread and returns a task that already holds it. The two
 * loader classes reach the stored Context through the static getContext accessor.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import app.gl.StreamHolder;
import app.assets.task.Executor;
import app.assets.task.Task;
import app.assets.task.Tasks;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Scanner;

public final class AssetLoader implements AssetSource {
    private final Context context;
    private final Executor ioExecutor;
    private final Executor callbackExecutor;

    public AssetLoader(@NotNull Context context, @NotNull Executor workOn, @Nullable Executor callbackExecutor) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(workOn, "workOn");
        this.context = context;
        this.ioExecutor = workOn;
        // A null callbackExecutor makes result handlers run directly on the thread that did the
        // work.
        this.callbackExecutor = callbackExecutor;
    }

    public static final Context getContext(AssetLoader loader) {
        return loader.context;
    }

    @NotNull
    @Override
    public Task<StreamHolder> loadBuffer(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return Tasks.create(this.ioExecutor, this.callbackExecutor, new BufferLoader(this, id));
    }

    @NotNull
    @Override
    public Task<Scanner> loadScanner(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return Tasks.create(this.ioExecutor, this.callbackExecutor, new ScannerLoader(this, id));
    }

    @NotNull
    @Override
    public Task<AssetFileDescriptor> openFd(@NotNull String id) {
        try {
            Intrinsics.checkParameterIsNotNull(id, "id");
            // An IOException from openFd escapes this method unchecked, so callers see it at call
            // time and not through a failure handler.
            return Tasks.completed(this.context.getAssets().openFd(id));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
