/*
 * These are the stages of one add-source request, as tracked by AddPackageSourceViewModel.
 */
package app.sources;

public enum SourceState {
    Idle,
    Running,
    Failed,
    Success;
}
