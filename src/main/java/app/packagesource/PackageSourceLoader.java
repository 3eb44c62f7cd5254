/*
 * Downloads galdevo_projects.json for a package source and turns it into an unmodifiable list of
 * PackageSourceEntry. fetchPackages resolves the file name against the given URL, runs one
 * blocking request and hands the body's character stream to parseProjects. parseProjects walks the
 * top-level object to the "projects" array and builds each element through parseEntry. Checks
 * happen at each level: parseEntry requires three keys, the entry constructor validates the
 * values, and parseProjects rejects repeated ids. A failure at any level leaves the method as an
 * exception, never as a partial list.
 */
package app.packagesource;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import network.HttpClients;

public abstract class PackageSourceLoader
{
  /**
   * Blocking download and parse of galdevo_projects.json next to url. Checked exceptions escape
   * undeclared via sneakyThrow, so callers must catch Exception or Throwable.
   */
  public static final List fetchPackages(String url, Context context)
  {
    try
    {
      HttpClients httpClients = HttpClients.INSTANCE;
      OkHttpClient client = httpClients.getClient(context);
      Request.Builder builder = new Request.Builder();

      HttpUrl baseUrl = HttpUrl.Companion.parse(url);
      Intrinsics.checkNotNull(baseUrl);
      // Relative resolution keeps the base path only up to its last slash. A base path ending in
      // /repo/ gives /repo/galdevo_projects.json, but one ending in /repo gives
      // /galdevo_projects.json.
      HttpUrl projectsUrl = baseUrl.resolve("./galdevo_projects.json");
      Intrinsics.checkNotNull(projectsUrl);
      Request.Builder requestBuilder = builder.url(projectsUrl).cacheControl(httpClients.getNoCache());
      Request request = requestBuilder.build();
      Response response = client.newCall(request).execute();
      // Recording the throwable lets closeFinally attach any error from closing the response as
      // suppressed instead of replacing the original. On success it simply closes the response.
      Throwable failure = null;
      List list;
      try
      {
        if (!response.isSuccessful())
        {
          throw new IOException("request failed");
        }
        else
        {
          ResponseBody body = response.body();
          Intrinsics.checkNotNull(body);
          list = PackageSourceLoader.parseProjects(new JsonReader(body.charStream()));
        }
      }
      catch (Throwable e)
      {
        failure = e;
        throw e;
      }
      finally
      {
        CloseableKt.closeFinally(response, failure);
      }
      return list;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Values under keys other than "projects" are skipped whole. If "projects" is missing, list
   * stays null and checkNotNull throws after endObject, so such a file fails instead of giving an
   * empty list. An empty array gives an empty list. If the key appears twice, the later array
   * replaces the earlier one, and ids are only compared within one array.
   */
  private static final List parseProjects(JsonReader jsonReader) throws IOException
  {
    List list;
    jsonReader.beginObject();
    list = null;
    while (jsonReader.hasNext())
    {
      if (Intrinsics.areEqual("projects", jsonReader.nextName()))
      {
        ArrayList entries = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext())
        {
          entries.add(parseEntry(jsonReader));
        }
        jsonReader.endArray();
        HashSet projectIds = new HashSet();

        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
          PackageSourceEntry entry = (PackageSourceEntry) iterator.next();

          // HashSet.add returns false for an id already seen, so ids a, b, a throw on the third
          // entry. The whole array has already been parsed by then.
          if (!projectIds.add(entry.getProjectId()))
          {
            throw new IllegalStateException();
          }
        }
        list = Collections.unmodifiableList(entries);
      }
      else
      {
        jsonReader.skipValue();
      }
    }
    jsonReader.endObject();
    Intrinsics.checkNotNull(list);
    return list;
  }

  /**
   * Unknown keys are skipped, and for a repeated key the last value wins. image and imageSource
   * default to "" when absent, while a missing projectId, projectUrl or title fails at
   * checkNotNull below.
   */
  private static final PackageSourceEntry parseEntry(JsonReader jsonReader) throws IOException
  {
    jsonReader.beginObject();
    String projectId = null;
    String projectUrl = null;
    String projectTitle = null;
    String image = "";
    String imageSource = "";
    while (jsonReader.hasNext())
    {
      String name = jsonReader.nextName();
      if (name != null)
      {
        switch (name)
        {
          case "projectId": projectId = jsonReader.nextString();
            continue;
          case "title": projectTitle = jsonReader.nextString();
            continue;
          case "projectUrl": projectUrl = jsonReader.nextString();
            continue;
          case "image": image = jsonReader.nextString();
            continue;
          case "imageSource": imageSource = jsonReader.nextString();
            continue;
        }
      }
      jsonReader.skipValue();
    }

    jsonReader.endObject();
    Intrinsics.checkNotNull(projectId);
    Intrinsics.checkNotNull(projectUrl);
    Intrinsics.checkNotNull(projectTitle);
    return new PackageSourceEntry(projectId, projectUrl, projectTitle, image, imageSource);
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so this throws the original object unwrapped. The RuntimeException
    // return type only lets callers write "throw sneakyThrow(...)" so the compiler sees the method
    // end.
    throw (T) thrown;
  }
}
