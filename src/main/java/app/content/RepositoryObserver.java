package app.content;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Wraps a UnaryFunction as an observer. Equality and hash follow the wrapped function, so two
 * wrappers around the same function compare equal.
 */
final class RepositoryObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    RepositoryObserver(Function1 unaryFunction) {
        Intrinsics.checkNotNullParameter(unaryFunction, "function");
        this.function = unaryFunction;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override // internal.FunctionAdapter
    public final Function getFunctionDelegate() {
        return this.function;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
