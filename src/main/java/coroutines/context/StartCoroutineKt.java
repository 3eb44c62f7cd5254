package coroutines.context;

import Z1.k_2;
import Z1.q_2;

import e2.b_2;

import m2.p_2;

import n2.l_2;

public abstract class StartCoroutineKt {
    /**
     * Resumes the continuation built from receiver, receiver2 and completion. Only receiver2 is
     * passed on without the check.
     */
    public static final void startCoroutine(p_2 receiver, Object receiver2, Continuation completion) {
        l_2.e(receiver, "<this>");
        l_2.e(completion, "completion");

        Continuation continuation = b_2.b(b_2.a(receiver, receiver2, completion));
        k_2.a_2 companion = k_2.e;
        continuation.resumeWith(k_2.a(q_2.a));
    }
}
