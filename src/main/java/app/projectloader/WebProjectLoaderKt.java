/*
 * Builds the status stream for a project served by a web package source. The project's database
 * row feeds two deduplicated streams: a cache key of URL plus local filename, and a version taken
 * from the resolution. A key change submits a load under a per-loader lock, which parses the local
 * file if the row names one and downloads from the URL otherwise. The outcome is posted back, and
 * the READY spec is built from the row as it stands at posting time. A version change only
 * rewrites the spec of a project that is already READY, and the retry action reloads only after
 * FAILED.
 */
package app.projectloader;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.quarelor.LoadedProjectSpec;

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
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import project.Project;

import storage.ProjectParser;
import storage.ProjectStorage;

import database.AppDatabaseProvider;

import entity.PackageSourceProject;

import download.DownloadRequest;
import download.ProjectDownloader;

import kotlin.Unit;

public abstract class WebProjectLoaderKt {
    /**
     * The new key itself is ignored; the load reads the row from dbEntry at submit time.
     */
    public static final void onCacheKeyChanged(LiveData dbEntry, final Object loadingLock,
                                                  MediatorLiveData result, final Context context,
                                                  final String projectId, final ProjectSpec projectSpec) {
        submitWebLoad(dbEntry, loadingLock, result, context, projectId, projectSpec);
    }

    public static final ProjectLoadHandle createWebProjectLoader(final String projectId, final Context context) {
        Intrinsics.checkNotNullParameter(projectId, "projectId");
        Intrinsics.checkNotNullParameter(context, "context");

        // Built once; the load uses only its project ID for the download request.
        final ProjectSpec projectSpec = new ProjectSpec(
                projectId,
                ProjectSpecType.WebPackageSource
        );

        final LiveData dbEntry = AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao().observeByKey(projectId);
        // Both streams come from the same row, so one database update can fire both callbacks
        // below.
        final LiveData projectVersionLiveData = LiveDataTransforms.INSTANCE.distinctUntilChanged(Transformations.map(dbEntry, ProjectVersionExtractor.INSTANCE));
        final LiveData cacheKeyLiveData = LiveDataTransforms.INSTANCE.distinctUntilChanged(Transformations.map(dbEntry, ProjectCacheKeyExtractor.INSTANCE));

        final MediatorLiveData result = new MediatorLiveData();
        // Every load of this loader holds this lock while it reads or downloads, so two loads
        // never overlap even when they run on pool threads.
        final Object loadingLock = new Object();

        // Observers see LOADING until the first load posts READY or FAILED.
        result.setValue(ProjectLoadingStatusLoading.LOADING);

        // reload whenever the base URL or the local file changes
        result.addSource(
                cacheKeyLiveData,
                new ProjectLoadObserver(it -> {
                    onCacheKeyChanged(dbEntry, loadingLock, result, context, projectId, projectSpec);
                    return Unit.INSTANCE;
                })
        );

        // a new version only updates the spec of an already loaded project
        result.addSource(
                projectVersionLiveData,
                new ProjectLoadObserver(
                        version -> {
                            // Before READY the version is dropped, because the load reads the
                            // row's resolution itself when it publishes. Example: a READY status
                            // with resolution 2 and a row update to 3 emits a new READY with the
                            // same project, URL and preview source, and resolution 3.
                            final ProjectLoadingStatus status = (ProjectLoadingStatus) result.getValue();
                            if (status instanceof ProjectLoadingStatusReady) {
                                final ProjectLoadingStatusReady readyStatus = (ProjectLoadingStatusReady) status;
                                result.setValue(new ProjectLoadingStatusReady(
                                        readyStatus.getProjectInfo(),
                                        new LoadedProjectSpec(
                                                readyStatus.getSpec().getProjectSpec(),
                                                readyStatus.getSpec().isDownloaded(),
                                                (Integer) version,
                                                readyStatus.getSpec().getBaseUrl(),
                                                readyStatus.getSpec().getPreviewImageSource()
                                        )
                                ));
                            }
                            return Unit.INSTANCE;
                        }
                )
        );

        return new ProjectLoadHandle(
                result,
                () -> {
                    // Retry takes the same path as a key change, with a fresh snapshot of the row.
                    retryIfFailed(result, dbEntry, loadingLock, context, projectId, projectSpec);
                }
        );
    }

    private static final void retryIfFailed(MediatorLiveData result, LiveData dbEntry,
                                            Object loadingLock, Context context,
                                            String projectId, ProjectSpec projectSpec) {
        // Only runs from FAILED; in LOADING or READY the call does nothing.
        if (result.getValue() instanceof ProjectLoadingStatusFailed) {
            result.setValue(ProjectLoadingStatusLoading.LOADING);
            submitWebLoad(dbEntry, loadingLock, result, context, projectId, projectSpec);
        }
    }

