package app.util;

import java.util.Arrays;

import n2.A_2;
import n2.l_2;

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
			A_2 stringCompanion = A_2.a;
			String formatted = String.format("%.1f", Arrays.copyOf(new Object[]{mb}, 1));
			l_2.d(formatted, "format(...)");
			result = formatted + " MB";
		} else if(kb >= (double)1) {
			A_2 stringCompanion = A_2.a;
			String formatted = String.format("%.1f", Arrays.copyOf(new Object[]{kb}, 1));
			l_2.d(formatted, "format(...)");
			result = formatted + " KB";
		} else {
			result = byteCount + " Bytes";
		}

		return result;
	}
}
