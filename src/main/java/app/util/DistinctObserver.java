/*
 * Observer function used by distinctUntilChanged: it receives each source value and writes it to
 * the shared MediatorLiveData only when it differs by equals from the current value. The shared
 * BooleanRef hasValue makes the first value pass even when it equals the initial null; a second
 * null is then dropped.
 */
package app.util;

import kotlin.Unit;

import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.BooleanRef;

final class DistinctObserver extends Lambda implements Function1 {
   final MediatorLiveData result;
   final BooleanRef hasValue;

   // forwards a value only when it differs from the current one or nothing was set yet
   public final void setIfChanged(Object value) {
      if(!Intrinsics.areEqual(value, this.result.getValue()) || !this.hasValue.element) {
         this.hasValue.element = true;
         this.result.setValue(value);
      }

   }

   DistinctObserver(MediatorLiveData result, BooleanRef hasValue) {
      super(1);
      this.result = result;
      this.hasValue = hasValue;
   }

   @Override
   public Object invoke(Object value) {
      this.setIfChanged(value);
      return Unit.INSTANCE;
   }
}
