/*
 * Downloads the content of one web package source project in the background, unless the database
 * already records a local file for it. enqueue schedules a one-time WorkManager request that
 * carries the project id and tags. doWork later reads that id and takes the per-spec lock from
 * SpecLocks. It then looks the row up, shows a progress notification while ContentDownloader
 * fetches the content, and records file name, hash and size with updateFileStats. onStopped
 * cancels the CancellationSignal that doWork creates and hands to the downloader, and a Throwable
 * inside the try ends in Result.retry.
 */
package de.galdevo.android.service.work

import android.app.NotificationManager
import android.content.Context
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.quarelor.ProjectSpec
import app.quarelor.ProjectSpecType
import app.util.Progress
import app.util.ProgressListener
import storage.ProjectStorage
import storage.SpecLocks
import database.AppDatabaseProvider
import download.ContentDownloader
import download.DownloadRequest
import download.ProjectDownloads
import java.io.File

/**
 * DownloadPackageSourceContentWork downloads a project if it is not already downloaded
 */
class DownloadPackageSourceContentWork(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    companion object {

        private const val NOTIFICATION_TAG_PREFIX = "download_"

        /**
         * There are two constraint profiles: with download constraints the work waits for an
         * unmetered network, charging and enough free storage, otherwise any connected network
         * will do. The chosen profile is added as a tag next to the per-project tag. Plain enqueue
         * is used, so two calls queue two requests; the lock and the localFilename check in doWork
         * make the second one return success.
         */
        fun enqueue(
            projectId: String,
            withDownloadConstraints: Boolean
        ) {

            val constraints: Constraints
            val constraintsTag: String

            if (withDownloadConstraints) {
                constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.UNMETERED)
                        .setRequiresCharging(true)
                        .setRequiresStorageNotLow(true)
                        .build()
                constraintsTag = "with_constraints"

            } else {
                constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                constraintsTag = "no_constraints"
            }

            WorkManager.getInstance().enqueue(
                    OneTimeWorkRequest.Builder(
                            DownloadPackageSourceContentWork::class.java
                    )
                            .setInputData(
                                    Data.Builder()
                                            .putString("project_id", projectId)
                                            .build()
                            )
                            .setConstraints(constraints)
                            .addTag(constraintsTag)
                            .addTag(createTag(projectId))
                            .build()
            )
        }

        /**
         * Builds the tag from the project id, so "p1" gives "download project: p1", which lets the
         * work for one project be looked up or cancelled by tag.
         */
        fun createTag(projectId: String) = "download project: $projectId"
    }

    /**
     * CancellationSignal for downloading the project content.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * The signal is passed to ContentDownloader.download and checked by the progress listener. If
     * doWork has not created it yet, nothing is cancelled here.
     */
    override fun onStopped() {
        super.onStopped()
        cancellationSignal?.cancel()
    }

    override fun doWork(): Result {
        // A fresh signal is made for each run, since a CancellationSignal stays cancelled once
        // cancel() has been called.
        cancellationSignal = CancellationSignal()
        // The !! throws if the request carries no project_id; enqueue always sets it.
        val projectId = inputData.getString("project_id")!!
        val spec = ProjectSpec(
                projectId,
                ProjectSpecType.WebPackageSource
        )
        val appDB = AppDatabaseProvider.get(applicationContext)
        // The tag plus id 2 identify this project's notification, so downloads of different
        // projects show separate notifications and the final cancel removes only this one.
        val tag = "$NOTIFICATION_TAG_PREFIX$projectId"
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Takes the same per-spec lock as UpdateContentWorker, so the downloaded check, the
        // download and updateFileStats act as one step for this project. A second request for the
        // same project waits here and then finds fileName set.
        return synchronized(SpecLocks.lockFor(spec)) {
            // Checked after waiting for the lock. If the work was stopped meanwhile, the exception
            // leaves doWork before the try, so no notification is posted and nothing is prepared.
            if (isStopped) {
                throw InterruptedException()
            }

            try {

                val item = appDB.packageSourceProjectDao.findByKey(
                        projectId
                )

                // This return is inside the try, so the outer finally still calls cancel, on a
                // notification that was never posted.
                if (item == null) {
                    return Result.failure()
                }

                // Already downloaded, possibly by an earlier request for the same project that
                // held the lock first.
                if (item.localFilename != null) {
                    return Result.success()
                }

                // The builder is kept and reused by the progress listener, which only changes its
                // progress values; setOnlyAlertOnce keeps those repeated notify calls from
                // alerting again.
                val progressBarBuilder = NotificationCompat.Builder(
                        applicationContext,
                        "DOWNLOAD_PROGRESS"
                )
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(item.title)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setOngoing(true)
                        .setShowWhen(false)
                        .setProgress(/* max */100, /* progress */0, /* indeterminate */true)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(true)

                notificationManager.notify(
                        tag,
                        2,
                        progressBarBuilder.build()
                )

                // Starting the clock now means the first determinate update is posted only once
                // more than 300 ms have passed.
                var lastNotificationUpdate = SystemClock.uptimeMillis()
                // The result supplies the project handed to the downloader, the fileName, hash and
                // size written afterwards, and the fileName that the cleanup below deletes.
                val download = ProjectDownloads.prepare(
                        applicationContext,
                        DownloadRequest(
                                item.url,
                                projectId,
                                null
                        )
                )
                var success = false

                try {

                    // Second stop check, after prepare. Throwing here runs the finally with
                    // success false, so the prepared file is removed.
                    if (isStopped) {
                        throw InterruptedException()
                    }

                    ContentDownloader.download(
                            context = applicationContext,
                            url = item.url,
                            requestedOrExistingProject = download.project,
                            maxWidth = item.resolution,
                            projectSpec = ProjectSpec(
                                    item.projectId,
                                    ProjectSpecType.WebPackageSource
                            ),
                            cancellationSignal = cancellationSignal!!,
                            progressListener = object : ProgressListener {
                                override fun onProgress(progress: Progress) {
                                    if (cancellationSignal!!.isCanceled) {
                                        return
                                    }

                                    val currentTime = SystemClock.uptimeMillis()
                                    // At most one notify per 300 ms: with the last update at 1000
                                    // ms, progress at 1250 is skipped, and progress at 1301 is
                                    // posted and becomes the new reference time.
                                    if (currentTime - lastNotificationUpdate > 300) {
                                        lastNotificationUpdate = currentTime
                                        notificationManager.notify(
                                                tag,
                                                2,
                                                progressBarBuilder
                                                        .setProgress(
                                                                progress.max,
                                                                progress.current,
                                                                false
                                                        )
                                                        .build()
                                        )
                                    }
                                }
                            }
                    )

                    // Set only after the row is written. Any exception or cancellation before this
                    // point leaves it false, so the finally below discards the partial file.
                    appDB.packageSourceProjectDao.updateFileStats(
                            projectId,
                            download.fileName,
                            download.project.hash,
                            download.size
                    )
                    success = true

                    return Result.success()

                } finally {
                    // Both the file under the storage root and its entry in storage.index are
                    // removed.
                    if (!success) {
                        val storage = ProjectStorage.getInstance(applicationContext)
                        File(storage.rootDirectory, download.fileName).delete()
                        storage.index.remove(download.fileName)
                    }
                }

            } catch (ignored: Throwable) {
            } finally {
                // Runs on every exit from the try, including the success returns, so the progress
                // notification is removed when the run ends.
                notificationManager.cancel(tag, 2)
            }

            // Reached only when the catch above swallowed a Throwable, since every other path
            // returns earlier.
            return Result.retry()
        }
    }
}
