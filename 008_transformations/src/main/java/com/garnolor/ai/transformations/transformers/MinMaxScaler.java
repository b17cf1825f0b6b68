package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;
import com.garnolor.dqc.commons.logging.loggers.ILogger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.MessageFormat;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Performs transformation</p>
 * <pre>x' = (x - min) / (max - min)</pre>
 * where</p>
 * <ul>
 *     <li><b>x</b> = given value to transform</li>
 *     <li><b>x'</b> = transformed value</li>
 *     <li><b>min</b> = minimal value seen in training data</li>
 *     <li><b>max</b> =  maximal value seen in training data</li>
 * </ul>
 * Example: training set contains values <b>0, 1</b></p>
 * In this case min = 0 and max = 1.</p>
 * <ul>
 *     <li>0 → 0</li>
 *     <li>0.5 → 0.5</li>
 *     <li>1 → 1</li>
 *     <li>0.25 → 0.25</li>
 * </ul>
 *
 * @param <I> Any input numeric type.
 */

@NoArgsConstructor
@EqualsAndHashCode(exclude = "toBigDecimal")
public class MinMaxScaler<I extends Number> implements PipelineDataTransformer<I, BigDecimal>,
                                                      PreprocessingDataTransformer<I, BigDecimal>{

    /**
     * Excluded from equality, so scalers compare only by min and max.
     */
    private final NumberConversionStrategy<BigDecimal> toBigDecimal = new NumberConversionStrategies.BigDecimalConversionStrategy();

    @Setter
    private ILogger logger;

    @Getter
    BigDecimal min, max;

    public MinMaxScaler(BigDecimal min, BigDecimal max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void preprocess(I data) {
        if (data == null) {
            return;
        }

        BigDecimal dataBD = toBigDecimal.convert(data);

        // A null bound means no value yet. The first non-null value sets both min and max.
        if (min == null || min.compareTo(dataBD) > 0) {
            min = dataBD;
        }
        if (max == null || max.compareTo(dataBD) < 0) {
            max = dataBD;
        }
    }

    @Override
    public BigDecimal process(I data) {
        if (min == null || max == null) {
            throw new IllegalStateException("Not enough not-null values seen for computing min or max values. Minimum is 1.");
        }

        // The check above runs first, so an unfitted scaler throws even for null input.
        if (data == null) {
            return null;
        }

        BigDecimal dataBD = toBigDecimal.convert(data);

        // Values outside the training range are only logged, not clamped. They map below 0 or
        // above 1.
        if (min.compareTo(dataBD) > 0 && logger != null) {
            logger.warn(MessageFormat.format("Value ''{0}'' is less than minimum ''{1}'' found in training.", dataBD, min));
        }
        if (max.compareTo(dataBD) < 0 && logger != null) {
            logger.warn(MessageFormat.format("Value ''{0}'' is more than maximum ''{1}'' found in training.", dataBD, max));
        }

        // For min 2 and max 10, x = 6 gives 4/8 = 0.5 and x = 12 gives 1.25. When every training
        // value was the same, the range is taken as 1, so that value maps to 0.
        BigDecimal numerator = dataBD.subtract(min);
        BigDecimal denominator = max.compareTo(min) == 0 ? BigDecimal.ONE : max.subtract(min);

        // DECIMAL64 bounds the precision to 16 digits, so non-terminating quotients such as 1/3 do
        // not throw.
        return numerator.divide(denominator, MathContext.DECIMAL64);
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.MIN_MAX_SCALER;
    }
}
