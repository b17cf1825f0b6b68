/*
 * Converts numbers into standard scores, (value − mean) / standard deviation, as BigDecimal. In
 * the preprocessing pass each non-null value is added to a running VarianceComputer, and the
 * stored mean and deviation are refreshed after every value; process then uses whatever was last
 * stored. With the no-arg constructor, process throws until at least one non-null value has been
 * preprocessed. The two-argument constructor supplies fixed statistics instead. Equality looks
 * only at mean and standardDeviation.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.VarianceComputer;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;

import java.math.BigDecimal;
import java.math.MathContext;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@EqualsAndHashCode(of = {"mean", "standardDeviation"})
public class StandardNormalizer<I extends Number> implements PipelineDataTransformer<I, BigDecimal>, PreprocessingDataTransformer<I,BigDecimal> {

    private final NumberConversionStrategy<BigDecimal> toBigDecimal = new NumberConversionStrategies.BigDecimalConversionStrategy();
    // The computer is never reset, so the statistics cover every value this instance has ever
    // preprocessed. Preprocessing after the two-argument constructor replaces the supplied mean
    // and deviation with figures from the preprocessed values alone.
    private VarianceComputer varComputer = new VarianceComputer();
    @Getter
    BigDecimal mean;
    @Getter
    BigDecimal standardDeviation;

    public StandardNormalizer(BigDecimal mean, BigDecimal standardDeviation) {
        this.mean = mean;
        this.standardDeviation = standardDeviation;
    }

    @Override
    public void preprocess(I value) {
        if (value == null) {
            return;
        }

        varComputer.add(value);
        // Both fields are copied after every value, so they stay in step with the computer even if
        // preprocessing stops part way through.
        this.mean = varComputer.getMean();
        this.standardDeviation = varComputer.getStandardDeviation();
    }

    @Override
    public BigDecimal process(I value) {
        // The state check comes before the null check, so even a null input throws while the
        // statistics are missing.
        if(mean == null || standardDeviation == null) {
            throw new IllegalStateException("Not enough not-null values seen for creating mean or standard deviation. Minimum is 1.");
        }
        if (value == null) {
            return null;
        }
        BigDecimal dataBD = toBigDecimal.convert(value);
        BigDecimal numerator = dataBD.subtract(mean);
        // The quotient is rounded to 16 significant digits. For example, value 12 with mean 10 and
        // deviation 4 gives 0.5. A zero deviation (all values equal) is taken as 1.
        return numerator.divide(standardDeviation.signum() == 0 ? BigDecimal.ONE : standardDeviation,
                MathContext.DECIMAL64);
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STANDARD_NORMALIZER;
    }
}
