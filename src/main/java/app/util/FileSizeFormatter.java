/*
 * Turns a byte count into a readable string in 1024-based units with one decimal place.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileSizeFormatter {
	public static final String formatSize(long byteCount) {
		String result;
		double kb = (double)byteCount / 1024;
		double mb = kb / 1024;
		// Example: 1572864 bytes gives kb 1536 and mb 1.5, printed as "1.5 MB"; 1023 bytes stays
		// "1023 Bytes". String.format uses the default locale for the decimal separator.
		if(mb >= 1) {
			String formatted = String.format("%.1f", mb);
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			result = formatted + " MB";
		} else if(kb >= 1) {
			String formatted = String.format("%.1f", kb);
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			result = formatted + " KB";
		} else {
			result = byteCount + " Bytes";
		}

		return result;
	}
}
