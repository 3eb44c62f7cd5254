/*
 * Merges four live sources into one list of rows: the discovered packages, the set of running
 * download requests, the latest progress report and the stored project rows. Any change in any
 * source rebuilds the whole list from all current values; onAction turns a tapped row into a
 * queued download.
 */
package receive

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.discovery.DiscoveredContent
import app.discovery.ServerRepository
import database.AppDatabaseProvider
import de.galdevo.android.service.DownloadLocalNetworkPackageService
import download.DownloadRequest
import entity.DownloadedProject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The rows of the receive list: the discovered packages grouped by host, each compared with its
 * stored copy and with the running downloads. While [items] is observed, servers are searched.
 */
class ReceiveViewModel(application: Application) : AndroidViewModel(application), ReceiveItemHandler {

    @Suppress("UNCHECKED_CAST")
    private val contents = ServerRepository.INSTANCE.contents as LiveData<List<DiscoveredContent>>
    private val activeRequests = DownloadLocalNetworkPackageService.activeRequestsData
    private val progress = DownloadLocalNetworkPackageService.progressData
    private val stored = AppDatabaseProvider.get(application).downloadedLocalNetworkProjectDao.observeProjects()

    val items: LiveData<List<ReceiveItem>> = MediatorLiveData<List<ReceiveItem>>().apply {
        // The observer ignores the value it receives and reads every source afresh, so a rebuild
        // never mixes stale and new data.
        val rebuild = Observer<Any?> { value = buildItems() }
        addSource(contents, rebuild)
        addSource(activeRequests, rebuild)
        addSource(progress, rebuild)
        addSource(stored, rebuild)
    }

    private fun buildItems(): List<ReceiveItem> {
        // Stored rows are keyed by project id; if two rows share an id, the later one wins.
        val rows = (stored.value ?: emptyList()).associateBy(DownloadedProject::getProjectId)
        val active = activeRequests.value ?: emptySet()
        val state = progress.value
        val result = mutableListOf<ReceiveItem>(IntroductionItem)
        (contents.value ?: emptyList()).groupBy { it.location.toHttpUrlOrNull()?.host ?: it.location }
            .forEach { (host, hostContents) ->
                result.add(HostHeaderItem(host))
                hostContents.forEach { content ->
                    val row = rows[content.projectId]
                    val itemState = when {
                        row == null -> ItemState.Download
                        row.hash != content.hash -> ItemState.Update
                        else -> ItemState.None
                    }
                    val isActive = content.projectId in active
                    // Progress is shown only when the single latest report is for this project;
                    // the row is enabled only while idle and not up to date.
                    result.add(ContentItem(content.title, content.location, content.projectId, content.hash, itemState,
                        state?.takeIf { it.projectId == content.projectId }?.progress, isActive,
                        !isActive && itemState != ItemState.None))
                }
            }
        return result
    }

    override fun onAction(item: ContentItem) {
        DownloadLocalNetworkPackageService.enqueueRequest(getApplication(),
            DownloadRequest(item.location, item.projectId, item.title, item.hash))
    }
}
