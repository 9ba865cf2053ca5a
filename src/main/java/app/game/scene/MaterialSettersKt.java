/*
 * Uploads a Material to a shader with three uniform writes, in one variant for the coloured Phong
 * program and one for the plain Phong program. Both send the diffuse colour to the uniform named
 * reflect.
 */
package app.game.scene;

import app.gl.GlApi;
import app.gl.shader.ColoredPhongMeshProgram;
import app.gl.shader.PhongMeshProgram;

public final class MaterialSettersKt {
    public static final void applyMaterial(ColoredPhongMeshProgram program, GlApi kgl, Material material) {
        program.getAmbientUniform().set(kgl, material.getAmbient());
        program.getReflectUniform().set(kgl, material.getDiffuse());
        program.getShineUniform().set(kgl, material.getShininess());
    }

    public static final void applyPhongMaterial(PhongMeshProgram program, GlApi kgl, Material material) {
        program.getAmbientUniform().set(kgl, material.getAmbient());
        program.getReflectUniform().set(kgl, material.getDiffuse());
        program.getShineUniform().set(kgl, material.getShininess());
    }
}
