/*
 * Checks that an id is exactly 16 ASCII letters or digits and throws IllegalStateException
 * otherwise.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class IdValidator {
	private static final Regex ID_PATTERN = new Regex("^[a-zA-Z0-9]+$");
	public static final IdValidator INSTANCE = new IdValidator();

	// an id is exactly 16 alphanumeric characters
	private final boolean isValidId(String value) {
		return value.length() == 16 && ID_PATTERN.matches(value);
	}

	public final void requireValidId(String id) {
		Intrinsics.checkNotNullParameter(id, "id");
		// Throws without a message, so the caller cannot tell which check failed.
		if (!this.isValidId(id)) {
			throw new IllegalStateException();
		}
	}

	private IdValidator() {
	}

}
