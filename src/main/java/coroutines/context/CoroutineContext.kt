/*
 * Declares an immutable set of elements indexed by key, where each Element is itself a context
 * holding one element. plus folds the right-hand elements into this context through
 * PlusAccumulator, so they replace elements that share a key.
 */
package coroutines.context

interface CoroutineContext {

    interface Key<E: Element>
    interface Element: CoroutineContext {

        val key: Key<*>

        override operator fun<E: Element> get(key: Key<E>): E? {
            return if (this.key == key) {
                @Suppress("UNCHECKED_CAST")
                this as E
            } else null
        }
        
        override fun<R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext.INSTANCE else this
    }

    fun<R> fold(initial: R, operation: (R, Element) ->  R): R

    operator fun <E: Element> get(key: Key<E>): E?
    fun minusKey(key: Key<*>): CoroutineContext

    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext.INSTANCE) this
        else context.fold(this, PlusAccumulator)
}
