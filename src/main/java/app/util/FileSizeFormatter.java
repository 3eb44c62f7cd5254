package app.util;

import java.util.Arrays;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public abstract class FileSizeFormatter {
	/**
	 * Uses base 1024: 512 gives "512 Bytes", 1536 gives "1.5 KB" and 1048576 gives "1.0 MB". The
	 * decimal separator follows the default locale, and negative counts fall through to Bytes.
	 */
	public static final String formatSize(long byteCount) {
		String result;
		double kb = (double)byteCount / (double)1024;
		double mb = kb / (double)1024;
		if(mb >= (double)1) {
			StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
			String formatted = String.format("%.1f", Arrays.copyOf(new Object[]{mb}, 1));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			result = formatted + " MB";
		} else if(kb >= (double)1) {
			StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
			String formatted = String.format("%.1f", Arrays.copyOf(new Object[]{kb}, 1));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			result = formatted + " KB";
		} else {
			result = byteCount + " Bytes";
		}

		return result;
	}
}
