/*
 * Holds a result together with the callback to run if it is cancelled. It compares and hashes by
 * both values.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedWithCancellation {
    public final Object result;
    public final Function1<Throwable, Unit> onCancellation;

    public CompletedWithCancellation(Object result, Function1<Throwable, Unit> onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompletedWithCancellation)) {
            return false;
        }

        CompletedWithCancellation that = (CompletedWithCancellation) o;

        // areEqual treats two null results as equal, so a null result matches only another null
        // result.
        if (!Intrinsics.areEqual(result, that.result)) {
            return false;
        }
        // The callback is compared by its own equals, so two wrappers holding different lambda
        // instances differ even when the result matches.
        if (!Intrinsics.areEqual(onCancellation, that.onCancellation)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null result hashes as 0; the callback's hash is mixed in with the usual factor 31.
        int hash = result!= null ? result.hashCode() : 0;
        hash = 31 * hash + onCancellation.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CompletedWithCancellation(result=" + result + ", onCancellation=" + onCancellation + ')';
    }
}
