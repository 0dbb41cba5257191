/*
 * Implements ByteBatchBuffer over an EventQueue file that ensureOpen opens lazily on the first
 * public call. An in-memory eventCount avoids re-reading the file. It is seeded from the queue's
 * elementCount when the file opens, raised by add, lowered by dropOldest, and rebuilt by
 * getBatches. Every failure path first calls reportError, which reads the element count, and then
 * calls recreateStore. As a result, the reported count is the number of events held just before
 * they were discarded.
 */
package com.seldelix.gatewayimpl

import android.content.Context
import com.google.android.gms.common.util.IOUtils
import app.analytics.ByteBatchBuffer
import storage.EventQueue
import app.fonts.callback.ErrorCallback
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Disk-backed queue of serialized events in the app-private "SeldeLix" directory, capped at
 * MAX_COUNT. On a storage failure the file is deleted and recreated, and the stored events are
 * lost.
 */
class EventStore(
    private val context: Context,
    private val crashListener: ErrorCallback?
) : ByteBatchBuffer {

    /**
     * The queue is null until it is opened, and again after recreateStore fails to reopen the
     * file. While it is null, add drops its event and getBatches returns an empty list.
     */
    private var queue: EventQueue? = null
    private var eventCount = 0

    private fun deleteEventsFile() {
        getEventsFile().takeIf { it.exists() }?.delete()
    }

    private fun getDirectory(): File = context.getDir("SeldeLix", Context.MODE_PRIVATE)
    private fun getEventsFile(): File = File(getDirectory(), EVENTS_FILE)

    /**
     * countStoredEvents calls ensureOpen again, but by then queue is already assigned, so the
     * nested call returns at once instead of recursing.
     */
    private fun ensureOpen() {
        if (queue == null) {
            try {
                queue = EventQueue(getEventsFile())
                eventCount = countStoredEvents()
            } catch (e: IOException) {
                reportError(e)
                e.printStackTrace()
                recreateStore()
            } catch (e: Exception) {
                reportError(e)
                e.printStackTrace()
                recreateStore()
            } catch (e: OutOfMemoryError) {
                reportError(Exception(e))
                e.printStackTrace()
                recreateStore()
            }
        }
    }


    /**
     * On failure the count resets to 0 because recreateStore leaves an empty file.
     */
    private fun dropOldest() {
        try {
            queue?.remove()
            eventCount--
        } catch (e: Exception) {
            reportError(e)
            e.printStackTrace()
            recreateStore()
            eventCount = 0
        } catch (e: OutOfMemoryError) {
            reportError(Exception(e))
            e.printStackTrace()
            recreateStore()
            eventCount = 0
        }
    }

    @Synchronized
    private fun recreateStore() {
        try {
            // The old file is deleted before reopening, so unreadable contents are not parsed
            // again. If reopening also fails, the store stays closed with queue null.
            deleteEventsFile()
            queue = EventQueue(getEventsFile())
            eventCount = 0
        } catch (e: Exception) {
            reportError(e)
            deleteEventsFile()
            queue = null
            eventCount = 0
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            reportError(Exception(e))
            e.printStackTrace()
            deleteEventsFile()
            queue = null
            eventCount = 0
        }
    }

    private fun reportError(e: Exception) {
        // The message ends with the queue's current element count, for example "... events
        // cleared: 1000". A null exception message comes out as "null" through Kotlin's
        // String?.plus.
        crashListener?.onError(
            Exception(
                e.message.plus(" events cleared")
                    .plus(": ")
                    .plus(queue?.elementCount), e
            )
        )
    }


    override fun size(): Int {
        ensureOpen()
        return eventCount
    }

    override fun add(byteArray: ByteArray) {
        ensureOpen()
        try {
            // Keep the queue bounded by dropping the oldest event once full.
            if (eventCount == MAX_COUNT) {
                // Example: with 1000 stored, the oldest entry is removed and the new one added, so
                // the count stays at 1000.
                dropOldest()
            }
            // The queue can be null here if dropOldest had to recreate the store and reopening
            // failed. In that case the event is discarded.
            val eventQueue = queue ?: return
            eventQueue.add(byteArray)
            eventCount += 1
        } catch (e: IOException) {
            reportError(e)
            e.printStackTrace()
            recreateStore()
        } catch (e: Exception) {
            reportError(e)
            e.printStackTrace()
            recreateStore()
        } catch (e: OutOfMemoryError) {
            reportError(Exception(e))
            e.printStackTrace()
            recreateStore()
        }
    }

    override fun trim(count: Int) {
        ensureOpen()
        var trimmed = 0
        // The loop stops after count removals or when the store is empty. For example, trim(5)
        // with 3 stored events removes 3 and stops.
        while (trimmed < count && eventCount > 0) {
            try {
                dropOldest()
                trimmed += 1
            } catch (e: IOException) {
                reportError(e)
                e.printStackTrace()
                recreateStore()
                return
            } catch (e: Exception) {
                reportError(e)
                e.printStackTrace()
                recreateStore()
                return
            } catch (e: OutOfMemoryError) {
                reportError(Exception(e))
                e.printStackTrace()
                recreateStore()
                return
            }
        }
    }

    override fun getBatches(): ArrayList<ByteArray> {
        ensureOpen()
        // This method does not remove any entries; trim is the call that drops them. The count is
        // rebuilt by readEntry, so after a successful read it equals the number of entries
        // returned. On failure the partial list is cleared, and the count ends at 0 through
        // recreateStore.
        eventCount = 0
        val batches = ArrayList<ByteArray>()
        try {
            queue?.forEach { inputStream, _ ->
                readEntry(batches, inputStream)
            }
        } catch (e: IOException) {
            reportError(e)
            e.printStackTrace()
            batches.clear()
            recreateStore()
        } catch (e: Exception) {
            reportError(e)
            e.printStackTrace()
            batches.clear()
            recreateStore()
        } catch (e: OutOfMemoryError) {
            reportError(Exception(e))
            e.printStackTrace()
            batches.clear()
            recreateStore()
        }
        return batches
    }

    fun countStoredEvents(): Int {
        ensureOpen()
        // Reads the count from the file instead of from eventCount, and returns 0 when no queue
        // could be opened.
        return queue?.elementCount ?: 0
    }

    private fun readEntry(batches: ArrayList<ByteArray>, inputStream: InputStream) {
        // Counts each entry as it is read, so the count matches the entries actually returned.
        eventCount += 1
        batches.add(IOUtils.toByteArray(inputStream))
    }

    companion object {
        private const val EVENTS_FILE = "events"
        /**
         * The cap that add enforces by removing the oldest entry.
         */
        private const val MAX_COUNT = 1000
    }
}
