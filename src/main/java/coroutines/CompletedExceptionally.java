/*
 * Records how a computation ended with an exception: the cause, plus a flag that can be set
 * atomically and only once. The flag starts as given to the constructor and can move from
 * unhandled to handled, but never back.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;

// 持有异常原因 [cause] 以及一个“已处理”标志。
public class CompletedExceptionally {
    private volatile int _handled;
    /**
     * The field updater lets the volatile int be compare-and-set in place, so no separate atomic
     * object is needed per instance.
     */
    private static final AtomicIntegerFieldUpdater handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");

    // 异常原因。
    public final Throwable cause;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    public final boolean isHandled() {
        return handledUpdater.get(this) != 0;
    }

    /**
     * Only the caller that flips 0 to 1 gets true; a second call, or a call on an instance built
     * as handled, returns false.
     */
    public final boolean markHandled() {
        return handledUpdater.compareAndSet(this, 0, 1);
    }


    @Override
    public String toString() {
        return kotlinx.coroutines.DebugStringsKt.getClassSimpleName(this) + "[" + cause + "]";
    }

    // 带默认参数的构造函数：mask 的第 2 位置位时 handled 取 false。
    public CompletedExceptionally(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        this(cause, (mask & 2) != 0 ? false : handled);
    }
}
