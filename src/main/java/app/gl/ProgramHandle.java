/*
 * Adapts a shader program to DeletableHandle, so a list of disposables can delete it; delete
 * forwards kgl to the program's deleteProgram.
 */
package app.gl;

import app.gl.base.DeletableHandle;
import app.gl.shader.ShaderProgram;

public final class ProgramHandle implements DeletableHandle {
    private final ShaderProgram program;

    public ProgramHandle(ShaderProgram program) {
        this.program = program;
    }

    @Override
    public void delete(GlApi kgl) {
        this.program.deleteProgram(kgl);
    }
}
