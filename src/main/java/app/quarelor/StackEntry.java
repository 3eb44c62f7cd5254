/*
 * Parcelable base for stack entries; each subclass resolves its page title from a Project.
 */
package app.quarelor;

import android.os.Parcelable;

import project.Project;

public abstract class StackEntry implements Parcelable {
    StackEntry() {
    }

    public abstract String getTitle(Project project);
}
