package coroutines;

/**
 * b() always returns true and d() always returns this instance.
 */
public final class MainEventLoop extends kotlinx.coroutines.internal.LockFreeLinkedListHead {

    public boolean b() {
        return true;
    }

    public MainEventLoop d() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
