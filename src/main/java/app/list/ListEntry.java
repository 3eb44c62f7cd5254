/*
 * Immutable value for one info sheet entry. Equality covers all four fields, so two entries with
 * the same content compare equal and hash alike.
 */
package app.list;

import java.util.Objects;

/**
 * What the project info sheet shows: a title, an info text, a note, and whether its action is
 * offered.
 */
public final class ListEntry {
    private final String title;
    private final String info;
    private final String note;
    private final boolean actionEnabled;

    public ListEntry(String title, String info, String note, boolean actionEnabled) {
        this.title = title;
        this.info = info;
        this.note = note;
        this.actionEnabled = actionEnabled;
    }

    public final String getTitle() {
        return title;
    }

    public final String getInfo() {
        return info;
    }

    public final String getNote() {
        return note;
    }

    public final boolean isActionEnabled() {
        return actionEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the class is final, this instanceof test also rules out subclasses.
        if (!(o instanceof ListEntry)) return false;
        ListEntry entry = (ListEntry) o;
        // Objects.equals lets a null title, info or note match null on the other side.
        return actionEnabled == entry.actionEnabled && Objects.equals(title, entry.title)
                && Objects.equals(info, entry.info) && Objects.equals(note, entry.note);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping equal entries in the same hash
        // bucket.
        return Objects.hash(title, info, note, actionEnabled);
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "ListEntry(title=" + title + ", info=" + info + ", note=" + note + ", actionEnabled=" + actionEnabled + ")";
    }
}
