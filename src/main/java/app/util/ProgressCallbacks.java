/*
 * Helpers that hop to the main thread through the shared main Handler from AppExecutors, either to
 * deliver a Progress to a listener or to run any Runnable there.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProgressCallbacks {
	public static final void postProgress(Progress progress, ProgressListener listener) {
		Intrinsics.checkNotNullParameter(progress, "progress");
		// With a null listener nothing is posted.
		if (listener != null) {
			AppExecutors.INSTANCE
					.getMainHandler()
					.post(() -> deliverProgress(listener, progress));
		}

	}

	private static final void deliverProgress(ProgressListener listener, Progress progress) {
		Intrinsics.checkNotNullParameter(progress, "$progress");
		listener.onProgress(progress);
	}

	public static final void postToMain(Runnable runnable) {
		Intrinsics.checkNotNullParameter(runnable, "runnable");
		AppExecutors.INSTANCE.getMainHandler().post(runnable);
	}
}
