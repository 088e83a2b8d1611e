package app.json.core.builtin;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Helpers for reflected types: their canonical form, raw class and equality.
 */
public final class TypeUtils {

  private TypeUtils() {
  }

  /**
   * A generic array of a plain class becomes the array class, so that both spellings of one
   * array type are equal and hash alike. Other types are canonical as they are.
   */
  public static Type canonicalize(Type type) {
    if (type instanceof GenericArrayType) {
      Type component = canonicalize(((GenericArrayType)type).getGenericComponentType());
      if (component instanceof Class) {
        return Array.newInstance((Class<?>)component, 0).getClass();
      }
    }
    return type;
  }

  public static Class<?> getRawType(Type type) {
    if (type instanceof Class) {
      return (Class<?>)type;
    } else if (type instanceof ParameterizedType) {
      return (Class<?>)((ParameterizedType)type).getRawType();
    } else if (type instanceof GenericArrayType) {
      Type component = ((GenericArrayType)type).getGenericComponentType();
      return Array.newInstance(getRawType(component), 0).getClass();
    } else if (type instanceof WildcardType) {
      return getRawType(((WildcardType)type).getUpperBounds()[0]);
    } else if (type instanceof TypeVariable) {
      return Object.class;
    }
    throw new IllegalArgumentException("Unsupported type " + type);
  }

  public static boolean typesEqual(Type a, Type b) {
    if (a == b) {
      return true;
    } else if (a instanceof ParameterizedType && b instanceof ParameterizedType) {
      ParameterizedType pa = (ParameterizedType)a;
      ParameterizedType pb = (ParameterizedType)b;
      return typesEqual(pa.getOwnerType(), pb.getOwnerType())
          && pa.getRawType().equals(pb.getRawType())
          && typesEqual(pa.getActualTypeArguments(), pb.getActualTypeArguments());
    } else if (a instanceof GenericArrayType && b instanceof GenericArrayType) {
      return typesEqual(((GenericArrayType)a).getGenericComponentType(),
          ((GenericArrayType)b).getGenericComponentType());
    } else if (a instanceof WildcardType && b instanceof WildcardType) {
      WildcardType wa = (WildcardType)a;
      WildcardType wb = (WildcardType)b;
      return typesEqual(wa.getUpperBounds(), wb.getUpperBounds())
          && typesEqual(wa.getLowerBounds(), wb.getLowerBounds());
    } else if (a instanceof TypeVariable && b instanceof TypeVariable) {
      TypeVariable<?> va = (TypeVariable<?>)a;
      TypeVariable<?> vb = (TypeVariable<?>)b;
      return va.getGenericDeclaration().equals(vb.getGenericDeclaration())
          && va.getName().equals(vb.getName());
    }
    // Classes are equal only when identical; null equals only null.
    return false;
  }

  private static boolean typesEqual(Type[] a, Type[] b) {
    if (a.length != b.length) {
      return false;
    }
    for (int i = 0; i < a.length; i++) {
      if (!typesEqual(a[i], b[i])) {
        return false;
      }
    }
    return true;
  }
}
