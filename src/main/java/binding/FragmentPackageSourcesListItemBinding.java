/*
 * Binds one row of the package-source list. setSource stores the source in the inherited mSource
 * field, and invalidateAll sets a dirty flag and requests a rebind. executeBindings clears the
 * flag and writes the source's URL into the row, or empties it for a null source. The class keeps
 * its own dirty flag, the same scheme PlainBinding uses, because it extends a different base
 * class.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.PackageSourceItemBinding;

import entity.PackageSource;

/**
 * One row of the package-source list: the source's URL.
 */
public class FragmentPackageSourcesListItemBinding extends PackageSourceItemBinding {
    @NonNull
    private final TextView mUrlText;
    private boolean mDirty;

    public FragmentPackageSourcesListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mUrlText = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        this.mUrlText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSource(@Nullable PackageSource source) {
        this.mSource = source;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the view is written. A setSource that arrives during the
        // write therefore sets the flag again and causes another rebind.
        synchronized (this) {
            mDirty = false;
        }
        TextViewBindingAdapter.setText(mUrlText, mSource != null ? mSource.getUrl() : null);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    /**
     * Synchronized on the same monitor as the writes in executeBindings and invalidateAll.
     */
    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirty;
    }

    /**
     * There are no binding variables, so every id is refused and values come only through
     * setSource.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
