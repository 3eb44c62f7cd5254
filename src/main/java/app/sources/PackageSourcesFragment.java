/*
 * Lists the package sources stored in the database, with the option to add a source through the
 * dialog or swipe one away. Each database emission replaces sources, and each swipe adds the
 * source's URL to pendingRemovals. applyList then shows the sources minus those pending. The real
 * deletes run in onPause on a single-thread executor, so undo works only until the fragment
 * pauses.
 */
package app.sources;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import database.AppDatabaseProvider;

import entity.PackageSource;

import app.packagesource.PackageSourceSync;
import app.binding.PackageSourcesBinding;
import app.util.AppExecutors;

import de.galdevo.android.R;

public final class PackageSourcesFragment extends Fragment {
    private final PackageSourceAdapter adapter = new PackageSourceAdapter();
    // URLs swiped away but not deleted yet; undo takes them out again
    private final HashSet pendingRemovals = new HashSet();

    /**
     * This holds the latest database emission and is null before the first one arrives.
     */
    private List sources;

    // Shows every source that is not pending removal, and the empty view when none is left
    private static final void applyList(PackageSourcesFragment fragment, PackageSourcesBinding binding) {
        ArrayList visible = new ArrayList();

        if (fragment.sources != null) {
            for (PackageSource source : (List<PackageSource>) fragment.sources) {
                if (!fragment.pendingRemovals.contains(source.getUrl())) {
                    visible.add(source);
                }
            }
        }

        fragment.adapter.setItems(visible);
        binding.emptyView.setVisibility(visible.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PackageSourcesBinding binding = PackageSourcesBinding.inflate(inflater, container, false);

        binding.addButton.setOnClickListener(v -> {
            new AddPackageSourceDialogFragment().show(getParentFragmentManager());
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        Context context = requireContext();

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // if the fragment lives on.
        LiveData liveData = AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao().observePackageSources();

        Function1 onSources = (items) -> {
            sources = (List) items;

            applyList(this, binding);

            return Unit.INSTANCE;
        };

        // Each emission re-runs applyList, so rows still pending removal stay hidden after a
        // database refresh.
        liveData.observe(getViewLifecycleOwner(), new FunctionObserver(onSources));

        // Drag flags of 0 turn off dragging, and onMove returning false keeps reordering off.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position indexes the filtered list the adapter holds, which matches getItem.
                int position = viewHolder.getAdapterPosition();

                PackageSource item = adapter.getItem(position);

                // The row is only hidden here. The database delete waits for the flush in onPause,
                // which leaves time for undo.
                pendingRemovals.add(item.getUrl());
                applyList(PackageSourcesFragment.this, binding);

                Snackbar.make(binding.recyclerView, PackageSourcesFragment.this.getString(R.string.removed, item.getUrl()), Snackbar.LENGTH_SHORT).setAction(R.string.undo, v -> {
                    // Removing the URL from the set is enough to bring the row back, since the
                    // source was never deleted.
                    pendingRemovals.remove(item.getUrl());
                    applyList(PackageSourcesFragment.this, binding);
                }).show();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        });

        touchHelper.attachToRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The task uses the application context, so it holds no reference to the activity.
        Context appContext = requireContext().getApplicationContext();

        // The pending set is copied and then cleared. The background task works on a fixed
        // snapshot, and later swipes start a fresh set. The single-thread executor runs batches in
        // the order they were submitted.
        final HashSet itemsToRemove = new HashSet(pendingRemovals);
        pendingRemovals.clear();

        AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() -> {
            for (String url : (HashSet<String>) itemsToRemove) {
                PackageSourceSync.removeSource(url, appContext);
            }
        });
    }

}
