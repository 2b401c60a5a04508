/*
 * Unit tests for TypeToken. An anonymous subclass captures its generic argument as a Type, and a
 * raw subclass or a null type is refused. Tokens built from a subclass, a Type or a Class are
 * equal when they stand for the same type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeTokenTest {

    @Test
    public void capturesTheTypeArgument() {
        // The anonymous subclass is what keeps List<MovieItem> available at run time.
        TypeToken<List<MovieItem>> token = new TypeToken<List<MovieItem>>() {};
        ParameterizedType type = (ParameterizedType) token.getType();
        assertEquals(List.class, type.getRawType());
        assertEquals(MovieItem.class, type.getActualTypeArguments()[0]);
        assertEquals(List.class, token.getRawType());
        assertEquals("java.util.List<unnamed.MovieItem>", token.toString());
    }

    @SuppressWarnings("rawtypes")
    @Test
    public void refusesAMissingTypeArgumentAndANullType() {
        // A raw anonymous subclass has no argument to capture, so construction throws.
        assertThrows(RuntimeException.class, () -> new TypeToken() {});
        assertThrows(NullPointerException.class, () -> TypeToken.of(null));
    }

    @Test
    public void tokensOfTheSameTypeAreEqual() {
        TypeToken<Map<String, List<Integer>>> captured = new TypeToken<Map<String, List<Integer>>>() {};
        TypeToken<?> fromType = TypeToken.of(new TypeToken<Map<String, List<Integer>>>() {}.getType());
        assertEquals(captured, fromType);
        assertEquals(captured.hashCode(), fromType.hashCode());
        assertEquals(new TypeToken<String>() {}, TypeToken.fromClass(String.class));
        // Tokens that differ only in a nested argument are unequal.
        assertNotEquals(captured, new TypeToken<Map<String, List<Long>>>() {});
        assertNotEquals(TypeToken.fromClass(String.class), TypeToken.fromClass(Object.class));
    }
}
