/*
 * Keeps one Room database per application context. get compares the caller's application context
 * with the one the cached instance was built for, by identity, and builds a new database when
 * there is none or the context differs. @Synchronized makes concurrent callers wait, so two
 * threads never build two instances for the same context.
 */
package database

import android.content.Context
import androidx.room.Room
import de.galdevo.android.content.database.AppDatabase

/**
 * The one database of the app, built on the first call from the application context; later calls
 * return the same instance. A process has one application object (Robolectric makes a new one,
 * with new directories, for each test, and then gets a new database).
 */
object AppDatabaseProvider {
    private var instance: AppDatabase? = null
    private var builtFor: Context? = null

    @Synchronized
    fun get(context: Context): AppDatabase {
        val appContext = context.applicationContext
        if (instance == null || builtFor !== appContext) {
            instance = Room.databaseBuilder(appContext, AppDatabase::class.java, "galdevo.db").build()
            builtFor = appContext
        }
        return instance!!
    }
}
