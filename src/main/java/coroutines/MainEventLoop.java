package coroutines;

/**
 * b() always returns true and d() always returns this instance.
 */
public final class MainEventLoop extends B2.o_2 implements h0_2 {

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public MainEventLoop d() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
