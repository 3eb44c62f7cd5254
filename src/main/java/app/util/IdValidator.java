package app.util;

import n2.l_2;

public final class IdValidator {
	private static final v2.f_2 ID_PATTERN = new v2.f_2("^[a-zA-Z0-9]+$");
	public static final IdValidator INSTANCE = new IdValidator();

	// an id is exactly 16 alphanumeric characters
	private final boolean isValidId(String value) {
		return value.length() == 16 && ID_PATTERN.a((CharSequence)value);
	}

	public final void requireValidId(String id) {
		l_2.e(id, "id");
		// Throws IllegalStateException without a message, for example for 15 characters or for any
		// non-ASCII-alphanumeric character.
		if (!this.isValidId(id)) {
			throw new IllegalStateException();
		}
	}

	private IdValidator() {
	}

}
