/*
 * Runs each local-network package download as a queued intent on a worker thread, holding a
 * partial wake lock and a Wi-Fi lock while a foreground notification is shown. LiveData in the
 * companion, shared by every instance, holds the set of active project ids and the current
 * download state. onStartCommand adds an id before queueing and onHandleIntent removes it
 * afterwards, so a repeat request for a pending project is dropped. From API 34, enqueueRequest
 * schedules a job instead of starting this service.
 */
package de.galdevo.android.service

import android.app.IntentService
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Parcelable
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.Progress
import app.util.ProgressListener
import app.util.ProgressCallbacks.postToMain
import de.galdevo.android.R
import download.DownloadRequest
import download.DownloadState
import download.DownloadTask
import download.FileDownloader
import java.util.Collections
import java.util.HashSet

class DownloadLocalNetworkPackageService: IntentService(
    "DownloadLocalNetworkPackageService"
) {

    lateinit var powerManager: PowerManager
    lateinit var wifiManager: WifiManager
    lateinit var wakeLock: PowerManager.WakeLock
    lateinit var wifiLock: WifiManager.WifiLock
    /**
     * One builder is kept and changed by updateNotification, so each post alters only the progress
     * and the text.
     */
    lateinit var notification: NotificationCompat.Builder

    override fun onCreate() {

        super.onCreate()

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wakeLock = powerManager
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"galdevo:DownloadLocalNetwork")

        wifiLock = wifiManager.createWifiLock("DownloadLocalNetwork")

        // Both locks are taken once for the service's lifetime, covering every queued download,
        // and are released in onDestroy.
        wakeLock.acquire()
        wifiLock.acquire()

        activeRequests.setValue(Collections.emptySet())
        progress.setValue(null)

        notification = buildNotification(this)
        // updateNotification posts with the same id 1, so progress updates replace the foreground
        // notification instead of adding another.
        startForeground(1, notification.build())

        // observeForever has no lifecycle owner, so the observer stays registered until onDestroy
        // removes it.
        progressData.observeForever(observer)

    }

    override fun onDestroy() {

        super.onDestroy()

        progressData.removeObserver(observer)
        activeRequests.setValue(Collections.emptySet())
        progress.setValue(null)

        wifiLock.release()
        wakeLock.release()
        stopForeground(true)

    }

    /**
     * Null states, posted when a download ends, leave the notification unchanged.
     */
    private val observer = Observer<DownloadState?> { it?.let { updateNotification(this, it) } }

    override fun onHandleIntent(intent: Intent?) {

        intent ?: return // a start that only passes its id on (see onStartCommand)
        val request = intent.getParcelableExtra<Parcelable>("request")!! as DownloadRequest
        // Cleared in finally, so progress reported after the download ends no longer reaches the
        // LiveData.
        var active = true

        fun removeRequest () {
            progress.setValue(null)

            // Copies the set, removes the finished id and publishes an unmodifiable copy, so
            // observers never see the set change in place.
            HashSet(activeRequests.getValue()).apply {
                remove(request.projectId)
                activeRequests.setValue(Collections.unmodifiableSet(this))
            }

        }

        try {

            // The first state of 0 out of 100 is posted to the main thread, where
            // LiveData.setValue must run.
            postToMain { progress.setValue(DownloadState(Progress(0, 100), request.projectId, request.title)) }

            FileDownloader.download(
                this,
                DownloadTask(
                    request.baseUrl,
                    request.projectId,
                    request.expectedHash
                ),
                object : ProgressListener {
                    override fun onProgress(progress: Progress) {
                        if (active)
                            mutableProgressData.setValue(DownloadState(progress, request.projectId, request.title))
                    }
                }
            )

        } catch (e: Throwable) {
            // a failed download only ends the request
        } finally {
            active = false
            // Runs after success and after failure, so the project id is always released and a
            // later request for it is accepted.
            postToMain { removeRequest() }
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val request = intent!!.getParcelableExtra<Parcelable?>("request")!! as DownloadRequest
        // For example, with {a} active, a request for a leaves the set unchanged and add returns
        // false; a request for b publishes {a, b} and queues the intent.
        val newActiveRequests = HashSet(activeRequests.getValue())
        // A project id that is already active passes super no intent, so the request never
        // reaches onHandleIntent.
        return if (newActiveRequests.add(request.projectId)) {
            activeRequests.setValue(Collections.unmodifiableSet(newActiveRequests))
            super.onStartCommand(intent, flags, startId)
        } else {
            // the same request is already active
            // Only its start id goes on, as IntentService stops only after handling the latest one.
            super.onStartCommand(null, flags, startId)
        }
    }

    companion object {

        private val activeRequests: MutableLiveData<Set<String>> = MutableLiveData()
        private val progress: MutableLiveData<DownloadState?> = MutableLiveData()

        /**
         * Read-only and mutable views of the same two LiveData objects, shared by every service
         * instance in the process.
         */
        val progressData: LiveData<DownloadState?>
            get() = progress
        val mutableProgressData: MutableLiveData<DownloadState?>
            get() = progress
        val activeRequestsData: LiveData<Set<String>>
            get() = activeRequests
        val mutableActiveRequestsData: MutableLiveData<Set<String>>
            get() = activeRequests


        /**
         * Uses the channel id that Application registers; the bar starts at 0 out of 100 until the
         * first update arrives.
         */
        fun buildNotification(context: Context): NotificationCompat.Builder =
            NotificationCompat.Builder(context, "DOWNLOAD_PROGRESS")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(context.getString(R.string.download_notification_title))
            .setContentText("???")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setShowWhen(false)
            .setProgress(100, 0, false)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)

        fun enqueueRequest(context: Context, request: DownloadRequest) {

            // From API 34 a user-initiated job with id 1 is scheduled in a namespace built from
            // the project id. Scheduling the same id again in that namespace replaces the pending
            // job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                ContextCompat.getSystemService(context, JobScheduler::class.java)!!.apply {
                    forNamespace(DownloadLocalNetworkPackageJobService.extras.jobNamespace(request.projectId))
                        .schedule(
                            JobInfo.Builder(1,
                                ComponentName(context, DownloadLocalNetworkPackageJobService::class.java)
                            )
                            .setUserInitiated(true)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setTransientExtras(DownloadLocalNetworkPackageJobService.extras.toBundle(request))
                            .build()
                        )
                }
            } else {
                // Older versions start this service directly, which reaches onStartCommand with
                // the request extra.
                context.startService(
                    Intent(context, DownloadLocalNetworkPackageService::class.java)
                    .putExtra("request", request)
                )
            }
        }

        private fun updateNotification(service: DownloadLocalNetworkPackageService, state: DownloadState) {
            // Maps the state's current and max values onto a determinate progress bar and shows
            // the download's title as the text.
            service.notification.setProgress(state.progress.max, state.progress.current, false)
                .setContentText(state.title)
            try {
                NotificationManagerCompat.from(service).notify(1, service.notification.build())
            } catch (e: SecurityException) {
                // posting notifications is not permitted
            }
        }
    }

}
