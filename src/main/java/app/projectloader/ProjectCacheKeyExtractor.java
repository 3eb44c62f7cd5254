/*
 * Reduces a package source row to one string made of its URL followed by its local filename; the
 * web loader reloads whenever this string changes.
 */
package app.projectloader;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import entity.PackageSourceProject;

final class ProjectCacheKeyExtractor extends Lambda implements Function1 {
    public static final ProjectCacheKeyExtractor INSTANCE = new ProjectCacheKeyExtractor();
    ProjectCacheKeyExtractor() {
        super(1);
    }

    public final String extractCacheKey(PackageSourceProject packageSourceProject) {
        // Nulls concatenate as the text "null", so a missing row gives "nullnull".
        return (packageSourceProject != null ? packageSourceProject.getUrl() : null)
                + (packageSourceProject != null ? packageSourceProject.getLocalFilename() : null);
    }

    @Override
    public Object invoke(Object o) {
        return extractCacheKey((PackageSourceProject) o);
    }
}
