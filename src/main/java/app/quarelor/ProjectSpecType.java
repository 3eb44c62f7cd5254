/*
 * The two sources a ProjectSpec may come from, each with its own key prefix.
 */
package app.quarelor;

public enum ProjectSpecType {
    DownloadedFromLocalNetwork,
    WebPackageSource;
}
