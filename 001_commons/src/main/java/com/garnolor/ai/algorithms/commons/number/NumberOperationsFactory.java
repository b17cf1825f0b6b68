/*
 * Supplies arithmetic for six numeric types through NumberOperations. createNumberOperations finds
 * the map entry whose class is the requested class or a supertype of it, and it returns a fresh
 * instance of that implementation. Every implementation extends OperationsBase, whose public
 * methods return null when either operand is null and otherwise pass both operands to the
 * type-specific Impl method, so those methods never receive null. The Integer, Long, Float and
 * Double versions unbox their operands and use Java operators, and the BigInteger and BigDecimal
 * versions call the methods of those classes.
 */
package com.garnolor.ai.algorithms.commons.number;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import lombok.experimental.UtilityClass;

@UtilityClass
public class NumberOperationsFactory {
	/**
	 * A HashMap gives no fixed iteration order. That is harmless here because the six keys are
	 * unrelated final classes, so at most one of them can match any request.
	 */
	private static final Map<Class, Supplier<NumberOperations>> OPERATIONS = new HashMap<>();

	static {
		OPERATIONS.put(Integer.class, IntegerOperations::new);
		OPERATIONS.put(Long.class, LongOperations::new);
		OPERATIONS.put(Float.class, FloatOperations::new);
		OPERATIONS.put(Double.class, DoubleOperations::new);
		OPERATIONS.put(BigInteger.class, BigIntegerOperations::new);
		OPERATIONS.put(BigDecimal.class, BigDecimalOperations::new);
	}

	public static <T extends Number> NumberOperations<T> createNumberOperations(final Class<T> clazz) {
		final Supplier<NumberOperations> supplier = OPERATIONS.entrySet().stream()
		    .filter(e -> e.getKey().isAssignableFrom(clazz))
		    .findFirst()
		    .map(Map.Entry::getValue)
		    .orElseThrow(() -> new IllegalArgumentException("Cannot create operations for " + clazz.getSimpleName()));
		// A new instance is created on each call.
		return supplier.get();
	}

	public static class IntegerOperations extends OperationsBase<Integer> {

		@Override
		public Integer zero() {
			return Integer.valueOf(0);
		}

		@Override
		protected Integer addImpl(final Integer first, final Integer second) {
			// int arithmetic wraps on overflow: Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
			// The same holds for subtract and multiply.
			return first + second;
		}

		@Override
		protected Integer subtractImpl(final Integer minuend, final Integer subtrahend) {
			return minuend - subtrahend;
		}

		@Override
		protected Integer multiplyImpl(final Integer first, final Integer second) {
			return first * second;
		}

		@Override
		protected Integer divideImpl(final Integer dividend, final Integer denominator) {
			// The quotient is truncated toward zero, so -7 / 2 is -3. A zero denominator throws
			// ArithmeticException.
			return dividend / denominator;
		}
	}

	public static class LongOperations extends OperationsBase<Long> {

		@Override
		public Long zero() {
			return Long.valueOf(0);
		}

		@Override
		protected Long addImpl(final Long first, final Long second) {
			return first + second;
		}

		@Override
		protected Long subtractImpl(final Long minuend, final Long subtrahend) {
			return minuend - subtrahend;
		}

		@Override
		protected Long multiplyImpl(final Long first, final Long second) {
			// long multiplication wraps on overflow just like the int version.
			return first * second;
		}

		@Override
		protected Long divideImpl(final Long dividend, final Long denominator) {
			// The quotient is truncated toward zero, and a zero denominator throws
			// ArithmeticException.
			return dividend / denominator;
		}
	}

	public static class FloatOperations extends OperationsBase<Float> {

		@Override
		public Float zero() {
			return Float.valueOf(0);
		}

		@Override
		protected Float addImpl(final Float first, final Float second) {
			return first + second;
		}

		@Override
		protected Float subtractImpl(final Float minuend, final Float subtrahend) {
			return minuend - subtrahend;
		}

		@Override
		protected Float multiplyImpl(final Float first, final Float second) {
			return first * second;
		}

