/*
 * Builds the status stream for a project that was downloaded from the local network. A
 * MediatorLiveData starts at LOADING and listens to the project's database row, which
 * ProjectIdExtractor reduces to a string that serves as the file name under the storage root. Each
 * change of that string, and each retry after a failure, submits a read to the single-thread
 * executor. The read parses the JSON file under a per-loader lock, checks the project ID, and
 * posts READY or FAILED through ProgressCallbacks.postToMain. The returned handle pairs that
 * stream with the retry action.
 */
package app.projectloader;

import app.quarelor.LoadedProjectSpec;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import app.util.AppExecutors;
import app.util.LiveDataTransforms;
import app.util.ProgressCallbacks;

import android.content.Context;
import android.util.JsonReader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import java.io.File;
import java.io.FileReader;

import kotlin.jvm.internal.Intrinsics;

import storage.ProjectParser;
import storage.ProjectStorage;

import database.AppDatabaseProvider;

import project.Project;

public abstract class LocalProjectLoaderKt {
    public static final ProjectLoadHandle createLocalProjectLoader(final String projectId, final Context context) {
        Intrinsics.checkNotNullParameter(projectId, "projectId");
        Intrinsics.checkNotNullParameter(context, "context");

        final MediatorLiveData result = new MediatorLiveData();
        // Observers see LOADING until the first read posts its outcome.
        result.setValue(ProjectLoadingStatusLoading.LOADING);

        final LiveData dbEntry = AppDatabaseProvider.INSTANCE.get(context)
                .getDownloadedLocalNetworkProjectDao().observeProject(projectId);
        // A missing row maps to a null name, which the read below turns into FAILED.
        final LiveData localFilename = LiveDataTransforms.INSTANCE.distinctUntilChanged(
                Transformations.map(dbEntry, ProjectIdExtractor.INSTANCE));

        // Every read of this loader holds this lock, so a retry and a name change never parse at
        // the same time.
        final Object loadingLock = new Object();
        // The emitted value is not passed on; the worker reads localFilename again when it runs,
        // so it uses the name current at that moment.
        result.addSource(localFilename, value -> {
            onFilenameChanged(localFilename, loadingLock, result, context, projectId);
        });

        return new ProjectLoadHandle(result, () -> {
            retryIfFailed(result, localFilename, loadingLock, context, projectId);
        });
    }

    private static final void onFilenameChanged(LiveData localFilename, Object loadingLock,
                                             MediatorLiveData result, Context context, String projectId) {
        submitLocalLoad(localFilename, loadingLock, result, context, projectId);
    }

    private static final void retryIfFailed(MediatorLiveData result, LiveData localFilename,
                                            Object loadingLock, Context context,
                                            String projectId) {
        // Only a FAILED status restarts; while LOADING or READY a retry does nothing, so repeated
        // calls do not queue extra reads.
        if (result.getValue() instanceof ProjectLoadingStatusFailed) {
            result.setValue(ProjectLoadingStatusLoading.LOADING);
            submitLocalLoad(localFilename, loadingLock, result, context, projectId);
        }
    }

    private static final void submitLocalLoad(LiveData localFilename, Object loadingLock, MediatorLiveData result, Context context, String projectId) {
        AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() -> {
            loadFromLocalFile(localFilename, loadingLock, result, context, projectId);
        });
    }

    private static final void loadFromLocalFile(LiveData localFilename, Object loadingLock, MediatorLiveData result, Context context, String projectId) {
        String localFname = (String) localFilename.getValue();
        // No row or no name reports FAILED without touching storage.
        if (localFname == null) {
            ProgressCallbacks.postToMain(() -> postLoadFailed(result));
            return;
        }
        synchronized (loadingLock) {
            try {
                File projectFile = new File(
                        ProjectStorage.Companion.getInstance(context).getRootDirectory(),
                        localFname
                );
                JsonReader jsonReader = new JsonReader(new FileReader(projectFile));
                Project project;
                try {
                    project = ProjectParser.INSTANCE.readProject(jsonReader);
                } finally {
                    // Closed in finally so the file is released even when parsing throws.
                    jsonReader.close();
                }
                // A file holding a different project counts as a failure: the exception lands in
                // the catch below.
                if (!Intrinsics.areEqual(project.getProjectId(), projectId)) {
                    throw new IllegalStateException();
                }
                // The spec is marked downloaded, with no resolution, no base URL and an empty
                // preview source, in the same argument order the web loader uses.
                LoadedProjectSpec loadedProjectSpec = new LoadedProjectSpec(
                        new ProjectSpec(
                                projectId,
                                ProjectSpecType.DownloadedFromLocalNetwork
                        ),
                        true,
                        null,
                        null,
                        ""
                );
                ProgressCallbacks.postToMain(() -> postLoaded(result, project, loadedProjectSpec));
            } catch (final Throwable t) {
                // Any Throwable, from a missing file to a parse error, ends as FAILED.
                ProgressCallbacks.postToMain(() -> postFailedAfterError(result));
            }
        }
    }

    private static final void postLoadFailed(MediatorLiveData result) {
        result.setValue(ProjectLoadingStatusFailed.FAILED);
    }

    private static final void postLoaded(MediatorLiveData result, Project project, LoadedProjectSpec loadedProjectSpec) {
        result.setValue(new ProjectLoadingStatusReady(project, loadedProjectSpec));
    }

    private static final void postFailedAfterError(MediatorLiveData result) {
        result.setValue(ProjectLoadingStatusFailed.FAILED);
    }
}
