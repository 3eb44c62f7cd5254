/*
 * Callback for Progress updates; postProgress calls it on the main thread.
 */
package app.util;

public interface ProgressListener {
	void onProgress(Progress progress);
}
