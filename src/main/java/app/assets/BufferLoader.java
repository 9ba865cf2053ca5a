/*
 * Deferred job that opens one asset by path and wraps the open stream in a StreamHolder.
 * AssetLoader.loadBuffer hands it to a task, which runs invoke on the I/O executor once then() is
 * called.
 */
package app.assets;

import app.gl.StreamHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.io.InputStream;

final class BufferLoader extends Lambda<StreamHolder> implements Function0<StreamHolder> {
    final AssetLoader owner;

    final String id;

    BufferLoader(AssetLoader owner, String id) {
        super(0);
        this.owner = owner;
        this.id = id;
    }

    @NotNull
    @Override
    public final StreamHolder invoke() {
        try {
            // An open failure is rethrown unchecked, and the running task routes it to the failure
            // handler. The stream stays open and passes to the StreamHolder.
            InputStream inputStream = AssetLoader.getContext(this.owner).getAssets().open(this.id);
            Intrinsics.checkExpressionValueIsNotNull(inputStream, "context.assets.open(id)");
            return new StreamHolder(inputStream);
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
