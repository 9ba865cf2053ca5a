// Stands in for android.opengl.GLSurfaceView's GL thread (a Robolectric shadow replacing
// Robolectric's ShadowGLSurfaceView): no thread is started; the view keeps its renderer
// (setRenderer) and its queued events (queueEvent), and the player calls frame() once per frame
// on the main thread, which does what the GL thread does on a device: runs the queued events, then
// onSurfaceCreated once, onSurfaceChanged(w, h) once, then onDrawFrame.
package host;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import java.util.ArrayDeque;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class GlThreadStandIn extends ShadowSurfaceView {
    private GLSurfaceView.Renderer renderer;
    private final ArrayDeque<Runnable> events = new ArrayDeque<>();
    private boolean created, changed;

    @Implementation protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        GlesStandIn.reset(); // this view's GL context
    }

    @Implementation protected void queueEvent(Runnable r) {
        synchronized (events) {
            events.add(r);
        }
    }

    // Without a GL thread these have nothing to tell it.
    @Implementation protected void onPause() {}
    @Implementation protected void onResume() {}
    @Implementation protected void requestRender() {}
    @Implementation protected void surfaceCreated(SurfaceHolder holder) {}
    @Implementation protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
    @Implementation protected void surfaceDestroyed(SurfaceHolder holder) {}

    /** One frame of the GL thread, with a surface of width x height. */
    public void frame(int width, int height) {
        while (true) {
            Runnable r;
            synchronized (events) {
                r = events.poll();
            }
            if (r == null) break;
            r.run();
        }
        if (renderer == null) return;
        if (!created) {
            created = true;
            // Each renderer callback here gets null for its GL10 (and EGLConfig), unlike
            // GLSurfaceView, which passes its own context's objects.
            renderer.onSurfaceCreated(null, null);
        }
        if (!changed) {
            changed = true;
            // This runs only once, with the first frame's size, whereas GLSurfaceView calls
            // onSurfaceChanged again whenever the surface size changes.
            renderer.onSurfaceChanged(null, width, height);
        }
        try {
            renderer.onDrawFrame(null);
        } finally {
            GlesStandIn.endFrame();
        }
    }
}
