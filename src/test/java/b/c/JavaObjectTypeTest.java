package b.c;

import static org.junit.Assert.assertSame;

import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;

public class JavaObjectTypeTest {
    @Test
    public void primitivesBecomeTheirBoxesAndOtherClassesStay() {
        Class<?>[][] pairs = {{boolean.class, Boolean.class}, {char.class, Character.class}, {byte.class, Byte.class},
                {short.class, Short.class}, {int.class, Integer.class}, {float.class, Float.class}, {long.class, Long.class},
                {double.class, Double.class}, {void.class, Void.class}, {Integer.class, Integer.class},
                {String.class, String.class}, {int[].class, int[].class}};
        for (Class<?>[] pair : pairs) {
            assertSame(pair[0].getName(), pair[1], a_2.getJavaObjectType(JvmClassMappingKt.getKotlinClass(pair[0])));
        }
    }
}
