/*
 * Builds derived LiveData objects: just wraps a fixed value, distinctUntilChanged drops repeated
 * values, and throttle limits how often values pass. The last two create a MediatorLiveData, pair
 * it with per-call state held in Ref objects, and attach a DistinctObserver or ThrottleObserver to
 * the source through ObserverWrapper. Each call creates its own state, so two results built from
 * the same source do not affect each other.
 */
package app.util;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class LiveDataTransforms {
	public static final LiveDataTransforms INSTANCE = new LiveDataTransforms();

	public LiveData just(Object data) {
		MutableLiveData liveData = new MutableLiveData();
		// LiveData.setValue must run on the main thread, so just can only be called there.
		liveData.setValue(data);
		return liveData;
	}

	public LiveData distinctUntilChanged(LiveData input) {
		Intrinsics.checkNotNullParameter(input, "input");
		MediatorLiveData result = new MediatorLiveData();
		BooleanRef hasValue = new BooleanRef();
		DistinctObserver observer = new DistinctObserver(result, hasValue);
		result.addSource(input, new ObserverWrapper(observer));
		return result;
	}

	public LiveData throttle(LiveData input, long interval) {
		Intrinsics.checkNotNullParameter(input, "input");
		LongRef lastEmitTime = new LongRef();
		ObjectRef pendingRunnable = new ObjectRef();
		// Delayed emissions are posted to the main handler, the thread that
		// MediatorLiveData.setValue requires.
		Handler handler = AppExecutors.INSTANCE.getMainHandler();
		MediatorLiveData result = new MediatorLiveData();
		ThrottleObserver observer = new ThrottleObserver(lastEmitTime, interval, result, pendingRunnable, handler);
		result.addSource(input, new ObserverWrapper(observer));
		return result;
	}

	private LiveDataTransforms() {
	}
}
