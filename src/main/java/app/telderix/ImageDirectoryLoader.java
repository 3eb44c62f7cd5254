/*
 * Builds a live, size-sorted list of stored projects by joining project directories found on disk
 * with database records and local-network download state. buildProjectLiveData wires every source
 * into a ProjectMediator, and a change in any of them calls combineSources, which rebuilds the
 * whole list on the main thread from each source's current value. Directory scans run on the
 * single-thread executor through submitScan and scanDirectories, and post their result into
 * foundImageDirectoriesLive, which is itself one of the merged sources. Rescans start when the
 * mediator becomes active, when ContentSourceSync reports a removed spec, and on throttled scan
 * requests.
 */
package app.telderix;

import download.DownloadState;

import app.quarelor.ProjectSpec;

import kotlin.Unit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.AppExecutors;
import app.util.DirectorySizer;
import app.util.LiveDataTransforms;
import app.util.ProgressCallbacks;

import de.galdevo.android.content.database.AppDatabase;
import de.galdevo.android.service.DownloadLocalNetworkPackageService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import storage.ProjectStorage;

import sync.ContentSourceSync;

import database.AppDatabaseProvider;

import entity.DownloadedProject;
import entity.PackageSourceProject;

import scan.ScanRequests;

final public class ImageDirectoryLoader {
    /**
     * Shared instance through which scanDirectories reaches listDirectories; the private
     * constructor keeps it the only one.
     */
    @NonNull
    public final static ImageDirectoryLoader instance = new ImageDirectoryLoader();

    private ImageDirectoryLoader() {}

    /**
     * Starts a rescan of the project directories; the result is published to the given live data.
     */
    public static void refresh(@NonNull Object foundImageDirectoriesLock, @NonNull Context context, @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive) {
        // Returns at once; listing happens later on the executor, and publishing happens after
        // that on the main thread.
        submitScan(foundImageDirectoriesLock, context, foundImageDirectoriesLive);
    }

    /**
     * Sorts ascending by total size, using explicit comparisons rather than subtracting longs into
     * an int; for sizes 5 and 3 it returns 1, so the 3-byte item comes first.
     */
    private static int compareBySize(ProjectStorageItem left, ProjectStorageItem right) {
        return left.getSizeInBytes() > right.getSizeInBytes() ? 1
                : left.getSizeInBytes() < right.getSizeInBytes() ? -1 : 0;
    }

    /**
     * The value argument is unused here and in the four sibling adapters below; they only let
     * observers of different element types all funnel into combineSources, which rereads every
     * source itself.
     */
    private static void mergeFoundDirectories(LiveData<List<PackageSourceProject>> packageSourceProjectsLive, LiveData<List<DownloadedProject>> downloadedProjectsLive, LiveData<Set<String>> pendingLocalNetworkDownloadsLive, LiveData<DownloadState> currentLocalNetworkDownloadLive, MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, MediatorLiveData<List<ProjectStorageItem>> resultLive, List<DirectoryEntry> value) {
        combineSources(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive);
    }

    private static void mergeCurrentDownload(LiveData<List<PackageSourceProject>> packageSourceProjectsLive, LiveData<List<DownloadedProject>> downloadedProjectsLive, LiveData<Set<String>> pendingLocalNetworkDownloadsLive, LiveData<DownloadState> currentLocalNetworkDownloadLive, MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, MediatorLiveData<List<ProjectStorageItem>> resultLive, DownloadState value) {
        combineSources(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive);
    }

    private static void mergeDownloadList(LiveData<List<PackageSourceProject>> packageSourceProjectsLive, LiveData<List<DownloadedProject>> downloadedProjectsLive, LiveData<Set<String>> pendingLocalNetworkDownloadsLive, LiveData<DownloadState> currentLocalNetworkDownloadLive, MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, MediatorLiveData<List<ProjectStorageItem>> resultLive, List<DownloadedProject> value) {
        combineSources(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive);
    }

