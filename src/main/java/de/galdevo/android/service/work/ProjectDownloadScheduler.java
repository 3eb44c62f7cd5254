/*
 * Schedules and removes the download of a web package source project through WorkManager. A
 * per-project tag lets earlier work for the same project be cancelled before new work is enqueued
 * or the content is deleted. The Async variants move the synchronous calls onto the shared
 * AppExecutors executor, so the database lookup and removal stay off the calling thread.
 */
package de.galdevo.android.service.work;

import android.content.Context;

import androidx.work.WorkManager;

import database.AppDatabaseProvider;
import entity.PackageSourceProject;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import sync.ContentSourceSync;
import app.util.AppExecutors;

public final class ProjectDownloadScheduler {

    public static final ProjectDownloadScheduler instance = new ProjectDownloadScheduler();

    private ProjectDownloadScheduler() {}

    /**
     * Cancels the work under this project's tag, then removes the project's content on the calling
     * thread. Callers on the main thread should use removeContentAsync.
     */
    public final void removeContent(String projectId, Context context) {
        WorkManager.getInstance().cancelAllWorkByTag(DownloadPackageSourceContentWork.Companion.createTag(projectId));
        ContentSourceSync.INSTANCE.removeContent(new ProjectSpec(projectId, ProjectSpecType.WebPackageSource), context);
    }

    public final void removeContentAsync(String projectId, Context context) {
        // The application context is captured so that the queued task does not keep an activity
        // alive.
        final Context ctx = context.getApplicationContext();
        AppExecutors.INSTANCE.getSingleThreadExecutor()
                .submit(() -> instance.removeContent(projectId, ctx));
    }

    public final void ensureContentAsync(String projectId, boolean isWiFiOnly, Context context) {
        final Context ctx = context.getApplicationContext();
        AppExecutors.INSTANCE.getSingleThreadExecutor()
                .submit(() -> instance.ensureContent(projectId, isWiFiOnly, ctx));
    }

    public final void ensureContent(final String projectId, final boolean isWiFiOnly, Context context) {
        final PackageSourceProject found = AppDatabaseProvider.INSTANCE.get(context)
                .getPackageSourceProjectDao().findByKey(projectId);
        // Nothing is scheduled when the project already has a downloaded local file, while a
        // missing row or a null filename both lead to a fresh download.
        if (found != null && found.getLocalFilename() != null) return;
        // Cancels earlier download work for this project before enqueuing new work, so repeated
        // calls replace that work under the tag rather than adding to it.
        WorkManager.getInstance().cancelAllWorkByTag(DownloadPackageSourceContentWork.Companion.createTag(projectId));
        DownloadPackageSourceContentWork.Companion.enqueue(projectId, isWiFiOnly);
    }
}
