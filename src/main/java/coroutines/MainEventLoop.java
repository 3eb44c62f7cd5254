package coroutines;

/**
 * isActive() always returns true and getList() always returns this instance.
 */
public final class MainEventLoop extends kotlinx.coroutines.internal.LockFreeLinkedListHead {

    public boolean isActive() {
        return true;
    }

    public MainEventLoop getList() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