    private static void mergePendingSet(LiveData<List<PackageSourceProject>> packageSourceProjectsLive, LiveData<List<DownloadedProject>> downloadedProjectsLive, LiveData<Set<String>> pendingLocalNetworkDownloadsLive, LiveData<DownloadState> currentLocalNetworkDownloadLive, MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, MediatorLiveData<List<ProjectStorageItem>> resultLive, Set<String> value) {
        combineSources(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive);
    }

    private static void mergePackageList(LiveData<List<PackageSourceProject>> packageSourceProjectsLive, LiveData<List<DownloadedProject>> downloadedProjectsLive, LiveData<Set<String>> pendingLocalNetworkDownloadsLive, LiveData<DownloadState> currentLocalNetworkDownloadLive, MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, MediatorLiveData<List<ProjectStorageItem>> resultLive, List<PackageSourceProject> value) {
        combineSources(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive);
    }

    /**
     * The removed spec is not inspected; any removal triggers a full rescan of all directories.
     */
    private static void refreshOnSpecChange(@NonNull Object foundImageDirectoriesLock, @NonNull Context context, @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, ProjectSpec value) {
        submitScan(foundImageDirectoriesLock, context, foundImageDirectoriesLive);
    }

    /**
     * The Unit payload carries no data; each delivered event triggers one full rescan.
     */
    private static void refreshOnEvent(@NonNull Object foundImageDirectoriesLock, @NonNull Context context, @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive, Unit value) {
        submitScan(foundImageDirectoriesLock, context, foundImageDirectoriesLive);
    }

    private static void submitScan(@NonNull Object foundImageDirectoriesLock, @NonNull Context context, @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive) {
        // The single-thread executor runs queued scans one after another in submission order, so a
        // burst of triggers produces that many sequential scans.
        AppExecutors.INSTANCE.getSingleThreadExecutor().submit(
                () -> scanDirectories(foundImageDirectoriesLock, context, foundImageDirectoriesLive)
        );
    }

    @WorkerThread
    private static void scanDirectories(@NonNull Object foundImageDirectoriesLock, @NonNull Context context, @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive) {
        // The lock comes from buildProjectLiveData and is shared only by scans feeding the same
        // list; the posted setValue runs later on the main thread, after the lock has been
        // released.
        synchronized (foundImageDirectoriesLock) {
            final List<DirectoryEntry> content = instance.listDirectories(context);
            ProgressCallbacks.postToMain(() -> {
                // LiveData.setValue must run on the main thread; this update fires the mediator's
                // foundImageDirectoriesLive source and so a call to combineSources.
                foundImageDirectoriesLive.setValue(content);
            });
        }
    }

    /**
     * A project directory found in the project storage, together with its spec.
     */
    final static class DirectoryEntry {
        @NonNull
        private final File directory;
        /**
         * The size computed by DirectorySizer in listDirectories.
         */
        private final long size;
        @NonNull
        private final ProjectSpec spec;

        public DirectoryEntry(@NonNull File directory, long size, @NonNull ProjectSpec spec) {
            this.directory = directory;
            this.size = size;
            this.spec = spec;
        }

        public final long getSize() {
            return size;
        }

        @NonNull
        public final ProjectSpec getSpec() {
            return spec;
        }
    }

