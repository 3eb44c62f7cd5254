package app.util;

import n2.l_2;

public abstract class ProgressCallbacks {
	/**
	 * A null listener is ignored. Otherwise delivery happens later on the main thread and never
	 * inside this call.
	 */
	public static final void postProgress(Progress progress, ProgressListener listener) {
		l_2.e(progress, "progress");
		if (listener != null) {
			AppExecutors.INSTANCE
					.getMainHandler()
					.post(() -> deliverProgress(listener, progress));
		}

	}

	private static final void deliverProgress(ProgressListener listener, Progress progress) {
		l_2.e(progress, "$progress");
		listener.onProgress(progress);
	}

	public static final void postToMain(Runnable runnable) {
		l_2.e(runnable, "runnable");
		AppExecutors.INSTANCE.getMainHandler().post(runnable);
	}
}
