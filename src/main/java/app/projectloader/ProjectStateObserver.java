/*
 * Wraps a Function1 as an androidx Observer for ProjectViewModel, which uses it to turn loader
 * statuses into routes; each change goes straight to the function.
 */
package app.projectloader;

import kotlin.Function;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class ProjectStateObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    ProjectStateObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        // The function's Unit result is ignored.
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality follows the delegate function, not the wrapper class, so a ProjectLoadObserver
        // around the same function counts as equal.
        return ((obj instanceof Observer) && (obj instanceof FunctionAdapter))
                ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        // Hash of the delegate, consistent with equals.
        return getFunctionDelegate().hashCode();
    }
}
