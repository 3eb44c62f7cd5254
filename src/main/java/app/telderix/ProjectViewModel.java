package app.telderix;

import android.app.Application;

import androidx.lifecycle.t_2;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectViewModel extends androidx.lifecycle.a_2 {

    private t_2 items;

    public ProjectViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Built on the first call and then reused, so the loader creates the live data only once per
     * view model.
     */
    public final t_2 getItems() {
        if (this.items == null) {
            this.items = ImageDirectoryLoader.instance.buildProjectLiveData(this.e());
        }
        t_2 data = this.items;
        Intrinsics.checkNotNull(data);
        return data;
    }
}
