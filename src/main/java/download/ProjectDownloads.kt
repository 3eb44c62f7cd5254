/*
 * open makes the request, and check rejects a document for the wrong project or hash. prepare
 * streams the body into a new, randomly named file that is registered in the storage index, then
 * parses and checks the stored copy. On any failure it removes both the file and the index entry
 * before rethrowing.
 */
package download

import android.content.Context
import android.util.JsonReader
import network.HttpClients
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.ResponseBody
import project.Project
import storage.ProjectParser
import storage.ProjectStorage
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Downloads a project's JSON document into a new file in the storage root, for the web downloads
 * and updates; the caller records the file or deletes it.
 */
object ProjectDownloads {

    /** A downloaded project document: the parsed [project], its file name and size. */
    class Download(val project: Project, val fileName: String, val size: Long)

    fun prepare(context: Context, request: DownloadRequest): Download {
        val storage = ProjectStorage.getInstance(context)
        /**
         * A random UUID name, so that concurrent downloads do not write to the same file.
         */
        val fileName = UUID.randomUUID().toString() + ".json"
        /**
         * Registered before the file exists. The catch removes the entry again, so a failed
         * download leaves no index entry behind.
         */
        storage.index.add(fileName)
        val file = File(storage.rootDirectory, fileName)
        try {
            open(request).use { body -> file.outputStream().use { body.byteStream().copyTo(it) } }
            // Parsed from the stored file rather than the network, so the returned project is the
            // one on disk.
            val project = file.reader().use { check(ProjectParser.INSTANCE.readProject(JsonReader(it)), request) }
            return Download(project, fileName, file.length())
        } catch (e: Throwable) {
            file.delete()
            storage.index.remove(fileName)
            throw e
        }
    }

    /** The body of the project document at the request's base URL; a failed request throws. */
    internal fun open(request: DownloadRequest): ResponseBody {
        // Resolved relative to baseUrl like a link: with a base ending in a slash the document
        // name is appended, and otherwise it replaces the last path segment.
        val url = request.baseUrl.toHttpUrl().resolve("./galdevo_viewer_server_package_v2.json")!!
        val response = HttpClients.defaultClient.newCall(Request.Builder().url(url).build()).execute()
        // On failure the response is closed here, because no body is handed out. On success the
        // caller owns the body and must close it.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("request failed: ${response.code}")
        }
        return response.body!!
    }

    /** The project must be the requested one, with the expected hash when one is given. */
    internal fun check(project: Project, request: DownloadRequest): Project {
        // For example, a request whose expectedHash is null accepts any hash for the right id.
        // With a hash given, both the id and the hash must match.
        if (project.projectId != request.projectId ||
            (request.expectedHash != null && project.hash != request.expectedHash)) {
            throw IllegalStateException("not the requested project")
        }
        return project
    }
}
