/*
 * Runs a Type through Gson's internal null check before it is used.
 */
package unnamed;

import com.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.Type;

public final class TypeResolver {
    private TypeResolver() {
    }

    /**
     * Returns the type itself; null is refused with a NullPointerException.
     */
    public static Type unwrap(Type type) {
        return $Gson$Preconditions.checkNotNull(type);
    }
}
