/*
 * Compiles vertex and fragment sources supplied by a subclass into one GL program through GlApi,
 * then binds every declared binding against it. Subclasses call the declare methods, which add to
 * a shared list, and linkProgram binds that list after linking, so declarations should come before
 * it. useProgram, getUniformLocation and deleteProgram read the id through getProgramId, so each
 * needs a prior link.
 */
package app.gl.shader

import app.gl.GlApi
import app.gl.render.AttributeBinding
import app.gl.render.FloatUniform
import app.gl.render.Mat3Uniform
import app.gl.render.Mat4Uniform
import app.gl.render.SamplerBinding
import app.gl.render.ShaderBinding
import app.gl.render.TextureUniform

abstract class ShaderProgram {

    /**
     * Null until linkProgram first runs; each relink deletes the old program and stores a new id.
     */
    private var programId: Int? = null
    /**
     * Appended by the declare methods and bound, in that order, after every link.
     */
    private val bindings: MutableList<ShaderBinding> = mutableListOf()

    abstract fun vertexSource(): String

    abstract fun fragmentSource(): String

    /**
     * Compiles the vertex shader, then the fragment shader; a failed compile deletes the shaders
     * made so far and throws with the info log, before the previous program is touched.
     */
    open fun linkProgram(kgl: GlApi) {
        val vertexShader = kgl.createShader(35633) // GL_VERTEX_SHADER
        if (vertexShader == null) {
            throw Exception("Error creating vertex shader.")
        } else {
            kgl.shaderSource(vertexShader, vertexSource())
            kgl.compileShader(vertexShader)
            val vertexShaderCompileStatus = kgl.getShaderiv(vertexShader, 35713) // GL_COMPILE_STATUS
            if (vertexShaderCompileStatus != 1) {
                val errorLog = kgl.getShaderInfoLog(vertexShader)
                kgl.deleteShader(vertexShader)
                throw Exception("Error compiling vertex shader: $errorLog")
            }
        }

        val fragmentShader = kgl.createShader(35632) // GL_FRAGMENT_SHADER
        if (fragmentShader == null) {
            throw Exception("Error creating fragment shader.")
        } else {
            kgl.shaderSource(fragmentShader, fragmentSource())
            kgl.compileShader(fragmentShader)
            val fragmentShaderCompileStatus = kgl.getShaderiv(fragmentShader, 35713) // GL_COMPILE_STATUS

            if (fragmentShaderCompileStatus != 1) {
                val errorLog = kgl.getShaderInfoLog(fragmentShader)
                kgl.deleteShader(fragmentShader)
                kgl.deleteShader(vertexShader)
                throw Exception("Error compiling fragment shader: $errorLog")
            }
        }

        // A program linked before by this instance is deleted. The id is stored before linking,
        // so it is set even when linking or a binding fails.
        programId?.let { kgl.deleteProgram(it) }
        programId = kgl.createProgram()
        // If createProgram returns null, this assertion throws and the stored id stays null.
        programId!!.let { programId ->
            kgl.attachShader(programId, vertexShader)
            kgl.attachShader(programId, fragmentShader)

            kgl.linkProgram(programId)
            // Attached shaders are only flagged, and go when the program is deleted.
            kgl.deleteShader(vertexShader)
            kgl.deleteShader(fragmentShader)

            // Runs on every link, so a relinked program gets the same bindings again.
            bindings.forEach { binding ->
                binding.bind(kgl, this)
            }
        }
    }

    fun useProgram(kgl: GlApi) {
        kgl.useProgram(getProgramId())
    }

    fun getUniformLocation(kgl: GlApi, name: String): Int? {
        return kgl.getUniformLocation(getProgramId(), name)
    }

    fun deleteProgram(kgl: GlApi) {
        kgl.deleteProgram(getProgramId())
    }

    /**
     * Casting a null id fails, so this throws until a program has been linked.
     */
    protected fun getProgramId(): Int {
        return programId as Int
    }

    /**
     * Declaring after a link only takes effect at the next linkProgram, the only place the list is
     * bound.
     */
    protected fun declareUniformVec3(name: String): AttributeBinding {
        val binding = AttributeBinding(name)
        bindings.add(binding)
        return binding
    }

    protected fun declareUniformVec2(name: String): SamplerBinding {
        val binding = SamplerBinding(name)
        bindings.add(binding)
        return binding
    }

    protected fun declareUniformFloat(name: String): FloatUniform {
        val binding = FloatUniform(name)
        bindings.add(binding)
        return binding
    }

    protected fun declareUniformMat4(name: String): Mat4Uniform {
        val binding = Mat4Uniform(name)
        bindings.add(binding)
        return binding
    }

    protected fun declareUniformMat3(name: String): Mat3Uniform {
        val binding = Mat3Uniform(name)
        bindings.add(binding)
        return binding
    }

    protected fun declareUniformTexture(name: String): TextureUniform {
        val binding = TextureUniform(name)
        bindings.add(binding)
        return binding
    }

}
