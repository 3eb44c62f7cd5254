/*
 * Base type for routes; its package-private constructor keeps subclasses inside this package.
 */
package app.quarelor;

public abstract class ProjectRoute {
    ProjectRoute() {
    }
}
