/*
 * Joins element strings for toString, putting ", " before each element after the first.
 */
package coroutines.context

internal object ElementFormatter: ((String, CoroutineContext.Element) -> String) {
    override fun invoke(
        acc: String,
        element: CoroutineContext.Element
    ): String = if (acc.isEmpty()) element.toString()
    else "$acc, $element"
}
