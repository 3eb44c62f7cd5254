package app.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DirectorySizer {
	public static final DirectorySizer INSTANCE = new DirectorySizer();

	/**
	 * Sums file lengths recursively and skips entries that are neither files nor directories.
	 * Throws IllegalStateException when src is not a directory.
	 */
	public final long calculateSize(File src) {
		Intrinsics.checkNotNullParameter(src, "src");
		if (!src.isDirectory()) {
			throw new IllegalStateException();
		} else {
			File[] files = src.listFiles();
			Intrinsics.checkNotNullExpressionValue(files, "listFiles(...)");
			long summary = 0L;
			int count = files.length;

			for (int index = 0; index < count; ++index) {
				File f = files[index];
				if (f.isFile()) {
					summary += f.length();
				} else {
					if (!f.isDirectory()) {
						continue;
					}

					Intrinsics.checkNotNull(f);
					summary += this.calculateSize(f);
				}
			}

			return summary;
		}
	}

	private DirectorySizer() {
	}
}
