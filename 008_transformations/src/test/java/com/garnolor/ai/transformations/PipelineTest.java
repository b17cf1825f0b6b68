/*
 * Builds per-column transformer pipelines over four in-memory records and checks what reaches
 * their end. For training, each column's steps feed a shared joining step whose joined list is
 * paired with the record's label into a Vector. For classifying, the same fitted transformers feed
 * vectors that are paired with their source record. A second test checks that the joining step
 * pairs items by arrival order when one side runs ahead. Collector stands in for the final
 * consumer and keeps everything it receives in order.
 */
package com.garnolor.ai.transformations;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.transformations.pipeline.FinalJoiningRecordStep;
import com.garnolor.ai.transformations.pipeline.FinalJoiningStepContext;
import com.garnolor.ai.transformations.pipeline.FinalJoiningVectorStep;
import com.garnolor.ai.transformations.pipeline.JoiningStep;
import com.garnolor.ai.transformations.pipeline.MultiplicatingStep;
import com.garnolor.ai.transformations.pipeline.PipelineStep;
import com.garnolor.ai.transformations.pipeline.PipelineStepBase;
import com.garnolor.ai.transformations.pipeline.VectorCreationSteps;
import com.garnolor.ai.transformations.pipeline.creation.SimpleLinearPipilineCreator;
import com.garnolor.ai.transformations.pipeline.creation.TrainingPipelineStepCreator;
import com.garnolor.ai.transformations.transformers.MeanImputer;
import com.garnolor.ai.transformations.transformers.MinMaxScaler;
import com.garnolor.ai.transformations.transformers.MultiplicatingTransformer;
import com.garnolor.ai.transformations.transformers.OneHotEncoder;
import com.garnolor.ai.transformations.transformers.StringToListTransformer;
import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.PlainRecordFormat;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

@SuppressWarnings({"rawtypes", "unchecked"})
class PipelineTest {

    // Column order fixes the index used throughout: feature step i reads column i, and the label
    // sits at index 3 with no transformers.
    private static final PlainRecordFormat FORMAT = new PlainRecordFormat(new ColumnInfo("age", Integer.class),
            new ColumnInfo("dept", String.class), new ColumnInfo("vec", String.class), new ColumnInfo("label", String.class));

    // Row 3 has a null age, which the imputer replaces with the mean (20+30+40)/3 = 30. That makes
    // its features equal to row 1's, which the first test asserts.
    private static final Object[][] ROWS = {
            {20, "dev", "VEC_INTEGER_[1,10]", "yes"},
            {30, "ops", "VEC_INTEGER_[3,20]", "no"},
            {40, "dev", "VEC_INTEGER_[5,30]", "yes"},
            {null, "ops", "VEC_INTEGER_[3,20]", "no"},
    };

    // Holds one transformer chain per feature column, in column order. JUnit builds a new test
    // instance per method, so in the first test the classifying pipeline reuses the very instances
    // the training pass fitted.
    private final List<List<PipelineDataTransformer>> transformers = Arrays.asList(
            Arrays.asList(new MeanImputer<Integer>(), new MinMaxScaler<Integer>()),
            Arrays.asList(new OneHotEncoder<String>()),
            Arrays.asList(new StringToListTransformer(), new MultiplicatingTransformer<>(() -> new MinMaxScaler<>())));

    /**
     * Collects what reaches the end of a pipeline, as a trainer's addInput would; a second finish throws.
     */
    static class Collector<T> extends PipelineStepBase<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public void consume(T item) throws PipelineException {
            // Rejects items that arrive after finish, so a step that finishes too early surfaces
            // as a failure.
            checkFinished();
            items.add(item);
        }

