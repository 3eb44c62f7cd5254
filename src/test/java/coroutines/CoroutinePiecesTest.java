/*
 * Checks two small coroutine pieces. CompletedExceptionally's handled flag goes from false to true
 * once only, and its toString wraps the cause. A MainDispatcher that does not override
 * mainDispatcherName reports null, and NonDisposableHandle does not accept child cancellation.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.CoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutinePiecesTest {

    @Test
    public void handledFlagMovesOnceAndOtherDispatchersAreNotMain() {
        CompletedExceptionally failed = new CompletedExceptionally(new IllegalStateException("x"), false);
        assertFalse(failed.isHandled());
        // The first markHandled flips the flag and returns true; later calls return false.
        assertTrue(failed.markHandled());
        assertFalse(failed.markHandled());
        assertTrue(failed.isHandled());
        // Created already handled, so markHandled has nothing to change.
        assertFalse(new CompletedExceptionally(new IllegalStateException(), true).markHandled());
        assertEquals("CompletedExceptionally[java.lang.IllegalStateException: x]", failed.toString());

        assertFalse(NonDisposableHandle.INSTANCE.childCancelled(new RuntimeException()));

        // A minimal dispatcher: immediate is itself and blocks run inline, enough to query its
        // name.
        MainDispatcher other = new MainDispatcher() {
            @Override
            public MainDispatcher getImmediate() {
                return this;
            }

            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                block.run();
            }
        };
        assertNull(other.mainDispatcherName());
    }
}
