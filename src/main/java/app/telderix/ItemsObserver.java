package app.telderix;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Passes each new value, together with the sources, session state and callbacks it holds, to
 * ImageDirectoryLoader.combineSources, which reads every source again and ignores the value.
 */
public final class ItemsObserver implements Observer {

    public final LiveData itemsSource;

    public final LiveData storageSource;

    public final LiveData progressSource;

    public final LiveData errorSource;

    public final MutableLiveData sessionState;

    public final ProjectMediator callbacks;

    public ItemsObserver(LiveData itemsSource, LiveData storageSource, LiveData progressSource, LiveData errorSource, MutableLiveData sessionState, ProjectMediator callbacks) {

        this.itemsSource = itemsSource;
        this.storageSource = storageSource;
        this.progressSource = progressSource;
        this.errorSource = errorSource;
        this.sessionState = sessionState;
        this.callbacks = callbacks;
    }

    public final void onChanged(Object value) {
        ImageDirectoryLoader.combineSources(this.itemsSource, this.storageSource, this.progressSource, this.errorSource, this.sessionState, this.callbacks);
    }
}
