/*
 * Checks the context algebra on elements built in Java, covering plus, get, minusKey, toString and
 * fold, including that a continuation interceptor always ends up last. A second test runs a
 * non-suspending receiver block through startCoroutine and checks that the completion receives its
 * value.
 */
package coroutines.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class CoroutineContextTest {

    /**
     * Anonymous keys are distinct by identity, so NAME and OTHER name different slots even though
     * both hold Named.
     */
    static final CoroutineContext.Key<Named> NAME = new CoroutineContext.Key<Named>() {};
    static final CoroutineContext.Key<Named> OTHER = new CoroutineContext.Key<Named>() {};

    /**
     * An element that holds a key and a name; toString returns the name so contexts print as
     * readable lists.
     */
    static final class Named extends AbstractCoroutineContextElement {
        final String name;

        Named(CoroutineContext.Key<Named> key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A pass-through interceptor registered under ContinuationInterceptor.Key, used only to check
     * where a context places it.
     */
    static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        Interceptor() {
            super(ContinuationInterceptor.Key);
        }

        @Override
        public Continuation interceptContinuation(Continuation continuation) {
            return continuation;
        }

        @Override
        public void releaseInterceptedContinuation(Continuation continuation) {
        }

        @Override
        public CoroutineContext.Element get(CoroutineContext.Key key) {
            // get and minusKey forward to ContinuationInterceptor.DefaultImpls so that lookups
            // follow the interface's own rules.
            return ContinuationInterceptor.DefaultImpls.get(this, key);
        }

        @Override
        public CoroutineContext minusKey(CoroutineContext.Key key) {
            return ContinuationInterceptor.DefaultImpls.minusKey(this, key);
        }
    }

    @Test
    public void plusGetMinusKeyAndFold() {
        Named a = new Named(NAME, "a");
        Named b = new Named(OTHER, "b");
        CoroutineContext ab = a.plus(b);
        assertSame(a, ab.get(NAME));
        assertSame(b, ab.get(OTHER));
        // Removing one of two elements leaves the other element itself, not a one-element combined
        // context.
        assertSame(b, ab.minusKey(NAME));
        // Removing a key that is not present returns the same context instance.
        assertSame(ab, ab.minusKey(ContinuationInterceptor.Key));
        assertEquals("[a, b]", ab.toString());

        // a right-hand element replaces the one with the same key; the empty context is the identity
        Named a2 = new Named(NAME, "a2");
        // a2 replaces a and moves to the right end, giving [b, a2].
        assertEquals("[b, a2]", ab.plus(a2).toString());
        assertSame(a, EmptyCoroutineContext.INSTANCE.plus(a));
        assertSame(ab, ab.plus(EmptyCoroutineContext.INSTANCE));
        // Removing an element's own key leaves a context in which that key finds nothing.
        assertNull(b.minusKey(OTHER).get(OTHER));

        // the interceptor is kept as the last element
        Interceptor interceptor = new Interceptor();
        // The interceptor is added first, yet fold must visit it after a and b.
        CoroutineContext all = interceptor.plus(a).plus(b);
        assertSame(interceptor, all.get(ContinuationInterceptor.Key));
        List<Object> order = new ArrayList<>();
        all.fold(Unit.INSTANCE, (acc, element) -> {
            order.add(element);
            return acc;
        });
        assertEquals(List.of(a, b, interceptor), order);
    }

    @Test
    public void startCoroutineRunsTheBlockAndResumesCompletion() {
        List<Object> results = new ArrayList<>();
        // The block returns at once without suspending, so completion is resumed exactly once with
        // the result "go!".
        StartCoroutineKt.startCoroutine((receiver, continuation) -> receiver + "!", "go",
                new kotlin.coroutines.Continuation<Object>() {
                    @Override
                    public kotlin.coroutines.CoroutineContext getContext() {
                        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        results.add(result);
                    }
                });
        assertEquals(List.of("go!"), results);
    }
}
