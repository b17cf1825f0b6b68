/*
 * main builds one list of features and uses it twice. First it trains: featureSteps turns each
 * feature into a chain of steps, and feed pushes each record's columns through those chains while
 * the label goes to an extra step. Then, after the model and features take a round trip through a
 * file, it classifies: the read features are chained the same way and the whole record goes to the
 * extra step. Within each pipeline, two step objects that end at the same consumer share one
 * context object. feed always hands a record to the extra step before the feature steps, and
 * finishes the extra step first. forecast runs on its own, after classification.
 */
package com.garnolor.ai.examples;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.data.dictionary.SequenceIncrementalDictionary;
import com.garnolor.ai.classification.LogisticRegressionLiblinearTrainer;
import com.garnolor.ai.classification.LogisticRegressionTranslatingModel;
import com.garnolor.ai.classification.LogisticRegressionTranslatingTrainer;
import com.garnolor.ai.classification.serialization.LogisticRegressionModelSerializer;
import com.garnolor.ai.classification.serialization.LogisticRegressionModelSerializer.LogisticRegressionModelWrapper;
import com.garnolor.ai.timeseries.evaluation.DoublePredictionModelEvaluator;
import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.grid.CollectionsStateSpace;
import com.garnolor.ai.timeseries.grid.GridSearchFactory;
import com.garnolor.ai.timeseries.grid.HeterogenousMultiModelGridSearch;
import com.garnolor.ai.timeseries.model.PredictionParams;
import com.garnolor.ai.timeseries.model.naive.NaiveModelParams;
import com.garnolor.ai.timeseries.model.naive.NaiveModelTrainer;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveModelTrainer;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveParams;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveStateSpace;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingModelTrainer;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingStateSpace;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.pipeline.FinalJoiningRecordStep;
import com.garnolor.ai.transformations.pipeline.FinalJoiningStepContext;
import com.garnolor.ai.transformations.pipeline.FinalJoiningVectorStep;
import com.garnolor.ai.transformations.pipeline.JoiningStep;
import com.garnolor.ai.transformations.pipeline.MultiplicatingStep;
import com.garnolor.ai.transformations.pipeline.PipelineStep;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.bwaldvogel.liblinear.SolverType;

