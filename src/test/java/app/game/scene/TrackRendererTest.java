/*
 * Checks that TrackRenderer deletes every GL buffer it creates. This covers buffers of segments it
 * drops while the track scrolls and, on release, all the rest.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.gl.GlApi;
import com.calnezo.kgl.game.track.TrackModel;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's Build answers Kotlin's Random, which the track uses.
@RunWith(RobolectricTestRunner.class)
public class TrackRendererTest {
    @Test
    public void roadAndSignBuffersGoWhenTheirSegmentLeavesThePoolOrOnRelease() {
        Set<Integer> live = new HashSet<>();
        int[] next = {1};
        // The GlApi proxy hands out increasing buffer ids and records them in live. Deleting an id
        // that is not live fails the test, so double or unknown deletes are caught. Every other
        // call returns null.
        GlApi kgl = (GlApi) Proxy.newProxyInstance(GlApi.class.getClassLoader(), new Class<?>[]{GlApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("genBuffers")) {
                        live.add(next[0]);
                        return new Integer[]{next[0]++};
                    }
                    if (method.getName().equals("deleteBuffer")) assertTrue(live.remove(args[0]));
                    return null;
                });
        TrackRenderer renderer = new TrackRenderer(new WarningSignVertexCreator(64, 2.3f));
        TrackModel track = new TrackModel();
        boolean signs = false;
        // Scrolling 3000 units in steps of 16 pushes segments out of the renderer's pool. signs
        // confirms that warning-sign buffers were among those exercised.
        for (float distance = 0; distance < 3000; distance += 16) {
            for (SceneObjects segment : renderer.getSegments(kgl, track, distance)) {
                signs |= !segment.getWarningSigns().isEmpty();
            }
        }
        assertTrue(signs);
        renderer.release(kgl);
        assertEquals(Set.of(), live);
    }
}
