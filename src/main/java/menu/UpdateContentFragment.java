/*
 * Inflates the data-bound layout, feeds it the state observed through the worker's companion, and
 * routes the two buttons to the companion's schedule and cancel calls, all on one WorkManager
 * instance.
 */
package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import binding.FragmentUpdateContentBinding;

import de.galdevo.android.R;
import de.galdevo.android.service.work.UpdateContentWorker;

/**
 * Shows what the content update is doing, and starts or cancels a manual update.
 */
public final class UpdateContentFragment extends Fragment {

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentUpdateContentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_content, container, false);
        WorkManager workManager = WorkManager.getInstance(requireContext());
        // Observing with the view lifecycle owner stops updates when the view is destroyed and
        // resumes them for a new view, so setState never reaches a discarded binding.
        UpdateContentWorker.Companion.observeState(workManager).observe(getViewLifecycleOwner(), binding::setState);
        binding.mUpdateButton.setOnClickListener(v -> UpdateContentWorker.Companion.scheduleManualUpdate(workManager));
        binding.mCancelButton.setOnClickListener(v -> UpdateContentWorker.Companion.cancelManualUpdate(workManager));
        return binding.getRoot();
    }
}
