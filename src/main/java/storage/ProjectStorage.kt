/*
 * Resolves the app-private directories for project data and keeps one shared instance per
 * application context. A project's image directory is found by joining its spec's key to the
 * projects directory, and its JSON file sits in rootDirectory. Downloads record the JSON names
 * they are writing in index, and ContentSourceSync removes a name from it when it deletes that
 * file.
 */
package storage

import android.content.Context
import app.quarelor.ProjectSpec
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Where project files live. The root (which is also the projects directory) holds the project
 * JSON files and one image directory per project, named by the spec's key; package preview
 * images have a directory of their own.
 */
class ProjectStorage private constructor(private val context: Context) {
    /**
     * Created when the instance is built; mkdirs does nothing if the directory already exists.
     */
    val rootDirectory: File = File(context.filesDir, "projects").apply { mkdirs() }

    val projectsDirectory: File
        get() = rootDirectory

    val packageImageDirectory: File = File(context.filesDir, "package_images").apply { mkdirs() }

    /** Names of the JSON files in the root directory that downloads are writing. */
    val index: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun getProjectDirectory(spec: ProjectSpec): File = File(projectsDirectory, spec.toKey())

    companion object {
        private var instance: ProjectStorage? = null

        /** One instance per application object, as in AppDatabaseProvider. */
        @Synchronized
        fun getInstance(context: Context): ProjectStorage {
            val appContext = context.applicationContext
            // The cached instance is reused only if it was built from this same application
            // context; any other context replaces it with a new one.
            return instance?.takeIf { it.context === appContext }
                ?: ProjectStorage(appContext).also { instance = it }
        }
    }
}
