package app.telderix;

import androidx.lifecycle.Observer;
import androidx.lifecycle.t_2;
import androidx.lifecycle.w_2;

import java.util.List;

/**
 * Passes each new value, together with the sources, session state and callbacks it holds, to
 * ImageDirectoryLoader.mergeList.
 */
public final class ItemsObserver implements Observer {

    public final t_2 itemsSource;

    public final t_2 storageSource;

    public final t_2 progressSource;

    public final t_2 errorSource;

    public final w_2 sessionState;

    public final ImageDirectoryLoader.ProjectMediator callbacks;

    public ItemsObserver(t_2 itemsSource, t_2 storageSource, t_2 progressSource, t_2 errorSource, w_2 sessionState, ImageDirectoryLoader.ProjectMediator callbacks) {

        this.itemsSource = itemsSource;
        this.storageSource = storageSource;
        this.progressSource = progressSource;
        this.errorSource = errorSource;
        this.sessionState = sessionState;
        this.callbacks = callbacks;
    }

    public final void onChanged(Object value) {
        // The cast is unchecked. A null passes, but a value that is not a List throws
        // ClassCastException.
        ImageDirectoryLoader.mergeList(this.itemsSource, this.storageSource, this.progressSource, this.errorSource, this.sessionState, this.callbacks, (List<? extends Object>)value);
    }
}
