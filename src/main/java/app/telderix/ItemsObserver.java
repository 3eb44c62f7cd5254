/*
 * Observes a change in one of several project sources and rebuilds the combined project list into
 * a mediator. One instance holds the four project sources, the found image directories and the
 * result as final fields, so each call can hand all of them over together. Because the new value
 * is dropped, a single instance can observe sources of different types.
 */
package app.telderix;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Passes each new value, together with the sources and the result live data it holds, to
 * ImageDirectoryLoader.combineSources, which reads every source again and ignores the value.
 */
public final class ItemsObserver implements Observer {

    public final LiveData packageSourceProjectsLive;

    public final LiveData downloadedProjectsLive;

    public final LiveData pendingLocalNetworkDownloadsLive;

    public final LiveData currentLocalNetworkDownloadLive;

    public final MutableLiveData foundImageDirectoriesLive;

    public final ProjectMediator resultLive;

    /**
     * No null checks are done here, so every argument reaches combineSources exactly as it was
     * given.
     */
    public ItemsObserver(LiveData packageSourceProjectsLive, LiveData downloadedProjectsLive, LiveData pendingLocalNetworkDownloadsLive, LiveData currentLocalNetworkDownloadLive, MutableLiveData foundImageDirectoriesLive, ProjectMediator resultLive) {

        this.packageSourceProjectsLive = packageSourceProjectsLive;
        this.downloadedProjectsLive = downloadedProjectsLive;
        this.pendingLocalNetworkDownloadsLive = pendingLocalNetworkDownloadsLive;
        this.currentLocalNetworkDownloadLive = currentLocalNetworkDownloadLive;
        this.foundImageDirectoriesLive = foundImageDirectoriesLive;
        this.resultLive = resultLive;
    }

    public final void onChanged(Object value) {
        ImageDirectoryLoader.combineSources(this.packageSourceProjectsLive, this.downloadedProjectsLive, this.pendingLocalNetworkDownloadsLive, this.currentLocalNetworkDownloadLive, this.foundImageDirectoriesLive, this.resultLive);
    }
}
