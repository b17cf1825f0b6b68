/*
 * Arithmetic over one Number type T: a zero value plus four binary operations.
 */
package com.garnolor.ai.algorithms.commons.number;

public interface NumberOperations<T extends Number> {
	T zero();

	T add(final T first, final T second);

	T subtract(final T minuend, final T subtrahend);

	T multiply(final T first, final T second);

	T divide(final T dividend, final T denominator);

}
