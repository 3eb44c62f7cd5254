/*
 * Singleton giving shared access to the discovery LiveData and to a main-looper Handler, through
 * which the discovery classes post all their list updates.
 */
package app.discovery;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

public final class ServerDiscovery {
  
  public static final ServerDiscovery INSTANCE = new ServerDiscovery();
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private static final LiveData discoveryLiveData = new ServerDiscoveryLiveData();

  private ServerDiscovery() {
  }

  public static android.os.Handler getMainHandler() {
    return mainHandler;
  }

  public final LiveData getDiscoveryLiveData() {
    return discoveryLiveData;
  }
}
