package app.json.core;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.core.adapter.FallbackAdapterFactory;
import app.json.core.adapter.ReflectiveAdapterFactory;
import app.json.core.adapter.TypeAdapter;
import app.json.core.adapter.TypeAdapterFactory;
import app.json.core.builtin.BuiltinAdapters;
import app.json.core.reader.JsonReader;

public final class TinyJson {

  /**
   * Synchronized so getAdapter can be called from several threads. Two threads may still build and
   * store an adapter for the same type.
   */
  protected final Map<TypeToken<?>, TypeAdapter<?>> adapterCache =
          Collections.synchronizedMap(new HashMap<TypeToken<?>, TypeAdapter<?>>());

  private final List<TypeAdapterFactory> factories;

  public TinyJson() {
    List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();

    factories.add(BuiltinAdapters.STRING_FACTORY);
    factories.add(BuiltinAdapters.NUMBER_FACTORY);
    factories.add(new ReflectiveAdapterFactory(this));
    factories.add(new FallbackAdapterFactory(this));
    this.factories = Collections.unmodifiableList(factories);
  }

  public <T> T fromJson(String json, Type typeOfT) throws IOException {
    return getAdapter(new TypeToken<T>(typeOfT)).read(
            new JsonReader(new StringReader(json)));
  }

  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
    TypeAdapter<?> cached = adapterCache.get(type);
    if (cached != null) {
      return (TypeAdapter<T>)cached;
    }
    for (TypeAdapterFactory factory : factories) {
      TypeAdapter<T> candidate = factory.<T>create(type);
      if (candidate != null) {
        adapterCache.put(type, candidate);
        return candidate;
      }
    }
    // Reached only when every factory returned null for this type.
    throw new IllegalArgumentException("TinyJson cannot handle " + type);
  }
}
