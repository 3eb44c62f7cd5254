/*
 * Runs one project package download as a job with its own notification. onStartJob decodes the
 * request from the job's transient extras, stores a cancellation signal under the job namespace,
 * adds the project id to the shared active-request LiveData and hands the download to a background
 * thread. JobProgressListener pushes progress into the shared LiveData and the notification while
 * the task runs. The task's finally block then clears progress, drops the project id and calls
 * jobFinished on the main thread, while onStopJob cancels through the stored signal.
 */
package de.galdevo.android.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import download.DownloadRequest;
import download.DownloadState;
import download.DownloadTask;
import download.FileDownloader;
import kotlin.collections.SetsKt;
import app.util.AppExecutors;
import app.util.Progress;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("SpecifyJobSchedulerIdRange")
public final class DownloadLocalNetworkPackageJobService extends JobService {

    /**
     * Converts a DownloadRequest to and from the Bundle carried as the job's transient extras, and
     * builds the namespace a job is scheduled under.
     */
    public static final class ExtrasCodec {
        private ExtrasCodec() {
        }

        public final Bundle toBundle(final DownloadRequest value) {
            Bundle bundle = new Bundle();
            bundle.putString("baseUrl", value.getBaseUrl());
            bundle.putString("projectId", value.getProjectId());
            bundle.putString("title", value.getTitle());
            bundle.putString("expectedHash", value.getExpectedHash());
            return bundle;
        }

        /**
         * Reads the same four keys toBundle writes; a missing key throws NullPointerException, so
         * onStartJob fails before it touches any shared state.
         */
        public final DownloadRequest fromBundle(final Bundle bundle) {
            return new DownloadRequest(
                    Objects.requireNonNull(bundle.getString("baseUrl")),
                    Objects.requireNonNull(bundle.getString("projectId")),
                    Objects.requireNonNull(bundle.getString("title")),
                    Objects.requireNonNull(bundle.getString("expectedHash"))
            );
        }

        /**
         * For example, project id "abc" gives "projectdownload:abc"; cancellation signals are
         * looked up by the job namespace, so a job scheduled under this string maps to its own
         * signal.
         */
        public final String jobNamespace(final String projectId) {
            return "projectdownload:" + projectId;
        }
    }

    public static final ExtrasCodec extras = new ExtrasCodec();

    /**
     * A single thread, so downloads submitted by several jobs run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by job namespace; written in onStartJob and read in onStopJob, both job callbacks that
     * run on the main thread.
     */
    private final Map<String, CancellationSignal> cancelSignals = new LinkedHashMap<>();

    /**
     * Both LiveData objects come from DownloadLocalNetworkPackageService, so observers of that
     * service also see this job's progress and active project ids.
     */
    private final MutableLiveData progressData = DownloadLocalNetworkPackageService.Companion.getMutableProgressData();
    private final MutableLiveData pendingProjectIds = DownloadLocalNetworkPackageService.Companion.getMutableActiveRequestsData();

    /**
     * Static accessor through which JobProgressListener reaches the shared progress LiveData.
     */
    public static final MutableLiveData getProgressData(DownloadLocalNetworkPackageJobService service) {
        return service.progressData;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {

        // setNotification and the notification end policy used below need API 34, so on older
        // versions the job throws instead of running.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            throw new RuntimeException();
        }

        DownloadRequest request = extras.fromBundle(params.getTransientExtras());

        CancellationSignal cancel = new CancellationSignal();
        cancelSignals.put(params.getJobNamespace(), cancel);

        // Shared with the listener and cleared in the finally block, so progress reports that
        // arrive after the download ends are dropped.
        AtomicBoolean isRunning = new AtomicBoolean(true);

        final NotificationCompat.Builder notification =
                DownloadLocalNetworkPackageService.Companion.buildNotification(this)
                        .setContentText(request.getTitle());
        // A missing value counts as an empty set; plus builds a new set, and adding an id that is
        // already present leaves it unchanged.
        final Set<String> pending = pendingProjectIds.getValue() == null?
                                    SetsKt.emptySet():
                                    (Set<String>) pendingProjectIds.getValue();
        pendingProjectIds.setValue(SetsKt.plus(pending, request.getProjectId()));

        // Show the job's notification
        setNotification(params, 1, notification.build(), JOB_END_NOTIFICATION_POLICY_REMOVE);

        // The download runs off the main thread, while every LiveData write and jobFinished is
        // posted back to the main handler, because LiveData.setValue must run on the main thread.
        executor.submit(() -> {
            try {
                // Shows 0 of 100 for this project before the first real report arrives.
                AppExecutors.INSTANCE.getMainHandler()
                                     .post(() -> {
                                         progressData.setValue(new DownloadState(
                                                 new Progress(0, 100), request.getProjectId(), request.getTitle()));
                                     });

                FileDownloader.download(
                        this,
                        new DownloadTask(request.getBaseUrl(), request.getProjectId(), request.getExpectedHash()),
                        new JobProgressListener(isRunning, cancel, this, request, params, notification),
                        cancel
                );
            } catch (Exception e) {
                // A failed download ends the job like a finished one
            } finally {
                isRunning.set(false);

                // Posted after the initial progress post on the same handler, so observers see the
                // reset after the 0 of 100 state; jobFinished with false asks the system not to
                // reschedule.
                AppExecutors.INSTANCE.getMainHandler().post(() -> {
                    progressData.setValue(null);
                    final Set<String> pendingRemoval = pendingProjectIds.getValue() == null?
                            SetsKt.emptySet() :
                            (Set<String>) pendingProjectIds.getValue();
                    pendingProjectIds.setValue(SetsKt.minus(pendingRemoval, request.getProjectId()));
                    jobFinished(params, false);
                });
            }
        });

        // True keeps the job alive after this method returns; it ends when the posted jobFinished
        // runs or when the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            throw new RuntimeException();
        }

        // This is the same signal passed to FileDownloader and to the listener, and the listener
        // stops updating once it is cancelled; a namespace with no stored signal is ignored.
        CancellationSignal cancellation = cancelSignals.get(params.getJobNamespace());
        if (cancellation != null) {
            cancellation.cancel();
        }

        // Do not reschedule
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running download still finishes; the thread ends after it.
        executor.shutdown();
    }
}
