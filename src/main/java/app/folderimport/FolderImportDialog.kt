/*
 * Shows a folder scan in an alert dialog: a horizontal progress bar tracks ScanProgress states
 * from the view model, and a success or failure state hides the bar and replaces the message. The
 * folder uri travels in the fragment arguments, set by newInstance and read when the dialog is
 * built.
 */
package app.folderimport

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import de.galdevo.android.R
import scan.ScanFailure
import scan.ScanProgress
import scan.ScanSuccess
import scan.ScanViewModel

/**
 * Imports the project in the picked folder tree and shows the progress, then the imported title
 * or the failure. The scan belongs to the dialog's view model, so it runs once.
 */
class FolderImportDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        // Horizontal padding in pixels keeps the bar off the dialog edges.
        bar.setPadding(48, 0, 48, 0)
        val dialog = AlertDialog.Builder(requireContext(), theme)
            .setTitle(R.string.import_folder)
            .setMessage(R.string.import_running)
            .setView(bar)
            .setPositiveButton(R.string.ok, null)
            .create()
        val model = ViewModelProviders.of(this).get(ScanViewModel::class.java)
        // The dialog fragment is the lifecycle owner, so states arrive only while it is started;
        // other state types are ignored.
        model.progress.observe(this) { state ->
            when (state) {
                is ScanProgress -> {
                    bar.max = state.max
                    bar.progress = state.current
                }
                is ScanSuccess -> {
                    bar.visibility = View.GONE
                    // The title from the success state fills the placeholder in import_success.
                    dialog.setMessage(getString(R.string.import_success, state.title))
                }
                is ScanFailure -> {
                    bar.visibility = View.GONE
                    dialog.setMessage(getString(R.string.import_failure))
                }
            }
        }
        // The !! throws if no uri was stored; newInstance always stores one.
        model.startScan(requireArguments().getParcelable<Uri>("uri")!!)
        return dialog
    }

    fun show(manager: FragmentManager) = show(manager, "FolderImportDialog")

    companion object {
        fun newInstance(uri: Uri) = FolderImportDialog().apply {
            arguments = Bundle().apply { putParcelable("uri", uri) }
        }
    }
}
