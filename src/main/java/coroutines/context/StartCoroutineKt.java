package coroutines.context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class StartCoroutineKt {
    /**
     * Resumes the continuation built from block, receiver and completion. Only receiver is
     * passed on without the check.
     */
    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        // Result.constructor-impl(Unit) is Unit itself, the form resumeWith takes from Java
        continuation.resumeWith(Unit.INSTANCE);
    }
}
