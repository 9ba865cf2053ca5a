/*
 * Job that builds a MediaPlayer for one asset descriptor, prepares it synchronously and returns it
 * wrapped in a Player. PlayerLoader schedules it as a task.
 */
package app.assets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class PlayerPreparer extends Lambda<Player> implements Function0<Player> {
    final AssetFileDescriptor descriptor;

    PlayerPreparer(AssetFileDescriptor descriptor) {
        super(0);
        this.descriptor = descriptor;
    }

    @NotNull
    @Override
    public final Player invoke() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Offset and length limit playback to this asset's byte range inside the file the
            // descriptor points into.
            mediaPlayer.setDataSource(this.descriptor.getFileDescriptor(), this.descriptor.getStartOffset(), this.descriptor.getLength());
            mediaPlayer.prepare();
            return new Player(mediaPlayer);
        } catch (Throwable e) {
            // The native player is released because no Player will own it. The error then
            // continues to the task's failure path.
            mediaPlayer.release();
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
