package de.galdevo.android;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Robolectric starts this in place of the manifest's Application (Test + its name). Robolectric
 * installs no content providers, so WorkManager is initialised here as the manifest's startup
 * provider would, before the Application's onCreate uses it. It stays initialised for the JVM.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        super.onCreate();
    }
}
