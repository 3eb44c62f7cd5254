/*
 * Shared no-op handle: disposing does nothing, it has no parent, and it takes no part in child
 * cancellation.
 */
package coroutines;

/**
 * 一个不做任何事情的句柄实例。
 */
public final class NonDisposableHandle implements kotlinx.coroutines.DisposableHandle, kotlinx.coroutines.ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    private NonDisposableHandle() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        // Returning false reports that this handle does not handle the child's cancellation.
        return false;
    }

    @Override
    public kotlinx.coroutines.Job getParent() {
        return null;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
