package `in`.slike.player.v3core

import `in`.slike.player.v3core.commoncore.Communicate
import `in`.slike.player.v3core.commoncore.ERROR
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Static entry points that forward keys and events to Communicate; the key setters run
 * synchronously on the calling thread, while the send methods run later on the main thread.
 */
class KMMCommunication {

    companion object {
        private val TAG = "KMMCommunication"
        /**
         * Every send below is dispatched onto the main thread through this scope, so the send
         * methods return before any data is handed to Communicate.
         */
        private val mainScope = CoroutineScope(Dispatchers.Main)

        @JvmStatic
        fun setSS(ss: String) {
            Communicate.setSS(ss)
        }

        @JvmStatic
        fun setAdt(adt: String) {
            Communicate.setAdt(adt)
        }

        /**
         * Do any initializations required for CommonCore
         * @param lts LTS key from customer
         * @param mediaId unique id of the media provided by customer
         * @param canSendData true if you want to send any statics or error info
         */
        @JvmStatic
        fun setUpKeys(lts: String, mediaId: String, canSendData: Boolean) {
            Communicate.setUpKeys(lts, mediaId, canSendData)
        }

        @JvmStatic
        fun setUpKeys(
            baseUrl: String,
            lts: String,
            apiKey: String,
            canSendData: Boolean,
        ) {
            Communicate.setUpKeys(baseUrl, lts, apiKey, canSendData)
        }

        @JvmStatic
        fun setComponentKeys(cpss: String, ctype: String, cid: String) {
            Communicate.setComponentKeys(cpss, ctype, cid)
        }

        @JvmStatic
        fun sendMediaStatus(jCode: Int, hashMap: HashMap<String, String>) {
            try {
                // The map is captured by reference, so changes the caller makes before this
                // coroutine runs are what get sent.
                mainScope.launch {
                    // Any failure thrown by Communicate is caught here and dropped, so callers
                    // never learn whether a send succeeded.
                    runCatching {
                        Communicate.sendMediaStatus(jCode, hashMap)
                    }

                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        /**
         * Java callers also get a one-argument overload, which sends with staticData left as the
         * empty default.
         */
        @JvmStatic
        @JvmOverloads
        fun sendMediaStatus(jCode: Int, staticData: String = "") {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendMediaStatus(jCode, staticData)
                    }
                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        @JvmStatic
        fun sendMediaError(jCode: Int, error: ERROR) {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendMediaError(jCode, error)
                    }
                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        @JvmStatic
        fun sendAdStatus(jCode: Int, hashMap: HashMap<String, String>) {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendAdStatus(jCode, hashMap)
                    }
                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        @JvmStatic
        fun sendAdStatus(jCode: Int) {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendAdStatus(jCode)
                    }
                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        @JvmStatic
        fun sendAdError(jCode: Int, hashMap: HashMap<String, String>) {
            try {
                mainScope.launch {
                runCatching {
                    Communicate.sendAdError(jCode, hashMap)
                }
            }
            }catch (ex: ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        @JvmStatic
        fun sendAdError(jCode: Int) {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendAdError(jCode)
                    }
                }
            }catch (ex: ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }
        }

        /**
         * The map is forwarded as polling data through Communicate.sendPolling, with the same
         * main-thread dispatch and failure handling as the send methods.
         */
        @JvmStatic
        fun setHashmapData(hashMap: HashMap<String, String>) {
            try {
                mainScope.launch {
                    runCatching {
                        Communicate.sendPolling(hashMap)
                    }
                }
            }catch (ex:ExceptionInInitializerError){
                // scope could not be initialised; nothing is sent
            }

        }
    }
}
