/*
 * Checks that Jdk9Platform sets ALPN protocols on a plain JDK SSLSocket and reports no selected
 * protocol on a socket that has not handshaken.
 */
package app.tls.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.security.Provider;
import java.security.Security;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.junit.Test;

public class Jdk9PlatformTest {

    @Test
    public void setsAlpnProtocolsAndReportsNoneBeforeHandshake() throws Exception {
        // Robolectric puts Conscrypt first for the whole JVM; the JDK's own TLS needs it out of the way
        Provider conscrypt = Security.getProvider("Conscrypt");
        // The provider is removed for the test and put back in first place in finally, so later
        // tests see the original order.
        Security.removeProvider("Conscrypt");
        try {
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            // Null managers and random source make the context use the JDK defaults.
            tls.init(null, null, null);
            // An unconnected socket is enough to set parameters; no handshake ever happens.
            SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket();
            Jdk9Platform platform = Jdk9Platform.Companion.buildIfSupported();

            platform.configureTlsExtensions(socket, "example.com",
                    List.of(Protocol.HTTP_1_0, Protocol.HTTP_2, Protocol.HTTP_1_1));

            // HTTP/1.0 is not an ALPN protocol and is left out
            assertArrayEquals(new String[] {"h2", "http/1.1"}, socket.getSSLParameters().getApplicationProtocols());
            // Without a handshake nothing has been negotiated, so the selected protocol is null.
            assertNull(platform.getSelectedProtocol(socket));
            socket.close();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }
}
