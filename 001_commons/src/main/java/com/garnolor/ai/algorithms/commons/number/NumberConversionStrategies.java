/*
 * Picks and builds a converter that turns any Number into a requested numeric class. The static
 * map links each supported class to a supplier, and createStrategy looks the target up there and
 * returns a new strategy instance on every call. The nested strategies do the conversion: each
 * returns its input unchanged when it already has the target type and otherwise narrows or widens
 * it. The BigInteger strategy falls back on the Long strategy for inputs that are neither
 * BigInteger nor BigDecimal.
 */
package com.garnolor.ai.algorithms.commons.number;

import com.garnolor.dqc.commons.type.runtime.RuntimeDataType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.experimental.UtilityClass;

@UtilityClass
public class NumberConversionStrategies {
	/**
	 * A LinkedHashMap is used because its iteration follows insertion order, which the first-match
	 * lookup below depends on.
	 */
	private static final Map<Class, Supplier<NumberConversionStrategy>> STRATEGIES = new LinkedHashMap<>();

	static {
		STRATEGIES.put(Number.class, IdentityConversionStrategy::new);
		STRATEGIES.put(Integer.class, IntegerConversionStrategy::new);
		STRATEGIES.put(Long.class, LongConversionStrategy::new);
		STRATEGIES.put(Float.class, FloatConversionStrategy::new);
		STRATEGIES.put(Double.class, DoubleConversionStrategy::new);
		STRATEGIES.put(BigInteger.class, BigIntegerConversionStrategy::new);
		STRATEGIES.put(BigDecimal.class, BigDecimalConversionStrategy::new);
	}

	public static NumberConversionStrategy createStrategy(final RuntimeDataType target) {
		return createStrategy(target.getTypeClass());
	}

	/**
	 * An entry matches when its key is the target class or a subtype of it. Entries are tried in
	 * the order they were put, so Number itself gets the identity strategy. When nothing matches,
	 * an IllegalArgumentException is thrown.
	 */
	public static <T> NumberConversionStrategy<T> createStrategy(final Class<T> target) {
		// Because the key only has to be a subtype of the target, an interface target also
		// resolves: Comparable.class skips Number, which is not Comparable, and gets the Integer
		// strategy, while String.class matches nothing and throws.
		final Supplier<NumberConversionStrategy> supplier = STRATEGIES.entrySet().stream()
		    .filter(e -> target.isAssignableFrom(e.getKey()))
		    .findFirst()
		    .map(Map.Entry::getValue)
		    .orElseThrow(() -> new IllegalArgumentException(
		        "Cannot create number conversion strategy to " + target.getSimpleName()));
		// The supplier is invoked here, so callers never share a strategy instance.
		return supplier.get();
	}

	public static class IdentityConversionStrategy implements NumberConversionStrategy<Number> {
		@Override
		public Number convert(final Number toConvert) {
			return toConvert;
		}
	}

	public static class IntegerConversionStrategy implements NumberConversionStrategy<Integer> {
		@Override
		public Integer convert(final Number toConvert) {
			if (Integer.class.isAssignableFrom(toConvert.getClass())) {
				return (Integer) toConvert;
			}
			// Narrowing follows intValue: Long 3000000000 keeps its low 32 bits and becomes
			// -1294967296, and Double 2.9 becomes 2. A null input fails at getClass with a
			// NullPointerException.
			return toConvert.intValue();
		}
	}

	public static class LongConversionStrategy implements NumberConversionStrategy<Long> {
		@Override
		public Long convert(final Number toConvert) {
			if (Long.class.isAssignableFrom(toConvert.getClass())) {
				return (Long) toConvert;
			}
			return toConvert.longValue();
		}
	}

	public static class FloatConversionStrategy implements NumberConversionStrategy<Float> {
		@Override
		public Float convert(final Number toConvert) {
			if (Float.class.isAssignableFrom(toConvert.getClass())) {
				return (Float) toConvert;
			}
			// The float result may be rounded: Long 16777217 becomes 16777216.0f.
			return toConvert.floatValue();
		}
	}

	public static class DoubleConversionStrategy implements NumberConversionStrategy<Double> {
		@Override
		public Double convert(final Number toConvert) {
			if (Double.class.isAssignableFrom(toConvert.getClass())) {
				return (Double) toConvert;
			}
			return toConvert.doubleValue();
		}
	}

	@AllArgsConstructor
	public static class BigIntegerConversionStrategy implements NumberConversionStrategy<BigInteger> {
		final private NumberConversionStrategy<Long> toLongConverter;

		public BigIntegerConversionStrategy() {
			this(new LongConversionStrategy());
		}

		@Override
		public BigInteger convert(final Number toConvert) {
			if (BigInteger.class.isAssignableFrom(toConvert.getClass())) {
				return (BigInteger) toConvert;
			}
			// The fraction is dropped (7.9 becomes 7) without going through long, so values beyond
			// the long range keep their magnitude.
			if (toConvert instanceof BigDecimal) {
				return ((BigDecimal) toConvert).toBigInteger();
			}
			// Every other type goes through long first, so Double 2.7 becomes 2, and a Double
			// above Long.MAX_VALUE is clamped to Long.MAX_VALUE.
			final Long longValue = toLongConverter.convert(toConvert);
			return BigInteger.valueOf(longValue);
		}
	}

	public static class BigDecimalConversionStrategy implements NumberConversionStrategy<BigDecimal> {
		@Override
		public BigDecimal convert(final Number toConvert) {
			if (BigDecimal.class.isAssignableFrom(toConvert.getClass())) {
				return (BigDecimal) toConvert;
			}
			if (toConvert instanceof BigInteger) {
				return new BigDecimal((BigInteger) toConvert);
			}
			if (toConvert instanceof Long) {
				// BigDecimal.valueOf(long) is exact, with scale 0.
				return BigDecimal.valueOf((Long) toConvert);
			}
			// The decimal string form is used, so Double 0.1 gives BigDecimal 0.1 rather than its
			// exact binary value. A NaN or infinite Float or Double makes this constructor throw
			// NumberFormatException.
			return new BigDecimal(toConvert.toString());
		}
	}

}
