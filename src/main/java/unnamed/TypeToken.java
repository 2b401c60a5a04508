package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>Captures a generic type {@code T}.
 *
 * <p>Create an anonymous subclass such as {@code new TypeToken<List<String>>() {}}; the type
 * argument is read from its generic superclass and returned by {@link #getType()}.
 *
 * <p>TypeToken 实现了相等和散列码。
 * When getType() of two TypeToken instances represent the same type, the two TypeToken
 *  instances are equal and have the same hash code.
 *
 * @param <T> the type to create a token for.
 */
public class TypeToken<T> {
	final Type type;
	final Class<? super T> rawType;
	final int cachedHash;

	/**
	 * 构造一个新的类型令牌，泛型变量为 {@code T}
	 */
	@SuppressWarnings("unchecked")
	protected TypeToken() {
		this.type = resolveTypeArgument(getClass());
		this.rawType = (Class<? super T>) TypeHelper.rawTypeOf(type);
		// The hash is computed once from the type; equals and hashCode are final, so subclasses
		// cannot change either.
		this.cachedHash = type.hashCode();
	}

	@SuppressWarnings("unchecked")
	TypeToken(Type type) {
		// A Type passed in is unwrapped and canonicalized before the raw class and the hash are
		// derived from it.
		this.type = TypeHelper.canonicalize(TypeResolver.unwrap(type));
		this.rawType = (Class<? super T>) TypeHelper.rawTypeOf(this.type);
		this.cachedHash = this.type.hashCode();
	}

	/** Returns the type from super class's type parameter in {@link TypeHelper#canonicalize canonical
	 form}. */
	static Type resolveTypeArgument(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		// A subclass that extends TypeToken without a type argument has a plain Class as its
		// superclass, so there is no T to read.
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		// Only the first type argument is used. Canonicalizing it lets tokens built here compare
		// with ones built from a Type.
		return TypeHelper.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

	/**
	 * 返回表示 {@code T} 的类。
	 */
	public final Class<? super T> getRawType() {
		return rawType;
	}

	/**
	 * 返回表示 {@code T} 的类型。
	 */
	public final Type getType() {
		return type;
	}

	@Override public final int hashCode() {
		return cachedHash;
	}

	@Override public final boolean equals(Object o) {
		return o instanceof TypeToken && TypeHelper.equal(type, ((TypeToken<?>) o).type);
	}

	@Override public final String toString() {
		return TypeHelper.typeName(type);
	}

	/**
	 * 获取给定 {@code type} 的类型令牌。
	 */
	public static TypeToken<?> of(Type type) {
		return new TypeToken<Object>(type);
	}

	/**
	 * 获取给定 {@code type} 的类型令牌。
	 */
	public static <T> TypeToken<T> fromClass(Class<T> type) {
		return new TypeToken<T>(type);
	}
}
