/*
 * Provides the project list as live data for the project screen.
 */
package app.telderix;

import android.app.Application;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectViewModel extends androidx.lifecycle.AndroidViewModel {

    private LiveData items;

    public ProjectViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public final LiveData getItems() {
        // Built on first request and then reused, so later observers share the same live data for
        // as long as this view model lives.
        if (this.items == null) {
            this.items = ImageDirectoryLoader.instance.buildProjectLiveData(this.getApplication());
        }
        LiveData data = this.items;
        Intrinsics.checkNotNull(data);
        return data;
    }
}
