/*
 * Deletes one project's stored data. Listeners hear about the spec first. Then, under that spec's
 * lock, the image directory, the JSON file and the database entry go, and lastRemoved is posted
 * last. WebPackageSource projects keep their database row and lose only its file stats; other
 * projects lose their row.
 */
package sync

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.quarelor.ProjectSpec
import app.quarelor.ProjectSpecType
import database.AppDatabaseProvider
import storage.ProjectStorage
import storage.SpecLocks
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Removes the stored content of a project: its image directory, its JSON file and the database's
 * reference to it.
 */
object ContentSourceSync {

    /** Listeners told, before a removal, which specs it changes. They are never removed. */
    class Changes {
        private val listeners = CopyOnWriteArrayList<(Set<ProjectSpec>?) -> Unit>()

        fun observe(listener: (Set<ProjectSpec>?) -> Unit) {
            listeners.add(listener)
        }

        /**
         * Listeners run on the caller's thread; the copy-on-write list lets observe add listeners
         * during a notification without disturbing it.
         */
        internal fun notify(specs: Set<ProjectSpec>) = listeners.forEach { it(specs) }
    }

    private val changes = Changes()

    /** The last spec whose content was removed; posted after each removal. */
    val lastRemoved = MutableLiveData<ProjectSpec>()

    fun getChanges() = changes

    fun removeContent(spec: ProjectSpec, context: Context) {
        // Told first, outside the lock, so that a running update of this spec stops instead of
        // being waited for.
        changes.notify(setOf(spec))
        synchronized(SpecLocks.lockFor(spec)) {
            val storage = ProjectStorage.getInstance(context)
            val database = AppDatabaseProvider.get(context)
            storage.getProjectDirectory(spec).deleteRecursively()
            if (spec.type == ProjectSpecType.WebPackageSource) {
                // The JSON file name is known only from the database row, so it has to be read
                // before the stats are cleared.
                val fileName = database.packageSourceProjectDao.findByKey(spec.projectId)?.localFilename
                if (fileName != null) {
                    File(storage.rootDirectory, fileName).delete()
                    storage.index.remove(fileName)
                    database.packageSourceProjectDao.updateFileStats(spec.projectId, null, null, null)
                }
            } else {
                // For other types the JSON file is named by the project id itself.
                File(storage.rootDirectory, spec.projectId).delete()
                database.downloadedLocalNetworkProjectDao.deleteProject(spec.projectId)
            }
        }
        // postValue works off the main thread; if removals follow quickly, observers may see only
        // the latest spec.
        lastRemoved.postValue(spec)
    }
}
