// Stand-in for Scoreloop's callback type: takes the value, or the exception, of a finished request.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T aValue, Exception anException);
}
