package coroutines.context

/**
 * Used by plus as the fold step, adding one right-hand element at a time.
 */
internal object PlusAccumulator: ((CoroutineContext, CoroutineContext.Element) -> CoroutineContext) {
    override fun invoke(
        acc: CoroutineContext,
        element: CoroutineContext.Element
    ): CoroutineContext {

        // Dropping the same key first lets the newer element replace the older one.
        val removed = acc.minusKey(element.key)

        if (removed === EmptyCoroutineContext.INSTANCE)
            return element

        val interceptor = removed[ContinuationInterceptor]
            ?: return CombinedContext(removed, element)

        // the interceptor is always put back as the outermost element
        val left = removed.minusKey(ContinuationInterceptor)

        if (left === EmptyCoroutineContext.INSTANCE)
            return CombinedContext(element, interceptor)

        return CombinedContext(CombinedContext(left, element), interceptor)

    }
}