    /**
     * Runs on the main thread from every mediator source callback and rebuilds the list from
     * scratch each time, so the output depends only on the sources' current values, not on which
     * source changed.
     */
    static void combineSources(
            @NonNull LiveData<List<PackageSourceProject>> packageSourceProjectsLive,
            @NonNull LiveData<List<DownloadedProject>> downloadedProjectsLive,
            @NonNull LiveData<Set<String>> pendingLocalNetworkDownloadsLive,
            @NonNull LiveData<DownloadState> currentLocalNetworkDownloadLive,
            @NonNull MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive,
            @NonNull MutableLiveData<List<ProjectStorageItem>> resultLive
    ) {
        final List<PackageSourceProject> packageSourceProjects = packageSourceProjectsLive.getValue();
        final List<DownloadedProject> downloadedProjects = downloadedProjectsLive.getValue();
        final Set<String> pendingDownloads = pendingLocalNetworkDownloadsLive.getValue();
        final DownloadState currentDownload = currentLocalNetworkDownloadLive.getValue();
        final List<DirectoryEntry> foundImageDirectories = foundImageDirectoriesLive.getValue();
        // Nothing is published until package projects, downloaded projects and scanned directories
        // all have a value; pending and current downloads may still be null and then exclude
        // nothing.
        if (packageSourceProjects == null || downloadedProjects == null || foundImageDirectories == null) {
            return;
        }

        final ArrayList<ProjectStorageItem> items = new ArrayList<>();
        // Each scanned directory yields at most one item; database records with no matching
        // directory yield none.
        for (DirectoryEntry entry : foundImageDirectories) {
            final boolean isEmpty;
            final String title;
            final long knownSize;

            switch (entry.getSpec().getType()) {
                case DownloadedFromLocalNetwork: {
                    // Matched by project id, taking the first record if several share it; without
                    // a match the item counts as empty, with a null title and a known size of 0.
                    DownloadedProject match = downloadedProjects.stream()
                            .filter(proj -> Objects.equals(proj.getProjectId(), entry.getSpec().getProjectId()))
                            .findFirst()
                            .orElse(null);

                    isEmpty = match == null;

                    if (match != null) {
                        title = match.getTitle();
                        knownSize = match.getFileSize();
                    } else {
                        title = null;
                        knownSize = 0L;
                    }

                    // A null currentDownload means no download state has been published, and then
                    // only the pending set can exclude the entry.
                    if (currentDownload != null && Objects.equals(currentDownload.getProjectId(), entry.getSpec().getProjectId())) {
                        continue; // Skipped while this project is being downloaded.
                    }

                    if (pendingDownloads != null && pendingDownloads.contains(entry.getSpec().getProjectId())) {
                        continue; // Skipped while a download of this project is pending.
                    }

                    break;
                }
                case WebPackageSource: {
                    PackageSourceProject match = packageSourceProjects.stream()
                            .filter(proj -> Objects.equals(proj.getProjectId(), entry.getSpec().getProjectId()))
                            .findFirst()
                            .orElse(null);

                    // A web package also counts as empty when its record exists but has no local
                    // file name; a null local file size counts as 0.
                    isEmpty = match == null || match.getLocalFilename() == null;

                    if (match != null) {
                        title = match.getTitle();
                        knownSize = Optional.ofNullable(match.getLocalFileSize()).orElse(0L);
                    } else {
                        title = null;
                        knownSize = 0L;
                    }

                    break;
                }
                default:
                    // Any other spec type aborts the whole rebuild with an exception on the main
                    // thread, so no list is published.
                    throw new IllegalStateException();
            }

            // Total size is the database-known file size plus the scanned directory size, e.g.
            // 1000 + 4096 = 5096 bytes; unmatched entries use the directory size alone.
            items.add(new ProjectStorageItem(title, entry.getSpec(), isEmpty,
                    knownSize + entry.getSize()));
        }

        // Smallest projects come first; Collections.sort is stable, so items with equal sizes keep
        // the order in which directories were listed.
        Collections.sort(items, ImageDirectoryLoader::compareBySize);

        // Observers receive an unmodifiable list, replaced wholesale on every rebuild.
        resultLive.setValue(Collections.unmodifiableList(items));
    }

