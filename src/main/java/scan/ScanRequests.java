/*
 * A single process-wide LiveData lives in a static field, and the private constructor blocks
 * instances, so getRequests always returns the same object.
 */
package scan;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

/**
 * Asks the stored projects list to scan the project directories again. Writers of stored
 * projects (the folder import, the local-network download) post Unit when they finish.
 */
public final class ScanRequests {
    private static final MutableLiveData<Unit> requests = new MutableLiveData<>();

    private ScanRequests() {
    }

    public static MutableLiveData<Unit> getRequests() {
        return requests;
    }
}
