package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;
import com.garnolor.dqc.commons.logging.loggers.ILogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * Transforms any input column value to a vector of boolean values vector where value in position <b>i</b>
 * corresponds to the value of categorical feature with index <b>i</b>.
 * Categorical feature is vector of all distinct values of the given column.
 *
 *
 *  Transformation happens in three steps:
 *  <ul>
 *      <li>Fetch all values from input column.</li>
 *      <li>Create vector of distinct values.  Those values are unique categorical features.</li>
 *      <li>
 *          <p>Map all distinct values from values vector to categorical features.</p>
 *          <p>E.g. categorical features: (“dev”, “ops”, “qa”)</p>
 *          <p>"ops" → (false, true, false)</p>
 *          <p>null → (false, false, false)</p>
 *      </li>
 *  </ul>
 */

@RequiredArgsConstructor
@EqualsAndHashCode
public class OneHotEncoder<I> implements PipelineDataTransformer<I, List<Boolean>>,
                                         PreprocessingDataTransformer<I, List<Boolean>> {

    private final SortedSet<I> values;

    @Setter
    private ILogger logger;

    public OneHotEncoder() {
        this.values = new TreeSet<>();
    }

    @Override
    public void preprocess(I value) {
        if (value == null) {
            return;
        }
        // Duplicates collapse, and nulls are skipped. For "qa", "dev", "qa", "ops" the features
        // are dev, ops, qa.
        values.add(value);
    }

    @Override
    public List<Boolean> process(I value) {
        List<Boolean> encoded = new ArrayList<>();

        if (value == null) {
            if (logger != null) {
                logger.warn("Null values are not encoded.");
            }
            // Null yields all false with the same length as the features, so the vector length
            // stays constant.
            for (int i = 0; i < values.size(); i++) {
                encoded.add(false);
            }
            return encoded;
        }

        boolean valueFound = false;
        // The vector length always equals the number of distinct training values. A value not seen
        // in training yields all false, like null, but is logged separately.
        for (I val : values) {
            boolean equal = Objects.equals(val, value);
            valueFound = valueFound || equal;
            encoded.add(equal);
        }

        if (!valueFound && logger != null) {
            logger.warn(MessageFormat.format("Value ''{0}'' was not seen in training.", value));
        }

        return encoded;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.ONE_HOT_ENCODER;
    }
}
