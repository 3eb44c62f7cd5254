/*
 * Platform variant that drives ALPN through the application-protocol methods of SSLParameters and
 * SSLSocket available from Java 9. A static initializer decides once whether these methods are
 * usable, and Companion.buildIfSupported returns an instance only in that case.
 * configureTlsExtensions writes the offered protocols into the socket parameters, and
 * getSelectedProtocol reads back the negotiated one.
 */
package app.tls.platform;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.internal.platform.Platform;

public class Jdk9Platform extends Platform {
   public static final Jdk9Platform.Companion Companion = new Jdk9Platform.Companion(null);
   private static final boolean SUPPORTED;

   @Override
   public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
      Intrinsics.checkNotNullParameter(protocols, "protocols");
      // The protocol list only takes effect once the changed parameters are handed back through
      // setSSLParameters below.
      SSLParameters sslParameters = sslSocket.getSSLParameters();
      // The protocol list goes through alpnProtocolNames before it becomes the ALPN array.
      sslParameters.setApplicationProtocols((String[])Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]));
      sslSocket.setSSLParameters(sslParameters);
   }

   @Override
   public String getSelectedProtocol(SSLSocket sslSocket) {
      Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");

      try {
         String protocol = sslSocket.getApplicationProtocol();
         // an empty protocol means none was negotiated
         return Intrinsics.areEqual(protocol, "")?null:protocol;
      } catch (UnsupportedOperationException ignored) {
         return null;
      }
   }

   public static final boolean isSupported() {
      return SUPPORTED;
   }

   static {
      String version = System.getProperty("java.specification.version");
      // A value such as "1.8" does not parse as an int, so older runtimes land in the probe
      // branch; "11" parses to 11 and passes the version check.
      Integer majorVersion = version != null?StringsKt.toIntOrNull(version):null;
      boolean supported = false;
      if(majorVersion != null) {
         if(majorVersion.intValue() >= 9) {
            supported = true;
         }
      } else {
         // without a parsable version, probe for the ALPN accessor
         try {
            SSLSocket.class.getMethod("getApplicationProtocol");
            supported = true;
         } catch (NoSuchMethodException ignored) {
         }
      }

      // Computed once at class load; isSupported and Companion.buildIfSupported only read it.
      SUPPORTED = supported;
   }

   public static final class Companion {
      public final boolean isSupported() {
         return Jdk9Platform.isSupported();
      }

      /**
       * Returns null when SUPPORTED is false.
       */
      public final Jdk9Platform buildIfSupported() {
         return this.isSupported()?new Jdk9Platform():null;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
