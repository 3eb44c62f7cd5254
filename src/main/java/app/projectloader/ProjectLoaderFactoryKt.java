/*
 * Chooses the loader by spec type and passes on only the project ID and context: WebPackageSource
 * goes to the web loader, DownloadedFromLocalNetwork to the local loader.
 */
package app.projectloader;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProjectLoaderFactoryKt {
    public static final ProjectLoadHandle createProjectLoader(ProjectSpec spec, Context context) {
        Intrinsics.checkNotNullParameter(spec, "spec");
        Intrinsics.checkNotNullParameter(context, "context");

        if (spec.getType() == ProjectSpecType.WebPackageSource) {
            return WebProjectLoaderKt.createWebProjectLoader(
                    spec.getProjectId(),
                    context
            );
        } else if (spec.getType() == ProjectSpecType.DownloadedFromLocalNetwork) {
            return LocalProjectLoaderKt.createLocalProjectLoader(
                    spec.getProjectId(),
                    context
            );
        } else {
            // Any other type throws IllegalStateException, so a new spec type needs its own branch
            // here.
            throw new IllegalStateException();
        }
    }
}
