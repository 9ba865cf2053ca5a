// Stands in for the device's texture upload android.opengl.GLUtils.texImage2D (a Robolectric
// shadow): instead of uploading pixels it tells GlesStandIn which asset went into the bound
// texture. The bitmap's Robolectric shadow remembers the stream it was decoded from
// (BitmapFactory.decodeStream in GlApiImpl), and that asset stream's shadow knows its entry in
// the packed assets, e.g. "assets/road.png" -> "road.png".
package host;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;

@Implements(GLUtils.class)
public class GlUtilsStandIn {
    /**
     * The internalformat and border arguments are ignored, and levels above 0 leave no record,
     * whereas GLUtils uploads every level it is given.
     */
    @Implementation protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
        if (level == 0) GlesStandIn.source(target, assetOf(bitmap));
    }

    @Implementation protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        texImage2D(target, level, 0, bitmap, border);
    }

    static String assetOf(Bitmap bitmap) {
        try {
            Object stream = ((ShadowLegacyBitmap) Shadow.extract(bitmap)).getCreatedFromStream();
            Object shadow = Shadow.extract(stream);
            Method getAsset = shadow.getClass().getDeclaredMethod("getAsset");
            getAsset.setAccessible(true);
            Object asset = getAsset.invoke(shadow);
            Field map = asset.getClass().getDeclaredField("mMap");
            map.setAccessible(true);
            ZipEntry entry = (ZipEntry) map.get(asset).getClass().getMethod("getZipEntry").invoke(map.get(asset));
            return entry.getName().replaceFirst("^assets/", "");
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
        }
    }
}
