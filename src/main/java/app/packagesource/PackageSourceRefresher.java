/*
 * Refreshes every stored package source in turn, under a static lock that keeps two refreshAll
 * runs from overlapping. Each source is fetched and merged through PackageSourceLoader and
 * PackageSourceSync. A failure on one source is recorded and the loop moves on to the next. Image
 * cleanup runs once after all sources, and the result lists every URL tried and the ones that
 * failed.
 */
package app.packagesource;

import android.content.Context;

import app.data.PackageSourceDao;

import database.AppDatabaseProvider;

import entity.PackageSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PackageSourceRefresher
{
  private static final Object refreshLock = new Object();

  public static final RefreshResult refreshAll(Context context)
  {
    RefreshResult refreshResult;
    // refreshLock is separate from PackageSourceSync's lock, so addSource or removeSource can run
    // between sources. updateSourceContent then skips a URL whose source row is gone.
    synchronized (refreshLock) {
      PackageSourceDao dao = AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao();
      List packageSources = dao.getAllPackageSources();
      ArrayList failedUrls = new ArrayList();
      ArrayList processedUrls = new ArrayList();
      for (PackageSource packageSource : (List<PackageSource>) packageSources) {
        processedUrls.add(packageSource.getUrl());
        // Starts as true and is cleared only after both the fetch and the merge finish. A throw
        // from either step therefore counts as a failure.
        boolean hasError = true;
        try
        {
          List entries = PackageSourceLoader.fetchPackages(packageSource.getUrl(), context);
          PackageSourceSync.updateSourceContent(packageSource.getUrl(), entries, context);
          hasError = false;
        }
        catch (Throwable ignored) {
          //ignore
        }
        if (hasError)
        {
          failedUrls.add(packageSource.getUrl());
        }
        // The failed flag is written only when it differs from the stored value, so an unchanged
        // source costs no update.
        if (hasError != packageSource.getLastQueryFailed())
        {
          dao.updateLastQueryFailed(packageSource.getUrl(), hasError);
        }
      }
      try {
        PackageSourceSync.cleanupImages(context);
      } catch (Throwable ignored) {
        //ignore
      }
      refreshResult = new RefreshResult(Collections.unmodifiableList(failedUrls), Collections.unmodifiableList(processedUrls));
    }

    return refreshResult;
  }
}
