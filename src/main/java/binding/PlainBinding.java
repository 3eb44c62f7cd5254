/*
 * Base class that replaces the per-field dirty bookkeeping of ViewDataBinding with one boolean.
 * invalidateAll sets the flag and calls requestRebind. The library later calls executeBindings,
 * which clears the flag and calls the subclass's bindViews.
 */
package binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings in this package: one dirty flag and no binding variables; the values are
 * handed over through plain setters.
 */
abstract class PlainBinding extends ViewDataBinding {
    private boolean mDirty;

    PlainBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields are registered, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
    }

    /**
     * Writes the current values into the views.
     */
    abstract void bindViews();

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Cleared before bindViews rather than after. An invalidateAll during bindViews then
            // leaves the flag set and schedules another pass instead of being lost.
            mDirty = false;
        }
        bindViews();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    /**
     * Shares the monitor with the writes to mDirty, so the library sees a consistent value.
     */
    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
