/*
 * Holds the state shared by the list screens: the repository and scheduler passed in, and two
 * LiveData holders that subclasses fill, one for the load state and one for the loaded data. A
 * failed load can store a Task with setRetryAction, so that a later call to retry() runs it again.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.pribedex.play.freemovies001.data.network.LoadState;

public abstract class BaseViewModel<T> {

	protected final MovieRepository repository;

	protected final Scheduler scheduler;

	protected final MutableLiveData<LoadState> state;
	protected final MutableLiveData<T> data;

	private Job retryAction;

	public BaseViewModel(MovieRepository repository, Scheduler scheduler) {
		this.repository = repository;
		this.scheduler = scheduler;
		state = new MutableLiveData<>();
		data = new MutableLiveData<>();
	}

	public MutableLiveData<LoadState> getLoadState() {
		return state;
	}

	public MutableLiveData<T> getData() {
		return data;
	}

	/**
	 * Does nothing until a non-null action has been stored. The action stays stored after it runs,
	 * so each call runs it again.
	 */
	public void retry() {
		if (retryAction != null) {
			scheduler.track(retryAction.observeOn(UiSchedulers.get())
					.subscribeOn(IoSchedulers.get())
					.run());
		}
	}

	public void setRetryAction(Task retryAction) {
		this.retryAction = retryAction == null ? null : Job.fromRunnable(retryAction);
	}
}
