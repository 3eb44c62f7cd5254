/*
 * Holds a coroutine's context and the call that resumes it with a result.
 */
package coroutines.context;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
