/*
 * Turns lists of labeled feature vectors into XGBoost DMatrix objects through one shared instance.
 * createTestTrainDMatrix shuffles the rows, copies the leading share into a flat train array and
 * the rest into a test array, converting features via createRowArr and labels to float.
 * getNumberOfClasses counts distinct integer labels; createRowDMAtrix builds an unlabeled one-row
 * matrix.
 */
package com.garnolor.ai.xgboost;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.val;

import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class DMatrixFactory {

    /**
     * Sole instance, since the Lombok-generated constructor is private.
     */
    private static final DMatrixFactory Instance = new DMatrixFactory();

    public static DMatrixFactory getInstance() {
        return Instance;
    }

    private final NumberConversionStrategy<Float> conversionStrategy = new NumberConversionStrategies.FloatConversionStrategy();

    /**
     * Targets become integers only for class counting; matrix labels use the float strategy.
     */
    private final NumberConversionStrategy<Integer> targetConversionStrategy = new NumberConversionStrategies.IntegerConversionStrategy();

    /**
     * Counts distinct integer-converted labels, so targets 0, 1, 1, 2 give 3; an empty list gives
     * 0.
     */
    public <T extends Number> int getNumberOfClasses(List<Vector<Number, T>> from) {
        val uniqueLabels = new HashSet<Integer>();

        for (Vector<Number, ? extends Number> rowVector : from) {
            uniqueLabels.add(targetConversionStrategy.convert(rowVector.getTarget()));
        }

        return uniqueLabels.size();
    }

    /**
     * Shuffles the input and splits it into matrices; the returned entry holds the test matrix as key
     * and the train matrix as value.
     */
    public <T extends Number> Map.Entry<DMatrix, DMatrix> createTestTrainDMatrix(List<Vector<Number, T>> from, double testTrainRatio) throws XGBoostError {
        if (from.isEmpty()) {
            throw new IllegalArgumentException("Cannot create DMatrix from zero input vectors");
        }

        // The column count comes from the first row; each row must have at least this many
        // features, as exactly this many are copied.
        final int numberOfFeatures = from.get(0).getFeatures().size();

        if (numberOfFeatures == 0) {
            throw new IllegalArgumentException("Cannot create DMatrix from vectors with zero features");
        }

        // testTrainRatio is the test share: 10 rows at 0.25 give trainSize floor(7.5) = 7 and 3
        // test rows, so with 4 features the arrays hold 28 and 12 floats; a ratio outside 0 to 1
        // yields a negative array size.
        final int trainSize = (int) Math.floor(from.size() * (1 - testTrainRatio));
        final int trainDataSize = trainSize * numberOfFeatures;
        final float[] trainDataArr = new float[trainDataSize];
        final float[] testDataArr = new float[from.size() * numberOfFeatures - trainDataSize];

        final float[] trainLabelsArr = new float[trainSize];
        final float[] testLabelsArr = new float[from.size() - trainSize];

        // Reorders the caller's list in place, so the split differs between calls.
        Collections.shuffle(from);

        for (int i = 0; i < trainSize; i++) {
            Vector<Number, ? extends Number> rowVector = from.get(i);
            final float[] row = createRowArr(rowVector.getFeatures());
            final float target = conversionStrategy.convert(rowVector.getTarget());
            // Row i starts at i * numberOfFeatures, the dense row-major layout the DMatrix
            // constructor reads.
            final int trainDataIndex = i * numberOfFeatures;

            System.arraycopy(row, 0, trainDataArr, trainDataIndex, numberOfFeatures);

            trainLabelsArr[i] = target;
        }

        for (int i = trainSize; i < from.size(); i++) {
            Vector<Number, ? extends Number> rowVector = from.get(i);

            final float[] row = createRowArr(rowVector.getFeatures());
            final float target = conversionStrategy.convert(rowVector.getTarget());
            // Test indexes restart at 0.
            final int testDataIndex = (i - trainSize) * numberOfFeatures;

            System.arraycopy(row, 0, testDataArr, testDataIndex, numberOfFeatures);

            testLabelsArr[i - trainSize] = target;
        }

        val trainMatrix = new DMatrix(trainDataArr, trainLabelsArr.length, numberOfFeatures);
        trainMatrix.setLabel(trainLabelsArr);

        val testMatrix = new DMatrix(testDataArr, testLabelsArr.length, numberOfFeatures);
        testMatrix.setLabel(testLabelsArr);

        return new AbstractMap.SimpleEntry<>(testMatrix, trainMatrix);
    }

    private float[] createRowArr(List<Number> values) {
        final float[] res = new float[values.size()];

        for (int i = 0; i < values.size(); i++) {
            res[i] = conversionStrategy.convert(values.get(i));
        }

        return res;
    }

    /**
     * One row with a column per value and no label.
     */
    public DMatrix createRowDMAtrix(List<Number> values) throws XGBoostError {
        final float[] res = createRowArr(values);

        return new DMatrix(res, 1, res.length);
    }
}