/**
 * Drives the library end to end: records through the training pipeline into a classifier, the
 * model to a file and back, new records through the classifying pipeline; then a time-series
 * forecast chosen by a grid search.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LibraryExample {

    // Column positions matter. feed gives step i the value at position i, so age, team and scores
    // (0 to 2) must match the order of the feature list, and decision sits at 3, the column passed
    // as the label.
    private static final PlainRecordFormat FORMAT = new PlainRecordFormat(new ColumnInfo("age", Integer.class),
            new ColumnInfo("team", String.class), new ColumnInfo("scores", String.class),
            new ColumnInfo("decision", String.class));

    public static void main(String[] args) throws Exception {
        // The list order here is the column order. The last argument true marks scores as a vector
        // feature, which featureSteps wraps in a MultiplicatingStep, and its
        // MultiplicatingTransformer gets a supplier that creates a new MinMaxScaler on each call.
        List<Feature> features = Arrays.asList(
                new Feature("age", Arrays.asList(new MeanImputer<Integer>(), new MinMaxScaler<Integer>()), false),
                new Feature("team", Arrays.asList(new OneHotEncoder<String>()), false),
                new Feature("scores", Arrays.asList(new StringToListTransformer(),
                        new MultiplicatingTransformer<Integer, Object>(() -> new MinMaxScaler())), true));

        // training pipeline: each feature column and the label meet in one Vector for the trainer
        LogisticRegressionTranslatingTrainer<Integer, String> trainer = new LogisticRegressionTranslatingTrainer<>(
                new LogisticRegressionLiblinearTrainer(SolverType.L2R_LR, 100, 0.001), new SequenceIncrementalDictionary<>());
        // Passes each finished vector to the trainer. finish has nothing to do because the model
        // is only built later, through createModel.
        PipelineStep<Vector<Number, String>> toTrainer = new PipelineStep<Vector<Number, String>>() {
            @Override
            public void consume(Vector<Number, String> vector) {
                trainer.addInput(vector);
            }

            @Override
            public void finish() {
            }
        };
        // This context object goes both to the features-adding step here and to the target-adding
        // step in the feed call below. It gets true here and false in the classifying pipeline.
        VectorCreationSteps.VectorCreationStepContext<Number, String> vectorContext =
                new VectorCreationSteps.VectorCreationStepContext<>(true);
        // training is true, so each transformer is wrapped through TrainingPipelineStepCreator.
        List<PipelineStep> trainingSteps = featureSteps(features, true,
                new VectorCreationSteps.VectorCreationFeaturesAddingStep<>(toTrainer, vectorContext));
        // Eight records, each labelled reject or approve, with the label taken from column 3. The
        // fifth record has a null age, which reaches the first age transformer as it is.
        feed(records(new Object[][]{
                {25, "ops", "VEC_INTEGER_[2,10]", "reject"}, {48, "dev", "VEC_INTEGER_[7,40]", "approve"},
                {31, "dev", "VEC_INTEGER_[3,12]", "reject"}, {55, "qa", "VEC_INTEGER_[8,35]", "approve"},
                {null, "qa", "VEC_INTEGER_[2,15]", "reject"}, {62, "ops", "VEC_INTEGER_[9,45]", "approve"},
                {22, "qa", "VEC_INTEGER_[1,8]", "reject"}, {44, "ops", "VEC_INTEGER_[6,38]", "approve"}}),
                trainingSteps, new VectorCreationSteps.VectorCreationTargetAddingStep<>(toTrainer, vectorContext), 3);
        // Called only after feed has finished every step, so all eight inputs have been added
        // first.
        LogisticRegressionTranslatingModel<Integer, String> model = trainer.createModel();

        // the model, its dictionary and the trained features to a file and back
        File file = File.createTempFile("classifier", ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The wrapper stores the model together with the same Feature objects the training
            // pipeline just used.
            LogisticRegressionModelSerializer.serialize(new LogisticRegressionModelWrapper<>(model, features), out);
        }
        LogisticRegressionModelWrapper<Integer, String> read;
        try (FileInputStream in = new FileInputStream(file)) {
            read = LogisticRegressionModelSerializer.deserialize(in);
        }
        // Rebuilds the translating model from the deserialized model and dictionary;
        // classification below uses only this copy.
        LogisticRegressionTranslatingModel<Integer, String> readModel =
                new LogisticRegressionTranslatingModel<>(read.getModel(), read.getDictionary());
        System.out.println("model written to " + file + " (" + file.length() + " bytes) and read back");

        // classifying pipeline over the read features: each vector joined with its record
        PipelineStep<Map.Entry<Vector<Number, Object>, IRecord>> printer =
                new PipelineStep<Map.Entry<Vector<Number, Object>, IRecord>>() {
            @Override
            public void consume(Map.Entry<Vector<Number, Object>, IRecord> joined) {
                IRecord record = joined.getValue();
                // Positions 0 to 2 are age, team and scores. The joined key is the vector the read
                // features produced for this record.
                System.out.println("age=" + record.internalGet(0) + " team=" + record.internalGet(1)
                        + " scores=" + record.internalGet(2) + " -> " + readModel.classify(joined.getKey()));
            }

            @Override
            public void finish() {
            }
        };
        // One context object is shared by the vector step and the record step, and both end in
        // printer.
        FinalJoiningStepContext<Number, Object> joinContext = new FinalJoiningStepContext<>();
        // training is false, so each feature's transformers are turned into one classifying chain,
        // in list order.
        List<PipelineStep> classifyingSteps = featureSteps(read.getFeatures(), false,
                new VectorCreationSteps.VectorCreationFeaturesAddingStep<>(new FinalJoiningVectorStep<>(printer, joinContext),
                        new VectorCreationSteps.VectorCreationStepContext<Number, Object>(false)));
        // The decision column is null because it is unknown. An extraColumn of -1 makes feed pass
        // the whole record to the joining record step.
        feed(records(new Object[][]{{58, "dev", "VEC_INTEGER_[8,41]", null}, {27, "ops", "VEC_INTEGER_[2,9]", null},
                        {null, "qa", "VEC_INTEGER_[7,37]", null}}),
                classifyingSteps, new FinalJoiningRecordStep<>(printer, joinContext), -1);

        // Independent of the classifier; it uses its own generated series.
        forecast();
    }

    /**
     * One step per feature, its transformers chained onto a joining step; a vector feature's
     * values are split into single features.
     */
    private static List<PipelineStep> featureSteps(List<Feature> features, boolean training, PipelineStep joined) {
        // One context object for all features of this pipeline, shared by every JoiningStep that
        // feeds the same joined step.
        JoiningStep.JoiningStepContext<Number> context = new JoiningStep.JoiningStepContext<>();
        List<PipelineStep> steps = new ArrayList<>();
        for (int i = 0; i < features.size(); i++) {
            Feature feature = features.get(i);
            // Named by index and feature, for example "0_age" or "2_scores".
            PipelineStep last = new JoiningStep<>(joined, context, i + "_" + feature.getName());
            if (feature.isVector()) {
                last = new MultiplicatingStep<>(last);
            }
            List<PipelineDataTransformer> transformers = new ArrayList<>();
            // Each transformer must be a PipelineDataTransformer, or this cast throws
            // ClassCastException.
            for (DataTransformer transformer : feature.getTransformers()) {
                transformers.add((PipelineDataTransformer) transformer);
            }
            // createStep gets the chain built so far as its successor, so the chain is built from
            // the last transformer back to the first. For age [MeanImputer, MinMaxScaler], the
            // scaler wraps the joining step first and the imputer then wraps the scaler, so values
            // enter the imputer.
            if (training) {
                Collections.reverse(transformers);
                for (PipelineDataTransformer transformer : transformers) {
                    last = TrainingPipelineStepCreator.createStep(transformer, last);
                }
            } else {
                // The classifying chain takes the transformers in their original order, in a
                // single call.
                last = SimpleLinearPipilineCreator.createClassifyingLinearPipeline(transformers, last);
            }
            // The step at index i belongs to feature i, which feed pairs with column i.
            steps.add(last);
        }
        return steps;
    }

    /**
     * Feeds each record's feature columns to their steps and the record, or its given column, to
     * the extra step; then finishes them all.
     */
    private static void feed(List<IRecord> records, List<PipelineStep> steps, PipelineStep extra, int extraColumn)
            throws PipelineStep.PipelineException {
        for (IRecord record : records) {
            // A negative extraColumn passes the whole record; otherwise only that column is
            // passed, such as the label at 3.
            extra.consume(extraColumn < 0 ? record : record.internalGet(extraColumn));
            for (int i = 0; i < steps.size(); i++) {
                // Every feature step reads its own column, so there can be no more steps than
                // there are columns.
                steps.get(i).consume(record.internalGet(i));
            }
        }
        // The extra step finishes before the feature steps, which then finish in feature order.
        extra.finish();
        for (PipelineStep step : steps) {
            step.finish();
        }
    }

    private static List<IRecord> records(Object[][] rows) {
        List<IRecord> records = new ArrayList<>();
        for (Object[] row : rows) {
            IRecord record = FORMAT.createNewRecord();
            for (int i = 0; i < row.length; i++) {
                // Array position i is written to column i of FORMAT, so each row follows the
                // column order of FORMAT.
                record.internalSet(i, row[i]);
            }
            records.add(record);
        }
        return records;
    }

    private static void forecast() {
        List<Double> sales = new ArrayList<>();
        double[] season = {0.8, 1.2, 1.5, 0.5};
        // 24 points: a trend of 100 + 2t times a factor that repeats every four steps. For
        // example, t = 5 gives 110 × 1.2 = 132.0.
        for (int t = 0; t < 24; t++) {
            sales.add((100 + 2 * t) * season[t % 4]);
        }
        // The same metric name is given to each grid search and to targetMetric, so all models are
        // compared on it.
        String metric = "MAE";
        // Three grid searches over naive, seasonal naive and triple exponential smoothing models.
        // Each has its own state space, and each evaluator gets the same 0.75f and reports through
        // System.err::println.
        Evaluation<List<Double>, ? extends PredictionParams> best = HeterogenousMultiModelGridSearch
                .<List<Double>, List<Double>>builder()
                .gridSearch(GridSearchFactory.create(new CollectionsStateSpace<>(new NaiveModelParams(4)),
                        new DoublePredictionModelEvaluator<>(NaiveModelTrainer.CREATOR, 0.75f, System.err::println), metric))
                .gridSearch(GridSearchFactory.create(new SeasonalNaiveStateSpace(4,
                                Arrays.asList(SeasonalNaiveParams.Type.values()), Arrays.asList(4), Arrays.asList(2, 3)),
                        new DoublePredictionModelEvaluator<>(SeasonalNaiveModelTrainer.CREATOR, 0.75f, System.err::println), metric))
                .gridSearch(GridSearchFactory.create(new TripleExponentialSmoothingStateSpace(4,
                                Arrays.asList(TripleExponentialSmoothingParams.Type.values()), Arrays.asList(0.2, 0.8),
                                Arrays.asList(0.1, 0.5), Arrays.asList(0.1, 0.5), Arrays.asList(4)),
                        new DoublePredictionModelEvaluator<>(TripleExponentialSmoothingModelTrainer.CREATOR, 0.75f, System.err::println), metric))
                .targetMetric(metric).build().search(sales).get();
        System.out.println("series: " + sales);
        // Prints the winner's name, parameters, error under the chosen metric and predicted
        // values.
        System.out.println("best model " + best.getModel().getName() + " " + best.getParams() + ", " + metric + " "
                + best.getError(metric) + ", forecast " + best.getPredicted());
    }
}
