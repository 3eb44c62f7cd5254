/*
 * Shows the project grid: onCreateView wires the repository's list into an adapter, starts a
 * refresh if none has run and reports the refresh outcome in a snackbar. A tapped item opens the
 * viewer for that project. The view model outlives the view, so its handled flag keeps one result
 * from being shown twice across view recreations.
 */
package app.content;

import app.quarelor.ProjectSpec;
import app.packagesource.RefreshResult;
import binding.ContentListBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import de.galdevo.android.ui.viewer.ViewerActivity;

import kotlin.jvm.internal.Intrinsics;

import de.galdevo.android.R;

/**
 * Displays an overview of the available projects.
 */
public final class ContentFragment extends Fragment implements ItemClickHandler {
    /**
     * Shows at most one message per result: nothing when every URL succeeded, a single or all
     * failed text when all failed, and a partial text otherwise. The resultHandled flag is set once a
     * result has been handled and is cleared again only when a new result is published, so a
     * redelivered result shows nothing.
     */
    private static final void showResultSnackbar(ContentViewModel contentViewModel, ContentFragment contentFragment, ContentListBinding binding, RefreshResult refreshResult) {
        // These checks throw if a captured value is null.
        Intrinsics.checkNotNullParameter(contentViewModel, "$model");
        Intrinsics.checkNotNullParameter(contentFragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");
        // A null value is skipped; the flag is set before the failure test, so a result with no
        // failures also counts as handled.
        if (refreshResult != null && !contentViewModel.isResultHandled()) {
            contentViewModel.setResultHandled(true);
            // Example: 3 processed and 3 failed gives refreshFailedAll, 1 of 1 gives
            // refreshFailedSingle, and 1 failed of 3 gives refreshFailedPartially.
            if (!refreshResult.getFailedUrls().isEmpty()) {
                int messageId;
                // All URLs failed; a count of 1 picks the single-source wording.
                if (refreshResult.getFailedUrls().size() == refreshResult.getProcessedUrls().size()) {
                    if (refreshResult.getFailedUrls().size() == 1) {
                        messageId = R.string.refreshFailedSingle;
                    } else {
                        messageId = R.string.refreshFailedAll;
                    }
                } else {
                    messageId = R.string.refreshFailedPartially;
                }
                String message = contentFragment.getString(messageId);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // The snackbar is anchored on the list view and finds its enclosing layout from
                // there.
                Snackbar.make(binding.recyclerView, message, Snackbar.LENGTH_SHORT).show();
            }

        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching; the fragment attaches the returned root itself.
        ContentListBinding binding = ContentListBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        ContentAdapter contentAdapter = new ContentAdapter();
        // The fragment is the adapter's click handler, so taps reach onItemClick.
        contentAdapter.setHandlers(this);
        ContentRepository.Companion companion = ContentRepository.Companion;
        // The repository is obtained with the fragment's context, which requireContext demands to
        // be attached.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // The list comes from the shared repository; this observer updates both the adapter and
        // the empty view.
        companion.obtain(context).observe(getViewLifecycleOwner(), new ContentObserver(new ItemsListener(contentAdapter, binding)));
        // The column count is read from an integer resource so it can differ by configuration.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.columnCount), StaggeredGridLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(contentAdapter);
        // The view model is scoped to the fragment, not to its view, so the model and its handled
        // flag survive view recreation.
        ContentViewModel model = ViewModelProviders.of(this).get(ContentViewModel.class);
        // Loads only if this view model has never started a load, so recreating the view does not
        // reload.
        model.refreshIfNeeded();
        // Observed with the view's lifecycle, so the observer goes away with the view; a new view
        // receives the current result again, and the flag suppresses it.
        model.getResults().observe(getViewLifecycleOwner(), result -> showResultSnackbar(model, this, binding, (RefreshResult) result));
        return binding.getRoot();
    }

    @Override // app.content.ItemClickHandler
    public void onItemClick(ContentListItem contentListItem) {
        Intrinsics.checkNotNullParameter(contentListItem, "item");
        ViewerActivity.Starter starter = ViewerActivity.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // The viewer gets a spec built from the item's project id and source.
        starter.start(context, new ProjectSpec(contentListItem.getProjectId(), contentListItem.getSource()));
    }
}
