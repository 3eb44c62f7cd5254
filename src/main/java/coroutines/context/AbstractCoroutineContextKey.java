/*
 * Builds a context key tied to a base key and to a function that casts elements. The constructor
 * collapses any chain of base keys to its root, so isSubKeyOf needs only two identity checks, and
 * tryCast runs the stored function on an element.
 */
package coroutines.context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key {
    private final Function1 safeCast;
    private final CoroutineContext.Key topmostKey;

    public AbstractCoroutineContextKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");

        this.safeCast = safeCast;
        // For key C built on B, where B is built on a plain key A, B stores A, so C stores A as
        // well, not B.
        this.topmostKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKeyOf(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");

        // The checks use identity, not equals: with that chain, C.isSubKeyOf(B) is false, and only
        // C itself and A match.
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");

        return (CoroutineContext.Element) safeCast.invoke(element);
    }

}
