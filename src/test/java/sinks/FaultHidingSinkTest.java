/*
 * Tests that FaultHidingSink hands the first IOException from its delegate to the callback once
 * and then stops passing writes, flushes and closes on to the delegate, while still taking the
 * bytes it is given.
 */
package sinks;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

import org.junit.Test;

public class FaultHidingSinkTest {

    @Test
    public void firstFailureIsReportedOnceAndLaterWritesAreSwallowed() throws IOException {
        List<IOException> faults = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        // Every write to this sink fails, and every call to it is recorded so the test can see
        // what reached it.
        ForwardingSink failing = new ForwardingSink(Okio.blackhole()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                calls.add("write");
                throw new IOException("disk full");
            }

            @Override
            public void close() throws IOException {
                calls.add("close");
            }
        };
        // The Kotlin callback has to return Unit, so the lambda returns Unit.INSTANCE.
        FaultHidingSink sink = new FaultHidingSink(failing, e -> {
            faults.add((IOException) e);
            return Unit.INSTANCE;
        });

        sink.write(new Buffer().writeUtf8("abc"), 3);
        Buffer later = new Buffer().writeUtf8("de");
        sink.write(later, 2);
        sink.flush();
        sink.close();

        assertEquals(1, faults.size());
        assertEquals("disk full", faults.get(0).getMessage());
        // The second write consumes its two bytes even though they never reach the delegate.
        assertEquals(0, later.size());
        // Only the first write reached the delegate; the later write and the close were not passed
        // on.
        assertEquals(List.of("write"), calls);
    }
}
