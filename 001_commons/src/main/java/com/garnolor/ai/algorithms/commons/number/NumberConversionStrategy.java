package com.garnolor.ai.algorithms.commons.number;

/**
 * Converts numbers to the representation {@code T}.
 *
 * @param <T> the {@link Number} representation to work with.
 */
@FunctionalInterface
public interface NumberConversionStrategy<T> {
	/**
	 * Provides numeric value in current context.
	 *
	 * @param toConvert value to be represented in this context
	 * @return the input argument represented in this context
	 */
	T convert(final Number toConvert);
}
