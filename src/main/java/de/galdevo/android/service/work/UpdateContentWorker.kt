/*
 * Re-downloads content for each web package source project that already has a local file, and
 * keeps the new content only when its hash differs from the stored one. The companion schedules
 * the work either once on demand, with at most one manual request pending, or as a daily unique
 * periodic job. It also turns the WorkInfo list for the shared UpdateContentWork tag into a
 * ContentUpdateState. doWork holds a process-wide lock for the whole pass, and each project's
 * SpecLocks lock while it checks, downloads, writes the row and deletes the replaced file. A
 * failure for one project is swallowed and the pass moves on.
 */
package de.galdevo.android.service.work

import state.ContentUpdateState
import android.app.NotificationManager
import android.content.Context
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.await
import app.quarelor.ProjectSpec
import app.quarelor.ProjectSpecType
import app.util.AppExecutors
import app.util.Progress
import app.util.ProgressListener
import de.galdevo.android.R
import kotlinx.coroutines.runBlocking
import storage.ProjectStorage
import storage.SpecLocks
import sync.ContentSourceSync
import database.AppDatabaseProvider
import download.ContentDownloader
import download.DownloadRequest
import download.ProjectDownloads
import java.io.File
import java.util.concurrent.TimeUnit

class UpdateContentWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    companion object {
        /**
         * updateLock lets only one doWork pass run at a time within this process; queueLock
         * serialises the check-then-enqueue in scheduleManualUpdate.
         */
        private val updateLock = Object()
        private val queueLock = Object()
        /**
         * One fixed id is shared by every pass; since passes are serialised by updateLock, they do
         * not overwrite each other's notification.
         */
        private val notificationId = 3

        /**
         * Cancels by the manual tag only, so the periodic request stays scheduled.
         */
        fun cancelManualUpdate(workManager: WorkManager) {
            workManager.cancelAllWorkByTag("UpdateContentWorkManually")
        }

