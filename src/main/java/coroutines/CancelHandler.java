/*
 * Declares an abstract cancellation callback: a lock-free list node that is also a
 * Throwable-to-Unit function.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses implement onCancel to receive the cancellation cause.
 */
public abstract class CancelHandler extends kotlinx.coroutines.internal.LockFreeLinkedListNode implements Function1<Throwable, Unit> {
    public abstract void onCancel(Throwable cause);
}
