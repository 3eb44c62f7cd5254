/*
 * Carries a loaded project and its LoadedProjectSpec. The web loader creates a fresh instance on
 * each successful load and on each version change. Equality and hashing cover both fields, so two
 * instances with equal project and spec compare equal.
 */
package app.projectloader;

import app.quarelor.LoadedProjectSpec;

import kotlin.jvm.internal.Intrinsics;

import project.Project;

public final class ProjectLoadingStatusReady extends ProjectLoadingStatus {
    private final Project project;
    private final LoadedProjectSpec loadedProjectSpec;

    public ProjectLoadingStatusReady(Project project, LoadedProjectSpec loadedProjectSpec) {
        super(null);
        // Null arguments throw before any field is set.
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(loadedProjectSpec, "loadedProjectSpec");
        this.project = project;
        this.loadedProjectSpec = loadedProjectSpec;
    }

    public final Project getProject() {
        return this.project;
    }

    public final LoadedProjectSpec getLoadedProjectSpec() {
        return this.loadedProjectSpec;
    }

    /**
     * getSpec and getProjectInfo return the same fields as getLoadedProjectSpec and getProject.
     */
    public final LoadedProjectSpec getSpec() {
        return this.loadedProjectSpec;
    }

    public final Project getProjectInfo() {
        return this.project;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before either field is compared.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectLoadingStatusReady)) {
            return false;
        }
        ProjectLoadingStatusReady other = (ProjectLoadingStatusReady) obj;
        if (!Intrinsics.areEqual(this.project, other.project)) {
            return false;
        }
        return Intrinsics.areEqual(this.loadedProjectSpec, other.loadedProjectSpec);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: a project hash of 2 and a spec hash of 5 give 2 * 31
        // + 5 = 67.
        return (this.project.hashCode() * 31) + this.loadedProjectSpec.hashCode();
    }

    @Override
    public String toString() {
        return "ProjectLoadingStatusReady(project=" + this.project + ", loadedProjectSpec=" + this.loadedProjectSpec + ")";
    }
}
