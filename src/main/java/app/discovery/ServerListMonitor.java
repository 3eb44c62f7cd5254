package app.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the content of newly found servers and drops the content of servers that are gone.
 */
public final class ServerListMonitor extends LiveData {

    /**
     * Servers whose content was requested. It is only touched from main-thread callbacks, so it
     * needs no locking.
     */
    private final java.util.HashSet knownServers = new java.util.HashSet();

    private final Observer serverListener =
            discoveredLocalServers -> ServerListMonitor.reconcileServers(this,
                    (java.util.List) discoveredLocalServers);

    ServerListMonitor() {
    }

    /**
     * Servers missing from knownServers get their content loaded, and known servers absent from
     * the list lose their content. Servers are matched by location, so a server seen again with a
     * newer time keeps its content.
     */
    private static final void reconcileServers(
            ServerListMonitor monitor,
            java.util.List discoveredLocalServers) {
        // Afterwards holds the known servers that are no longer discovered.
        java.util.HashSet goneServers = new java.util.HashSet(monitor.knownServers);
        java.util.Iterator serverIterator = discoveredLocalServers.iterator();

        while (serverIterator.hasNext()) {
            DiscoveredServer server = (DiscoveredServer) serverIterator.next();
            if (!goneServers.removeIf(known -> Intrinsics.areEqual(((DiscoveredServer) known).getLocation(), server.getLocation()))) {
                monitor.knownServers.add(server);
                // The fetch does network I/O, so it runs off the main thread and posts its result
                // back.
                ServerRepository.getExecutor().execute(() -> loadContent(server, monitor));
            }
        }

        // Nothing is published when no server disappeared.
        if (goneServers.size() > 0) {
            java.util.List currentList = (java.util.List) monitor.getValue();
            java.util.ArrayList newList = new java.util.ArrayList();
            // With no value yet, an empty list is published.
            if (currentList != null) {
                Iterator contentIterator = currentList.iterator();

                while (contentIterator.hasNext()) {
                    DiscoveredContent content = (DiscoveredContent) contentIterator.next();
                    Iterator goneIterator = goneServers.iterator();
                    Object match;
                    while (true) {
                        if (goneIterator.hasNext()) {
                            Object element = goneIterator.next();
                            // Content is matched to a gone server by location, not by object
                            // identity.
                            if (!Intrinsics.areEqual(((DiscoveredServer) element).getLocation(), content.getLocation())) {
                                continue;
                            }

                            match = element;
                            break;
                        }

                        match = null;
                        break;
                    }

                    if (match == null) newList.add(content);
                }
            }

            monitor.setValue(java.util.Collections.unmodifiableList(newList));

            // After this, a late result for these locations is dropped unless a current server has
            // the same location.
            java.util.Iterator staleIterator = goneServers.iterator();

            while (staleIterator.hasNext()) {
                DiscoveredServer gone = (DiscoveredServer) staleIterator.next();
                monitor.knownServers.remove(gone);
            }
        }
    }

    /**
     * Runs on the executor. Any failure, including missing JSON fields, leaves the server without
     * content. It stays in knownServers, so it is fetched again only after it is gone and found
     * again.
     */
    private static final void loadContent(DiscoveredServer serverEntry, ServerListMonitor monitor) {
        try {
            DiscoveredContent content = ServerInfoFetcher.INSTANCE.fetchServerContent(serverEntry.getLocation());
            ServerRepository.getMainHandler().post(() ->  appendContent(monitor, content, serverEntry));
        } catch (Exception ignored) {
            // A server whose content can't be read is left out.
        }
    }

    /**
     * Runs on the main thread, so reading and replacing the value cannot interleave with
     * reconcileServers.
     */
    private static final void appendContent(ServerListMonitor monitor, DiscoveredContent content, DiscoveredServer serverEntry) {
        Iterator knownIterator = monitor.knownServers.iterator();

        Object match;
        while (true) {
            if (knownIterator.hasNext()) {
                Object element = knownIterator.next();
                if (!Intrinsics.areEqual(((DiscoveredServer) element).getLocation(), serverEntry.getLocation())) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        // Only add the content while its server is still known.
        if (match != null) {
            java.util.List currentList = (java.util.List) monitor.getValue();
            java.util.ArrayList newList = new java.util.ArrayList();
            if (currentList != null) newList.addAll(currentList);

            newList.add(content);
            monitor.setValue(java.util.Collections.unmodifiableList(newList));
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Registered only while this monitor has observers. observeForever needs the matching
        // removeObserver in onInactive.
        ServerDiscovery.INSTANCE.getDiscoveryLiveData().observeForever(serverListener);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        ServerDiscovery.INSTANCE.getDiscoveryLiveData().removeObserver(serverListener);
    }


}
