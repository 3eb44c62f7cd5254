/*
 * UpdateContentFragment passes each reported value to its layout through setState.
 */
package state;

/**
 * What the content update work is doing, as UpdateContentWorker.observeState reports it.
 */
public enum ContentUpdateState {
    Idle,
    RunningPeriodically,
    RunningManually,
    ScheduledManually
}
