package app.json.core.adapter;

import app.json.core.TypeToken;

/**
 * Makes the adapter for a type, or returns null when it does not handle that type.
 */
public interface TypeAdapterFactory {

  <T> TypeAdapter<T> create(TypeToken<T> type);
}
