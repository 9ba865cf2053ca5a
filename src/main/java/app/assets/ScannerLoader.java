/*
 * Deferred job that opens one asset by path and returns a Scanner over its stream.
 * AssetLoader.loadScanner runs it through a task on the I/O executor.
 */
package app.assets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.io.InputStream;
import java.util.Scanner;

final class ScannerLoader extends Lambda<Scanner> implements Function0<Scanner> {
    final AssetLoader owner;

    final String id;

    ScannerLoader(AssetLoader owner, String id) {
        super(0);
        this.owner = owner;
        this.id = id;
    }

    @NotNull
    @Override
    public final Scanner invoke() {
        try {
            InputStream inputStream = AssetLoader.getContext(this.owner).getAssets().open(this.id);
            // The Scanner decodes with the platform default charset, and closing it closes the
            // asset stream. Open failures are rethrown unchecked to the task.
            return new Scanner(inputStream);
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
