/*
 * Value type for one server seen on the local network, pairing its location with the moment it was
 * last seen, in milliseconds of SystemClock.elapsedRealtime as supplied by ServiceFoundListener.
 */
package app.discovery;

import kotlin.jvm.internal.Intrinsics;

/**
 * A server found in the local network.
 * location: the location of the server.
 * lastTimeSeen: the time the server was last found in the local network.
 */
public final class DiscoveredServer {
  
  private final String location;
  private final long lastTimeSeen;

  public DiscoveredServer(String location, long lastTimeSeen) {
      this.location = location;
      this.lastTimeSeen = lastTimeSeen;
  }

  public final long getLastTimeSeen() {
    return this.lastTimeSeen;
  }

  /**
   * Returns the same value as getLastTimeSeen, and the expiry checker calls both names.
   */
  public final long getTimestamp() {
    return this.lastTimeSeen;
  }

  public final String getLocation() {
    return this.location;
  }

  
    @Override
    public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof DiscoveredServer)) {
      return false;
    } else {
      DiscoveredServer that = (DiscoveredServer)other;
      if (!Intrinsics.areEqual(this.location, that.location)) return false;

      // The time takes part in equality, so the same location seen at two moments gives unequal
      // objects. ServerListMonitor therefore matches servers by location.
      if (this.lastTimeSeen !=that.lastTimeSeen) return false;
      return true;
    }
  }

  @Override
  public int hashCode() {
    return this.location.hashCode() * 31 + Long.hashCode(this.lastTimeSeen);
  }

  @Override
  public String toString() {
    return "DiscoveredLocalNetworkServer(location=" + this.location + ", lastTimeSeen=" + this.lastTimeSeen + ')';
  }
}
