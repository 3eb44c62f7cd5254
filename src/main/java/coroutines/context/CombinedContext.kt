/*
 * Keeps a coroutine context as a left-leaning chain of nodes. Each node pairs one element with
 * everything added before it, and the chain ends in a single element on the far left. get and
 * minusKey walk from the newest element toward the oldest, while fold visits the oldest first, so
 * toString lists elements in the order they were added.
 */
package coroutines.context

import java.io.Serializable

class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
): CoroutineContext, Serializable {

    private fun containsElement(element: CoroutineContext.Element): Boolean =
        this[element.key] == element

    /**
     * Every element of the given chain must be found here with an equal value; the final left is
     * cast to Element because a chain always ends in one.
     */
    private fun containsAllElements(context: CombinedContext): Boolean {
        var current = context
        while (true) {
            if (!containsElement(current.element)) return false
            val next = current.left
            if (next is CombinedContext) {
                current = next
            } else {
                return containsElement(next as CoroutineContext.Element)
            }
        }
    }

    private fun size(): Int {
        // Starts at 2 for this node's element plus the last left element, and each nested node
        // adds one, so ((A, B), C) gives 3.
        var size = 2
        var current = this
        while (true) {
            val left = current.left
            if (left is CombinedContext) {
                current = left
                size++
            } else return size
        }
    }


    override fun <R> fold(
        initial: R,
        operation: (R, CoroutineContext.Element) -> R
    ): R =
        operation(left.fold(initial, operation), element)

    override fun <E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {

        var current = this

        while (true) {
            val element = current.element[key]
            if (element != null) return element
            val next = current.left
            if (next is CombinedContext) current = next
            else return next[key]
        }

    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {

        if (element[key] != null) return left

        val newLeft = left.minusKey(key)

        return when {
            // Identity here means nothing was removed further left, so this node is reused rather
            // than copied; (A, B) minus A's key leaves Empty on the left and returns B alone.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(newLeft, element)
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CombinedContext
                && other.size() == size()
                && other.containsAllElements(this)
    }

    override fun hashCode(): Int =
        left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[${fold("", ElementFormatter)}]"

}