        fun scheduleManualUpdate(workManager: WorkManager) {
            // Runs off the caller's thread, because both get() on the WorkInfo future and
            // runBlocking below block.
            AppExecutors.INSTANCE.singleThreadExecutor.submit {
                synchronized(queueLock) {
                    // Manual requests that are RUNNING, BLOCKED or ENQUEUED suppress a new one, so
                    // repeated calls here leave at most one pending manual update. A SUCCEEDED,
                    // FAILED or CANCELLED entry does not count.
                    val workInfos = workManager.getWorkInfosByTag("UpdateContentWorkManually").get()

                    if (!hasActiveWork(workInfos)) {
                        // Awaiting the enqueue result before leaving queueLock lets the next check
                        // see this request; without it, two quick calls could both find no active
                        // work and enqueue twice.
                        runBlocking {
                            workManager.enqueue(
                                OneTimeWorkRequest.Builder(
                                    UpdateContentWorker::class.java
                                )
                                    .setConstraints(
                                        Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.CONNECTED)
                                            .build()
                                    )
                                    .addTag("UpdateContentWork")
                                    .addTag("UpdateContentWorkManually")
                                    .build()
                            ).result.await()
                        }
                    }
                }
            }
        }

        private fun hasActiveWork(states: Collection<WorkInfo>): Boolean {
            return states.any {
                it.state == WorkInfo.State.RUNNING ||
                        it.state == WorkInfo.State.BLOCKED ||
                        it.state == WorkInfo.State.ENQUEUED
            }
        }

        /**
         * REPLACE cancels and replaces an existing periodic request of this name on every call,
         * which restarts its daily schedule. The shared UpdateContentWork tag lets observeState
         * see both kinds of run.
         */
        fun schedulePeriodicUpdate(workManager: WorkManager) {
            workManager
                .enqueueUniquePeriodicWork(
                    "UpdateContentWorkPeriodically",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    PeriodicWorkRequest.Builder(
                        UpdateContentWorker::class.java,
                        1, TimeUnit.DAYS
                    )
                        .addTag("UpdateContentWork")
                        .addTag("UpdateContentWorkPeriodically")
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiresStorageNotLow(true)
                                .setRequiresCharging(true)
                                .setRequiredNetworkType(NetworkType.UNMETERED)
                                .build()
                        )
                        .build())
        }

        fun observeState(workManager: WorkManager): LiveData<ContentUpdateState> {
            val workInfos = workManager
                .getWorkInfosByTagLiveData("UpdateContentWork")

            // A running periodic pass wins over a running manual pass, which wins over a manual
            // pass still waiting to start. A periodic request that is only ENQUEUED counts as
            // Idle, so periodic ENQUEUED plus manual BLOCKED yields ScheduledManually.
            return workInfos.map { states ->
                val periodically = states.filter {
                    it.tags.contains("UpdateContentWorkPeriodically")
                }
                val manually = states.filter {
                    it.tags.contains("UpdateContentWorkManually")
                }

                if (periodically.any { it.state == WorkInfo.State.RUNNING }) {
                    ContentUpdateState.RunningPeriodically
                } else if (manually.any { it.state == WorkInfo.State.RUNNING }) {
                    ContentUpdateState.RunningManually
                } else if (manually.any {
                        it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.BLOCKED
                }) {
                    ContentUpdateState.ScheduledManually
                } else {
                    ContentUpdateState.Idle
                }
            }
        }
    }


    /**
     * CancellationSignal for downloading the project content.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * Cancelling stops the loop at its next check and, through the listener set in doWork, also
     * cancels the download in progress.
     */
    override fun onStopped() {
        super.onStopped()
        cancellationSignal?.cancel()
    }

    override fun doWork(): Result {
        // Created before updateLock is taken, so onStopped can cancel a run that is still waiting
        // on the lock; the loop's first check then breaks.
        cancellationSignal = CancellationSignal()

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appDB = AppDatabaseProvider.get(applicationContext)
        val projectStorage = ProjectStorage.getInstance(applicationContext)

        // Built once and reused for every project; each notify changes only the text and the
        // progress values.
        val progressBarBuilder = NotificationCompat.Builder(
            applicationContext,
            "DOWNLOAD_PROGRESS"
        )
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(applicationContext.getString(R.string.update_content_title))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setShowWhen(false)
            .setProgress(/* max */100, /* progress */0, /* indeterminate */true)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)

        synchronized(updateLock) {
            try {
                // This snapshot may be outdated by the time a project's lock is taken, which is
                // why the row is read again inside it.
                val projects = appDB.packageSourceProjectDao.getAll()
                for (checkProject in projects) {
                    // A stopped worker breaks out here and still returns success below, not retry.
                    if (cancellationSignal!!.isCanceled) {
                        break
                    }

                    // Projects that were never downloaded are skipped; only existing local content
                    // is refreshed.
                    if (checkProject.localFilename == null) {
                        continue
                    }

                    val projectSpec = ProjectSpec(
                        checkProject.projectId,
                        ProjectSpecType.WebPackageSource
                    )

                    // Same per-spec lock as DownloadPackageSourceContentWork, so a first download
                    // and an update of the same project do not overlap.
                    synchronized(SpecLocks.lockFor(projectSpec)) {

                        val project = appDB.packageSourceProjectDao.findByKey(
                            checkProject.projectId
                        )

                        // The row is re-read under the lock, because it may have been removed or
                        // its file cleared since getAll. return@synchronized leaves only this
                        // block and acts as continue for the loop.
                        if (project?.localFilename == null) {
                            return@synchronized
                        }

                        try {
                            notificationManager.notify(
                                notificationId,
                                progressBarBuilder
                                    .setProgress(100, 0, true)
                                    .setContentText(applicationContext.getString(R.string.update_content_checking, project.title))
                                    .build()
                            )

                            val download = ProjectDownloads.prepare(
                                applicationContext,
                                DownloadRequest(
                                    project.url,
                                    project.projectId,
                                    null
                                )
                            )

                            // The hash from prepare is compared with the stored localHash before
                            // ContentDownloader runs. If they are equal, the prepared file and its
                            // index entry are discarded and the existing file stays in use.
                            if (download.project.hash == project.localHash) {
                                projectStorage.index.remove(download.fileName)
                                File(projectStorage.rootDirectory, download.fileName).delete()
                                return@synchronized
                            }

                            // A separate signal for this project's download, cancelled either when
                            // ContentSourceSync reports a change for this spec or when the worker
                            // itself is cancelled.
                            val stopDownloadSignal = CancellationSignal()
                            ContentSourceSync.getChanges()
                                .observe { changes ->
                                    if (changes?.contains(projectSpec) == true) {
                                        stopDownloadSignal.cancel()
                                    }
                                }

                            // A CancellationSignal holds one listener, so each project replaces
                            // the previous project's. If the worker signal is already cancelled,
                            // the listener runs at once and stopDownloadSignal starts out
                            // cancelled.
                            cancellationSignal!!
                                .setOnCancelListener {
                                    stopDownloadSignal.cancel()
                                }

                            var lastNotificationUpdate = SystemClock.uptimeMillis()
                            notificationManager.notify(
                                notificationId,
                                progressBarBuilder
                                    .setContentText(applicationContext.getString(R.string.update_content_downloading, project.title))
                                    .setProgress(100, 0, false)
                                    .build()
                            )

                            try {
                                ContentDownloader.download(
                                    context = applicationContext,
                                    url = project.url,
                                    requestedOrExistingProject = download.project,
                                    maxWidth = project.resolution,
                                    projectSpec = projectSpec,
                                    cancellationSignal = stopDownloadSignal,
                                    progressListener = object : ProgressListener {
                                        override fun onProgress(progress: Progress) {
                                            if (stopDownloadSignal.isCanceled) {
                                                return
                                            }

                                            val currentTime = SystemClock.uptimeMillis()
                                            // Same 300 ms throttle: with the last update at 5000
                                            // ms, progress at 5300 is skipped because 300 is not
                                            // greater than 300, and progress at 5301 is posted.
                                            if (currentTime - lastNotificationUpdate > 300) {
                                                lastNotificationUpdate = currentTime
                                                notificationManager.notify(
                                                    notificationId,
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
                            } catch (failure: Throwable) {
                                // The new file is unindexed and deleted before rethrowing, so the
                                // old file and row stay as they were. The rethrow is caught per
                                // project, and the loop continues with the next one.
                                projectStorage.index.remove(download.fileName)
                                File(projectStorage.rootDirectory, download.fileName).delete()
                                throw failure
                            }

                            // The row is switched to the new file before the old one is deleted,
                            // so the row never points at a file that has already been removed.
                            appDB.packageSourceProjectDao.updateFileStats(
                                project.projectId,
                                download.fileName,
                                download.project.hash,
                                download.size
                            )

                            // Still the previous name, because project was read before
                            // updateFileStats.
                            val oldFileName = project.localFilename
                            projectStorage.index.remove(oldFileName)
                            File(projectStorage.rootDirectory, oldFileName).delete()

                        } catch (ignored: Throwable) {
                        }
                    }
                }
            } catch (ignored: Throwable) {
                // Only Throwables that escape the per-project catch end up here, for example a
                // failure of getAll, and the whole pass is then retried.
                return Result.retry()
            } finally {
                // Runs on every exit, including retry and a break on cancellation, and clears the
                // notification with id 3.
                notificationManager.cancel(notificationId)
            }
        }

        // Also returned when the loop stopped early on cancellation or when single projects
        // failed.
        return Result.success()
    }
}
