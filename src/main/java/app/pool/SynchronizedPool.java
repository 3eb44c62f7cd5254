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

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }

    @Override // Pools.SimplePool
    public boolean release(Object instance) {
        boolean released;
        // A null instance is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (lock) {
            released = super.release(instance);
        }
        return released;
    }

    @Override // Pools.SimplePool
    public Object acquire() {
        Object instance;
        synchronized (lock) {
            instance = super.acquire();
        }
        return instance;
    }
}
