package scan

import android.app.Application
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.Progress
import app.util.ProgressListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import project.Project

class ScanViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Carries ScanProgress, ScanSuccess or ScanFailure values; observers tell them apart by type.
     */
    private val mutableProgress = MutableLiveData<Any>()

    val progress: LiveData<Any> = mutableProgress

    /**
     * Set on the first call so later calls return without scanning again.
     */
    private var scanStarted = false

    fun startScan(directoryTreeUri: Uri) {
        // Start the scan only if it hasn't started yet.
        if (scanStarted) {
            return
        }
        scanStarted = true
        // Start the scan on a background thread.
        GlobalScope.launch {
            // Catch any errors while scanning and post ScanFailure as needed.
            try {
                // Post an initial progress
                mutableProgress.postValue(ScanProgress(0, 100))
                // Scan the directory
                val directoryTree = DocumentFile.fromTreeUri(getApplication<Application>(), directoryTreeUri)
                // Set once Project.create returns, so a late progress report cannot be posted
                // after, and replace, the success value.
                var finished = false
                // A null tree from fromTreeUri makes the !! throw; the catch below turns it into
                // ScanFailure.
                val project = Project.create(getApplication<Application>(),
                                             directoryTree!!,
                                             object : ProgressListener {
                                                 override fun onProgress(progress: Progress) {
                                                     // Post the progress reported as
                                                     // long as the task is not finished.
                                                     if (!finished) {
                                                         mutableProgress.postValue(
                                                                 ScanProgress(progress.current, progress.max)
                                                         )
                                                     }
                                                 }
                                             }
                )
                // Signal that the task is done.
                finished = true
                // Post the scan success
                mutableProgress.postValue(ScanSuccess(project.title))
            } catch (exception: Exception) {
                // Any exception, including one from Project.create, ends the scan with ScanFailure
                // instead of success.
                mutableProgress.postValue(ScanFailure(exception))
            }
        }
    }
}
