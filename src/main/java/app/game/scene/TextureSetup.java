/*
 * Receives the loaded loading.png stream and turns it into one GL texture. It then publishes the
 * texture's id on the renderer and resolves the loading task's emitter, in that order.
 */
package app.game.scene;

import app.assets.task.Emitter;
import app.gl.StreamHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TextureSetup extends Lambda implements Function1 {
    final LoadingStep loadingStep;
    final Emitter<Unit> dispatcher;

    TextureSetup(LoadingStep loadingStep, Emitter<Unit> emitter) {
        super(1);
        this.loadingStep = loadingStep;
        this.dispatcher = emitter;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        StreamHolder texRes = (StreamHolder) obj;
        Intrinsics.checkParameterIsNotNull(texRes, "texRes");
        // Creates one new texture name. Binding it next makes the following parameter and upload
        // calls apply to it.
        Integer[] textures = this.loadingStep.kgl.genTextures(1);
        this.loadingStep.kgl.bindTexture(3553, Integer.valueOf(textures[0]));
        // Sets linear filtering both ways and clamp-to-edge wrapping on both axes (9729 is
        // GL_LINEAR, 33071 GL_CLAMP_TO_EDGE).
        this.loadingStep.kgl.texParameteri(3553, 10241, 9729);
        this.loadingStep.kgl.texParameteri(3553, 10240, 9729);
        this.loadingStep.kgl.texParameteri(3553, 10242, 33071);
        this.loadingStep.kgl.texParameteri(3553, 10243, 33071);
        // Uploads mip level 0 as RGBA (6408), and generateMipmap then builds the smaller levels
        // from it.
        this.loadingStep.kgl.texImage2DFromResource(3553, 0, 6408, 0, texRes);
        this.loadingStep.kgl.generateMipmap(3553);
        // Setting loadingTextureId is what lets SceneRenderer start drawing. quadBuffer was set
        // before the image load began, so it is never null by then.
        this.loadingStep.renderer.loadingTextureId = Integer.valueOf(textures[0]);
        Emitter emitter = this.dispatcher;
        Unit unit = Unit.INSTANCE;
        // Resolving only after the id is set means anything waiting on the loading task finds the
        // texture in place.
        emitter.resolve(unit);
        return unit;
    }
}
