/*
 * Feeds SSDP replies for three mock servers into the discovery listener and watches the receive
 * ViewModel's rows. Only a server whose info parses with a valid id becomes a content row, under
 * one header for the shared host. Seeing that server again neither adds a row nor fetches it
 * again. The row's state and enabled flag follow the hash of the stored copy, and the row vanishes
 * once sightings stop. A second test checks that the progress bar uses the item's own maximum.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.binding.FlipperBinding;
import app.util.Progress;

import database.AppDatabaseProvider;
import entity.DownloadedProject;
import io.resourcepool.ssdp.client.parser.ResponseParser;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import receive.ContentItem;
import receive.HostHeaderItem;
import receive.IntroductionItem;
import receive.ItemState;
import receive.ReceiveItem;
import receive.ReceiveViewModel;

/** Discovery from a found service onward, through the server info fetch, into the receive rows. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveRowsTest {
    /**
     * A 16-character id; the /badid/ server's shorter id yields no row.
     */
    private static final String ID = "TestKey000000001";

    /**
     * The latest list posted to the observer; null until the first emission.
     */
    private List<ReceiveItem> rows;

    /**
     * Idles the main looper and sleeps so network threads can work, for up to 500 rounds. It then
     * asserts with the rows as the message, so a failure shows what arrived.
     */
    private void await(Predicate<List<ReceiveItem>> check) throws InterruptedException {
        for (int i = 0; i < 500 && (rows == null || !check.test(rows)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(rows), check.test(rows));
    }

    /**
     * Builds a raw SSDP reply whose USN and LOCATION both carry the URL, so each server is a
     * separate service. It parses the reply as a datagram from loopback port 1900 and passes the
     * service to a listener bound to the shared discovery LiveData.
     */
    private static void found(String location) {
        byte[] reply = ("HTTP/1.1 200 OK\r\nUSN: uuid:" + location + "\r\nLOCATION: " + location + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        new ServiceFoundListener((ServerDiscoveryLiveData) ServerDiscovery.INSTANCE.getDiscoveryLiveData())
                .onServiceDiscovered(ResponseParser.parse(
                        new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 1900)).toService());
    }

    /**
     * Replaces the stored project with one carrying the given hash; deleting first leaves exactly
     * one row for ID.
     */
    private static void store(String hash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Executors.newSingleThreadExecutor().submit(() -> {
            AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().deleteProject(ID);
            AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().insertProject(
                    new DownloadedProject(ID, hash, ID, 1, "Stored", "", null));
        }).get();
    }

    @Test
    public void discoveredServersBecomeRowsWhoseStateFollowsTheStoredCopy() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/good/")) {
                    // The unknown extra field with nested values shows that the parser ignores
                    // unexpected keys.
                    return new MockResponse().setBody("{\"id\":\"" + ID + "\",\"extra\":[1,{}],\"title\":\"Tiny test key\",\"hash\":\"v1\"}");
                } else if (path.startsWith("/badid/")) {
                    return new MockResponse().setBody("{\"id\":\"short\",\"title\":\"T\",\"hash\":\"v1\"}");
                }
                // Any other path, here /down/, drops the connection, so that server's fetch fails.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
            }
        });
        server.start();
        ReceiveViewModel viewModel = new ReceiveViewModel(RuntimeEnvironment.getApplication());
        Observer<List<ReceiveItem>> observer = value -> rows = value;
        viewModel.getItems().observeForever(observer);
        try {
            String good = server.url("/good/").toString();
            found(server.url("/badid/").toString());
            found(server.url("/down/").toString());
            found(good);
            // Waits until all three fetches were made and the rows are the introduction, one host
            // header and one content row.
            await(r -> r.size() == 3 && server.getRequestCount() >= 3);
            // Gives late failing fetches time to post, then checks again that they added no row.
            Thread.sleep(200);
            await(r -> r.size() == 3);
            assertEquals(Arrays.asList(IntroductionItem.INSTANCE, new HostHeaderItem(server.getHostName()),
                    new ContentItem("Tiny test key", good, ID, "v1", ItemState.Download, null, false, true)), rows);

            // a known server seen again keeps its row and is not fetched again
            int requests = server.getRequestCount();
            // One second keeps the server well inside the seven-second window before it is seen
            // again.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            found(good);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, rows.size());
            Thread.sleep(200);
            assertEquals(requests, server.getRequestCount());

            // A stored v0 differs from the served v1, so the row offers an enabled update. Storing
            // v1 itself leaves nothing to do and disables the row.
            store("v0");
            await(r -> ((ContentItem) r.get(2)).getState() == ItemState.Update && ((ContentItem) r.get(2)).isEnabled());
            store("v1");
            await(r -> ((ContentItem) r.get(2)).getState() == ItemState.None && !((ContentItem) r.get(2)).isEnabled());

            // no new sighting: gone after 7 s
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            // The host header goes along with the server's row, leaving only the introduction.
            await(r -> r.equals(Collections.singletonList(IntroductionItem.INSTANCE)));
        } finally {
            // observeForever is not tied to any lifecycle, so the observer has to be removed by
            // hand.
            viewModel.getItems().removeObserver(observer);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            server.shutdown();
        }
    }

    @Test
    public void rowShowsProgressOnItsOwnScale() {
        // Inflates a row with no parent; executePendingBindings applies the item at once instead
        // of on the next frame.
        FlipperBinding row = FlipperBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        // Progress 150 of 200 must reach the bar unscaled, so its maximum becomes 200.
        row.setItem(new ContentItem("Key", "http://host/", ID, "v1", ItemState.Download, new Progress(150, 200), true, false));
        row.executePendingBindings();
        // The flipper's second child is the progress bar.
        ProgressBar bar = (ProgressBar) row.flipper.getChildAt(1);
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
    }
}
