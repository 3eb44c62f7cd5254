/*
 * Common base of the loader states; subclasses pass null through the marker constructor.
 */
package app.projectloader;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ProjectLoadingStatus {
    private ProjectLoadingStatus() {}

    public ProjectLoadingStatus(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
