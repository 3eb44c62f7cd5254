package app.content;

import android.content.Context;

import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import collections.CollectionUtils;

import core.VoidValue;

import db.AppDatabase2;

import de.galdevo.android.content.database.AppDatabase;

import entity.DownloadedProject;
import entity.DownloadedProject2;

import functions.UnaryFunction;

import internal.Checks;
import internal.ConstructorMarker;
import internal.FunctionBase;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import storage.FileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Single process-wide instance that merges downloaded local-network projects and web
 * package-source projects into one list of ContentListItem, published through mediator.
 */
public final class ContentRepository {
    private static ContentRepository instance;
    public static final Companion Companion = new Companion(null);
    private final u_2 mediator = new u_2();
    private final AppDatabase database;
    private final FileStore fileStore;
    private final t_2 downloadedProjects;
    private final t_2 webProjects;

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Synchronized so two first callers cannot both build an instance. The application context
         * is kept rather than the caller's, so an activity passed in is not retained by the
         * singleton.
         */
        public final synchronized t_2 obtain(Context context) {
            Checks.checkParameter(context, "context");
            if (ContentRepository.getInstance() == null) {
                Context applicationContext = context.getApplicationContext();
                Checks.checkExpression(applicationContext, "getApplicationContext(...)");
                ContentRepository.setInstance(new ContentRepository(applicationContext, null));
            }
            ContentRepository contentRepository = ContentRepository.getInstance();
            Checks.checkNotNull(contentRepository);
            return ContentRepository.getMediator(contentRepository);
        }
    }

    private ContentRepository(Context context) {
        this.database = AppDatabase2.INSTANCE.get(context);
        FileStore store = FileStore.Companion.getInstance(context);
        this.fileStore = store;
        // Both sources stay in fields because rebuild reads the current value of each, not only
        // the list handed to whichever observer fired.
        this.downloadedProjects = this.database.getDownloadedLocalNetworkProjectDao().observeAll();
        this.webProjects = this.database.getPackageSourceDao().observeProjects();
        final class DownloadedObserver extends FunctionBase implements UnaryFunction {
            DownloadedObserver() {
                super(1);
            }

            public final void onChanged(List list) {
                ContentRepository.onSourcesChanged(ContentRepository.this);
            }

            @Override // functions.UnaryFunction
            public Object invoke(Object obj) {
                onChanged((List) obj);
                return VoidValue.INSTANCE;
            }
        }

        DownloadedObserver downloadedObserver = new DownloadedObserver();
        // A change in either source triggers a full rebuild; the delivered list itself is ignored.
        this.mediator.p(this.downloadedProjects, new RepositoryObserver(downloadedObserver));
        final class WebObserver extends FunctionBase implements UnaryFunction {
            WebObserver() {
                super(1);
            }

            public final void onChanged(List list) {
                ContentRepository.onSourcesChanged(ContentRepository.this);
            }

            @Override // functions.UnaryFunction
            public Object invoke(Object obj) {
                onChanged((List) obj);
                return VoidValue.INSTANCE;
            }
        }

        WebObserver webObserver = new WebObserver();
        this.mediator.p(this.webProjects, new RepositoryObserver(webObserver));
    }

    public static final ContentRepository getInstance() {
        return instance;
    }

    public static final void setInstance(ContentRepository contentRepository) {
        instance = contentRepository;
    }

    public static final u_2 getMediator(ContentRepository contentRepository) {
        return contentRepository.mediator;
    }

    public ContentRepository(Context context, ConstructorMarker marker) {
        this(context);
    }

    public static final void onSourcesChanged(ContentRepository contentRepository) {
        contentRepository.rebuild();
    }

    // Merges both project sources into one list once both have delivered a value.
    private final void rebuild() {
        Iterable list = (List) this.downloadedProjects.e();
        Iterable list2 = (List) this.webProjects.e();
        if (list == null || list2 == null) {
            return;
        }
        // The size is only a capacity hint; 10 is used when it cannot be read.
        Collection arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(list, 10));
        for (DownloadedProject downloadedProject : (Iterable<DownloadedProject>) list) {
            ProjectSpec projectSpec = new ProjectSpec(downloadedProject.getProjectId(), ProjectSpecType.DownloadedFromLocalNetwork);
            File projectDirectory = this.fileStore.getProjectDirectory(projectSpec);
            String title = downloadedProject.getTitle();
            String projectId = downloadedProject.getProjectId();
            String previewImage = downloadedProject.getPreviewImage();
            // A project with no preview image gets a null file, which the adapter shows as the
            // no-preview placeholder.
            File previewFile = previewImage != null ? new File(projectDirectory, previewImage) : null;
            arrayList.add(new ContentListItem(title, projectId, ProjectSpecType.DownloadedFromLocalNetwork, previewFile));
        }
        Collection arrayList2 = new ArrayList<>(CollectionUtils.sizeOrDefault(list2, 10));
        for (DownloadedProject2 downloadedProject2 : (Iterable<DownloadedProject2>) list2) {
            // Web items always get a file under the shared web package directory, unlike
            // downloaded items, which resolve against their own project directory.
            arrayList2.add(new ContentListItem(downloadedProject2.getTitle(), downloadedProject2.getProjectId(), ProjectSpecType.WebPackageSource, new File(this.fileStore.getWebPackageDirectory(), downloadedProject2.getPreviewImage())));
        }
        // Downloaded projects come first, then web projects. A project id may appear in both,
        // since each item also carries its source.
        this.mediator.o(CollectionUtils.plus(arrayList, arrayList2));
    }
}
