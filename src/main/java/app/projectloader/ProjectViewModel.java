package app.projectloader;

import app.quarelor.LoadedProjectSpec;
import app.quarelor.QuareLorRoute;
import app.quarelor.ProjectRoute;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectsRoute;
import app.quarelor.SettingsRoute;
import app.quarelor.Stack;
import app.quarelor.StackEntry;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.internal.Intrinsics;

import project.Project;

import kotlin.Unit;

/**
 * Holds the route for one project. The route is derived from the loader status and then updated by
 * editor actions.
 */
public final class ProjectViewModel extends AndroidViewModel {
    private final Application application;
    private boolean initialized;
    private Stack editor;
    private ProjectSpec projectSpec;
    private ProjectLoadHandle projectLoader;
    private MediatorLiveData state = new MediatorLiveData();

    public ProjectViewModel(Application context) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");
        this.application = context;
    }

    /**
     * The state and editing methods throw until initialize has run.
     */
    private final void requireInitialized() {
        if (!initialized) {
            throw new UnsupportedOperationException();
        }
    }

    public final LiveData getStateChecked() {
        requireInitialized();
        return state;
    }

    /**
     * Runs only once. Later calls, even with another spec, are ignored. editor may be null and is
     * only used until a route with an editor exists.
     */
    public final void initialize(final ProjectSpec projectSpec, final Stack editor) {
        Intrinsics.checkNotNullParameter(projectSpec, "projectSpec");

        if (initialized) {
            return;
        }

        this.projectSpec = projectSpec;
        this.editor = editor;
        initialized = true;

        this.projectLoader = ProjectLoaderFactoryKt.createProjectLoader(projectSpec, application);

        state.addSource(
                this.projectLoader.getStatus(),
                new ProjectStateObserver(
                        status -> {
                            if (status instanceof ProjectLoadingStatusLoading) {
                                // Loading maps to the SETTINGS route and failure to the PROJECTS
                                // route.
                                state.setValue(SettingsRoute.INSTANCE);
                            } else if (status instanceof ProjectLoadingStatusFailed) {
                                state.setValue(ProjectsRoute.INSTANCE);
                            } else if (status instanceof ProjectLoadingStatusReady) {
                                final Project project = ((ProjectLoadingStatusReady) status).getProject();
                                final LoadedProjectSpec loadedProjectSpec = ((ProjectLoadingStatusReady) status).getLoadedProjectSpec();

                                // getEditor runs before setValue, so a repeated READY status keeps
                                // the stack of the current editor route, not the initial one.
                                final Stack newEditor = Stack.Companion.restoreOrCreate(
                                        project,
                                        getEditor()
                                );

                                state.setValue(
                                        new QuareLorRoute(
                                                project,
                                                newEditor,
                                                loadedProjectSpec
                                        )
                                );
                            } else {
                                // Only the three known status types are expected.
                                throw new IllegalStateException();
                            }
                            return Unit.INSTANCE;
                        }
                )
        );
    }

    /**
     * Only valid while an editor route is shown, otherwise throws. Each change replaces the route
     * with a new one.
     */
    public final void updateItem(final int i, final StackEntry item) {
        Intrinsics.checkNotNullParameter(item, "item");
        requireInitialized();

        ProjectRoute route = (ProjectRoute) state.getValue();
        if (route instanceof QuareLorRoute) {
            QuareLorRoute old = (QuareLorRoute) route;
            Stack newEditor = old.getStack().withElementAt(i, item);
            state.setValue(old.withStack(newEditor));
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Like updateItem, only valid in an editor route. The new stack comes from
     * withCurrentIndex(i).
     */
    public final void removeItem(final int i) {
        requireInitialized();

        ProjectRoute route = (ProjectRoute) state.getValue();
        if (route instanceof QuareLorRoute) {
            QuareLorRoute old = (QuareLorRoute) route;
            Stack newEditor = old.getStack().withCurrentIndex(i);
            state.setValue(old.withStack(newEditor));
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Prefers the stack of the current editor route. Before the project is ready it falls back to
     * the one passed to initialize.
     */
    public final Stack getEditor() {
        ProjectRoute it = (ProjectRoute) this.state.getValue();
        if (it instanceof QuareLorRoute) {
            return ((QuareLorRoute) it).getStack();
        }
        return this.editor;
    }

    /**
     * Must be called after initialize; before that projectLoader is null.
     */
    public final void retryLoad() {
        projectLoader.getRequestRetry().run();
    }
}