        @Override
        public void finish() throws PipelineException {
            checkFinished();
            super.finish();
        }
    }

    // Builds fresh records on each call, so changing a classifying record cannot alter the
    // training input.
    private static List<IRecord> records() {
        List<IRecord> records = new ArrayList<>();
        for (Object[] row : ROWS) {
            IRecord record = FORMAT.createNewRecord();
            for (int i = 0; i < row.length; i++) {
                record.internalSet(i, row[i]);
            }
            records.add(record);
        }
        return records;
    }

    // Converts every number to double so BigDecimal outputs compare with plain Double lists
    // regardless of scale.
    private static List<Double> values(List<Number> features) {
        return features.stream().map(Number::doubleValue).collect(Collectors.toList());
    }

    @Test
    void trainingAndClassifyingPipelines() throws Exception {
        // training: features joined into one list, paired with the label into a Vector
        Collector<Vector<Number, String>> trainer = new Collector<>();
        // Target and features steps share this context so each joined feature list is paired with
        // the label of the same record.
        VectorCreationSteps.VectorCreationStepContext<Number, String> vectorContext =
                new VectorCreationSteps.VectorCreationStepContext<>(true);
        PipelineStep target = new VectorCreationSteps.VectorCreationTargetAddingStep<>(trainer, vectorContext);
        PipelineStep features = new VectorCreationSteps.VectorCreationFeaturesAddingStep<>(trainer, vectorContext);
        // Three steps here, one per column 0 to 2; the label goes straight to the target step.
        List<PipelineStep> steps = featureSteps(true, new JoiningStep.JoiningStepContext<>(), features);
        for (IRecord record : records()) {
            for (int i = 0; i < steps.size(); i++) {
                steps.get(i).consume(record.internalGet(i));
            }
            // Each record's label is sent after its features.
            target.consume(record.internalGet(3));
        }
        // Feature steps are finished before the target step.
        for (PipelineStep step : steps) {
            step.finish();
        }
        target.finish();

        assertEquals(4, trainer.items.size());
        // Record 0 gives age (20-20)/(40-20) = 0, dept dev one-hot encodes to [1, 0], and vector
        // [1,10] gives (1-1)/(5-1) = 0 and (10-10)/(30-10) = 0.
        assertEquals(Arrays.asList(0.0, 1.0, 0.0, 0.0, 0.0), values(trainer.items.get(0).getFeatures()));
        assertEquals(Arrays.asList(0.5, 0.0, 1.0, 0.5, 0.5), values(trainer.items.get(1).getFeatures()));
        assertEquals(Arrays.asList(0.5, 0.0, 1.0, 0.5, 0.5), values(trainer.items.get(3).getFeatures()));
        assertEquals(Arrays.asList("yes", "no", "yes", "no"),
                trainer.items.stream().map(Vector::getTarget).collect(Collectors.toList()));

        // classifying: the trained transformers, each vector joined with its record
        Collector<Map.Entry<Vector<Number, Object>, IRecord>> classifier = new Collector<>();
        FinalJoiningStepContext<Number, Object> finalContext = new FinalJoiningStepContext<>();
        // This features step and the record step below share finalContext, so each vector is
        // joined with the record it came from.
        PipelineStep vectors = new VectorCreationSteps.VectorCreationFeaturesAddingStep<>(
                new FinalJoiningVectorStep<>(classifier, finalContext),
                new VectorCreationSteps.VectorCreationStepContext<Number, Object>(false));
        PipelineStep recordStep = new FinalJoiningRecordStep<>(classifier, finalContext);
        List<PipelineStep> classifying = featureSteps(false, new JoiningStep.JoiningStepContext<>(), vectors);
        List<IRecord> records = records();
        // 50 lies outside the trained age range of 20..40, which shows classifying reuses the
        // fitted scaler without refitting or clamping.
        records.get(0).internalSet(0, 50);
        for (IRecord record : records) {
            // The whole record enters before its column values.
            recordStep.consume(record);
            for (int i = 0; i < classifying.size(); i++) {
                classifying.get(i).consume(record.internalGet(i));
            }
        }
        recordStep.finish();
        for (PipelineStep step : classifying) {
            step.finish();
        }

        assertEquals(4, classifier.items.size());
        assertSame(records.get(2), classifier.items.get(2).getValue());
        // Age 50 scales to (50-20)/20 = 1.5 with dept dev as [1, 0]. For record 2, vector [5,30]
        // gives (5-1)/4 = 1 and (30-10)/20 = 1.
        assertEquals(Arrays.asList(1.5, 1.0, 0.0, 0.0, 0.0), values(classifier.items.get(0).getKey().getFeatures()));
        assertEquals(Arrays.asList(1.0, 1.0, 0.0, 1.0, 1.0), values(classifier.items.get(2).getKey().getFeatures()));
    }

    @Test
    void joiningPairsItemsThatArriveUnevenly() throws Exception {
        // one side runs two items ahead once the first list was sent
        Collector<List<String>> joined = new Collector<>();
        JoiningStep.JoiningStepContext<String> context = new JoiningStep.JoiningStepContext<>();
        // Both sides share one context. The keys "a" and "b" mark which slot of the joined list
        // each side fills.
        JoiningStep<String> left = new JoiningStep<>(joined, context, "a");
        JoiningStep<String> right = new JoiningStep<>(joined, context, "b");
        left.consume("a0");
        right.consume("b0");
        // a1 and a2 wait in the context until b1 and b2 arrive to complete their pairs.
        left.consume("a1");
        left.consume("a2");
        right.consume("b1");
        right.consume("b2");
        assertEquals(Arrays.asList(Arrays.asList("a0", "b0"), Arrays.asList("a1", "b1"), Arrays.asList("a2", "b2")),
                joined.items);
    }

    /**
     * One step per feature column: its transformers chained backwards onto the joining step; a vector
     * feature is split into single values first.
     */
    private List<PipelineStep> featureSteps(boolean training, JoiningStep.JoiningStepContext<Number> joining,
                                            PipelineStep consumer) {
        List<PipelineStep> steps = new ArrayList<>();
        for (int i = 0; i < transformers.size(); i++) {
            // The key is the column index plus its name, e.g. "0_age", so the three feature sides
            // stay distinct within the shared joining context.
            PipelineStep last = new JoiningStep<>(consumer, joining, i + "_" + FORMAT.getColumns()[i].getName());
            if (i == 2) {
                last = new MultiplicatingStep<>(last);
            }
            // Copies the chain so the reverse below leaves the field's list untouched for the
            // classifying pipeline that uses it later.
            List<PipelineDataTransformer> chain = new ArrayList<>(transformers.get(i));
            if (training) {
                // Each created step wraps the current last step, so building from the final
                // transformer backwards leaves the first transformer outermost, where raw column
                // values enter.
                Collections.reverse(chain);
                for (PipelineDataTransformer transformer : chain) {
                    last = TrainingPipelineStepCreator.createStep(transformer, last);
                }
            } else {
                // The classifying creator takes the chain in its forward order and does the
                // chaining itself.
                last = SimpleLinearPipilineCreator.createClassifyingLinearPipeline(chain, last);
            }
            steps.add(last);
        }
        return steps;
    }
}
