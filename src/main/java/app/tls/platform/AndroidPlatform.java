package app.tls.platform;

import a2.o_2;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import n2.l_2;

import P2.m_2;

public final class AndroidPlatform extends m_2 {
   private final List providers;
   public static final AndroidPlatform.Companion Companion = new AndroidPlatform.Companion((n2.g_2)null);
   /**
    * Evaluated once at class load, and true only when the base check m_2.a.h() passes and the
    * device runs API level 29 or higher.
    */
   private static final boolean isSupported = m_2.a.h() && Build.VERSION.SDK_INT >= 29;

   @Override
   public S2.c_2 c(X509TrustManager trustManager) {
      l_2.e(trustManager, "trustManager");
      // The cleaner from Q2.d_2.d is preferred, and the base implementation is used only when that
      // lookup returns null.
      S2.c_2 cleaner = Q2.d_2.d.a(trustManager);
      return cleaner != null ? cleaner : super.c(trustManager);
   }

   @Override
   public void e(SSLSocket sslSocket, String hostname, List protocols) {
      l_2.e(sslSocket, "sslSocket");
      l_2.e(protocols, "protocols");
      Iterable adapters = (Iterable)this.providers;
      Object match = null;
      Iterator iterator = adapters.iterator();

      // first adapter that can handle this socket
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((Q2.m_2)element).a(sslSocket)) {
            match = element;
            break;
         }
      }

      Q2.m_2 adapter = (Q2.m_2)match;
      if(adapter != null) {
         adapter.d(sslSocket, hostname, protocols);
      }

   }

   @Override
   public String h(SSLSocket sslSocket) {
      l_2.e(sslSocket, "sslSocket");
      Iterable adapters = (Iterable)this.providers;
      Object match = null;
      Iterator iterator = adapters.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((Q2.m_2)element).a(sslSocket)) {
            match = element;
            break;
         }
      }

      Q2.m_2 adapter = (Q2.m_2)match;
      return adapter != null?adapter.b(sslSocket):null;
   }

   @Override
   public boolean j(String hostname) {
      l_2.e(hostname, "hostname");
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   public AndroidPlatform() {
      // Order is priority: the lookups in e and h take the first adapter that accepts a socket, so
      // earlier entries win.
      Q2.m_2[] adapters = new Q2.m_2[]{Q2.c_2.a.a(), new Q2.l_2(Q2.h_2.f.d()), new Q2.l_2(Q2.k_2.a.a()),
            new Q2.l_2(Q2.i_2.a.a())};
      Iterable candidates = (Iterable)o_2.l(adapters);
      Collection destination = (Collection)(new ArrayList());
      Iterator iterator = candidates.iterator();

      // keep only the adapters that are usable at runtime
      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(((Q2.m_2)element).c()) {
            destination.add(element);
         }
      }

      // Filled once per instance with only the adapters whose c() returned true. It can be empty.
      this.providers = (List)destination;
   }

   public static final boolean isSupported() {
      return isSupported;
   }

   public static final class Companion {
      public final boolean isSupported() {
         return AndroidPlatform.isSupported();
      }

      public final m_2 buildIfSupported() {
         // Returns null instead of throwing when the platform is unsupported.
         return this.isSupported()?(m_2)(new AndroidPlatform()):null;
      }

      private Companion() {
      }

      public Companion(n2.g_2 constructorMarker) {
         this();
      }
   }
}
