/*
 * Holds one plain client and, on the first getClient call, builds a caching variant that every
 * later call returns. @Synchronized keeps two threads from building two caches over the same
 * directory.
 */
package network

import android.content.Context
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import java.io.File

/**
 * The shared HTTP client. getClient adds a disk cache in the app's cache directory; it shares the
 * connection pool and dispatcher of the default client.
 */
object HttpClients {
    val defaultClient: OkHttpClient = OkHttpClient()

    /** Requests revalidate with the server, so a refresh never shows a stale cached answer. */
    val noCache: CacheControl = CacheControl.Builder().noCache().build()

    private var cachingClient: OkHttpClient? = null

    @Synchronized
    fun getClient(context: Context): OkHttpClient =
        cachingClient ?: defaultClient.newBuilder()
            .cache(Cache(File(context.applicationContext.cacheDir, "http"), 10L * 1024 * 1024))
            .build()
            .also { cachingClient = it }
}
