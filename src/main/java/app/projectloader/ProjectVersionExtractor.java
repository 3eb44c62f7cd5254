/*
 * Reads the resolution of a package source row as the version the web loader watches; a change is
 * copied into an existing READY spec.
 */
package app.projectloader;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import entity.PackageSourceProject;

final class ProjectVersionExtractor extends Lambda implements Function1 {
    public static final ProjectVersionExtractor INSTANCE = new ProjectVersionExtractor();
    ProjectVersionExtractor() {
        super(1);
    }

    public final Integer extractVersion(PackageSourceProject packageSourceProject) {
        // No row gives null rather than a number.
        return packageSourceProject != null
                ? Integer.valueOf(packageSourceProject.getResolution())
                : null;
    }

    @Override
    public Object invoke(Object o) {
        return extractVersion((PackageSourceProject) o);
    }
}
