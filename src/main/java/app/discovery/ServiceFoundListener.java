/*
 * Receives the results of one SSDP search and turns each discovered service into a
 * DiscoveredServer stamped with the current elapsed time. The callback moves to the main handler
 * before touching the LiveData, because setValue must run on the main thread.
 */
package app.discovery;

import io.resourcepool.ssdp.model.DiscoveryListener;
import io.resourcepool.ssdp.model.SsdpService;
import io.resourcepool.ssdp.model.SsdpServiceAnnouncement;

public final class ServiceFoundListener implements DiscoveryListener {
  
  final ServerDiscoveryLiveData liveData;

  ServiceFoundListener(ServerDiscoveryLiveData liveData) {
    this.liveData = liveData;
  }

  private static final void reportService(SsdpService service, ServerDiscoveryLiveData owner) {
    String location = service.getLocation();
    // The time is taken when the posted runnable runs on the main thread, not when the callback
    // fired.
    long seenAt = ServerDiscoveryLiveData.getCurrentTime(owner);
    ServiceSearchTask.addServer(owner, new DiscoveredServer(location, seenAt));
  }

  @Override
  public void onServiceDiscovered(SsdpService service) {
    ServerDiscovery.getMainHandler().post(() -> reportService(service, liveData));

  }

  @Override
  public void onServiceAnnouncement(SsdpServiceAnnouncement announcement) {
    // Announcements are ignored.
  }

  @Override
  public void onFailed(Exception ex) {
    // Failures are ignored; the search is restarted periodically.
  }
}
