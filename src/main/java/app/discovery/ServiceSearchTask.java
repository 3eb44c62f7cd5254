package app.discovery;

import io.resourcepool.ssdp.client.SsdpClient;
import io.resourcepool.ssdp.model.SsdpRequest;

import android.text.TextUtils;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Restarts the search for servers every five seconds.
 */
public final class ServiceSearchTask implements Runnable {
  
  final ServerDiscoveryLiveData liveData;

  ServiceSearchTask(ServerDiscoveryLiveData liveData) {
    this.liveData = liveData;
  }

  public static final void addServer(ServerDiscoveryLiveData liveData, DiscoveredServer discoveredLocalServer) {
    upsertServer(liveData, discoveredLocalServer);
  }

  // Replaces the entry with the same location, or appends the server if there is none.
  private static final void upsertServer(ServerDiscoveryLiveData liveData, DiscoveredServer newServer) {
    // Reading and replacing the value both happen on the main thread, so two sightings cannot lose
    // each other's update.
    java.util.List currentList = (java.util.List) liveData.getValue();
    java.util.ArrayList updatedList = new java.util.ArrayList();
    boolean replaced = false;
    if (currentList != null) {
      Iterator iterator = currentList.iterator();

      while (iterator.hasNext()) {
        DiscoveredServer server = (DiscoveredServer) iterator.next();
        // TextUtils.equals treats two null locations as the same.
        if (TextUtils.equals(server.getLocation(), newServer.getLocation())) {
          updatedList.add(newServer);
          replaced = true;
          continue;
        }

        updatedList.add(server);
      }
    }

    if (!replaced) {
      updatedList.add(newServer);
    }

    ServerDiscoveryLiveData.publish(liveData, java.util.Collections.unmodifiableList(updatedList));
  }

  /**
   * Runs on the main thread every 5000 ms until stopPolling removes it. The previous client is
   * released before a new one is stored, so at most one is held.
   */
  @Override
  public void run() {
    if (ServerDiscoveryLiveData.getSsdpClient(liveData) != null) {
      SsdpClient previousClient = ServerDiscoveryLiveData.getSsdpClient(liveData);
      Intrinsics.checkNotNull(previousClient);
      previousClient.stopDiscovery();
    }

    ServerDiscoveryLiveData.setSsdpClient(liveData, SsdpClient.create());
    SsdpClient client = ServerDiscoveryLiveData.getSsdpClient(liveData);
    Intrinsics.checkNotNull(client);
    String serviceTypeToDiscover = "urn:galdevo-de:service:ViewerServer";
    client.discoverServices(SsdpRequest.builder().serviceType(serviceTypeToDiscover).build(), new ServiceFoundListener(liveData));
    ServerDiscovery.getMainHandler().postDelayed(ServiceSearchTask.this, 5000L);
  }
}
