/*
 * Records crashes and non-fatal errors as JSON rows in the local database, then uploads them in
 * size-capped batches grouped by device and user row. Recording attaches device and user row ids,
 * blanks the user id for anonymous tracking, and stores the session start time; crashes may also
 * be sent at once. The sync entry points use a mutex so only one sync of each kind runs at a time.
 * They also share a last-synced timestamp and a throttle flag in SharedPreferences, which space
 * out uploads. After each upload, the server response is written back to the batch's rows through
 * update queries.
 */
package com.zoho.apptics.core.exceptions

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsDBWrapper
import com.zoho.apptics.core.AppticsModule.Companion.errorTrackingStatus
import com.zoho.apptics.core.AppticsModule.Companion.isCurrentVersionArchived
import com.zoho.apptics.core.AppticsModule.Companion.sessionStartTime
import com.zoho.apptics.core.currentTime
import com.zoho.apptics.core.device.AppticsDeviceInfo
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.gzippedString
import com.zoho.apptics.core.network.AppticsAuthProtocol
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.safeDbCall
import com.zoho.apptics.core.user.AppticsUserManager
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Crash and non-fatal manager built on the shared database wrapper, device and user managers,
 * tracking state and preferences; workerDispatcher runs the sync and non-fatal insert work and can
 * be replaced.
 */
