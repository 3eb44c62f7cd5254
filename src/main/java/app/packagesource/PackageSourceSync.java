/*
 * Keeps the stored package source projects in line with fetched source lists and mirrors their
 * images into local storage. addSource normalizes the URL, fetches the list outside the lock and
 * stores the source and its projects inside it. updateSourceContent merges entries into project
 * rows, and removeSource detaches or deletes a source's projects. cleanupImages downloads every
 * project image and deletes files no row names. Table reads and writes run under one static lock.
 * Java monitors are reentrant, so addSource can call the other methods while already holding it.
 */
package app.packagesource;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import android.content.Context;

import database.AppDatabaseProvider;

import app.data.PackageDao;

import de.galdevo.android.content.database.AppDatabase;

import entity.PackageSource;
import entity.PackageSourceProject;

import network.HttpClients;

import storage.ProjectStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PackageSourceSync
{
  private static final Object lock = new Object();

  public static final void addSource(String packageSourceUrl, Context context)
  {
    // Appending the slash keeps the last path segment when the loader and cleanupImages resolve
    // relative names. It also makes "…/repo" and "…/repo/" map to the same stored row.
    if (!StringsKt.endsWith(packageSourceUrl, "/", false))
    {
      packageSourceUrl = (new StringBuilder()).append(packageSourceUrl).append("/").toString();
    }
    synchronized (lock)
    {
      if (AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao().getPackageSource(packageSourceUrl) != null)
      {
        return;
      }
    }
    // The lock is released during the download so other callers are not held up. A fetch failure
    // throws from here before anything is stored.
    List entries = PackageSourceLoader.fetchPackages(packageSourceUrl, context);
    synchronized (lock) {
      AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao().insertPackageSource(new PackageSource(packageSourceUrl, false));
      PackageSourceSync.updateSourceContent(packageSourceUrl, entries, context);
      try
      {
        PackageSourceSync.cleanupImages(context);
      } catch (Exception e) {
        //ignore
      }
    }
  }

  /**
   * Only adds and updates rows: projects missing from content are left in place. Returns without
   * change if the source row no longer exists, for example when removeSource ran while a refresh
   * was fetching. A new id is saved with this source as owner. An existing row owned by another
   * source is left untouched, so the first source to list an id keeps it.
   */
  public static final void updateSourceContent(String packageSourceUrl, List content, Context context)
  {
    synchronized (lock)
    {
      if (AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao().getPackageSource(packageSourceUrl) == null)
      {
        return;
      }
      PackageDao packageDao = AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao();
      Iterator iterator = content.iterator();
      while (iterator.hasNext())
      {
        PackageSourceEntry entry = (PackageSourceEntry) iterator.next();

        PackageSourceProject project = packageDao.findByKey(entry.getProjectId());
        if (project == null)
        {
          //create
          packageDao.save(new PackageSourceProject(entry.getProjectId(), entry.getProjectUrl(), entry.getImage(), entry.getImageSource(), "", packageSourceUrl, null, null, null, entry.getTitle(), 1024));
        }
        else
        {
          //update
          boolean ownedBySource = Intrinsics.areEqual(project.getPackageSourceUrl(), packageSourceUrl);
          // A row detached by removeSource has a null source URL. The next source listing the same
          // id takes it over and updates it below.
          if (project.getPackageSourceUrl() == null)
          {
            packageDao.updatePackageSourceUrl(entry.getProjectId(), packageSourceUrl);
            ownedBySource = true;
          }
          if (ownedBySource)
          {
            // The row is written only if the title, URL, image or image source changed. An
            // identical entry costs no write.
            if (!(Intrinsics.areEqual(project.getTitle(), entry.getTitle()) && Intrinsics.areEqual(project.getUrl(), entry.getProjectUrl()) && Intrinsics.areEqual(project.getImage(), entry.getImage()) && Intrinsics.areEqual(project.getImageSource(), entry.getImageSource())))
            {
              packageDao.update(entry.getProjectId(), entry.getProjectUrl(), entry.getTitle(), entry.getImage(), entry.getImageSource());
              // Clearing the stored image file name when the image changes drops the row's
              // reference to the old file.
              if (!Intrinsics.areEqual(project.getImage(), entry.getImage()))
              {
                packageDao.updateImageFilename(entry.getProjectId(), "");
              }
            }
          }
        }
      }
    }
  }

  /**
   * Projects with a local file name are kept but detached by setting their source URL to null, so
   * the local data survives. All other projects of the source are deleted, and then the source row
   * itself.
   */
  public static final void removeSource(String packageSourceUrl, Context context)
  {
    synchronized (lock)
    {
      AppDatabase db = AppDatabaseProvider.INSTANCE.get(context);
      PackageDao packageDao = db.getPackageSourceProjectDao();
      Iterator iterator = packageDao.findAllBySourceUrl(packageSourceUrl).iterator();
      while (iterator.hasNext())
      {
        PackageSourceProject project = (PackageSourceProject) iterator.next();

        if (project.getLocalFilename() != null)
        {
          db.getPackageSourceProjectDao().updatePackageSourceUrl(project.getProjectId(), null);
        }
        else
        {
          db.getPackageSourceProjectDao().delete(project.getProjectId());
        }
      }
      db.getPackageSourceDao().deletePackageSource(packageSourceUrl);
    }
  }

  /**
   * Runs two passes under the lock. The first downloads image/package/<image>, relative to each
   * row's source URL, into a new file and records its name on the row. The second collects the
   * names that rows with a local image report and deletes every other file in the image directory.
   * Because each download gets a fresh random name, a file from an earlier run survives only while
   * some row still names it.
   */
  public static final void cleanupImages(Context context)
  {
    AppDatabase appDatabase = AppDatabaseProvider.INSTANCE.get(context);
    ProjectStorage storage = ProjectStorage.Companion.getInstance(context);
    synchronized (lock)
    {
      Iterator iterator = appDatabase.getPackageSourceProjectDao().getAll().iterator();
      while (iterator.hasNext())
      {
        PackageSourceProject project = (PackageSourceProject) iterator.next();

        // Errors are handled per row: any Exception skips only that project and the loop
        // continues. Throwables that are not Exceptions end the whole method.
        try
        {
          OkHttpClient client = HttpClients.INSTANCE.getDefaultClient();
          Request.Builder builder = new Request.Builder();

          String url = project.getPackageSourceUrl();
          // A detached project has a null source URL. This check throws for it, and the catch
          // below skips the row.
          Intrinsics.checkNotNull(url);
          HttpUrl baseUrl = HttpUrl.Companion.parse(url);
          Intrinsics.checkNotNull(baseUrl);
          HttpUrl imageUrl = baseUrl.resolve("./image/package/" + project.getImage());
          Intrinsics.checkNotNull(imageUrl);
          Response response = client.newCall(builder.url(imageUrl).build()).execute();
          Throwable responseFailure = null;
          try {
            if (!response.isSuccessful())
            {
              throw new IOException("request failed");
            }
            else
            {
              String newFileName = UUID.randomUUID().toString();
              File newFile = new File(storage.getPackageImageDirectory(), newFileName);
              // Opened without append, so the fresh UUID name starts as an empty file.
              BufferedSink sink = Okio.buffer(Okio.sink(newFile, false));
              Throwable sinkFailure = null;
              try
              {
                ResponseBody body = response.body();
                Intrinsics.checkNotNull(body);
                sink.writeAll(body.source());
              }
              catch (Throwable e)
              {
                sinkFailure = e;
                throw e;
              }
              finally
              {
                CloseableKt.closeFinally(sink, sinkFailure);
              }
              // The name is recorded only after the sink closed without error. A partial file left
              // by a failed write stays unnamed, and the second pass deletes it.
              appDatabase.getPackageSourceProjectDao().updateImageFilename(project.getProjectId(), newFileName);
            }
          }
          catch (Throwable e)
          {
            responseFailure = e;
            throw e;
          }
          finally
          {
            CloseableKt.closeFinally(response, responseFailure);
          }
        }
        catch (Exception e) {}
      }
      Iterable projects = appDatabase.getPackageSourceProjectDao().getWithLocalImage();
      Collection imageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(projects, 10));
      Iterator entryIterator = projects.iterator();
      while (entryIterator.hasNext())
      {
        PackageSourceProject project = (PackageSourceProject) entryIterator.next();

        imageNames.add(project.getLocalImageFilename());
      }
      Set usedImageNames = CollectionsKt.toSet(imageNames);
      // listFiles returns null when the path is not a readable directory. The check then throws
      // out of cleanupImages, and both callers shown catch that.
      File[] imageFiles = storage.getPackageImageDirectory().listFiles();
      Intrinsics.checkNotNull(imageFiles);
      ArrayList filesToDelete = new ArrayList();
      int length = imageFiles.length;
      int i = 0;
      while (i < length)
      {
        File file = imageFiles[i];
        if (!usedImageNames.contains(file.getName()))
        {
          filesToDelete.add(file);
        }
        i++;
      }
      // Deletion runs after the scan. The boolean from delete is ignored, so a file that cannot be
      // removed stays until a later run.
      Iterator deleteIterator = filesToDelete.iterator();
      while (deleteIterator.hasNext())
      {
        File file = (File) deleteIterator.next();

        file.delete();
      }
    }
  }
}
