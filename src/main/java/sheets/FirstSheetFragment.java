/*
 * Fills the info sheet from the activity-scoped ProjectViewModel, so it shows the same project as
 * the screen behind it, and re-binds whenever the checked state changes. States other than a route
 * leave the layout unbound.
 */
package sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.DetailBinding;
import app.list.ListEntry;
import app.projectloader.ProjectViewModel;
import app.quarelor.ProjectSpecType;
import app.quarelor.QuareLorRoute;

/**
 * The project info sheet: title, description and imprint of the shown project. Its action, offered
 * for a web project that is not stored, opens the offline download sheet.
 */
public final class FirstSheetFragment extends BottomSheetDialogFragment {

    public final void show(FragmentManager manager) {
        show(manager, "first_sheet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DetailBinding binding = DetailBinding.inflate(inflater, container, false);
        // The callback dismisses this sheet before showing the download sheet on the parent
        // manager, so the download sheet takes this one's place.
        binding.setCallback(() -> {
            dismiss();
            new SecondSheetFragment().show(getParentFragmentManager());
        });
        ViewModelProviders.of(requireActivity()).get(ProjectViewModel.class).getStateChecked().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof QuareLorRoute) {
                QuareLorRoute route = (QuareLorRoute) state;
                // The action flag is true only for a web package source project without a stored
                // copy; e.g. a downloaded web project gets false.
                boolean web = route.getSpec().getProjectSpec().getType() == ProjectSpecType.WebPackageSource;
                binding.setItem(new ListEntry(route.getProject().getTitle(), route.getProject().getDescription(),
                        route.getProject().getImprint(), web && !route.getSpec().isDownloaded()));
            }
        });
        return binding.getRoot();
    }
}
