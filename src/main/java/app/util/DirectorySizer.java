/*
 * Sums the byte lengths of all regular files under a directory, recursing depth-first into
 * subdirectories.
 */
package app.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DirectorySizer {
	public static final DirectorySizer INSTANCE = new DirectorySizer();

	public final long calculateSize(File src) {
		Intrinsics.checkNotNullParameter(src, "src");
		// Only directories are accepted; a plain file or a missing path throws
		// IllegalStateException.
		if (!src.isDirectory()) {
			throw new IllegalStateException();
		} else {
			File[] files = src.listFiles();
			// listFiles returns null on an I/O error, and this check then throws instead of
			// counting zero.
			Intrinsics.checkNotNullExpressionValue(files, "listFiles(...)");
			long size = 0L;
			int count = files.length;

			for (int index = 0; index < count; ++index) {
				File file = files[index];
				if (file.isFile()) {
					size += file.length();
				} else {
					// Entries that are neither a file nor a directory add nothing.
					if (!file.isDirectory()) {
						continue;
					}

					Intrinsics.checkNotNull(file);
					size += this.calculateSize(file);
				}
			}

			return size;
		}
	}

	private DirectorySizer() {
	}
}
