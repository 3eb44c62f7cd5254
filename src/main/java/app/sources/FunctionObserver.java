/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, calling it with each new value.
 * Two wrappers are equal, and hash alike, when their wrapped functions are equal.
 */
package app.sources;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object object) {
        // The function's return value is ignored.
        function.invoke(object);
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Observer) || !(object instanceof FunctionAdapter)) {
            return false;
        }

        return getFunctionDelegate().equals(((FunctionAdapter) object).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
