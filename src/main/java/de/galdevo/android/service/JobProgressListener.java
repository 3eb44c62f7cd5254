/*
 * Forwards each progress report from FileDownloader to the job service's shared progress LiveData
 * and to the job's notification, but only while the owning download task is still running and its
 * cancellation signal has not fired.
 */
package de.galdevo.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.app.NotificationCompat;

import download.DownloadRequest;
import download.DownloadState;
import app.util.Progress;
import app.util.ProgressListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class JobProgressListener implements ProgressListener {

    /**
     * This is the same flag the job's task clears in its finally block, and together with cancel
     * it gates every update.
     */
    final AtomicBoolean isRunning;
    final CancellationSignal cancel;
    final DownloadLocalNetworkPackageJobService service;
    final DownloadRequest request;
    final JobParameters params;
    final NotificationCompat.Builder notification;

    JobProgressListener
        (
            AtomicBoolean isRunning,
            CancellationSignal cancel,
            DownloadLocalNetworkPackageJobService service,
            DownloadRequest request,
            JobParameters params,
            NotificationCompat.Builder notification
        )
    {
        this.isRunning = isRunning;
        this.cancel = cancel;
        this.service = service;
        this.request = request;
        this.params = params;
        this.notification = notification;
    }

    @Override
    public void onProgress(Progress progress) {

        // Guards the API 34 setNotification call the same way onStartJob does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            throw new RuntimeException();
        }

        if (isRunning.get() && !cancel.isCanceled()) {

            (DownloadLocalNetworkPackageJobService.getProgressData(service)).setValue(new DownloadState(
                    progress,
                    request.getProjectId(), request.getTitle())
            );

            // Re-posts the job notification under the same id 1 by updating the builder shared
            // with onStartJob; setProgress(max, current, false) draws a determinate bar, so a
            // report of 40 of 100 shows as 40 percent.
            service.setNotification
            (
                    params, 1,
                    notification.setProgress
                        (
                                progress.getMax(),
                                progress.getCurrent(),
                                false
                        ).build(),
                    JobService.JOB_END_NOTIFICATION_POLICY_REMOVE
            );
        }
    }
}
