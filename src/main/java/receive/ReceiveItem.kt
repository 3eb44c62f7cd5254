/*
 * Models the rows of the receive list as a closed set of types, each deriving its id from its
 * content so a row keeps the same id when the list is rebuilt.
 */
package receive

import app.util.Progress

/**
 * One row of the receive list; the id is stable across updates of the list.
 */
sealed class ReceiveItem {
    abstract val id: Long
}

/** The text at the top of the list. */
object IntroductionItem : ReceiveItem() {
    override val id = 0L
}

/** The header above the packages of one host. */
data class HostHeaderItem(val text: String) : ReceiveItem() {
    /**
     * Ids are String hashes widened to Long, so they stay within the Int range; the host: and
     * project: prefixes keep a host and a project id with equal text from hashing the same string.
     */
    override val id get() = "host:$text".hashCode().toLong()
}

/**
 * A package offered by a server at [location]: [state] compares its hash with the stored copy,
 * [isActive] while it downloads, with [progress] once reported.
 */
data class ContentItem(
    val title: String,
    val location: String,
    val projectId: String,
    val hash: String,
    val state: ItemState,
    val progress: Progress?,
    val isActive: Boolean,
    val isEnabled: Boolean
) : ReceiveItem() {
    override val id get() = "project:$projectId".hashCode().toLong()
}

/** What a package row offers: download it, update the stored copy, or nothing (up to date). */
enum class ItemState { Download, Update, None }

/** Gets the action of a package row. */
fun interface ReceiveItemHandler {
    fun onAction(item: ContentItem)
}
