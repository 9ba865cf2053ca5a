/*
 * Maps a sky texture name to its asset path, e.g. "dawn" becomes "sky/dawn.png". The shared
 * INSTANCE holds no state, and a null name fails the parameter check.
 */
package app.game.scene;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SkyTexturePathMapper extends Lambda<String> implements Function1<String, String> {
   public static final SkyTexturePathMapper INSTANCE = new SkyTexturePathMapper();

   SkyTexturePathMapper() {
      super(1);
   }

   @Override
   public final String invoke(String it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return "sky/" + it + ".png";
   }
}
