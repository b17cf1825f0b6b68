package com.garnolor.ai.algorithms.commons;

import java.util.List;
import java.util.function.BiFunction;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.UtilityClass;

/**
 * Collection of some useful static functions for computing metrics.
 */
@UtilityClass
public class Metrics {

    /**
     * Calculates mean absolute error.
     *
     * @param trueData true data, index should match with predData
     * @param predData prediction data, index should match with trueData
     * @return error as double
     */
    public static double calculateMAE(List<Double> trueData, List<Double> predData) {
        checkSizes(trueData, predData);
        double res = 0.0;
        for (int i = 0; i < trueData.size(); i++) {
            res += Math.abs(predData.get(i) - trueData.get(i));
        }
        return res / trueData.size();
    }

    /**
     * Calculates root mean squared error.
     *
     * @param trueData true data, index should match with predData
     * @param predData prediction data, index should match with trueData
     * @return error as double
     */
    public static double calculateRMSE(List<Double> trueData, List<Double> predData) {
        checkSizes(trueData, predData);
        double res = 0.0;
        for (int i = 0; i < trueData.size(); i++) {
            res += Math.pow(predData.get(i) - trueData.get(i), 2);
        }
        res = res / trueData.size();
        return Math.sqrt(res);
    }

    /**
     * Calculates mean absolute percentage error.
     *
     * @param trueData true data, index should match with predData
     * @param predData prediction data, index should match with trueData
     * @return error as double
     */
    public static double calculateMAPE(List<Double> trueData, List<Double> predData) {
        checkSizes(trueData, predData);
        double res = 0.0;
        for (int i = 0; i < trueData.size(); i++) {
            res += Math.abs((predData.get(i) - trueData.get(i)) / trueData.get(i));
        }
        return res / trueData.size();
    }

    /**
     * Calculates symmetric mean absolute percentage error.
     *
     * @param trueData true data, index should match with predData
     * @param predData prediction data, index should match with trueData
     * @return error as double
     */
    public static double calculateSMAPE(List<Double> trueData, List<Double> predData) {
        checkSizes(trueData, predData);
        double res = 0.0;
        for (int i = 0; i < trueData.size(); i++) {
            double minusSum = Math.abs(predData.get(i) - trueData.get(i));
            double plusSum = (Math.abs(trueData.get(i)) + Math.abs(predData.get(i))) / 2;
            res += minusSum / plusSum;
        }
        return res / trueData.size();
    }

    private static void checkSizes(List<Double> trueData, List<Double> predData) {
        if (trueData.size() != predData.size()) {
            throw new IllegalArgumentException(
                    "True data (" + trueData.size() + ") and prediction data (" + predData.size() + ") do not have same length.");
        }
    }

    /**
     * Different types of metric functions
     */
    @Getter
    @AllArgsConstructor
    public enum Values {

        /**
         * Mean absolute error
         */
        MAE("MAE", Metrics::calculateMAE),

        /**
         * Root mean squared error
         */
        RMSE("RMSE", Metrics::calculateRMSE),

        /**
         * Mean absolute percentage error
         */
        MAPE("MAPE", Metrics::calculateMAPE),

        /**
         * Symmetric mean absolute percentage error
         */
        SMAPE("SMAPE", Metrics::calculateSMAPE),

        ;

        private final String name;
        private final BiFunction<List<Double>, List<Double>, Double> function;
    }
}
