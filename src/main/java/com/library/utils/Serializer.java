/*
 * Uses Java object serialization with Base64 encoding and no line wrapping, so deserialize
 * reverses serialize for classes that can be written and read back. Reading goes through
 * DeserializerObjectInputStream rather than a plain ObjectInputStream.
 */
package com.library.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Turns Serializable objects into Base64 strings for the feed, bookmark and preference stores,
 * and back. Failures give null.
 */
public class Serializer {

    private Serializer() {
    }

    public static String serialize(Object object) {
        // A null object gives null, the same result as a failed write.
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream's buffer, so the byte array is complete only after this
            // call.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserialize(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            DeserializerObjectInputStream in = new DeserializerObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserializeBookmark(String data) {
        return deserialize(data);
    }
}
