package app.util;

import Z1.q_2;

import androidx.lifecycle.MediatorLiveData;

import m2.l_2;

import n2.m_2;
import n2.u_2;

final class DistinctObserver extends m_2 implements l_2 {
   final MediatorLiveData result;
   final u_2 hasValue;

   // forwards a value only when it differs from the current one or nothing was set yet
   public final void setIfChanged(Object it) {
      // The flag lets the first value through even when it equals the initial getValue(), for
      // example a first null.
      if(!n2.l_2.a(it, this.result.getValue()) || !this.hasValue.e) {
         this.hasValue.e = true;
         this.result.o(it);
      }

   }

   DistinctObserver(MediatorLiveData result, u_2 hasValue) {
      super(1);
      this.result = result;
      this.hasValue = hasValue;
   }

   @Override
   public Object r(Object value) {
      this.setIfChanged(value);
      return q_2.a;
   }
}
