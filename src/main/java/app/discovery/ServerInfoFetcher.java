/*
 * Fetches the JSON package description that a discovered server serves next to its location, and
 * turns it into a DiscoveredContent. The document URL is resolved relative to the location and
 * requested synchronously with the shared default OkHttp client. Its top-level object is then read
 * field by field. The call blocks, so it is run on the repository executor by ServerListMonitor.
 */
package app.discovery;

import android.util.JsonReader;

import network.HttpClients;

import java.io.IOException;
import java.io.Reader;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 *  Reads the content description that a server in the local network publishes.
 */
public final class ServerInfoFetcher {
  
  public static final ServerInfoFetcher INSTANCE = new ServerInfoFetcher();

  private ServerInfoFetcher() {
  }

    public final DiscoveredContent fetchServerContent(String serverLocation) throws IOException {
        OkHttpClient client = HttpClients.INSTANCE.getDefaultClient();
        Request.Builder requestBuilder = new Request.Builder();
        // parse returns null for a string that is not an http or https URL, and checkNotNull then
        // throws.
        HttpUrl serverUrl = HttpUrl.Companion.parse(serverLocation);
        Intrinsics.checkNotNull(serverUrl);
        HttpUrl packageUrl = serverUrl.resolve("./galdevo_viewer_server_package_v2.json");
        Intrinsics.checkNotNull(packageUrl);
        Request request = requestBuilder.url(packageUrl).build();
        // execute blocks the calling thread until the response arrives.
        ResponseBody body = client.newCall(request).execute().body();
        DiscoveredContent content;
        Intrinsics.checkNotNull(body);
        Reader bodyReader = body.charStream();

        JsonReader reader = new JsonReader(bodyReader);

        try {
            reader.beginObject();
            String projectId = null;
            String title = null;
            String hash = null;

            // Only id, title and hash are kept. Any other name, or a null name, falls through to
            // skipValue so the reader moves past its value. A repeated name keeps its last value.
            while (reader.hasNext()) {
                String field = reader.nextName();
                if (field != null) {
                    switch (field) {
                        case "id":
                            projectId = reader.nextString();
                            continue;
                        case "title":
                            title = reader.nextString();
                            continue;
                        case "hash":
                            hash = reader.nextString();
                            continue;
                    }
                }

                reader.skipValue();
            }

            reader.endObject();
            // A missing field makes checkNotNull throw inside the try, so the reader is still
            // closed before the error leaves.
            Intrinsics.checkNotNull(projectId);
            Intrinsics.checkNotNull(title);
            Intrinsics.checkNotNull(hash);
            content = new DiscoveredContent(serverLocation,
                    projectId, title, hash);
       } catch (Throwable error) {
            try {
                // closeFinally closes the reader and adds any close failure to the original error
                // as suppressed. That original error is the one rethrown.
                throw error;
            } finally {
                CloseableKt.closeFinally(reader, error);
            }
        }
        // On success the reader is closed once, outside the try.
        CloseableKt.closeFinally(reader, null);

        return content;
    }
}
