package storage

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * A first-in, first-out queue of byte arrays kept in one file, so queued events and profiles
 * survive a restart. The file holds each entry as its length (4 bytes) followed by its bytes; every
 * change rewrites it through a temporary file, so a crash leaves either the old or the new queue.
 */
class EventQueue @Throws(IOException::class) constructor(private val file: File) {
    private val entries = ArrayList<ByteArray>()

    init {
        if (file.exists()) {
            DataInputStream(file.inputStream().buffered()).use { input ->
                while (input.available() > 0) {
                    val length = input.readInt()
                    if (length < 0) throw IOException("Corrupt queue file $file")
                    val entry = ByteArray(length)
                    input.readFully(entry)
                    entries.add(entry)
                }
            }
        }
    }

    val elementCount: Int
        @Synchronized get() = entries.size

    @Synchronized
    @Throws(IOException::class)
    fun add(data: ByteArray) {
        entries.add(data.copyOf())
        write()
    }

    /**
     * Removes the oldest entry; does nothing on an empty queue.
     */
    @Synchronized
    @Throws(IOException::class)
    fun remove() {
        if (entries.isEmpty()) return
        entries.removeAt(0)
        write()
    }

    /**
     * Hands each entry, oldest first, to the reader with its length.
     */
    @Synchronized
    @Throws(IOException::class)
    fun forEach(reader: (InputStream, Int) -> Unit) {
        for (entry in entries) {
            reader(ByteArrayInputStream(entry), entry.size)
        }
    }

    private fun write() {
        val temp = File(file.parentFile, file.name + ".tmp")
        DataOutputStream(temp.outputStream().buffered()).use { output ->
            for (entry in entries) {
                output.writeInt(entry.size)
                output.write(entry)
            }
        }
        if (!temp.renameTo(file)) {
            file.delete()
            if (!temp.renameTo(file)) throw IOException("Can't replace queue file $file")
        }
    }
}
