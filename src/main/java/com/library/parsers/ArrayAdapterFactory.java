/*
 * Registered with Gson, this makes every Collection type read through a wrapper adapter. The JSON
 * value is first read as a tree, a lone object is wrapped in a one-element array, and the tree is
 * then handed to the adapter Gson would otherwise use. Writing goes unchanged to that adapter.
 */
package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * Lets a collection field take a single JSON object as a one-element list, as feeds send a lone
 * item without its array.
 */
public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null lets Gson try its other factories for types that are not collections.
        if (!Collection.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the delegate is the next adapter in line and
        // reading does not recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = elements.read(in);
                if (element != null && element.isJsonObject()) {
                    JsonArray array = new JsonArray();
                    array.add(element);
                    element = array;
                }
                return delegate.fromJsonTree(element);
            }
        };
    }
}
