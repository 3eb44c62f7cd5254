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
 * stack actions.
 */
public final class ProjectViewModel extends AndroidViewModel {
    private final Application application;
    private boolean initialized;
    private Stack stack;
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
     * Runs only once. Later calls, even with another spec, are ignored. stack may be null and is
     * only used until a route with a stack exists.
     */
    public final void initialize(final ProjectSpec projectSpec, final Stack stack) {
        Intrinsics.checkNotNullParameter(projectSpec, "projectSpec");

        if (initialized) {
            return;
        }

        this.projectSpec = projectSpec;
        this.stack = stack;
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

                                // getStack runs before setValue, so a repeated READY status keeps
                                // the stack of the current stack route, not the initial one.
                                final Stack newStack = Stack.Companion.restoreOrCreate(
                                        project,
                                        getStack()
                                );

                                state.setValue(
                                        new QuareLorRoute(
                                                project,
                                                newStack,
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
     * Only valid while a stack route is shown, otherwise throws. Each change replaces the route
     * with a new one.
     */
    public final void updateItem(final int index, final StackEntry item) {
        Intrinsics.checkNotNullParameter(item, "item");
        requireInitialized();

        ProjectRoute route = (ProjectRoute) state.getValue();
        if (route instanceof QuareLorRoute) {
            QuareLorRoute old = (QuareLorRoute) route;
            Stack newStack = old.getStack().withElementAt(index, item);
            state.setValue(old.withStack(newStack));
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Like updateItem, only valid in a stack route. The new stack comes from
     * withCurrentIndex(index).
     */
    public final void selectItem(final int index) {
        requireInitialized();

        ProjectRoute route = (ProjectRoute) state.getValue();
        if (route instanceof QuareLorRoute) {
            QuareLorRoute old = (QuareLorRoute) route;
            Stack newStack = old.getStack().withCurrentIndex(index);
            state.setValue(old.withStack(newStack));
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Prefers the stack of the current stack route. Before the project is ready it falls back to
     * the one passed to initialize.
     */
    public final Stack getStack() {
        ProjectRoute route = (ProjectRoute) this.state.getValue();
        if (route instanceof QuareLorRoute) {
            return ((QuareLorRoute) route).getStack();
        }
        return this.stack;
    }

    /**
     * Must be called after initialize; before that projectLoader is null.
     */
    public final void retryLoad() {
        projectLoader.getRequestRetry().run();
    }
}
