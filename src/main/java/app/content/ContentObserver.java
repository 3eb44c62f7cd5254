package app.content;

import androidx.lifecycle.x_2;

import core.FunctionType;

import functions.UnaryFunction;

import internal.Checks;
import internal.FunctionHolder;

/**
 * Wraps a UnaryFunction as an observer. Equality and hash follow the wrapped function, so two
 * wrappers around the same function compare equal.
 */
final class ContentObserver implements x_2, FunctionHolder {
    private final UnaryFunction function;

    ContentObserver(UnaryFunction unaryFunction) {
        Checks.checkParameter(unaryFunction, "function");
        this.function = unaryFunction;
    }

    @Override // androidx.lifecycle.x_2
    public final void b(Object obj) {
        this.function.invoke(obj);
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof x_2) && (obj instanceof FunctionHolder)) {
            return Checks.areEqual(getFunction(), ((FunctionHolder) obj).getFunction());
        }
        return false;
    }

    @Override // internal.FunctionHolder
    public final FunctionType getFunction() {
        return this.function;
    }

    public final int hashCode() {
        return getFunction().hashCode();
    }
}
