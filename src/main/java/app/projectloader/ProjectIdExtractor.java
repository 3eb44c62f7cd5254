/*
 * Maps a downloaded-project row to its project ID, which the local loader uses as the file name
 * under the storage root.
 */
package app.projectloader;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import entity.DownloadedProject;

final class ProjectIdExtractor extends Lambda implements Function1 {
    public static final ProjectIdExtractor INSTANCE = new ProjectIdExtractor();
    ProjectIdExtractor() {
        super(1);
    }

    public final String extractProjectId(DownloadedProject downloadedProject) {
        // A missing row yields null, which the loader reports as FAILED.
        return downloadedProject != null
                ? downloadedProject.getProjectId()
                : null;
    }

    @Override
    public Object invoke(Object o) {
        return extractProjectId((DownloadedProject) o);
    }
}
