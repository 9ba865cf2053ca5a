@file:JvmName("a_2")

package b.c

import app.util.collections.d
import b.g.c

val <T : Any> c<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() {
        val result = (this as d<T>).a()
        // Non-primitive classes are returned unchanged.
        if (!result.isPrimitive) {
            return result
        }
        // Maps a primitive class to its boxed wrapper; for example, int becomes Integer.
        return when (result.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> result
        } as Class<T>
    }
