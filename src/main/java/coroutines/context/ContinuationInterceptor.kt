/*
 * Defines the context element that wraps continuations, under its own companion Key. get and
 * minusKey treat this element as matched either by that Key or by a key whose isSubKeyOf and
 * tryCast accept it.
 */
package coroutines.context

interface ContinuationInterceptor: CoroutineContext.Element {

    companion object Key: CoroutineContext.Key<ContinuationInterceptor>

    fun<T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)


    override fun<E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {

        if (key is AbstractCoroutineContextKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isSubKeyOf(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (Key === key) this as E else null

    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {

        return if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKeyOf(this.key)) {
                // Answers Empty only when tryCast accepts this element, so removal agrees with
                // what get would return for the same key.
                if (key.tryCast(this) != null) EmptyCoroutineContext.INSTANCE else this
            } else this
        } else if (Key === key) EmptyCoroutineContext.INSTANCE
        else this

    }

}
