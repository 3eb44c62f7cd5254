/*
 * Checks that the pool starts empty and hands back a released object exactly once. It also checks
 * that releasing an object the pool already holds throws IllegalStateException.
 */
package app.pool;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SynchronizedPoolTest {

    @Test
    public void returnsReleasedInstanceAndRefusesDoubleRelease() {
        SynchronizedPool pool = new SynchronizedPool(2);
        Object item = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(item));
        assertSame(item, pool.acquire());
        assertNull(pool.acquire());

        // The pool holds item again, so the next release is the duplicate.
        pool.release(item);
        assertThrows(IllegalStateException.class, () -> pool.release(item));
    }
}
