/*
 * Holds the servers currently seen on the network and keeps that list current while it is
 * observed. On activation, a search task and an expiry checker are posted to the main handler. The
 * search restarts an SSDP client whose results are merged into the list, and the checker drops
 * entries older than 7000 ms once a second. On deactivation, both tasks are removed and the client
 * is released through the same handler, so all of this state is handled on the main thread.
 */
package app.discovery;

import android.os.SystemClock;

import androidx.lifecycle.LiveData;

import io.resourcepool.ssdp.client.SsdpClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Searches the local network for servers and drops those not seen for seven seconds.
 */
public final class ServerDiscoveryLiveData extends LiveData {

    /**
     * Set by ServiceSearchTask and cleared by releaseClient. It is null while none is held.
     */
    private SsdpClient ssdpClient;
    /**
     * Runs every 1000 ms, the first time 2000 ms after activation. With curTime 20000 the cutoff
     * is 13000: a server seen at 12500 is dropped, and one seen at 13000 is kept.
     */
    private final Runnable expiryChecker = new Runnable() {
    @Override
    public void run() {
      long curTime = ServerDiscoveryLiveData.this.getCurrentTime(ServerDiscoveryLiveData.this);
      java.util.Collection currentValue = (java.util.List) ServerDiscoveryLiveData.this.getValue();
      if (currentValue != null) {
        boolean hasStale = false;
        java.util.Iterator iterator = currentValue.iterator();

        while(iterator.hasNext()) {
            DiscoveredServer server = (DiscoveredServer) iterator.next();
          // The first pass only detects staleness, so an unchanged list is not republished and
          // observers are not notified.
          hasStale |= server.getLastTimeSeen() < curTime - 7000;
        }

          if (hasStale) {
          java.util.ArrayList newValue = new java.util.ArrayList();
          java.util.Iterator keepIterator = currentValue.iterator();

          scan:
          while (true) {
            while (true) {
              if (!keepIterator.hasNext()) {
                break scan;
              }

                DiscoveredServer server = (DiscoveredServer) keepIterator.next();
              // This keep test is the exact negation of the stale test above, so each server falls
              // into exactly one group.
              if (server.getTimestamp() >= curTime - 7000) {
                newValue.add(server);
              }
            }
          }

            ServerDiscoveryLiveData.this.publish(ServerDiscoveryLiveData.this, newValue);
        }
      }

        // Reschedules itself even when the value is null, and only removeCallbacks in stopPolling
        // ends the cycle.
        ServerDiscovery.getMainHandler().postDelayed(this, 1000L);
    }
  };
    private final ServiceSearchTask searchTask = new ServiceSearchTask(this);
    private final Runnable cleanupTask;

    private final long now() {
    return SystemClock.elapsedRealtime();
  }

    private final void startPolling() {
        ServerDiscovery.getMainHandler().postDelayed(this.expiryChecker, 2000L);
        ServerDiscovery.getMainHandler().post(this.searchTask);
    }

    private final void stopPolling() {
        ServerDiscovery.getMainHandler().removeCallbacks(this.expiryChecker);
        ServerDiscovery.getMainHandler().removeCallbacks(this.searchTask);
        // The release is posted rather than called directly, so it runs as a later main-thread
        // message after the removed tasks can no longer run.
        ServerDiscovery.getMainHandler().post(this.cleanupTask);
    }

  /**
   * Does nothing when no client is held. Clearing the field keeps a later search from releasing
   * it again.
   */
  private static final void releaseClient(ServerDiscoveryLiveData liveData) {
    if (liveData.ssdpClient != null) {
        SsdpClient client = liveData.ssdpClient;
          Intrinsics.checkNotNull(client);
          client.stopDiscovery();
        liveData.ssdpClient = null;
    }

  }

    ServerDiscoveryLiveData() {
        // Assigned here because the lambda captures this.
        cleanupTask = () -> releaseClient(this);
    }



    @Override
    protected void onActive() {
        super.onActive();
        this.startPolling();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        this.stopPolling();
    }

  public static final SsdpClient getSsdpClient(ServerDiscoveryLiveData liveData) {
    return liveData.ssdpClient;
  }

  public static final long getCurrentTime(ServerDiscoveryLiveData liveData) {
    return liveData.now();
  }

  public static final void setSsdpClient(ServerDiscoveryLiveData liveData, SsdpClient client) {
    liveData.ssdpClient = client;
  }

  public static final void publish(ServerDiscoveryLiveData liveData, java.util.List value) {
    liveData.setValue(value);
  }

}
