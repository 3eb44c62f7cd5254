/*
 * computeIfAbsent creates each lock atomically, so callers racing on a new spec still share one
 * object.
 */
package storage

import app.quarelor.ProjectSpec
import java.util.concurrent.ConcurrentHashMap

/**
 * One lock object per project: equal specs get the same lock, so work on one project's files is
 * serialised while different projects proceed side by side.
 */
object SpecLocks {
    private val locks = ConcurrentHashMap<ProjectSpec, Any>()

    fun lockFor(spec: ProjectSpec): Any = locks.computeIfAbsent(spec) { Any() }
}
