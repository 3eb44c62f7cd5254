/*
 * Result live data for ImageDirectoryLoader that starts a directory rescan each time it goes from
 * no active observers to at least one, using the lock, context and directory live data it was
 * given at construction.
 */
package app.telderix;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.telderix.ImageDirectoryLoader.DirectoryEntry;

import java.util.List;

/**
 * Project list that rescans the project directories whenever it becomes active.
 */
final class ProjectMediator extends MediatorLiveData<List<ProjectStorageItem>> {
    final Object lock;
    final Context context;
    final MutableLiveData<List<DirectoryEntry>> directoriesLive;

    ProjectMediator(Object lock, Context context, MutableLiveData<List<DirectoryEntry>> directoriesLive) {
        this.lock = lock;
        this.context = context;
        this.directoriesLive = directoriesLive;
    }

    @Override
    protected void onActive() {
        // MediatorLiveData.onActive starts observing the added sources, so the rescan result
        // reaches combineSources through directoriesLive.
        super.onActive();
        ImageDirectoryLoader.refresh(lock, context, directoriesLive);
    }
}
