package app.util;

import androidx.lifecycle.Observer;

import m2.l_2;

final class ObserverWrapper implements Observer, n2.h_2 {
   private final l_2 function;

   ObserverWrapper(l_2 function) {
      n2.l_2.e(function, "function");
      this.function = function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.r(value);
   }

   @Override
   public final Z1.c_2 a() {
      return (Z1.c_2)this.function;
   }

   /**
    * Equality and hash follow the wrapped function, so two wrappers around the same function are
    * equal and hash alike.
    */
   @Override
   public final boolean equals(Object other) {
      return other instanceof Observer && other instanceof n2.h_2 ? n2.l_2.a(this.a(), ((n2.h_2)other).a()) : false;
   }

   @Override
   public final int hashCode() {
      return this.a().hashCode();
   }
}
