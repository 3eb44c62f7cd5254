/*
 * Process-wide holder that merges two database streams of projects, downloaded ones and web
 * package sources, into one LiveData list of ContentListItem. Companion.obtain creates the single
 * instance lazily with the application context and returns its mediator. The constructor registers
 * both DAO LiveData streams as mediator sources. Either source's change calls rebuild, which only
 * publishes once both have produced a value. Preview files are resolved through ProjectStorage,
 * either in the project's own directory or in the shared package image directory.
 */
package app.content;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import database.AppDatabaseProvider;

import de.galdevo.android.content.database.AppDatabase;

import entity.DownloadedProject;
import entity.PackageSourceProject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import storage.ProjectStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ContentRepository {
    /**
     * Set once by obtain and reused by every later caller.
     */
    private static ContentRepository instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Emits the merged list; its only inputs are the two sources added in the constructor.
     */
    private final MediatorLiveData mediator = new MediatorLiveData();
    private final AppDatabase database;
    private final ProjectStorage fileStore;
    private final LiveData downloadedProjects;
    private final LiveData webProjects;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Synchronized on the Companion, so concurrent first calls build one repository only.
         */
        public final synchronized LiveData obtain(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (ContentRepository.getInstance() == null) {
                // The singleton keeps the application context rather than the caller's, which may
                // be shorter lived.
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ContentRepository.setInstance(new ContentRepository(applicationContext, null));
            }
            ContentRepository contentRepository = ContentRepository.getInstance();
            Intrinsics.checkNotNull(contentRepository);
            return ContentRepository.getMediator(contentRepository);
        }
    }

    private ContentRepository(Context context) {
        this.database = AppDatabaseProvider.INSTANCE.get(context);
        this.fileStore = ProjectStorage.Companion.getInstance(context);
        this.downloadedProjects = this.database.getDownloadedLocalNetworkProjectDao().observeProjects();
        this.webProjects = this.database.getPackageSourceProjectDao().observeAll();
        // Ignores the delivered list and rebuilds from both sources' current values, so either
        // trigger yields the same merge.
        final class DownloadedObserver extends Lambda implements Function1 {
            DownloadedObserver() {
                super(1);
            }

            public final void onChanged(List list) {
                ContentRepository.onSourcesChanged(ContentRepository.this);
            }

            @Override // functions.Function1
            public Object invoke(Object obj) {
                onChanged((List) obj);
                return Unit.INSTANCE;
            }
        }

        // MediatorLiveData observes its sources only while it has active observers of its own.
        this.mediator.addSource(this.downloadedProjects, new RepositoryObserver(new DownloadedObserver()));
        final class WebObserver extends Lambda implements Function1 {
            WebObserver() {
                super(1);
            }

            public final void onChanged(List list) {
                ContentRepository.onSourcesChanged(ContentRepository.this);
            }

            @Override // functions.Function1
            public Object invoke(Object obj) {
                onChanged((List) obj);
                return Unit.INSTANCE;
            }
        }

        this.mediator.addSource(this.webProjects, new RepositoryObserver(new WebObserver()));
    }

    public static final ContentRepository getInstance() {
        return instance;
    }

    public static final void setInstance(ContentRepository contentRepository) {
        instance = contentRepository;
    }

    public static final MediatorLiveData getMediator(ContentRepository contentRepository) {
        return contentRepository.mediator;
    }

    public ContentRepository(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final void onSourcesChanged(ContentRepository contentRepository) {
        contentRepository.rebuild();
    }

    // Merges both project sources into one list once both have delivered a value.
    private final void rebuild() {
        // Reads both sources' latest values instead of using the list passed to the observer.
        Iterable downloadedList = (List) this.downloadedProjects.getValue();
        Iterable webList = (List) this.webProjects.getValue();
        // Until each source has emitted once, no merged list is published; an empty list counts as
        // delivered.
        if (downloadedList == null || webList == null) {
            return;
        }
        // Both inputs are collections, so the presizing uses their actual sizes rather than the
        // fallback of 10.
        Collection downloadedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(downloadedList, 10));
        for (DownloadedProject downloadedProject : (Iterable<DownloadedProject>) downloadedList) {
            ProjectSpec projectSpec = new ProjectSpec(downloadedProject.getProjectId(), ProjectSpecType.DownloadedFromLocalNetwork);
            File projectDirectory = this.fileStore.getProjectDirectory(projectSpec);
            String title = downloadedProject.getTitle();
            String projectId = downloadedProject.getProjectId();
            String previewImage = downloadedProject.getPreviewImageFilename();
            // A downloaded project with no preview file name gets a null preview, which the
            // adapter shows as the noPreview color.
            File previewFile = previewImage != null ? new File(projectDirectory, previewImage) : null;
            downloadedItems.add(new ContentListItem(title, projectId, ProjectSpecType.DownloadedFromLocalNetwork, previewFile));
        }
        Collection webItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(webList, 10));
        for (PackageSourceProject packageSourceProject : (Iterable<PackageSourceProject>) webList) {
            // Web projects always get a File here, whether or not the image exists; a missing file
            // shows up as a Picasso load error.
            webItems.add(new ContentListItem(packageSourceProject.getTitle(), packageSourceProject.getProjectId(), ProjectSpecType.WebPackageSource, new File(this.fileStore.getPackageImageDirectory(), packageSourceProject.getLocalImageFilename())));
        }
        // Downloaded projects come first, then web projects, each in the order its source
        // delivered them.
        this.mediator.setValue(CollectionsKt.plus(downloadedItems, webItems));
    }
}
