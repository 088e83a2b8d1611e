package app.json.core.adapter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.json.annotation.JsonField;
import app.json.annotation.JsonName;
import app.json.core.TinyJson;
import app.json.core.TypeToken;
import app.json.core.reader.JsonReader;

/**
 * Binds a JSON object to a plain class with a no-argument constructor, field by field. A field is
 * named in JSON by its @JsonName or else its own name; @JsonField(deserialize = false) leaves it alone.
 */
public final class ReflectiveAdapterFactory implements TypeAdapterFactory {

  private final TinyJson tinyJson;

  public ReflectiveAdapterFactory(TinyJson tinyJson) {
    this.tinyJson = tinyJson;
  }

  @Override public <T> TypeAdapter<T> create(TypeToken<T> type) {
    Class<? super T> raw = type.getRawType();
    if (raw.isInterface() || raw.isArray() || raw.isPrimitive()
        || Modifier.isAbstract(raw.getModifiers()) || Collection.class.isAssignableFrom(raw)) {
      return null;
    }
    final Constructor<? super T> constructor;
    try {
      constructor = raw.getDeclaredConstructor();
    } catch (NoSuchMethodException e) {
      return null;
    }
    constructor.setAccessible(true);

    // Subclass fields come first and win over a superclass field with the same JSON name.
    final Map<String, Field> fields = new LinkedHashMap<String, Field>();
    for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        JsonField flags = field.getAnnotation(JsonField.class);
        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0
            || (flags != null && !flags.deserialize())) {
          continue;
        }
        JsonName name = field.getAnnotation(JsonName.class);
        String key = name != null ? name.value() : field.getName();
        if (!fields.containsKey(key)) {
          field.setAccessible(true);
          fields.put(key, field);
        }
      }
    }

    return new TypeAdapter<T>() {
      @SuppressWarnings("unchecked")
      @Override public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonReader.NULL) {
          in.nextNull();
          return null;
        }
        try {
          T instance = (T)constructor.newInstance();
          in.beginObject();
          while (in.hasNext()) {
            Field field = fields.get(in.nextName());
            if (field == null) {
              in.skipValue();
              continue;
            }
            // Looked up here rather than in create, so a class may hold lists of itself.
            Object value = tinyJson.getAdapter(TypeToken.get(field.getGenericType())).read(in);
            if (value != null || !field.getType().isPrimitive()) {
              field.set(instance, value);
            }
          }
          in.endObject();
          return instance;
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
    };
  }
}
