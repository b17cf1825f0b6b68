package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.VarianceComputer;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Substitutes null values by mean. Mean is computed from trained data.
 *
 * <p>
 * Transformation happens in three steps:
 *     <ul>
 *         <li>Fetch all not null data from input column.</li>
 *         <li>Compute mean of gathered data.</li>
 *         <li>Substitute all null values by computed mean.</li>
 *     </ul>
 * </p>
 *
 * Transforms any input type which inherits {@link java.lang.Number}.
 */
@NoArgsConstructor
@EqualsAndHashCode(exclude = {"varComputer", "toOutput"})
public class MeanImputer<T extends Number> implements PipelineDataTransformer<T, T>, PreprocessingDataTransformer<T, T> {

    // Equality covers only mean, because varComputer and toOutput are excluded. Two imputers with
    // the same mean compare equal.
    private VarianceComputer varComputer = new VarianceComputer();

    private NumberConversionStrategy<T> toOutput;

    @Getter
    T mean;

    public MeanImputer(T mean) {
        this.mean = mean;
    }

    @Override
    public void preprocess(T data) {

        if (isNull(data)) {
            return;
        }

        if (toOutput == null) {
            // The output type is fixed by the class of the first non-null value seen. Later values
            // are converted to that type.
            toOutput = NumberConversionStrategies.createStrategy((Class<T>) data.getClass());
        }

        varComputer.add(data);
        // The mean is recomputed after every value, so it is always current for the values seen so
        // far. For 1, 2, 4 the running mean ends at 7/3 before conversion to T.
        BigDecimal meanBD = varComputer.getMean();
        mean = toOutput.convert(meanBD);
    }

    @Override
    public T process(T data) {

        // Null mean means no non-null value was preprocessed and none was passed to the
        // constructor.
        if (mean == null) {
            throw new IllegalStateException("Not enough not-null values seen for creating mean. Minimum is 1.");
        }
        return isNull(data) ? mean : data;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.MEAN_IMPUTER;
    }

    private boolean isNull(T data) {
        return data == null;
    }

}
