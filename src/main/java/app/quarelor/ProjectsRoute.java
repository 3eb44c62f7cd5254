/*
 * Data-free ProjectRoute singleton, used through INSTANCE.
 */
package app.quarelor;

public final class ProjectsRoute extends ProjectRoute {
    public static final ProjectsRoute INSTANCE = new ProjectsRoute();

    private ProjectsRoute() {
        super();
    }
}
