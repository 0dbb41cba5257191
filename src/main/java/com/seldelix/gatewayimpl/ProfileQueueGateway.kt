/*
 * Persists serialized profile entries in a file-backed EventQueue and keeps an in-memory
 * pendingCount alongside it. Every public method first calls ensureQueueOpen, which opens the file
 * lazily and seeds the count from the file's elementCount. add appends an entry, trim removes
 * entries one by one through removeFirstEntry, and getBatches reads every entry and recounts them.
 * Any exception or OutOfMemoryError leads to resetQueue, which deletes the file, reopens an empty
 * queue and zeroes the count, dropping all stored entries. If reopening also fails, queueFile
 * stays null and the next call tries the open again.
 */
package com.seldelix.gatewayimpl

import android.content.Context
import com.google.android.gms.common.util.IOUtils
import app.analytics.ByteBatchQueue
import storage.EventQueue
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Persistent byte queue backed by the file "profileQueue" in the app-private "SeldeLix" directory;
 * pendingCount tracks how many entries it holds.
 */
class ProfileQueueGateway(private val context: Context) : ByteBatchQueue {

    /**
     * This is null until ensureQueueOpen succeeds, and null again after a reset whose reopen
     * failed; every use guards for that.
     */
    private var queueFile: EventQueue? = null
    /**
     * It mirrors the number of entries in queueFile, so size can answer without reading the file.
     */
    private var pendingCount: Int = 0

    override fun size(): Int {
        ensureQueueOpen()
        return pendingCount
    }

    override fun add(buffer: ByteArray) {
        ensureQueueOpen()
        try {
            // When the queue could not be opened, the entry is dropped without error and the count
            // stays unchanged.
            val queue = queueFile ?: return
            queue.add(buffer)
            pendingCount++
        } catch (e: IOException) {
            e.printStackTrace()
            resetQueue()
        } catch (e: Exception) {
            e.printStackTrace()
            resetQueue()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            resetQueue()
        }
    }

    override fun trim(count: Int) {
        ensureQueueOpen()
        // Example: trim(5) with pendingCount 2 removes two entries, then returns at the
        // pendingCount check on the third pass.
        if (count <= 0) return
        for (i in 1..count) {
            if (pendingCount <= 0) return
            try {
                removeFirstEntry()
            } catch (e: IOException) {
                e.printStackTrace()
                resetQueue()
                return
            } catch (e: Exception) {
                e.printStackTrace()
                resetQueue()
                return
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                resetQueue()
                return
            }
        }
    }

    override fun getBatches(): ArrayList<ByteArray> {
        ensureQueueOpen()
        // The count is rebuilt while every stored entry is read.
        pendingCount = 0
        val batches: ArrayList<ByteArray> = ArrayList()
        try {
            // Each stored entry arrives as a stream and is copied whole into memory, so a large
            // queue is held in memory all at once.
            queueFile?.forEach { inputStream, _ ->
                appendEntry(batches, inputStream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A partly read list is discarded so the caller never gets some entries from a queue
            // that has just been wiped.
            batches.clear()
            resetQueue()
        } catch (e: Exception) {
            e.printStackTrace()
            batches.clear()
            resetQueue()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            batches.clear()
            resetQueue()
        }
        return batches
    }

    private fun appendEntry(list: ArrayList<ByteArray>, inputStream: InputStream) {
        pendingCount++
        list.add(IOUtils.toByteArray(inputStream))
    }

    private fun removeFirstEntry() {
        try {
            val queue = queueFile ?: return
            queue.remove()
            pendingCount--
        } catch (e: Exception) {
            e.printStackTrace()
            resetQueue()
            pendingCount = 0
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            resetQueue()
            pendingCount = 0
        }
    }

    /**
     * The file is deleted before reopening, so the new EventQueue starts from an empty file rather
     * than the one that just failed.
     */
    private fun resetQueue() {
        try {
            deleteQueueFile()
            queueFile = EventQueue(getQueueFile())
            pendingCount = 0
        } catch (e: Exception) {
            e.printStackTrace()
            deleteQueueFile()
            queueFile = null
            pendingCount = 0
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            deleteQueueFile()
            queueFile = null
            pendingCount = 0
        }
    }

    private fun deleteQueueFile() {
        val profileQueueFile = getQueueFile()
        if (profileQueueFile.exists()) {
            profileQueueFile.delete()
        }
    }

    private fun ensureQueueOpen() {
        if (queueFile == null) {
            try {
                queueFile = EventQueue(getQueueFile())
                // The count is seeded from what the file already holds, so stored entries are
                // counted again after the process restarts.
                pendingCount = queueFile!!.elementCount
            } catch (e: IOException) {
                e.printStackTrace()
                resetQueue()
            } catch (e: Exception) {
                e.printStackTrace()
                resetQueue()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                resetQueue()
            }
        }
    }

    private fun getQueueFile(): File {
        return File(queueDir, "profileQueue")
    }

    private val queueDir: File
        get() {
            // getDir creates the directory when it is missing, and MODE_PRIVATE limits it to this
            // app.
            return context.getDir("SeldeLix", Context.MODE_PRIVATE)
        }
}
