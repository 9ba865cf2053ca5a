/*
 * Carries an InputStream to texImage2DFromResource and StreamUtils.closeStream.
 */
package app.gl;

import java.io.InputStream;

public final class StreamHolder {
    public final InputStream stream;

    public StreamHolder(InputStream inputStream) {
        this.stream = inputStream;
    }
}
