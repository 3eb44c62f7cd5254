/*
 * Observer function used by throttle: it passes source values to a MediatorLiveData at most once
 * per throttleMs window and keeps only the newest value that arrives inside a window. lastEmitTime
 * and pendingRunnable are Ref objects shared with the creating call. The handler schedules delayed
 * emissions against SystemClock.uptimeMillis, the same clock used for the window check.
 */
package app.util;

import kotlin.Unit;

import android.os.Handler;
import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

final class ThrottleObserver extends Lambda implements Function1 {
   final LongRef lastEmitTime;
   final long throttleMs;
   final MediatorLiveData result;
   final ObjectRef pendingRunnable;
   final Handler handler;

   // emits at once if the interval has passed, otherwise schedules the latest value for the end of the interval
   public final void onThrottledChange(final Object value) {
      long now = SystemClock.uptimeMillis();
      // Example with throttleMs 500 and lastEmitTime 400: a value at 1000 emits at once since 600
      // > 500; a value at 700 is scheduled for 900, and a later value at 800 replaces that pending
      // run, so only the 800 value appears at 900.
      if(now - this.lastEmitTime.element > this.throttleMs) {
         this.result.setValue(value);
         this.lastEmitTime.element = now;
      } else {
         long nextEmitTime = this.lastEmitTime.element + this.throttleMs;
         Runnable pending = (Runnable)this.pendingRunnable.element;
         if(pending != null) {
            // Removing the earlier runnable keeps at most one pending emission, and it carries
            // only the latest value.
            this.handler.removeCallbacks(pending);
         }

         this.pendingRunnable.element = new Runnable() {
            public final void run() {
               ThrottleObserver.postValue(ThrottleObserver.this.result, value);
            }

         };
         Runnable scheduled = (Runnable)this.pendingRunnable.element;
         Intrinsics.checkNotNull(scheduled);
         // postAtTime takes an uptimeMillis timestamp, which matches the clock read for now.
         this.handler.postAtTime(scheduled, nextEmitTime);
      }

   }

   private static final void postValue(MediatorLiveData result, Object data) {
      Intrinsics.checkNotNullParameter(result, "$result");
      result.setValue(data);
   }

   ThrottleObserver(LongRef lastEmitTime, long throttleMs, MediatorLiveData result, ObjectRef pendingRunnable, Handler handler) {
      super(1);
      this.lastEmitTime = lastEmitTime;
      this.throttleMs = throttleMs;
      this.result = result;
      this.pendingRunnable = pendingRunnable;
      this.handler = handler;
   }

   @Override
   public Object invoke(Object value) {
      this.onThrottledChange(value);
      return Unit.INSTANCE;
   }
}
