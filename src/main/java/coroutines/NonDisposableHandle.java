package coroutines;

/**
 * 一个不做任何事情的句柄实例。
 */
public final class NonDisposableHandle implements U_2,r_2 {
    /**
     * Sole instance; the private constructor prevents any other.
     */
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    private NonDisposableHandle() {
    }

    @Override
    public void a() {
    }

    @Override
    public boolean c(Throwable cause) {
        return false;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
