package app.pool;

import androidx.core.util.Pools.SimplePool;

import kotlin.jvm.internal.Intrinsics;

/**
 * A synchronized (thread-safe) implementation of {@link SimplePool}.
 * Both acquire and release are executed in a synchronized block.
 */
public class SynchronizedPool extends SimplePool {
    /**
     * Private monitor shared by acquire and release, so outside code that locks on the pool object
     * cannot contend with them.
     */
    private final Object lock;

    public SynchronizedPool(int i) {
        super(i);
        this.lock = new Object();
    }

    @Override // pool.SimplePool
    public boolean release(Object instance) {
        boolean release;
        // A null instance is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (lock) {
            release = super.release(instance);
        }
        return release;
    }

    @Override // pool.SimplePool
    public Object acquire() {
        Object acquire;
        synchronized (lock) {
            acquire = super.acquire();
        }
        return acquire;
    }
}
