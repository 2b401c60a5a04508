/*
 * Passes each call to the matching method of Gson's internal type utilities: canonical form, raw
 * class, structural equality and readable name of a reflection Type. The results therefore follow
 * Gson's own rules.
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Type utilities for TypeToken, handed on to Gson's own.
 */
public final class TypeHelper {
    private TypeHelper() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> rawTypeOf(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean equal(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeName(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
