/*
 * Closes a held stream; any failure, IOException included, is rethrown unchecked through
 * sneakyThrow, so callers need not declare or catch it.
 */
package app.gl;

public final class StreamUtils {
    public static final void closeStream(StreamHolder streamHolder) {
        try {
            streamHolder.stream.close();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
