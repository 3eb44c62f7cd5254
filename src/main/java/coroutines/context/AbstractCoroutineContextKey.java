package coroutines.context;

import m2.l_2;

public abstract class AbstractCoroutineContextKey implements CoroutineContext.Key {
    private final l_2 safeCast;
    private final CoroutineContext.Key topmostKey;

    public AbstractCoroutineContextKey(CoroutineContext.Key baseKey, l_2 safeCast) {
        n2.l_2.e(baseKey, "baseKey");
        n2.l_2.e(safeCast, "safeCast");

        this.safeCast = safeCast;
        // Chains collapse to one root. If C's base is B and B's base is A, then C.topmostKey is A.
        this.topmostKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKeyOf(CoroutineContext.Key key) {
        n2.l_2.e(key, "key");

        // Only this key or the root match. In the chain above, C.isSubKeyOf(B) is false.
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        n2.l_2.e(element, "element");

        return (CoroutineContext.Element) safeCast.r(element);
    }

}
