/*
 * Forwards a view click to a shared listener along with a fixed integer, so one listener can tell
 * apart the views it serves.
 */
package app.binding.listener;

import android.view.View;

/**
 * A click listener that hands its source id and the clicked view to a binding.
 */
public final class ClickListenerBinding implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickListenerBinding(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id given at construction is passed back unchanged.
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
