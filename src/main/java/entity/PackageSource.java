/*
 * Holds one package source as an immutable value: its URL and a flag for whether the last query
 * failed. Equality and hashing take both fields, so the same URL with a different flag is a
 * different value.
 */
package entity;

import java.util.Objects;

/**
 * Row of package_source: a package source URL and whether its last query failed.
 */
public final class PackageSource {
    private final String url;
    private final boolean lastQueryFailed;

    public PackageSource(String url, boolean lastQueryFailed) {
        this.url = url;
        this.lastQueryFailed = lastQueryFailed;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean getLastQueryFailed() {
        return this.lastQueryFailed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PackageSource)) {
            return false;
        } else {
            PackageSource that = (PackageSource)other;
            return Objects.equals(this.url, that.url) && this.lastQueryFailed == that.lastQueryFailed;
        }
    }

    @Override
    public int hashCode() {
        // A null url hashes as 0; e.g. a null url with the flag true gives 0 * 31 + 1231, the hash
        // of Boolean true.
        return Objects.hashCode(this.url) * 31 + Boolean.hashCode(this.lastQueryFailed);
    }

    @Override
    public String toString() {
        return "PackageSource(url=" + this.url + ", lastQueryFailed=" + this.lastQueryFailed + ")";
    }
}
