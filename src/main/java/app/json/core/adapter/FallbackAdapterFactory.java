package app.json.core.adapter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import app.json.core.TinyJson;
import app.json.core.TypeToken;
import app.json.core.builtin.TypeUtils;
import app.json.core.reader.JsonReader;

/**
 * Reads JSON arrays into collections (lists and sets) and Java arrays, element by element.
 */
public final class FallbackAdapterFactory implements TypeAdapterFactory {

  private final TinyJson tinyJson;

  public FallbackAdapterFactory(TinyJson tinyJson) {
    this.tinyJson = tinyJson;
  }

  @Override public <T> TypeAdapter<T> create(TypeToken<T> type) {
    final Class<? super T> raw = type.getRawType();
    final Type elementType;
    if (raw.isArray()) {
      elementType = type.getType() instanceof GenericArrayType
          ? ((GenericArrayType)type.getType()).getGenericComponentType() : raw.getComponentType();
    } else if (Collection.class.isAssignableFrom(raw)) {
      elementType = type.getType() instanceof ParameterizedType
          ? ((ParameterizedType)type.getType()).getActualTypeArguments()[0] : Object.class;
    } else {
      return null;
    }

    return new TypeAdapter<T>() {
      @SuppressWarnings("unchecked")
      @Override public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonReader.NULL) {
          in.nextNull();
          return null;
        }
        TypeAdapter<?> elementAdapter = tinyJson.getAdapter(TypeToken.get(elementType));
        List<Object> elements = new ArrayList<Object>();
        in.beginArray();
        while (in.hasNext()) {
          elements.add(elementAdapter.read(in));
        }
        in.endArray();

        if (raw.isArray()) {
          Object array = Array.newInstance(TypeUtils.getRawType(elementType), elements.size());
          for (int i = 0; i < elements.size(); i++) {
            Array.set(array, i, elements.get(i));
          }
          return (T)array;
        } else if (raw.isAssignableFrom(ArrayList.class)) {
          return (T)elements;
        } else if (raw.isAssignableFrom(LinkedHashSet.class)) {
          return (T)new LinkedHashSet<Object>(elements);
        }
        try {
          Collection<Object> collection = (Collection<Object>)raw.getDeclaredConstructor().newInstance();
          collection.addAll(elements);
          return (T)collection;
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
    };
  }
}
