package app.discovery;

import Y1.d_2;

public final class ServiceFoundListener implements Y1.a_2 {
  
  final ServerDiscoveryLiveData liveData;

  ServiceFoundListener(ServerDiscoveryLiveData liveData) {
    this.liveData = liveData;
  }

  private static final void reportService(d_2 service, ServerDiscoveryLiveData owner) {
    String location = service.a();
    // The sighting time is taken when the posted task runs, not when the callback fired.
    long seenAt = ServerDiscoveryLiveData.getCurrentTime(owner);
    ServiceSearchTask.addServer(owner, new DiscoveredServer(location, seenAt));
  }

  @Override
  public void a(d_2 service) {
    // Posted so that the list update and setValue happen on the main thread, whatever thread calls
    // this.
    ServerDiscovery.getMainHandler().post(() -> reportService(service, liveData));

  }

  @Override
  public void b(Y1.e_2 announcement) {
    // Announcements are ignored.
  }

  @Override
  public void c(Exception ex) {
    // Failures are ignored; the search is restarted periodically.
  }
}
