/*
 * Process-wide holder of three execution targets: a Handler on the main looper, a single-thread
 * executor that runs tasks one at a time in submission order, and a cached thread pool. All three
 * are created once in the static initializer and shared by every caller through INSTANCE.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
	private static final Handler mainHandler;
	private static final ExecutorService singleThreadExecutor;
	private static final ExecutorService cachedThreadPool;
	public static final AppExecutors INSTANCE = new AppExecutors();

	public final Handler getMainHandler() {
		return mainHandler;
	}

	public final ExecutorService getSingleThreadExecutor() {
		return singleThreadExecutor;
	}

	public final ExecutorService getCachedThreadPool() {
		return cachedThreadPool;
	}

	private AppExecutors() {
	}

	static {
		mainHandler = new Handler(Looper.getMainLooper());
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		cachedThreadPool = Executors.newCachedThreadPool();
	}
}
