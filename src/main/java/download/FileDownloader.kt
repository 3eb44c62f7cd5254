/*
 * Runs one download under the lock that SpecLocks gives for the project's spec, so two downloads
 * of the same project do not interleave. The document is fetched whole into memory, parsed and
 * checked. Only after every image is in place is it written to disk and its row inserted or
 * updated. The stored-projects rescan is posted last.
 */
package download

import android.content.Context
import android.os.CancellationSignal
import android.util.JsonReader
import app.quarelor.ProjectSpec
import app.quarelor.ProjectSpecType
import app.util.Progress
import app.util.ProgressCallbacks
import app.util.ProgressListener
import database.AppDatabaseProvider
import entity.DownloadedProject
import scan.ScanRequests
import storage.ProjectParser
import storage.ProjectStorage
import storage.SpecLocks
import java.io.File

/**
 * Downloads a project offered on the local network and stores it as DownloadedFromLocalNetwork:
 * its JSON as root/<projectId>, the widest resolution of each image in its directory, and its
 * downloaded_local_network_project row. Progress goes to [listener] on the main thread, from 0 to
 * 100. A failure or [cancel] throws; a first download then leaves nothing behind.
 */
object FileDownloader {

    @JvmStatic
    @JvmOverloads
    fun download(context: Context, task: DownloadTask, listener: ProgressListener, cancel: CancellationSignal? = null) {
        // Without a caller's signal a fresh local one is used. Nobody can cancel it, so only
        // failures end the download early.
        val signal = cancel ?: CancellationSignal()
        val request = DownloadRequest(task.baseUrl, task.projectId, task.expectedHash)
        val spec = ProjectSpec(task.projectId, ProjectSpecType.DownloadedFromLocalNetwork)
        val storage = ProjectStorage.getInstance(context)
        val dao = AppDatabaseProvider.get(context).downloadedLocalNetworkProjectDao
        synchronized(SpecLocks.lockFor(spec)) {
            // Read before anything changes, so that the catch knows whether this is a first
            // download.
            val stored = dao.getProject(task.projectId)
            try {
                signal.throwIfCanceled()
                // Kept as bytes so that the same document is parsed here and later written
                // unchanged. Its length becomes the row's file size.
                val document = ProjectDownloads.open(request).use { it.bytes() }
                signal.throwIfCanceled()
                val project = ProjectDownloads.check(
                    ProjectParser.INSTANCE.readProject(JsonReader(document.inputStream().reader())), request)
                ContentDownloader.download(context, task.baseUrl, project, Int.MAX_VALUE, spec, signal,
                    object : ProgressListener {
                        override fun onProgress(progress: Progress) {
                            // Turns KiB progress into percent with Long arithmetic: 512 of 2048
                            // KiB gives 512 * 100 / 2048 = 25. A total of 0 KiB (no images, or all
                            // together under 1 KiB) reports 0.
                            val percent = if (progress.max > 0) progress.current * 100L / progress.max else 0L
                            ProgressCallbacks.postProgress(Progress(percent.toInt(), 100), listener)
                        }
                    })
                // The document reaches disk only after every image is in place. Its name is the
                // project id, which is also stored as localFilename.
                File(storage.rootDirectory, task.projectId).writeBytes(document)
                // File name of the widest resolution of the preview image. It is null when the
                // project has no preview id or that id is not among its images.
                val preview = project.previewImageId?.let { project.images[it]?.findResolution(Int.MAX_VALUE)?.filename }
                if (stored == null) {
                    dao.insertProject(DownloadedProject(task.projectId, project.hash, task.projectId,
                        document.size.toLong(), project.title, project.description, preview))
                } else {
                    dao.updateProject(task.projectId, project.hash, task.projectId, document.size.toLong(),
                        project.title, project.description, preview)
                }
                // the stored-projects list rescans
                ScanRequests.getRequests().postValue(Unit)
            } catch (e: Throwable) {
                // Only a first download is undone. For a project that is already stored, the
                // directory and document stay, along with the row that points to them.
                if (stored == null) {
                    storage.getProjectDirectory(spec).deleteRecursively()
                    File(storage.rootDirectory, task.projectId).delete()
                }
                // Rethrown unchanged, including the OperationCanceledException that a cancel
                // raises.
                throw e
            }
        }
    }
}
