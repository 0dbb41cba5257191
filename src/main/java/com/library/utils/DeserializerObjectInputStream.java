/*
 * Reads Java-serialized objects while tolerating serialVersionUID changes. When a class named in
 * the stream loads locally and its UID differs from the stream's, the local class descriptor is
 * returned in place of the stream's. This lets reading continue where the base ObjectInputStream
 * would reject the mismatch, and the local class's field layout drives the rest of the read.
 * Classes that cannot be loaded locally keep the stream's descriptor.
 */
package com.library.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class DeserializerObjectInputStream extends ObjectInputStream {
	public DeserializerObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass readClassDescriptor = super.readClassDescriptor();
        try {
            // The class is resolved by name; if that fails, the catch below keeps the stream's
            // descriptor unchanged.
            Class localClass = Class.forName(readClassDescriptor.getName());
            ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);
            // ObjectStreamClass.lookup returns null for classes that are not Serializable, and
            // then the stream's descriptor is kept.
            if (localClassDescriptor != null) {
                long localSUID = localClassDescriptor.getSerialVersionUID();
                long streamSUID = readClassDescriptor.getSerialVersionUID();
                // For example, stream UID 1 against local UID 2 takes this branch; equal UIDs skip
                // it.
                if (streamSUID != localSUID) {
                    StringBuffer s = new StringBuffer("Overriding serialized class version mismatch: ");
                    s.append("local serialVersionUID = ").append(localSUID);
                    s.append(" stream serialVersionUID = ").append(streamSUID);
                    InvalidClassException e = new InvalidClassException(s.toString());
                    // Returning the local descriptor makes the base stream treat the data as
                    // matching the current class.
                    readClassDescriptor = localClassDescriptor;
                }
            }
        } catch (ClassNotFoundException e) {
            // class not known locally: keep the stream's descriptor
        }
        return readClassDescriptor;
    }
}
