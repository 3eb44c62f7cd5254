package app.content;

import app.quarelor.ProjectSpec;
import app.packagesource.RefreshResult;
import binding.ContentListBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.f_2;
import androidx.lifecycle.U_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import de.galdevo.android.ui.viewer.ViewerActivity;

import internal.Checks;

import res.R_Integers;
import res.R_Strings;

/**
 * Displays an overview of the available projects.
 */
public final class MenuFragment0 extends f_2 implements ItemClickHandler {
    /**
     * Shows at most one message per result: nothing when every URL succeeded, a single or all
     * failed text when all failed, and a partial text otherwise. The refreshing flag is set once a
     * result has been handled and is cleared again only when a new result is published, so a
     * redelivered result shows nothing.
     */
    private static final void showResultSnackbar(ContentViewModel contentViewModel, MenuFragment0 menuFragment0, ContentListBinding binding, RefreshResult refreshResult) {
        Checks.checkParameter(contentViewModel, "$model");
        Checks.checkParameter(menuFragment0, "this$0");
        Checks.checkParameter(binding, "$binding");
        if (refreshResult != null && !contentViewModel.isRefreshing()) {
            contentViewModel.setRefreshing(true);
            if (!refreshResult.getFailedUrls().isEmpty()) {
                int messageId;
                // All URLs failed; a count of 1 picks the single-source wording.
                if (refreshResult.getFailedUrls().size() == refreshResult.getProcessedUrls().size()) {
                    if (refreshResult.getFailedUrls().size() == 1) {
                        messageId = R_Strings.refreshFailedSingle;
                    } else {
                        messageId = R_Strings.refreshFailedAll;
                    }
                } else {
                    messageId = R_Strings.refreshFailedPartially;
                }
                String message = menuFragment0.c0(messageId);
                Checks.checkExpression(message, "getString(...)");
                // -1 is the Snackbar short duration constant.
                Snackbar.m0(binding.recyclerView, message, -1).W();
            }

        }
    }

    @Override // androidx.fragment.app.f_2
    public View C0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Checks.checkParameter(layoutInflater, "inflater");
        ContentListBinding binding = ContentListBinding.inflate(layoutInflater, viewGroup, false);
        Checks.checkExpression(binding, "inflate(...)");
        ContentAdapter contentAdapter = new ContentAdapter();
        contentAdapter.setHandlers(this);
        ContentRepository.Companion companion = ContentRepository.Companion;
        Context context = C1();
        Checks.checkExpression(context, "requireContext(...)");
        // The list comes from the shared repository; this observer updates both the adapter and
        // the empty view.
        companion.obtain(context).i(g0(), new ContentObserver(new ItemsListener(contentAdapter, binding)));
        // The column count is read from an integer resource so it can differ by configuration; 1
        // is the vertical orientation.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(W().getInteger(R_Integers.columnCount), 1));
        binding.recyclerView.setAdapter(contentAdapter);
        ContentViewModel model = (ContentViewModel) U_2.a(this).a(ContentViewModel.class);
        // Loads only if this view model has never started a load, so recreating the view does not
        // reload.
        model.refreshIfNeeded();
        model.getResults().i(this, given0 -> showResultSnackbar(model, this, binding, (RefreshResult) given0));
        return binding.getRoot();
    }

    @Override // app.content.ItemClickHandler
    public void onItemClick(ContentListItem contentListItem) {
        Checks.checkParameter(contentListItem, "item");
        ViewerActivity.Starter starter = ViewerActivity.Companion;
        Context context = C1();
        Checks.checkExpression(context, "requireContext(...)");
        starter.start(context, new ProjectSpec(contentListItem.getProjectId(), contentListItem.getSource()));
    }
}
