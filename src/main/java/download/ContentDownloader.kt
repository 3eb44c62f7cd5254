/*
 * For each image, picks the resolution for maxWidth, keeps a local file that verifies, and
 * otherwise fetches it over HTTP, writes it, and verifies it. Cancellation is checked before each
 * image and once at the end. While a request runs, the signal's cancel listener cancels that HTTP
 * call, and the listener is set per request and cleared afterwards.
 */
package download

import android.content.Context
import android.os.CancellationSignal
import android.os.OperationCanceledException
import app.quarelor.ProjectSpec
import app.util.ImageVerifier
import app.util.Progress
import app.util.ProgressListener
import network.HttpClients
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import project.Project
import storage.ProjectStorage
import java.io.File
import java.io.IOException

/**
 * Downloads the images of a project into its image directory, at the resolution that
 * Image.findResolution picks for [maxWidth]. Files that are already there and
 * pass ImageVerifier are kept. Progress is reported in KiB on the calling thread.
 */
object ContentDownloader {

    fun download(
        context: Context,
        url: String,
        requestedOrExistingProject: Project,
        maxWidth: Int,
        projectSpec: ProjectSpec,
        cancellationSignal: CancellationSignal,
        progressListener: ProgressListener
    ) {
        val images = requestedOrExistingProject.images.values
        val directory = ProjectStorage.getInstance(context).getProjectDirectory(projectSpec).apply { mkdirs() }
        // Total in KiB, truncated after the bytes are summed. For example, images of 1500 and 700
        // bytes give 2200 / 1024 = 2. Kept files count towards the total as well.
        val max = (images.sumOf { it.findResolution(maxWidth).fileSize } / 1024).toInt()
        var done = 0L
        progressListener.onProgress(Progress(0, max))
        for (image in images) {
            // Checked before each image, so a cancel between images stops before the next request
            // is made.
            cancellationSignal.throwIfCanceled()
            val resolution = image.findResolution(maxWidth)
            val file = File(directory, resolution.filename)
            if (!isValid(resolution, file)) {
                // The image URL is resolved against url like a link. With a base ending in a
                // slash, image/<filename> is appended to its path. Without one, it replaces the
                // last path segment.
                val call = HttpClients.defaultClient.newCall(
                    Request.Builder().url(url.toHttpUrl().resolve("./image/" + resolution.filename)!!).build()
                )
                // If the signal is already canceled, CancellationSignal runs the listener at once,
                // so the call is canceled before it executes.
                cancellationSignal.setOnCancelListener { call.cancel() }
                try {
                    call.execute().use { response ->
                        if (!response.isSuccessful) throw IOException("request failed: ${response.code}")
                        // Writing over a file that failed isValid truncates that file first.
                        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                    }
                    // Runs after the response and the file stream are closed, so the whole file is
                    // checked. A failure here reaches the catch, which deletes the file.
                    ImageVerifier.INSTANCE.verifyImage(resolution, file)
                } catch (e: Throwable) {
                    // a partial or wrong image is not kept
                    file.delete()
                    throw e
                } finally {
                    // Cleared so that a later cancel does not act on this finished call.
                    cancellationSignal.setOnCancelListener(null)
                }
            }
            // Reached for kept files too, so progress jumps ahead by the size of each image
            // already present.
            done += resolution.fileSize
            progressListener.onProgress(Progress((done / 1024).toInt(), max))
        }
        // A cancel that arrives after the last image finished still throws
        // OperationCanceledException here.
        cancellationSignal.throwIfCanceled()
    }

    /**
     * A missing file skips verification. Only IllegalStateException marks a file invalid, and any
     * other exception from verifyImage propagates out of download.
     */
    private fun isValid(resolution: project.ImageResolution, file: File) = file.exists() &&
        try {
            ImageVerifier.INSTANCE.verifyImage(resolution, file)
            true
        } catch (e: IllegalStateException) {
            false
        }
}