internal class ExceptionManagerImpl(

    internal val context: Context,
    private val appticsDB: AppticsDBWrapper,
    internal val appticsAuthProtocol: AppticsAuthProtocol,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsDeviceTrackingState: AppticsDeviceTrackingState,
    private val preferences: SharedPreferences,
    var workerDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ExceptionManager {

    /**
     * Taken once when the instance is built, so every non-fatal this instance records carries the
     * same session id.
     */
    internal val nonFatalSessionId: Long = currentTime

    /**
     * Serialises non-fatal inserts and the rotation that follows each one, so concurrent
     * addNonFatal launches do not interleave.
     */
    private val nonFatalMutex = Mutex()

    /**
     * Cap, in characters of serialised JSON, on the exceptions packed into one upload batch.
     */
    private val maxCrashBodyLength = 500000

    /**
     * Rows whose sync-failure count is past this value are deleted before a sync.
     */
    internal val syncFailedThreshold = 3

    internal val maxNonFatalPerSession = 3

    companion object {
        /**
         * Preference keys; the last two are shared by both sync paths, so a crash upload also
         * delays the next non-fatal upload and the reverse.
         */
        private const val IS_LAST_CRASH_TRACKED = "isLastCrashTracked"
        private const val LAST_CRASH_INFO = "lastCrashInfo"
        const val LAST_EXCEPTIONS_SYNCED_TIME = "lastExceptionsSyncedTime"
        const val IS_EXCEPTION_SYNC_BLOCKED = "isExceptionSyncBlocked"
    }

    /**
     * Separate locks let a crash sync and a non-fatal sync run at the same time while blocking a
     * second sync of the same kind.
     */
    private val mutex4NonFatalSync = Mutex()
    private val mutex4CrashSync = Mutex()

    override fun setLastCrashTracked(value: Boolean) {
        preferences.edit().putBoolean(IS_LAST_CRASH_TRACKED, value).apply()
    }

    override fun isLastCrashTracked(): Boolean {
        return preferences.getBoolean(IS_LAST_CRASH_TRACKED, false)
    }

    override fun setLastCrashInfo(value: String?) {
        DebugLogger.debug("AppticsCrashTracker - Last crash has been stored.")
        return preferences.edit().putString(LAST_CRASH_INFO, value.toString()).apply()
    }

    override fun getLastCrashInfo(): String? {
        return preferences.getString(LAST_CRASH_INFO, null)
    }

    /**
     * A null result from safeDbCall counts as no data.
     */
    override suspend fun isExceptionDataAvailable(): Boolean {
        val exceptionCount: Int? =
            safeDbCall(appticsDatabase = appticsDB, method = isExceptionDataAvailableQuery())
        return exceptionCount != null && exceptionCount > 0
    }

    /**
     * Produces a string of the form {"meta": device meta, "exceptiondetails": [exceptions]}.
     */
    private fun buildPayload(statsArray: JSONArray, deviceInfo: AppticsDeviceInfo): String {
        val appticsPayload = JSONObject()

        appticsPayload.put("meta", deviceInfo.asMetaJson())
        appticsPayload.put("exceptiondetails", statsArray)

        return appticsPayload.toString()
    }

    internal fun buildExceptionPayloadString(
        statsArray: JSONArray,
        deviceInfo: AppticsDeviceInfo
    ): String {
        // The request body is the gzipped form of the payload string.
        return gzippedString(context, buildPayload(statsArray, deviceInfo))
    }

    /**
     * Stores the crash first; if it is not stored (tracking off, archived version, no device row
     * or a failed insert), nothing is sent.
     */
    override suspend fun recordCrash(
        statJson: JSONObject,
        forceAnonymous: Boolean,
        attemptDelivery: Boolean,
        isTimedDelivery: Boolean
    ) {
        withContext(Dispatchers.IO) {
            val crashStats: CrashStats =
                addCrash(statJson = statJson, forceAnonymous = forceAnonymous)
                    ?: return@withContext


            // Sends at once unless the delivery is timed and no attempt was asked for; e.g.
            // attemptDelivery=false with isTimedDelivery=true leaves the crash for a later
            // syncCrash.
            if (attemptDelivery || !isTimedDelivery) {
                DebugLogger.debug("AppticsCrashTracker - Enter Attempt Sync or Timed Sync")

                // Only the row just inserted is sent, so only that row is updated from the
                // response.
                val processedRows = arrayListOf(crashStats.rowId)
                val crashJsonArray = JSONArray().apply {
                    put(JSONObject(crashStats.crashJson))
                }

                val response = sendExceptions(
                    exceptionType = ExceptionType.CRASH,
                    deviceRowId = crashStats.deviceRowId,
                    userRowId = crashStats.userRowId,
                    crashStatsArray = crashJsonArray,
                    withTimeOut = isTimedDelivery
                )

                // The outcome is written to the row whether the send worked or failed, so failed
                // sends can count toward syncFailedThreshold.
                updateCrashWithResponse(response, processedRows)
            }
        }
    }

    private suspend fun syncNonFatalByBatches() {
        // With no stored value the interval is the full current time, so a first sync is never
        // held back here.
        val lastUpdatedTime = preferences.getLong(LAST_EXCEPTIONS_SYNCED_TIME, 0L)
        val intervalInMills = abs(lastUpdatedTime - currentTime)
        // Skips when the last sync was 1 to 15 seconds ago; e.g. a last sync 10,000 ms back gives
        // 10000, inside the range, so this call returns.
        if (intervalInMills in 1..15000) {
            return
        }

        // After a throttling response, syncs are also held back until 60 seconds have passed.
        if (preferences.getBoolean(IS_EXCEPTION_SYNC_BLOCKED, false) && intervalInMills < 60000) {
            return
        }

        // Cleanup runs only when there is something to sync; it deletes rows past the failure
        // threshold and rows older than seven days.
        val nonFatalGroups = safeDbCall(appticsDB, nonFatalGroupsQuery())
        if (!nonFatalGroups.isNullOrEmpty()) {
            with(Calendar.getInstance()) {
                // timeInMillis below reads this Calendar, now set to seven days before the current
                // date.
                add(Calendar.DATE, -7)
                safeDbCall(
                    appticsDatabase = appticsDB,
                    method = {
                        val nonFatalDao = it.nonFatalDao
                        nonFatalDao.deleteNonFatalsWithSyncFailedThresold(syncFailedThreshold)
                        nonFatalDao.deleteOlderNonFatals(timeInMillis)
                        DebugLogger.debug("AppticsCrashTracker - Removed the old non fatal that are either greater than $syncFailedThreshold or older than 7 days.")
                        nonFatalDao
                    }
                )
            }
        }

        // Each group gets its own batch and request, built from that group's rows in the order the
        // queries return them.
        nonFatalGroups?.forEach {

            val nonFatalStatsArray = JSONArray()
            val processedRows = arrayListOf<Int>()
            var crashBodyLength = 0
            var nextNonFatalStats = safeDbCall(appticsDB, nextNonFatalQuery(exceptionGroup = it))

            // Rows are added until the next would push the total past the cap; e.g. at 499,000
            // characters, a 2,000-character row gives 501,000 and ends the batch.
            while (nextNonFatalStats != null && crashBodyLength < maxCrashBodyLength) {
                val crashLength = crashBodyLength + nextNonFatalStats.nonFatalJson.length
                if (crashLength <= maxCrashBodyLength) {
                    nonFatalStatsArray.put(JSONObject(nextNonFatalStats.nonFatalJson))
                    processedRows.add(nextNonFatalStats.rowId)
                    // The running length is measured again from the whole serialised array, so
                    // brackets and commas count toward the cap.
                    crashBodyLength = nonFatalStatsArray.toString().length
                    nextNonFatalStats = safeDbCall(
                        appticsDB,
                        nextNonFatalAfterSendQuery(
                            currentNonFatal = nextNonFatalStats,
                            exceptionGroup = it
                        )
                    )
                } else {
                    DebugLogger.debug("AppticsCrashTracker - The crash body length has exceeded ${crashBodyLength + nextNonFatalStats.nonFatalJson.length}.")
                    break
                }
            }

            // A group whose first row alone is over the cap sends nothing and moves to the next
            // group.
            if (nonFatalStatsArray.length() <= 0) {
                DebugLogger.debug("AppticsCrashTracker - Non fatal Stats Array is Empty.")
                return@forEach
            }

            val response = sendExceptions(
                exceptionType = ExceptionType.NONFATAL,
                deviceRowId = it.deviceRowId,
                userRowId = it.userRowId,
                crashStatsArray = refactorLegacyCrashJSON(nonFatalStatsArray)
            )

            // An unknown-host result leaves the timestamp alone, so an offline attempt does not
            // start the 15-second wait.
            if (response.statusCode != AppticsResponse.StatusCodes.UNKNOWN_HOST) {
                preferences.edit().putLong(LAST_EXCEPTIONS_SYNCED_TIME, currentTime).apply()
            }

            // Throttling stops the whole sync, not only this group; the batch's rows are left
            // without a response update.
            if (response.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) {
                preferences.edit().putBoolean(IS_EXCEPTION_SYNC_BLOCKED, true).apply()
                return
            }
            // Any other response clears the block, so a throttle lasts only until the next
            // successful request.
            preferences.edit().putBoolean(IS_EXCEPTION_SYNC_BLOCKED, false).apply()

            updateNonFatalWithResponse(
                response,
                processedRows
            )
        }
    }

    /**
     * Returns at once when error tracking is off, and when a sync already holds the lock; that
     * call is dropped, not queued.
     */
    override suspend fun syncNonFatal() {
        withContext(workerDispatcher) {
            if (!errorTrackingStatus) {
                DebugLogger.debug("AppticsCrashTracker - The pricing tag is: $errorTrackingStatus.")
                return@withContext
            }
            if (mutex4NonFatalSync.isLocked) {
                DebugLogger.debug("AppticsCrashTracker - The non fatal sync mutex was locked.")
                return@withContext
            }
            mutex4NonFatalSync.withLock {
                syncNonFatalByBatches()
            }
        }
    }

    /**
     * Same batching, throttling and cleanup as the non-fatal path, but it reads the crash groups
     * before the throttle checks.
     */
    private suspend fun syncCrashesByBatches() {
        val crashGroups = safeDbCall(appticsDB, crashGroupsQuery())

        val lastUpdatedTime = preferences.getLong(LAST_EXCEPTIONS_SYNCED_TIME, 0L)
        val intervalInMills = abs(lastUpdatedTime - currentTime)
        if (intervalInMills in 1..15000) {
            DebugLogger.debug("Crashes cannot be flushed within 15seconds interval.")
            return
        }

        if (preferences.getBoolean(IS_EXCEPTION_SYNC_BLOCKED, false) && intervalInMills < 60000) {
            DebugLogger.debug("Crashes cannot be synced at this moment, Throttling Error")
            return
        }

        if (!crashGroups.isNullOrEmpty()) {
            with(Calendar.getInstance()) {
                add(Calendar.DATE, -7)
                safeDbCall(
                    appticsDatabase = appticsDB,
                    method = {
                        val crashDao = it.crashDao
                        crashDao.deleteCrashesWithSyncFailedThresold(syncFailedThreshold)
                        crashDao.deleteOlderCrash(timeInMillis)
                        DebugLogger.debug("AppticsCrashTracker - Removed the old crashes that are either greater than $syncFailedThreshold or older than 7 days.")
                        crashDao
                    }
                )
            }
        }

        crashGroups?.forEach {
            val crashStatsArray = JSONArray()
            val processedRows = arrayListOf<Int>()
            var crashBodyLength = 0
            var nextCrashStats = safeDbCall(appticsDB, nextCrashQuery(exceptionGroup = it))
            while (nextCrashStats != null && crashBodyLength < maxCrashBodyLength) {
                val crashLength = crashBodyLength + nextCrashStats.crashJson.length
                if (crashLength <= maxCrashBodyLength) {
                    crashStatsArray.put(JSONObject(nextCrashStats.crashJson))
                    processedRows.add(nextCrashStats.rowId)
                    crashBodyLength = crashStatsArray.toString().length
                    nextCrashStats = safeDbCall(
                        appticsDB,
                        nextCrashAfterSendQuery(currentCrash = nextCrashStats, exceptionGroup = it)
                    )
                } else {
                    DebugLogger.debug("AppticsCrashTracker - The crash body length has exceeded ${crashBodyLength + nextCrashStats.crashJson.length}.")
                    break
                }
            }

            if (crashStatsArray.length() <= 0) {
                DebugLogger.debug("AppticsCrashTracker - Crash Stats Array is Empty.")
                return@forEach
            }


            val response = sendExceptions(
                exceptionType = ExceptionType.CRASH,
                deviceRowId = it.deviceRowId,
                userRowId = it.userRowId,
                crashStatsArray = refactorLegacyCrashJSON(crashStatsArray)
            )
            if (response.statusCode != AppticsResponse.StatusCodes.UNKNOWN_HOST) {
                preferences.edit().putLong(LAST_EXCEPTIONS_SYNCED_TIME, currentTime).apply()
            }

            if (response.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) {
                preferences.edit().putBoolean(IS_EXCEPTION_SYNC_BLOCKED, true).apply()
                return
            }
            preferences.edit().putBoolean(IS_EXCEPTION_SYNC_BLOCKED, false).apply()

            updateCrashWithResponse(
                response,
                processedRows
            )
        }
    }

    /**
     * Same gating as syncNonFatal, using the crash lock.
     */
    override suspend fun syncCrash() {
        withContext(workerDispatcher) {
            if (!errorTrackingStatus) {
                DebugLogger.debug("AppticsCrashTracker - The pricing tag is: $errorTrackingStatus.")
                return@withContext
            }
            if (mutex4CrashSync.isLocked) {
                DebugLogger.debug("AppticsCrashTracker - The crash sync mutex was locked.")
                return@withContext
            }

            mutex4CrashSync.withLock {
                syncCrashesByBatches()
            }
        }
    }

    /**
     * withTimeOut is true only for a timed send from recordCrash; the batch syncs use the default
     * false.
     */
    private suspend fun sendExceptions(
        exceptionType: ExceptionType,
        deviceRowId: Int,
        userRowId: Int,
        crashStatsArray: JSONArray,
        withTimeOut: Boolean = false
    ) = withContext(Dispatchers.IO) {
        return@withContext sendExceptionsRequest(
            withTimeOut = withTimeOut,
            exceptionManager = this@ExceptionManagerImpl,
            deviceRowId = deviceRowId,
            userRowId = userRowId,
            exceptionType = exceptionType,
            crashStatsArray = crashStatsArray
        )
    }

    /**
     * processedRows holds the row ids sent in one request; each of them gets the same response.
     */
    private suspend fun updateCrashWithResponse(
        response: AppticsResponse,
        processedRows: ArrayList<Int>
    ) {
        safeDbCall(
            appticsDatabase = appticsDB,
            method = updateCrashWithResponseQuery(
                response = response,
                processedRows = processedRows
            )
        )
    }

    private suspend fun updateNonFatalWithResponse(
        response: AppticsResponse,
        processedRows: ArrayList<Int>
    ) {
        safeDbCall(
            appticsDatabase = appticsDB,
            method = updateNonFatalWithResponseQuery(
                response = response,
                processedRows = processedRows
            )
        )
    }

    /**
     * Returns the stored row with its new row id, or null when the crash is not tracked or cannot
     * be stored.
     */
    private suspend fun addCrash(statJson: JSONObject, forceAnonymous: Boolean = false): CrashStats? {
        return withContext(Dispatchers.IO) {

            // The last crash info is saved before the tracking checks, so it is kept even when the
            // crash is not recorded.
            setLastCrashInfo(statJson.toString())
            // forceAnonymous lets a crash be recorded while crash tracking is off, but not for an
            // archived version or with error tracking disabled.
            if ((!appticsDeviceTrackingState.isCrashTrackingEnabled && !forceAnonymous) || isCurrentVersionArchived || !errorTrackingStatus) {
                DebugLogger.debug("AppticsCrashTracker - The Crash Tracker has been disabled or app version was archived.")
                DebugLogger.debug("AppticsCrashTracker - Apptics Crash Tracker: ${appticsDeviceTrackingState.isCrashTrackingEnabled}, Version Archived: $isCurrentVersionArchived, Error Tracking Status: $errorTrackingStatus")
                preferences.edit().putBoolean(IS_LAST_CRASH_TRACKED, false).apply()
                return@withContext null
            }
            setLastCrashTracked(true)

            // -1 means no cached device row; the stored device info is tried next, then init and
            // one more lookup, and if both fail the crash is dropped.
            var deviceRowId: Int =
                appticsDeviceManager.currentDeviceRowId
            if (deviceRowId == -1) {
                val deviceInfo = appticsDeviceManager.getCurrentDeviceInfo()
                deviceRowId = if (deviceInfo != null) {
                    deviceInfo.rowId
                } else {
                    appticsDeviceManager.init()

                    val deviceInfo2 = appticsDeviceManager.getCurrentDeviceInfo()
                    deviceInfo2?.rowId ?: return@withContext null
                }
            }

            // A user row of -1 marks the crash as having no user, which also happens when no
            // current user is found.
            var userRowId: Int =
                appticsUserManager.currentUserRowId.get()

            if (userRowId == -1) {
                userRowId = appticsUserManager.getCurrentUser()?.rowId ?: -1
            }

            // Tracking states 4 and 6 keep the crash anonymous.
            when (appticsDeviceTrackingState.currentTrackingState) {
                4, 6 -> {
                    userRowId = -1
                }

                else -> {
                }
            }

            // Forced anonymity clears the user after the tracking-state check, so it holds in
            // every tracking state.
            if (forceAnonymous) {
                userRowId = -1
            }

            val crashStats = CrashStats(deviceRowId = deviceRowId, userRowId = userRowId)
            crashStats.crashJson = statJson.toString()
            crashStats.sessionStartTime = sessionStartTime
            DebugLogger.debug("AppticsCrashTracker - CrashStats: ${crashStats.crashJson}")
            val crashRowId =
                safeDbCall(appticsDatabase = appticsDB, method = insertCrashQuery(crashStats))

            // A failed insert returns null, so recordCrash sends nothing.
            if (crashRowId == null) {
                return@withContext null
            }

            DebugLogger.debug("AppticsCrashTracker - The crash stats have been inserted into the database. Row ID: $crashRowId")
            crashStats.rowId = crashRowId
            crashStats
        }
    }

    /**
     * The enable checks run on the calling thread; the insert runs later in a new coroutine, and
     * callers are not told when it ends or fails.
     */
    override fun addNonFatal(statJson: JSONObject) {

        if (appticsDeviceTrackingState.isCrashTrackingEnabled && !isCurrentVersionArchived && errorTrackingStatus) {
            CoroutineScope(workerDispatcher).launch {
                nonFatalMutex.withLock {

                    var deviceRowId: Int =
                        appticsDeviceManager.currentDeviceRowId
                    // Unlike addCrash there is no init fallback: with no cached or stored device
                    // info the non-fatal is dropped.
                    if (deviceRowId == -1) {
                        val deviceInfo = appticsDeviceManager.getCurrentDeviceInfo()
                        deviceRowId = deviceInfo?.rowId ?: run {
                            DebugLogger.debug("AppticsCrashTracker - Device Info is null.")
                            return@launch
                        }
                    }

                    // The cached user row is used as it is, with no lookup when it is -1.
                    var userRowId: Int = appticsUserManager.currentUserRowId.get()

                    // Tracking states 4 and 6 keep the non fatal anonymous.
                    when (appticsDeviceTrackingState.currentTrackingState) {
                        4, 6 -> {
                            userRowId = -1
                        }

                        else -> {

                        }
                    }
                    val nonFatalStats =
                        NonFatalStats(
                            deviceRowId = deviceRowId,
                            userRowId = userRowId,
                            sessionId = nonFatalSessionId
                        )
                    nonFatalStats.nonFatalJson = statJson.toString()
                    nonFatalStats.sessionStartTime = sessionStartTime
                    DebugLogger.debug("AppticsCrashTracker - Non Fatal Stats: ${nonFatalStats.nonFatalJson}")
                    safeDbCall(appticsDatabase = appticsDB, method = insertNonFatalQuery(nonFatalStats))
                    // Rotation runs inside the same lock right after the insert, so it sees the
                    // new row.
                    rotateNonFatals()
                }
            }
        } else {
            DebugLogger.debug("AppticsCrashTracker - The Crash Tracker has been disabled, the app version has been archived, or the Crash Tracker module was not added.")
            DebugLogger.debug("AppticsCrashTracker - Apptics Crash Tracker: ${appticsDeviceTrackingState.isCrashTrackingEnabled}, Version Archived: $isCurrentVersionArchived, Error Tracking Status: $errorTrackingStatus")
        }
    }

    /**
     * The rotation query receives this manager, so the query can read its settings.
     */
    private suspend fun rotateNonFatals() {
        DebugLogger.debug("AppticsCrashTracker - Rotate non fatals.")
        withContext(Dispatchers.IO) {
            safeDbCall(
                appticsDatabase = appticsDB,
                method = rotateNonFatalsQuery(appticsExceptionManager = this@ExceptionManagerImpl)
            )
        }
    }

    /**
     * Rows that already have "errortype" pass through unchanged; the others are converted to that
     * form. E.g. {"nonfatal":"m","happendat":5,"batteryin":40} becomes
     * {"message":"m","listofhappenedtime":5,"errortype":"native","batterystatus":40,"happenedcount":1,"happenedat":5}.
     */
    private fun refactorLegacyCrashJSON(inputJSONArray: JSONArray): JSONArray {
        val resultJsonArray = JSONArray()

        for (i in 0 until inputJSONArray.length()) {
            if (inputJSONArray.optJSONObject(i).has("errortype")) {
                resultJsonArray.put(inputJSONArray.optJSONObject(i))
            } else {
                val jsonObject = inputJSONArray.getJSONObject(i)
                // React Native rows take their message from "reactnativemessage" and drop the
                // occurrence count; each converted row is given happenedcount 1.
                if (jsonObject.has("reactnativemessage")) {
                    replaceKey(jsonObject, "reactnativemessage", "message")
                    jsonObject.put("errortype", "reactnative")
                    jsonObject.remove("numberofoccurance")
                } else {
                    // crash-nonFatal message sending as message
                    replaceKey(jsonObject, "crash", "message")
                    replaceKey(jsonObject, "nonfatal", "message")
                    jsonObject.remove("networkbandwidth")
                    // listofhappenedtime is copied before happendat is renamed below, so both
                    // fields carry the same value.
                    jsonObject.put("listofhappenedtime", jsonObject.get("happendat"))
                    jsonObject.put("errortype", "native")
                    replaceKey(jsonObject, "batteryin", "batterystatus")
                }

                jsonObject.put("happenedcount", 1)
                replaceKey(jsonObject, "happendat", "happenedat")
                resultJsonArray.put(jsonObject)
            }
        }
        return resultJsonArray
    }

    /**
     * Does nothing when oldKey is missing, so the crash and nonfatal renames can both run on the
     * same object.
     */
    private fun replaceKey(jsonObject: JSONObject, oldKey: String, newKey: String) {
        val obj = jsonObject.opt(oldKey)
        if (obj != null) {
            jsonObject.remove(oldKey)
            jsonObject.put(newKey, obj)
        }
    }

    /**
     * value holds the wire name of each exception type.
     */
    enum class ExceptionType(val value: String) {
        CRASH("fatal"),
        NONFATAL("nonfatal"),
        ANR("anr")
    }
}
