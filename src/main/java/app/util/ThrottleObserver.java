package app.util;

import Z1.q_2;

import android.os.Handler;
import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;

import m2.l_2;

import n2.m_2;
import n2.w_2;
import n2.x_2;

final class ThrottleObserver extends m_2 implements l_2 {
   final w_2 lastEmitTime;
   final long throttleMs;
   final MediatorLiveData result;
   final x_2 pendingRunnable;
   final Handler handler;

   // emits at once if the interval has passed, otherwise schedules the latest value for the end of the interval
   public final void onThrottledChange(final Object it) {
      long now = SystemClock.uptimeMillis();
      // The comparison is strictly greater. With throttleMs 500 and a last emit at 1000, a value
      // at 1500 is scheduled for 1500, while one at 1501 is emitted at once.
      if(now - this.lastEmitTime.e > this.throttleMs) {
         this.result.o(it);
         this.lastEmitTime.e = now;
      } else {
         long nextEmitTime = this.lastEmitTime.e + this.throttleMs;
         Runnable pending = (Runnable)this.pendingRunnable.e;
         // Only the latest value waits. An earlier pending value is dropped.
         if(pending != null) {
            this.handler.removeCallbacks(pending);
         }

         this.pendingRunnable.e = (Runnable)(new Runnable() {
            public final void run() {
               ThrottleObserver.postValue(ThrottleObserver.this.result, it);
            }

         });
         Handler targetHandler = this.handler;
         Runnable scheduled = (Runnable)this.pendingRunnable.e;
         n2.l_2.b(scheduled);
         // postAtTime uses the same uptimeMillis clock as now. A scheduled emit does not update
         // lastEmitTime.
         targetHandler.postAtTime(scheduled, nextEmitTime);
      }

   }

   private static final void postValue(MediatorLiveData result, Object data) {
      n2.l_2.e(result, "$result");
      result.o(data);
   }

   ThrottleObserver(w_2 lastEmitTime, long throttleMs, MediatorLiveData result, x_2 pendingRunnable, Handler handler) {
      super(1);
      this.lastEmitTime = lastEmitTime;
      this.throttleMs = throttleMs;
      this.result = result;
      this.pendingRunnable = pendingRunnable;
      this.handler = handler;
   }

   @Override
   public Object r(Object value) {
      this.onThrottledChange(value);
      return q_2.a;
   }
}
