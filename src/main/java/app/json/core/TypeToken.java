package app.json.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.json.core.builtin.TypeUtils;

public class TypeToken<T> {

  final Type      type;
  final Class<? super T> rawType;
  final int       hash;

  /**
   * Meant for anonymous subclasses such as new TypeToken<List<String>>() {}. The type comes from
   * the superclass's type argument, so a subclass without one fails.
   */
  protected TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType)superclass;
    this.type = TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>)TypeUtils.getRawType(type);
    // Hashed once from the canonical type. It must agree with typesEqual in equals for tokens to
    // work as cache keys.
    this.hash = type.hashCode();
  }

  public static TypeToken<?> get(Type type) {
    return new TypeToken<Object>(type);
  }

  @Override public boolean equals(Object o) {
    return o instanceof TypeToken<?>
        && TypeUtils.typesEqual(type, ((TypeToken<?>)o).type);
  }

  @Override public int hashCode() {
    return hash;
  }

  public Class<? super T> getRawType() {
    return rawType;
  }

  public Type getType() {
    return type;
  }

  TypeToken(Type type) {
    this.type = TypeUtils.canonicalize(type);
    this.rawType = (Class<? super T>)TypeUtils.getRawType(this.type);
    this.hash = this.type.hashCode();
  }
}
