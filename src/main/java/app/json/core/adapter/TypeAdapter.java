package app.json.core.adapter;

import java.io.IOException;

import app.json.core.reader.JsonReader;

/**
 * Turns the next JSON value of a reader into a Java object of one type.
 */
public abstract class TypeAdapter<T> {

  public abstract T read(JsonReader in) throws IOException;
}
