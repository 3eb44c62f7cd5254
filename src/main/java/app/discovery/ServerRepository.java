/*
 * Singleton exposing the deduplicated content of all servers. ServerListMonitor collects content
 * per server, and Transformations.map passes each new list through UniqueServersFilter. Observing
 * getContents activates the monitor and, through it, discovery. Content fetches run on the cached
 * pool, and their results return through the main handler.
 */
package app.discovery;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

public final class ServerRepository {
  
  public static final ServerRepository INSTANCE = new ServerRepository();
  private static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    public static android.os.Handler getMainHandler() {
        return mainHandler;
    }

    public static java.util.concurrent.ExecutorService getExecutor() {
        return executor;
    }

    private static final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();
  
  private static final ServerListMonitor serverListMonitor = new ServerListMonitor();
  
  // Content of all servers, one entry per project.
  private static LiveData contents = Transformations.map(
    serverListMonitor,
    UniqueServersFilter.INSTANCE
  );

    private ServerRepository() {
  }

    public LiveData getContents() {
        return contents;
    }
}