    private static final void publishReadyStatus(LiveData dbEntry, MediatorLiveData result,
                                                 String projectId, Project project, boolean downloaded) {
        // The row is read again when the result is posted, so a row deleted while loading turns a
        // finished load into FAILED.
        final PackageSourceProject packageSourceProject = (PackageSourceProject) dbEntry.getValue();
        final ProjectLoadingStatus status;
        if (packageSourceProject == null) {
            status = ProjectLoadingStatusFailed.FAILED;
        } else {
            // The spec records the row's resolution, URL and preview image source;
            // ProjectPreviewKt resolves image paths against that URL when the project is not
            // downloaded.
            status = new ProjectLoadingStatusReady(
                    project,
                    new LoadedProjectSpec(
                            new ProjectSpec(projectId, ProjectSpecType.WebPackageSource),
                            downloaded,
                            packageSourceProject.getResolution(),
                            packageSourceProject.getUrl(),
                            packageSourceProject.getImageSource()
                    )
            );
        }
        result.setValue(status);
    }

    private static final void submitWebLoad(LiveData dbEntry, final Object loadingLock,
                                            MediatorLiveData result, final Context context,
                                            final String projectId, final ProjectSpec projectSpec) {
        // check if this project is already downloaded to a file;
        // if so, load it from the file instead of downloading from the net
        final PackageSourceProject packageSourceProject = (PackageSourceProject) dbEntry.getValue();
        final Executor executor;
        // The worker uses the snapshot taken above; file reads run on the single-thread executor
        // and downloads on the cached pool.
        if (packageSourceProject != null && packageSourceProject.getLocalFilename() != null) {
            executor = AppExecutors.INSTANCE.getSingleThreadExecutor();
        } else {
            executor = AppExecutors.INSTANCE.getCachedThreadPool();
        }

        executor.execute(() -> {
            runWebLoad(loadingLock, packageSourceProject, result, context, projectId, projectSpec, dbEntry);
        });
    }

    private static final void runWebLoad(Object loadingLock, PackageSourceProject packageSourceProject,
                                         MediatorLiveData result, Context context, String projectId,
                                         ProjectSpec projectSpec, LiveData dbEntry) {
        synchronized (loadingLock) {
            // No row at submit time gives FAILED, without storage or network access.
            if (packageSourceProject == null) {
                ProgressCallbacks.postToMain(() -> result.setValue(ProjectLoadingStatusFailed.FAILED));
                return;
            }
            try {
                final Runnable publishReady;
                // A local filename wins over the URL: the file under the storage root is parsed,
                // and its project ID must match.
                if (packageSourceProject.getLocalFilename() != null) {
                    File projectFile = new File(
                            ProjectStorage.Companion.getInstance(context).getRootDirectory(),
                            packageSourceProject.getLocalFilename()
                    );
                    JsonReader jsonReader = new JsonReader(new FileReader(projectFile));
                    Project project;
                    try {
                        project = ProjectParser.INSTANCE.readProject(jsonReader);
                    } finally {
                        // Closed even if parsing throws.
                        jsonReader.close();
                    }
                    if (!Intrinsics.areEqual(project.getProjectId(), projectId)) {
                        // A mismatching project is treated as a failure through the catch below.
                        throw new IllegalStateException();
                    }
                    publishReady = () -> publishFromDisk(project, dbEntry, result, projectId);
                } else {
                    // Downloads from the row's URL; the call holds this worker thread until a
                    // Project comes back or it throws.
                    Project project = ProjectDownloader.download(
                            context,
                            new DownloadRequest(
                                    packageSourceProject.getUrl(),
                                    projectSpec.getProjectId(),
                                    null
                            )
                    );
                    publishReady = () -> publishFromNetwork(project, dbEntry, result, projectId);
                }
                // Only the publish step is posted; building the READY status reads dbEntry again
                // at that time.
                ProgressCallbacks.postToMain(publishReady);
            } catch (final Throwable t) {
                // Any Throwable from parsing or downloading becomes FAILED, and the lock is
                // released as the block exits.
                ProgressCallbacks.postToMain(() -> postLoadFailed(result));
            }
        }
    }

    /**
     * Marks the result as downloaded so previews load from disk.
     */
    private static final void publishFromDisk(Project project, LiveData dbEntry, MediatorLiveData result, String projectId) {
        publishReadyStatus(dbEntry, result, projectId, project, true);
    }

    /**
     * Not downloaded, so previews load from the base URL.
     */
    private static final void publishFromNetwork(Project project, LiveData dbEntry, MediatorLiveData result, String projectId) {
        publishReadyStatus(dbEntry, result, projectId, project, false);
    }

    private static final void postLoadFailed(MediatorLiveData result) {
        result.setValue(ProjectLoadingStatusFailed.FAILED);
    }
}