    /**
     * Lists the directories in the project storage; directories whose name is no valid project
     * key are skipped.
     * @param context Context to access file system
     * @return List of sized image source folders.
     */
    private List<DirectoryEntry> listDirectories(Context context) {
        // Called on the scan executor thread; the storage and its projects directory are looked up
        // again on every scan.
        final ProjectStorage storage = ProjectStorage.Companion.getInstance(context);
        final File projectsDirectory = storage.getProjectsDirectory();

        final List<DirectoryEntry> list = new ArrayList<>();
        try {
            // Entries keep the order listFiles returns, which is the order that equal-size items
            // keep after sorting.
            for (final File child : projectsDirectory.listFiles()) {
                if (!child.isDirectory()) {
                    continue;
                }

                final ProjectSpec spec = ProjectSpec.Companion.fromKey(child.getName());
                if (spec == null) {
                    continue;
                }

                // This runs on the scan executor thread, reached via scanDirectories.
                final long size = DirectorySizer.INSTANCE.calculateSize(child);
                list.add(new DirectoryEntry(child, size, spec));
            }
        } catch (Exception e) {
            // The calls above do not declare IOException but may still throw it; it ends the scan.
            if (!(e instanceof IOException)) {
                // Anything other than an IOException propagates out of the scan task, and nothing
                // is posted for that scan.
                throw e;
            }
        }

        // After an IOException the entries collected before it are still returned and published.
        return Collections.unmodifiableList(list);
    }

    /**
     * Each call creates a new mediator with its own directory live data and lock, so separate
     * callers scan independently; as with any MediatorLiveData, the sources are observed only
     * while the result has active observers.
     */
    public LiveData<List<ProjectStorageItem>> buildProjectLiveData(@NonNull Context context) {
        final AppDatabase database = AppDatabaseProvider.INSTANCE.get(context);
        final LiveData<List<PackageSourceProject>> packageSourceProjectsLive = database.getPackageSourceProjectDao().observeAll();
        final LiveData<List<DownloadedProject>> downloadedProjectsLive = database.getDownloadedLocalNetworkProjectDao().observeProjects();
        final LiveData<Set<String>> pendingLocalNetworkDownloadsLive = DownloadLocalNetworkPackageService.Companion.getActiveRequestsData();
        final LiveData<DownloadState> currentLocalNetworkDownloadLive = DownloadLocalNetworkPackageService.Companion.getProgressData();

        final MutableLiveData<List<DirectoryEntry>> foundImageDirectoriesLive = new MutableLiveData<>();
        // Plain object used only as the monitor in scanDirectories for this one list.
        final Object foundImageDirectoriesLock = new Object();
        final MutableLiveData<ProjectSpec> lastRemoved = ContentSourceSync.INSTANCE.getLastRemoved();
        final MutableLiveData<Unit> scanRequests = ScanRequests.getRequests();

        final ProjectMediator resultLive = new ProjectMediator(foundImageDirectoriesLock, context, foundImageDirectoriesLive);

        // Whenever any of these sources has been updated, we recalculate the list of projects.
        resultLive.addSource(packageSourceProjectsLive, value ->
                mergePackageList(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive, value)
        );
        resultLive.addSource(downloadedProjectsLive, value ->
                mergeDownloadList(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive, value)
        );
        resultLive.addSource(pendingLocalNetworkDownloadsLive, value ->
                mergePendingSet(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive, value)
        );
        resultLive.addSource(currentLocalNetworkDownloadLive, value ->
                mergeCurrentDownload(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive, value)
        );
        resultLive.addSource(foundImageDirectoriesLive, value ->
                mergeFoundDirectories(packageSourceProjectsLive, downloadedProjectsLive, pendingLocalNetworkDownloadsLive, currentLocalNetworkDownloadLive, foundImageDirectoriesLive, resultLive, value)
        );
        // Changes of the content source or new scan requests trigger a rescan of the directories.
        resultLive.addSource(lastRemoved, value ->
                refreshOnSpecChange(foundImageDirectoriesLock, context, foundImageDirectoriesLive, value)
        );

        // Scan requests pass through LiveDataTransforms.throttle with 1000 ms before they trigger
        // a rescan, whereas each value of lastRemoved rescans directly.
        final LiveData<Unit> throttledScanRequests = LiveDataTransforms.INSTANCE.throttle(scanRequests, 1000L);
        resultLive.addSource(throttledScanRequests, value ->
                refreshOnEvent(foundImageDirectoriesLock, context, foundImageDirectoriesLive, value)
        );

        return resultLive;
    }
}
