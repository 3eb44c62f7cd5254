package app.tls.platform;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class AndroidPlatform extends Platform {
   private final List socketAdapters;
   public static final AndroidPlatform.Companion Companion = new AndroidPlatform.Companion(null);
   /**
    * Evaluated once at class load, and true only when the base check Platform.Companion.isAndroid()
    * passes and the device runs API level 29 or higher.
    */
   private static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;

   @Override
   public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
      Intrinsics.checkNotNullParameter(trustManager, "trustManager");
      // The cleaner from AndroidCertificateChainCleaner is preferred, and the base implementation is
      // used only when that lookup returns null.
      CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
      return cleaner != null ? cleaner : super.buildCertificateChainCleaner(trustManager);
   }

   @Override
   public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      Object match = null;
      Iterator iterator = this.socketAdapters.iterator();

      // first adapter that can handle this socket
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((SocketAdapter)element).matchesSocket(sslSocket)) {
            match = element;
            break;
         }
      }

      SocketAdapter adapter = (SocketAdapter)match;
      if(adapter != null) {
         adapter.configureTlsExtensions(sslSocket, hostname, protocols);
      }

   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Object match = null;
      Iterator iterator = this.socketAdapters.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((SocketAdapter)element).matchesSocket(sslSocket)) {
            match = element;
            break;
         }
      }

      SocketAdapter adapter = (SocketAdapter)match;
      return adapter != null?adapter.getSelectedProtocol(sslSocket):null;
   }

   @Override
   public boolean isCleartextTrafficPermitted(String hostname) {
      Intrinsics.checkNotNullParameter(hostname, "hostname");
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   public AndroidPlatform() {
      // Order is priority: the lookups in configureTlsExtensions and getSelectedProtocol take the
      // first adapter that accepts a socket, so earlier entries win.
      SocketAdapter[] adapters = new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(),
            new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
            new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
            new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())};
      List destination = new ArrayList();
      Iterator iterator = CollectionsKt.listOfNotNull(adapters).iterator();

      // keep only the adapters that are usable at runtime
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((SocketAdapter)element).isSupported()) {
            destination.add(element);
         }
      }

      // Filled once per instance with only the adapters whose isSupported() returned true. It can
      // be empty.
      this.socketAdapters = destination;
   }

   public static final boolean isSupported() {
      return isSupported;
   }

   public static final class Companion {
      public final boolean isSupported() {
         return AndroidPlatform.isSupported();
      }

      public final Platform buildIfSupported() {
         // Returns null instead of throwing when the platform is unsupported.
         return this.isSupported()?new AndroidPlatform():null;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
