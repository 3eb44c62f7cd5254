/*
 * Declares the Room database as three abstract getters, one per DAO interface, which
 * AppDatabase_Impl implements.
 */
package de.galdevo.android.content.database;

import app.data.PackageDao;
import app.data.PackageSourceDao;
import app.data.ProjectDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ProjectDao getDownloadedLocalNetworkProjectDao();

    public abstract PackageSourceDao getPackageSourceDao();

    public abstract PackageDao getPackageSourceProjectDao();
}
