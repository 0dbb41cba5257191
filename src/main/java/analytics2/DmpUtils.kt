/*
 * Sends user-profile and behaviour values to SdkCore as key/value events. trackUserAction and
 * trackUserInterest add a type prefix to the value and pass it to trackParam. trackParam logs the
 * pair, calls sendEvent and catches any exception. queueLocationTask and queueLoginTask put a
 * background job on TaskManager. Each job sends at most once per calendar day: it compares a time
 * stored in preferences with now and writes the new time after sending.
 */
package analytics2

import android.text.TextUtils
import android.util.Log
import app.auth.SSOFacade
import sdk.SdkCore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.library.asynctask.TaskManager
import com.melrodor.library.configs.SSOConstants.ClientType
import com.ixvevel.etimes.common.analytics.AnalyticsConstants.DMP_USER_ACTION_TYPE
import com.ixvevel.etimes.common.analytics.AnalyticsConstants.DMP_USER_INTEREST_TYPE
import com.ixvevel.etimes.common.application.ETimesApplication
import com.ixvevel.etimes.common.utils.DateUtil
import com.ixvevel.etimes.common.utils.PreferenceUtil
import `in`.til.core.integrations.TILSDKExceptionDto

class DmpUtils {

    companion object DmpTracker {

        val TAG: String = "DMPUtils"

        /**
         * Used only as the sendEvent failure callback; a null dto logs nothing.
         */
        private fun logFailure(dto: TILSDKExceptionDto?) {
            if (dto != null)
                Log.d(TAG, "DMP Failed:(Code-" + dto.code + " Message-" + dto.message + ")")
        }

        /**
         * Every event in this class goes through here, so any SDK exception is caught and logged
         * to Crashlytics instead of reaching the caller.
         */
        fun trackParam(key: String, value: String?) {
            // Only the logged value falls back to ""; the SDK gets the value as passed
            val shownValue = value ?: ""
            try {
                Log.d(TAG, "(Key:$key Value:$shownValue)")
                SdkCore.getInstance().sendEvent(key, value) { dto -> logFailure(dto) }
            } catch (e: Exception) {
                e.printStackTrace()
                // If the exception has no message, toString on the null gives the text "null".
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }

        }

        /**
         * Only enqueues the job and returns at once; the preference reads and the send happen
         * later in LocationSendTask.doBackGroundTask.
         */
        @JvmStatic
        fun queueLocationTask() {
            TaskManager.getInstanse().queueJob(LocationSendTask())
        }

        @JvmStatic
        fun queueLoginTask() {
            TaskManager.getInstanse().queueJob(LoginSendTask())
        }

        @JvmStatic
        fun trackUserAction(userActionType: DMP_USER_ACTION_TYPE, eventValue: String?) {
            var eventValue = eventValue
            var key: String? = ""
            if (eventValue == null)
                eventValue = ""
            when (userActionType) {
                DMP_USER_ACTION_TYPE.SHARE -> key = "share:"
                DMP_USER_ACTION_TYPE.FAVORITE -> key = "fav:"
                DMP_USER_ACTION_TYPE.COMMENT -> key = "cmnt:"
                DMP_USER_ACTION_TYPE.SEARCH -> key = "src:"
                DMP_USER_ACTION_TYPE.MOVIE_LANGUAGE -> key = "lang:"
                DMP_USER_ACTION_TYPE.GENRE -> key = "genre:"
                DMP_USER_ACTION_TYPE.PREFERRED_LANGUAGE -> key = "preflang:"
                DMP_USER_ACTION_TYPE.VIDEO -> key = "video:"
                DMP_USER_ACTION_TYPE.LOCATION -> key = "loc:"
                // NONE keeps the prefix empty, so the bare value is sent.
                DMP_USER_ACTION_TYPE.NONE -> {}
            }
            trackParam("ua", key + eventValue)
        }

        @JvmStatic
        fun trackUserInterest(userInterestType: DMP_USER_INTEREST_TYPE, interest: String?) {
            var interest = interest
            var key: String? = ""
            if (interest == null)
                interest = ""
            when (userInterestType) {
                DMP_USER_INTEREST_TYPE.SECTION -> key = "sxn:"
                DMP_USER_INTEREST_TYPE.LANGUAGE -> key = "lang:"
                DMP_USER_INTEREST_TYPE.GENRE -> key = "genre:"
                DMP_USER_INTEREST_TYPE.PICTURE -> key = "pic:"
                DMP_USER_INTEREST_TYPE.NONE -> {}
            }
            trackParam("int", key + interest)
        }

        /**
         * Sends the stored city name as a LOCATION user action, at most once a day.
         */
        private class LocationSendTask : TaskManager.TaskListner<Any> {
            override fun doBackGroundTask(): Any? {
                try {
                    val currentTime = System.currentTimeMillis()
                    val lastLocation = PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_city_name_key")
                    // A missing or empty city sends nothing and leaves the stored time alone, so
                    // the next run tries again.
                    if (!TextUtils.isEmpty(lastLocation)) {
                        val lastSendTime = PreferenceUtil.getLongOrDefault(ETimesApplication.getAppContext(), "key_dmp_location_sent_time", currentTime)
                        Log.d(TAG, "Location, Current:-$currentTime Last:$lastSendTime")
                        // The city is sent only when no time is stored or the stored time falls on
                        // a different day from now. The stored time is then overwritten with now.
                        if (lastSendTime == currentTime || !DateUtil.isSameDay(lastSendTime, currentTime)) {
                            trackUserAction(DMP_USER_ACTION_TYPE.LOCATION, lastLocation)
                            // trackParam catches its own exceptions, so this time is written
                            // whether or not sendEvent succeeded.
                            PreferenceUtil.putLong(ETimesApplication.getAppContext(), "key_dmp_location_sent_time", currentTime)
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                    e.printStackTrace()
                }

                return null
            }

            /**
             * Nothing to do on completion; doBackGroundTask always returns null.
             */
            override fun onBackGroundTaskCompleted(result: Any?) {

            }
        }

        /**
         * Sends the logged-in user's login mode, date of birth and gender, at most once a day.
         */
        private class LoginSendTask : TaskManager.TaskListner<Any> {
            override fun doBackGroundTask(): Any? {
                try {
                    val currentTime = System.currentTimeMillis()
                    val user = SSOFacade.getCurrentUserFromPref()
                    // With no saved user nothing is sent and the stored time is not touched.
                    if (user != null) {
                        val lastSendTime = PreferenceUtil.getLongOrDefault(ETimesApplication.getAppContext(), "key_dmp_login_sent_time", currentTime)
                        Log.d(TAG, "Login, Current:-" + currentTime + " Last:" + lastSendTime)
                        // This uses the same rule as the location task: send when no time is
                        // stored or the stored time is not on today's date.
                        if (lastSendTime == currentTime || !DateUtil.isSameDay(lastSendTime, currentTime)) {
                            var loginMode = ""
                            val clientType = user.getClientType()
                            // Any client type not listed below leaves loginMode as "", and the
                            // Login param is then skipped.
                            if (clientType != null) {
                                when (clientType) {
                                    ClientType.GOOGLE_PLUS -> loginMode = "google"
                                    ClientType.FB -> loginMode = "facebook"
                                    ClientType.INDIATIMES -> loginMode = "email"
                                    ClientType.INDIATIMES_MOBILE -> loginMode = "mobileno"
                                    ClientType.INDIATIMES_GLOBAL -> loginMode = "crossapp"
                                    ClientType.TWITTER -> loginMode = "twitter"
                                }
                            }

                            var dobStr: String?

                            try {
                                // The formatted date has its spaces turned into "/". If formatting
                                // throws, the raw dob string is sent instead.
                                dobStr = DateUtil.formatDate(user.dob, DateUtil.DATE_FORMAT.DD_MM_YYYY)
                                if (!TextUtils.isEmpty(dobStr)) {
                                    dobStr = dobStr!!.replace(" ", "/")
                                }
                            } catch (e: Exception) {
                                dobStr = user.dob
                            }

                            // Known prefixes are normalised; any other value is sent as stored
                            var genderStr: String? = user.getGender()

                            if (!TextUtils.isEmpty(genderStr)) {
                                if (genderStr!!.startsWith("m") || genderStr.startsWith("M")) {
                                    genderStr = "Male"
                                } else if (genderStr.startsWith("f") || genderStr.startsWith("F")) {
                                    genderStr = "Female"
                                }
                            }
                            // Each of the three params is sent only when non-empty, so one run may
                            // send none, some or all of them.
                            if (!TextUtils.isEmpty(loginMode))
                                trackParam("Login", loginMode)
                            if (!TextUtils.isEmpty(dobStr))
                                trackParam("DOB", dobStr)
                            if (!TextUtils.isEmpty(genderStr))
                                trackParam("Gender", genderStr)
                            // Written even when no param was sent, so a user with no usable fields
                            // is not retried until another day.
                            PreferenceUtil.putLong(ETimesApplication.getAppContext(), "key_dmp_login_sent_time", currentTime)
                        }
                    }

                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                    e.printStackTrace()
                }

                return null
            }

            override fun onBackGroundTaskCompleted(result: Any?) {

            }

        }

    }

}
