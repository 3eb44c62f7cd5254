package app.util;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import n2.l_2;
import n2.u_2;
import n2.w_2;
import n2.x_2;

public final class LiveDataTransforms {
	public static final LiveDataTransforms INSTANCE = new LiveDataTransforms();

	public LiveData just(Object data) {
		MutableLiveData liveData = new MutableLiveData();
		liveData.o(data);
		return liveData;
	}

	public LiveData distinctUntilChanged(LiveData input) {
		l_2.e(input, "input");
		MediatorLiveData result = new MediatorLiveData();
		// Each returned LiveData gets its own flag. It tells "nothing emitted yet" apart from
		// "emitted a value equal to the current one", such as null.
		u_2 hasValue = new u_2();
		DistinctObserver observer = new DistinctObserver(result, hasValue);
		result.addSource(input, new ObserverWrapper(observer));
		return result;
	}

	public LiveData throttle(LiveData input, long interval) {
		l_2.e(input, "input");
		// This state is created per call, so each throttled LiveData keeps its own timer and
		// pending value. Scheduled emits run on the main handler.
		w_2 lastEmitTime = new w_2();
		x_2 pendingRunnable = new x_2();
		Handler handler = AppExecutors.INSTANCE.getMainHandler();
		MediatorLiveData result = new MediatorLiveData();
		ThrottleObserver observer = new ThrottleObserver(lastEmitTime, interval, result, pendingRunnable, handler);
		result.addSource(input, new ObserverWrapper(observer));
		return result;
	}

	private LiveDataTransforms() {
	}
}
