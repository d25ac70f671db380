/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.tasks;

/** A finished task: its result, or the exception it failed with. */
public class Task<T> {
	private final T result;
	private final Exception failure;

	public Task(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (failure == null) listener.onSuccess(result);
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (failure != null) listener.onFailure(failure);
		return this;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (failure == null) return result;
		if (type.isInstance(failure)) throw type.cast(failure);
		throw new IllegalStateException(failure);
	}
}
