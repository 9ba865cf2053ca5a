@file:JvmName("a_2")

package b.c

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() {
        val result = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        // Non-primitive classes are returned unchanged.
        if (!result.isPrimitive) {
            return result
        }
        // Maps a primitive class to its boxed wrapper; for example, int becomes Integer.
        return when (result.name) {
            "boolean" -> objectClass<java.lang.Boolean>()
            "char" -> objectClass<java.lang.Character>()
            "byte" -> objectClass<java.lang.Byte>()
            "short" -> objectClass<java.lang.Short>()
            "int" -> objectClass<java.lang.Integer>()
            "float" -> objectClass<java.lang.Float>()
            "long" -> objectClass<java.lang.Long>()
            "double" -> objectClass<java.lang.Double>()
            "void" -> objectClass<java.lang.Void>()
            else -> result
        } as Class<T>
    }

// A reified type argument names the class as a type: in the getter, `java.lang...` would start
// from the receiver's KClass.java.
private inline fun <reified C : Any> objectClass(): Class<C> = C::class.java
