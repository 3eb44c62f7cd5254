/*
 * Wraps an okio sink so that the first IOException from write, flush or close is passed to a
 * callback instead of being thrown. After that, writes are discarded and flush and close return at
 * once, so the callback runs at most once per instance.
 */
package sinks;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class FaultHidingSink extends ForwardingSink {

    /**
     * Never reset once set.
     */
    private boolean failed;


    private final Function1 onException;


    public FaultHidingSink(Sink delegate, Function1 onException) {
        super(delegate);

        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(onException, "onException");

        this.onException = onException;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");

        if (this.failed) {
            // Skipping still uses up the bytes, so the caller's buffer drains as though the write
            // had worked.
            source.skip(byteCount);
        } else {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                this.failed = true;
                // Failed is set before the callback runs, so a callback that writes again only
                // causes the bytes to be skipped.
                this.onException.invoke(e);
            }
        }

    }

    @Override
    public void close() {
        // After a failure the delegate is not closed here.
        if (this.failed) {
           return;
        }
        try {
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.onException.invoke(e);
        }
    }

    @Override
    public void flush() {
        if (this.failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onException.invoke(e);
        }
    }
}