		@Override
		protected Float divideImpl(final Float dividend, final Float denominator) {
			// Float division by zero does not throw: 1f / 0f gives Infinity and 0f / 0f gives NaN.
			return dividend / denominator;
		}
	}

	public static class DoubleOperations extends OperationsBase<Double> {

		@Override
		public Double zero() {
			return Double.valueOf(0);
		}

		@Override
		protected Double addImpl(final Double first, final Double second) {
			return first + second;
		}

		@Override
		protected Double subtractImpl(final Double minuend, final Double subtrahend) {
			return minuend - subtrahend;
		}

		@Override
		protected Double multiplyImpl(final Double first, final Double second) {
			return first * second;
		}

		@Override
		protected Double divideImpl(final Double dividend, final Double denominator) {
			// This follows the same IEEE rules as Float, so zero denominators yield Infinity or
			// NaN instead of an exception.
			return dividend / denominator;
		}
	}

	public static class BigIntegerOperations extends OperationsBase<BigInteger> {

		@Override
		public BigInteger zero() {
			return BigInteger.valueOf(0);
		}

		@Override
		protected BigInteger addImpl(final BigInteger first, final BigInteger second) {
			return first.add(second);
		}

		@Override
		protected BigInteger subtractImpl(final BigInteger minuend, final BigInteger subtrahend) {
			return minuend.subtract(subtrahend);
		}

		@Override
		protected BigInteger multiplyImpl(final BigInteger first, final BigInteger second) {
			return first.multiply(second);
		}

		@Override
		protected BigInteger divideImpl(final BigInteger dividend, final BigInteger denominator) {
			// The quotient is truncated toward zero, and a zero denominator throws
			// ArithmeticException.
			return dividend.divide(denominator);
		}
	}

	public static class BigDecimalOperations extends OperationsBase<BigDecimal> {

		@Override
		public BigDecimal zero() {
			return BigDecimal.valueOf(0);
		}

		@Override
		protected BigDecimal addImpl(final BigDecimal first, final BigDecimal second) {
			return first.add(second);
		}

		@Override
		protected BigDecimal subtractImpl(final BigDecimal minuend, final BigDecimal subtrahend) {
			return minuend.subtract(subtrahend);
		}

		@Override
		protected BigDecimal multiplyImpl(final BigDecimal first, final BigDecimal second) {
			return first.multiply(second);
		}

		@Override
		protected BigDecimal divideImpl(final BigDecimal dividend, final BigDecimal denominator) {
			// DECIMAL64 limits the quotient to 16 significant digits, rounded half-even. For
			// example, 1 / 3 gives 0.3333333333333333 instead of the exception that the plain
			// divide(BigDecimal) throws for a non-terminating result. A zero denominator still
			// throws ArithmeticException.
			return dividend.divide(denominator, MathContext.DECIMAL64);
		}
	}

	/**
	 * Template base class: each public operation checks for null operands, and the subclasses
	 * supply only the arithmetic itself.
	 */
	private static abstract class OperationsBase<T extends Number> implements NumberOperations<T> {
		@Override
		public T add(final T first, final T second) {
			// The null check runs before any unboxing in the subclasses, so a missing operand
			// gives a null result rather than a NullPointerException.
			if (first == null || second == null) {
				return null;
			}
			return addImpl(first, second);
		}

		protected abstract T addImpl(T first, T second);

		@Override
		public T subtract(final T minuend, final T subtrahend) {
			if (minuend == null || subtrahend == null) {
				return null;
			}
			return subtractImpl(minuend, subtrahend);
		}

		protected abstract T subtractImpl(T minuend, T subtrahend);

		@Override
		public T multiply(final T first, final T second) {
			if (first == null || second == null) {
				return null;
			}
			return multiplyImpl(first, second);
		}

		protected abstract T multiplyImpl(T first, T second);

		@Override
		public T divide(final T dividend, final T denominator) {
			// A null operand returns null before the zero-denominator behaviour of the subclass is
			// reached.
			if (dividend == null || denominator == null) {
				return null;
			}
			return divideImpl(dividend, denominator);
		}

		protected abstract T divideImpl(T dividend, T denominator);
	}

}
