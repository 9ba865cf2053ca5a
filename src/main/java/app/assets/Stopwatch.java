/*
 * Adds up running time in seconds across start/stop pairs, and a startTime of -1 marks the stopped
 * state.
 */
package app.assets;

public final class Stopwatch {
    private float elapsedSeconds;
    private long startTime = -1;

    public final float elapsed() {
        long start = this.startTime;
        if (start == -1) {
            return this.elapsedSeconds;
        }
        // For example, 2.0 s stored plus a start 1500 ms ago gives 2.0 + 1.5 = 3.5.
        return this.elapsedSeconds + (((float) (System.currentTimeMillis() - start)) / 1000.0f);
    }

    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    public final void stop() {
        this.elapsedSeconds = elapsed();
        this.startTime = -1;
    }
}
