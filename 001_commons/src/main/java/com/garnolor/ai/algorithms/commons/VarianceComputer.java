package com.garnolor.ai.algorithms.commons;

import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Variance computer. Usage: {@code add} on the next sequence value and when all is computed get the variance using {@code getVariance} function.
 * This class uses Welford's algorithm, which works just with the number of previous values used and the running mean,
 * hence doesn't need to accumulate the whole sequence of numbers.
 */
public class VarianceComputer {

    private final NumberConversionStrategy<BigDecimal> toBigDecimal = new NumberConversionStrategies.BigDecimalConversionStrategy();
    private long order = 0;
    private BigDecimal mean = new BigDecimal(0);
    private BigDecimal squaredDistance = new BigDecimal(0);

    /**
     * Add next value to the sequence.
     *
     * @param nextValue next value to be added. Should not be null; can be any number.
     */
    public void add(Number nextValue) {
        order++;
        BigDecimal nextValueBD = toBigDecimal.convert(nextValue);
        BigDecimal orderBD = new BigDecimal(order);
        BigDecimal delta = nextValueBD.subtract(mean);
        BigDecimal deltaN = delta.divide(orderBD, MathContext.DECIMAL128);
        mean = mean.add(deltaN);
        BigDecimal delta2 = nextValueBD.subtract(mean);
        BigDecimal deltasMultiplied = delta.multiply(delta2, MathContext.DECIMAL128);
        squaredDistance = squaredDistance.add(deltasMultiplied);
    }

    public BigDecimal getMean() {
        return mean;
    }

    /**
     * Return variance computed so far - it should be called when whole sequence numbers were added; but it is not checked anyhow.
     * Returns null when no value has been added.
     *
     * @return variance value or null
     */
    public BigDecimal getVariance() {
        if (order < 1) {
            return null;
        }
        BigDecimal orderBD = new BigDecimal(order);
        return squaredDistance.divide(orderBD, MathContext.DECIMAL128);
    }

    /**
     * Get standard deviation - square root of variance. Returns null when variance is null.
     *
     * @return see description
     * @see #getVariance()
     */
    public BigDecimal getStandardDeviation() {
        BigDecimal variance = getVariance();
        if (variance == null) {
            return null;
        }
        return BigDecimal.valueOf(Math.sqrt(variance.doubleValue()));
    }

    /**
     * Sample variance. Returns null when fewer than two values have been added.
     *
     * @return sample-based variance, where order is one value less
     * @see #getVariance()
     */
    public BigDecimal getSampleVariance() {
        if (order < 2) {
            return null;
        }
        BigDecimal orderMinus1BD = new BigDecimal(order - 1);
        return squaredDistance.divide(orderMinus1BD, MathContext.DECIMAL128);
    }

    public BigDecimal getSampleStandardDeviation() {
        BigDecimal sampleVariance = getSampleVariance();
        if (sampleVariance == null) {
            return null;
        }
        return BigDecimal.valueOf(Math.sqrt(sampleVariance.doubleValue()));
    }

}
