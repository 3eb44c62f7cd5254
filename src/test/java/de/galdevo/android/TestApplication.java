/*
 * Robolectric runs this Application in place of the app's own. It resets process-wide state, sets
 * up Picasso's provider and WorkManager, and only then delegates to the real onCreate. That order
 * means the app's start-up code finds a fresh view-model factory, no repository, LiveData with
 * nothing pending, and a ready WorkManager.
 */
package de.galdevo.android;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.content.ContentRepository;

import com.squareup.picasso.PicassoProvider;

import de.galdevo.android.service.DownloadLocalNetworkPackageService;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import scan.ScanRequests;
import sync.ContentSourceSync;

/**
 * Robolectric starts this in place of the manifest's Application (Test + its name) for every test.
 * Robolectric installs no content providers, so Picasso's is set up here and WorkManager is
 * initialised as the manifest's startup provider would, before the Application's onCreate uses it;
 * WorkManager stays initialised for the JVM. Process-wide state that would tie a test to an earlier test's application is dropped: the
 * view-model factory and the content repository keep the first application they see, and a value
 * posted to a process-wide LiveData whose main-thread task Robolectric dropped at the end of a test
 * would hold back every later postValue.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        // Nulling the cached static makes the next AndroidViewModelFactory lookup build a factory
        // bound to this application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ContentRepository.setInstance(null);
        // NOT_SET is LiveData's marker for "nothing pending". Writing it into mPendingData makes
        // the next postValue schedule its own main-thread delivery instead of only overwriting a
        // value whose delivery task no longer exists.
        Object notSet = ReflectionHelpers.getStaticField(LiveData.class, "NOT_SET");
        for (LiveData<?> liveData : Arrays.asList(ContentSourceSync.INSTANCE.getLastRemoved(), ScanRequests.getRequests(),
                DownloadLocalNetworkPackageService.Companion.getMutableProgressData(),
                DownloadLocalNetworkPackageService.Companion.getMutableActiveRequestsData())) {
            ReflectionHelpers.setField(liveData, "mPendingData", notSet);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // WorkManager.initialize throws if WorkManager is already initialised in the process, so
        // only the first application in the JVM initialises it.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        super.onCreate();
    }
}
