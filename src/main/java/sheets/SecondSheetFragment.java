/*
 * Builds the download sheet once from the current route of the activity-scoped ProjectViewModel: a
 * radio choice per image size, then buttons enabled by project type and stored state. The download
 * button stores the picked width in the background before scheduling the download; the remove
 * button schedules removal. Both close the sheet.
 */
package sheets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.projectloader.ProjectViewModel;
import app.quarelor.LoadedProjectSpec;
import app.quarelor.ProjectSpecType;
import app.quarelor.QuareLorRoute;
import app.util.AppExecutors;
import app.util.FileSizeFormatter;

import binding.DownloadContentDialogBinding;

import database.AppDatabaseProvider;

import de.galdevo.android.R;
import de.galdevo.android.service.work.ProjectDownloadScheduler;

import project.ImageResolutionWithFileSize;

/**
 * The offline download sheet of a web project: pick an image size and download the project, or
 * remove the stored copy. For other projects both buttons stay disabled.
 */
public final class SecondSheetFragment extends BottomSheetDialogFragment {

    public final void show(FragmentManager manager) {
        show(manager, "second_sheet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DownloadContentDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.download_content_dialog, container, false);
        // Reads the state once rather than observing it, so the sheet keeps the values it opened
        // with.
        Object state = ViewModelProviders.of(requireActivity()).get(ProjectViewModel.class).getStateChecked().getValue();
        if (!(state instanceof QuareLorRoute)) {
            binding.mDownloadButton.setEnabled(false);
            binding.mRemoveButton.setEnabled(false);
            return binding.getRoot();
        }
        QuareLorRoute route = (QuareLorRoute) state;
        LoadedProjectSpec spec = route.getSpec();
        // One choice per image size; the project's current size is checked.
        for (ImageResolutionWithFileSize size : route.getProject().getImageList()) {
            RadioButton choice = new RadioButton(inflater.getContext());
            // A generated id lets the radio group track the checked choice; the tag carries the
            // width back to the click handler.
            choice.setId(View.generateViewId());
            choice.setTag(size.getWidth());
            choice.setText(getString(R.string.download_size_choice, size.getWidth(), FileSizeFormatter.formatSize(size.getFileSize())));
            binding.mSizes.addView(choice);
            // Only the size equal to the selected resolution is checked, and with none selected
            // nothing is. E.g. widths 800 and 1600 with 1600 selected check only the second.
            choice.setChecked(spec.getSelectedResolution() != null && spec.getSelectedResolution() == size.getWidth());
        }
        boolean web = spec.getProjectSpec().getType() == ProjectSpecType.WebPackageSource;
        String projectId = spec.getProjectSpec().getProjectId();
        // The listeners start work that goes on after the sheet is dismissed, so they use the
        // application context.
        Context context = requireContext().getApplicationContext();
        // For a web project exactly one button is enabled, chosen by whether it is downloaded;
        // other types get neither.
        binding.mDownloadButton.setEnabled(web && !spec.isDownloaded());
        binding.mRemoveButton.setEnabled(web && spec.isDownloaded());
        binding.mDownloadButton.setOnClickListener(view -> {
            // With no choice checked the id is -1, findViewById returns null, and the stored
            // resolution stays as it was.
            View checked = binding.mSizes.findViewById(binding.mSizes.getCheckedRadioButtonId());
            boolean wifiOnly = binding.mWifiOnly.isChecked();
            // The serial executor writes the size before the download is scheduled.
            if (checked != null) {
                AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() ->
                        AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao().updateResolution(projectId, (Integer) checked.getTag()));
            }
            ProjectDownloadScheduler.instance.ensureContentAsync(projectId, wifiOnly, context);
            dismiss();
        });
        binding.mRemoveButton.setOnClickListener(view -> {
            ProjectDownloadScheduler.instance.removeContentAsync(projectId, context);
            dismiss();
        });
        return binding.getRoot();
    }
}
