/*
 * Downloads a notification popup config for a project, caches the response body in a private file,
 * and reports the outcome on a Boolean subject. setProjectId drives the sequence: it stores the
 * ID, subscribes a one-shot request observer and a one-shot file writer, then emits on
 * initSubject. That emission triggers makeApiRequest on networkScheduler, which forwards the body
 * to the writer and emits true or false on successSubject. getConfig reads the cached file back
 * synchronously, so it returns whatever the last completed write left, or an empty string.
 */
package com.seldelix.gatewayimpl

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.ExtendedSessionPreferences
import app.analytics.ProjectConfigStore
import app.analytics.ResourceGateway
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import network.http.HttpTransport
import network.http.OkHttpTransport

class NotificationResponseGateway(private val networkScheduler: Scheduler,
                                           private val backgroundThreadScheduler: Scheduler,
                                           private val context: Context,
                                           private val resourceGateway: ResourceGateway,
                                           private val preferenceGateway: ExtendedSessionPreferences)
    : ProjectConfigStore {
    /**
     * As a BehaviorSubject it replays its latest value, so an observer subscribed after an earlier
     * emission still receives that value on subscribing.
     */
    private val initSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    private val successSubject = PublishSubject.create<Boolean>()
    /**
     * Bodies reach the file writer only if it subscribed before the emission; setProjectId
     * subscribes it before triggering the request.
     */
    private val responseDataSubject = PublishSubject.create<String>()
    private val httpClient: HttpTransport = OkHttpTransport()
    /**
     * Empty until setProjectId is called; makeApiRequest formats it into the popup URL.
     */
    private var projectId = ""

    /**
     * The request work is moved to networkScheduler by observeOn. The Disposable returned by
     * subscribe is not kept, which is why the CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    fun initObserver() {
        DebugLog.debug("NotificationPermission", "initObserver: ")
        initSubject.subscribeOn(backgroundThreadScheduler)
                .observeOn(networkScheduler)
                .subscribe(createInitObserver())
    }

    private fun createInitObserver(): StubObserver<Any> {
        return object : StubObserver<Any>() {
            override fun onNext(t: Any) {
               makeApiRequest()
                dispose()
                // Handle only the first event, then stop observing
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        }
    }

    /**
     * subscribeOn on a Subject does not change the delivery thread, so the file write runs on the
     * thread that calls onNext, which is the networkScheduler thread inside makeApiRequest.
     */
    private fun subscribeToResponseSaving() {
        responseDataSubject.subscribeOn(backgroundThreadScheduler)
                .subscribe(object: StubObserver<String>(){
                    override fun onNext(data: String) {
                        writeResponseFile(data,context)
                        dispose()
                    }
                })
    }

    private fun makeApiRequest() {
        try {
            // The popup URL format receives projectId as its single format argument.
            val url:  String =  String.format(resourceGateway.getNotificationPopupUrl(),projectId)
            val response = httpClient.fetch(url)
            DebugLog.debug("NotificationPermission", "makeNetworkRequest: response  is" + response)
            // A null body skips the file write and is reported as a failure below.
            val body = response.response
            body?.let { responseDataSubject.onNext(it) }
            // True only when a body was received; failures emit false.
            successSubject.onNext(body != null)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.debug("NotificationPermission", "networkLayer: response failure:")
            // Subscribers receive false for any exception, including formatting or transport
            // errors.
            successSubject.onNext(false)

        }
    }

    /**
     * Returns "" when the file is missing or unreadable. Each line is prefixed with a newline, so
     * a file holding "a" then "b" yields "\na\nb", with a leading newline.
     */
    private fun readResponseFile(context: Context): String {
        var ret = ""
        try {
            val inputStream: InputStream? = context.openFileInput("grx_notification_api_response.txt")
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String? = ""
                val stringBuilder = StringBuilder()
                // readLine returns null at end of stream, which ends the loop.
                while (bufferedReader.readLine().also { receiveString = it } != null) {
                    stringBuilder.append("\n").append(receiveString)
                }
                inputStream.close()
                ret = stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            DebugLog.error("File Read", "File not found: $e")
        } catch (e: IOException) {
            DebugLog.error("File Read", "Can not read file: $e")
        }
        return ret
    }

    /**
     * MODE_PRIVATE replaces any existing file, so the cache holds only the latest body. On an
     * IOException the failure is only logged, and getConfig then reads whatever content the file
     * has at that point.
     */
    private fun writeResponseFile(data: String, context: Context) {
        try {
            val oSWriter = OutputStreamWriter(context.openFileOutput(
                    "grx_notification_api_response.txt",
                    Context.MODE_PRIVATE
            ))
            oSWriter.write(data)
            oSWriter.close()
        } catch (e: IOException) {
            DebugLog.error("Exception", "File write failed: $e")
        }
    }


    override fun getOptOutSubject(): PublishSubject<Boolean> {
        return successSubject
    }

    /**
     * The order matters: both observers must be subscribed before the emission on initSubject, or
     * the request or the body would be missed.
     */
    override fun setProjectId(projectId: String) {
        this.projectId = projectId
        initObserver()
        subscribeToResponseSaving()
        initSubject.onNext(Any())
    }

    /**
     * Always reports success true and code -1, whether or not a cached file exists, so an empty
     * body is the only sign that nothing has been cached.
     */
    override fun getConfig(): NetworkResponse2 {
        return NetworkResponse2.createResponse(true, readResponseFile(context), -1)
    }
}
