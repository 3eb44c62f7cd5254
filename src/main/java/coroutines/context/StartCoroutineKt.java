package coroutines.context;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class StartCoroutineKt {
    /**
     * Resumes the continuation built from receiver, receiver2 and completion. Only receiver2 is
     * passed on without the check.
     */
    public static final void startCoroutine(Function2 receiver, Object receiver2, Continuation completion) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(receiver, receiver2, completion));
        Result.Companion companion = Result.Companion;
        // Result.constructor-impl(Unit) is Unit itself, the form resumeWith takes from Java
        continuation.resumeWith(Unit.INSTANCE);
    }
}
