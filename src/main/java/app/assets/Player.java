/*
 * Thin control wrapper over an already prepared MediaPlayer. play and loop set the looping flag
 * before starting, and pause keeps the current position.
 */
package app.assets;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Player {
    private final MediaPlayer mediaPlayer;

    public Player(@NotNull MediaPlayer mediaPlayer) {
        Intrinsics.checkParameterIsNotNull(mediaPlayer, "mediaPlayer");
        this.mediaPlayer = mediaPlayer;
    }

    public final void pause() {
        this.mediaPlayer.pause();
    }

    public final void loop() {
        this.mediaPlayer.setLooping(true);
        this.mediaPlayer.start();
    }

    public final void play() {
        this.mediaPlayer.setLooping(false);
        this.mediaPlayer.start();
    }

    public final void stop() {
        // Pausing and seeking to 0, instead of calling MediaPlayer.stop, keeps the player
        // prepared, so a later play or loop starts again from the beginning.
        this.mediaPlayer.pause();
        this.mediaPlayer.seekTo(0);
    }
}
