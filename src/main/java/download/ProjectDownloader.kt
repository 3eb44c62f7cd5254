/*
 * Fetches the project document and parses it straight from the response stream, then checks that
 * it is the requested project. use closes the body after parsing, and nothing is written to disk.
 */
package download

import android.content.Context
import android.util.JsonReader
import project.Project
import storage.ProjectParser

/**
 * Loads a web project that is not stored, into memory only.
 */
object ProjectDownloader {
    @JvmStatic
    fun download(context: Context, request: DownloadRequest): Project =
        ProjectDownloads.open(request).use { body ->
            ProjectDownloads.check(ProjectParser.INSTANCE.readProject(JsonReader(body.charStream())), request)
        }
}
