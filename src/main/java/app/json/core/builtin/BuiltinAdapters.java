package app.json.core.builtin;

import java.io.IOException;

import app.json.core.TypeToken;
import app.json.core.adapter.TypeAdapter;
import app.json.core.adapter.TypeAdapterFactory;
import app.json.core.reader.JsonReader;
import app.text.TextException;

/**
 * Adapters for the scalar types: strings, and numbers and booleans, primitive or boxed.
 */
public final class BuiltinAdapters {

  private BuiltinAdapters() {
  }

  /** Strings; a number or boolean read into a String keeps its literal text. */
  public static final TypeAdapterFactory STRING_FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(TypeToken<T> type) {
      if (type.getRawType() != String.class) {
        return null;
      }
      return (TypeAdapter<T>)new TypeAdapter<String>() {
        @Override public String read(JsonReader in) throws IOException {
          int token = in.peek();
          if (token == JsonReader.NULL) {
            in.nextNull();
            return null;
          } else if (token == JsonReader.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
          }
          return in.nextString();
        }
      };
    }
  };

  /** int, long, float, double and boolean with their boxes; each also accepted as a string. */
  public static final TypeAdapterFactory NUMBER_FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(TypeToken<T> type) {
      final Class<?> raw = type.getRawType();
      if (raw != int.class && raw != Integer.class && raw != long.class && raw != Long.class
          && raw != float.class && raw != Float.class && raw != double.class && raw != Double.class
          && raw != boolean.class && raw != Boolean.class) {
        return null;
      }
      return (TypeAdapter<T>)new TypeAdapter<Object>() {
        @Override public Object read(JsonReader in) throws IOException {
          int token = in.peek();
          if (token == JsonReader.NULL) {
            in.nextNull();
            return null;
          }
          if (raw == boolean.class || raw == Boolean.class) {
            return token == JsonReader.BOOLEAN ? in.nextBoolean() : Boolean.valueOf(in.nextString());
          }
          String text = in.nextString();
          try {
            if (raw == int.class || raw == Integer.class) {
              return Integer.valueOf(text);
            } else if (raw == long.class || raw == Long.class) {
              return Long.valueOf(text);
            } else if (raw == float.class || raw == Float.class) {
              return Float.valueOf(text);
            }
            return Double.valueOf(text);
          } catch (NumberFormatException e) {
            throw new TextException("Expected " + raw.getSimpleName() + " but was \"" + text + "\"");
          }
        }
      };
    }
  };
}
