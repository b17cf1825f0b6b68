/*
 * Fits a Holt-Winters smoother to the accumulated input and packages its final state as a
 * TripleExponentialSmoothingModel. createModelOrFail validates the input count, refits from
 * scratch, then copies the last level, the last trend and the last period of seasonal factors.
 * Fitting first places seed values at negative time indices, then walks the input once, updating
 * level, trend and season in that order at each step.
 */
package com.garnolor.ai.timeseries.model.smoothing.triple;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.AllArgsConstructor;

public class TripleExponentialSmoothingModelTrainer implements TimeSeriesModelTrainer<TripleExponentialSmoothingParams> {
    /**
     * Factory handle that builds a new trainer from the given parameters.
     */
    public static final Creator<TripleExponentialSmoothingParams> CREATOR = TripleExponentialSmoothingModelTrainer::new;

    private final TripleExponentialSmoothingParams params;

    /**
     * Grows with every addInput call and is not cleared here, so each later model is fitted on all
     * values seen so far.
     */
    List<Double> input;
    /**
     * Level and trend keep one seed slot at index -1; the seasonal list keeps period seed slots at
     * -period..-1.
     */
    private final NegativeIndexedList<Double> l;
    private final NegativeIndexedList<Double> b;
    private final NegativeIndexedList<Double> s;

    public TripleExponentialSmoothingModelTrainer(TripleExponentialSmoothingParams params) {
        this.params = params;

        input = new ArrayList<>();
        l = new NegativeIndexedList<>(1);
        b = new NegativeIndexedList<>(1);
        s = new NegativeIndexedList<>(params.getPeriod());
    }

    @Override
    public void addInput(Double value) {
        input.add(value);
    }

    @Override
    public void addInput(List<Double> values) {
        input.addAll(values);
    }

    @Override
    public TripleExponentialSmoothingModel createModelOrFail() throws ModelCreationException {
        TripleExponentialSmoothingParams.Validator.getInstance().validateOrFail(input.size(), params);

        fit(input);

        // After fit, the positive indices run from 0 to input size minus 1, so this selects the
        // state after the final observation.
        int lastTime = l.positiveSize() - 1;
        Double lastL = l.get(lastTime);
        Double lastB = b.get(lastTime);
        List<Double> lastPeriodS = new ArrayList<>(params.getPeriod());
        // Takes the last period factors, oldest first; the factor at time n - period has the same
        // phase as forecast time n, so the model can index them by step mod period.
        for (int i = s.positiveSize() - params.getPeriod(); i < s.positiveSize(); i++) {
            lastPeriodS.add(s.get(i));
        }

        return new TripleExponentialSmoothingModel(
                params.getType(),
                params.getPeriod(),
                lastL,
                lastB,
                lastPeriodS
        );
    }

    // l_{-1} is x_0 and b_{-1} is the initial trend
    // s_{-m}, ..., s_{-1} are the initial estimates of seasonal factors
    @AllArgsConstructor
    private static class NegativeIndexedList<T> {
        /**
         * Number of seed slots before index 0; get(i) reads list position i + negativeSize, so
         * get(-negativeSize) is the first seed.
         */
        private final int negativeSize;
        private final List<T> list = new ArrayList<>();

        void add(T value) {
            list.add(value);
        }

        void addAll(Collection<T> values) {
            list.addAll(values);
        }

        T get(int index) {
            return list.get(negativeSize + index);
        }

        int positiveSize() {
            return list.size() - negativeSize;
        }

        void clear() {
            list.clear();
        }
    }

    private void fit(List<Double> x) {
        // Clearing lets repeated createModelOrFail calls refit from the current input instead of
        // appending to the old state.
        resetFitted();

        // Seeds must exist before the loop so that step 0 can read l(-1), b(-1) and s(-period).
        l.add(x.get(0));
        b.add(computeInitialTrend(x));
        s.addAll(computeSeasonalFactors(x));

        // Order matters: nextB and nextS both read the level at index i, so l must be added before
        // b and s.
        for (int i = 0; i < x.size(); i++) {
            double nextL = nextL(x, i);
            l.add(nextL);

            double nextB = nextB(i);
            b.add(nextB);

            double nextS = nextS(x, i);
            s.add(nextS);
        }
    }

    private void resetFitted() {
        l.clear();
        b.clear();
        s.clear();
    }

    /**
     * Averages the per-step change between the first two seasons, so it needs at least 2 * period
     * values; e.g. period 2 with 1, 2, 5, 6 gives ((5-1)+(6-2)) / 4 = 2.
     */
    private double computeInitialTrend(List<Double> x) {
        double sum = 0;
        for (int i = 0; i < params.getPeriod(); i++) {
            double firstPeriodValue = x.get(i);
            double secondPeriodValue = x.get(params.getPeriod() + i);

            sum += secondPeriodValue - firstPeriodValue;
        }

        return sum / (params.getPeriod() * params.getPeriod());
    }

    private List<Double> computeSeasonalFactors(List<Double> x) {
        // Integer division drops a trailing partial season. ADDITIVE factors are differences from
        // each season's average; MULTIPLICATIVE ones are ratios to it, so a season averaging 0 gives
        // infinite or NaN factors.
        int seasons = x.size() / params.getPeriod();
        List<Double> seasonAverages = new ArrayList<>(seasons);
        List<Double> initialS = new ArrayList<>(params.getPeriod());

        // Compute the average of each season
        for (int i = 0; i < seasons; i++) {
            double sum = 0;
            for (int j = 0; j < params.getPeriod(); j++) {
                sum += x.get(params.getPeriod() * i + j);
            }

            seasonAverages.add(sum / params.getPeriod());
        }

        // Compute initial seasonal indices
        for (int i = 0; i < params.getPeriod(); i++) {
            // The factor for phase i averages that phase's deviation over all full seasons; e.g.
            // additive, period 2, input 1, 3, 5, 7: the season averages 2 and 6 give factors -1
            // and 1.
            double sum = 0;
            for (int j = 0; j < seasons; j++) {
                double value = x.get(params.getPeriod() * j + i);
                sum += params.getType() == TripleExponentialSmoothingParams.Type.ADDITIVE
                        ? value - seasonAverages.get(j) : value / seasonAverages.get(j);
            }

            initialS.add(sum / seasons);
        }

        return initialS;
    }

    /**
     * For additive, alpha weights the observation with its seasonal factor subtracted against the
     * previous level plus trend; multiplicative divides by the factor instead.
     */
    private double nextL(List<Double> x, int nextIndex) {
        double prevL = l.get(nextIndex - 1);
        double prevB = b.get(nextIndex - 1);
        double lastPeriodS = s.get(nextIndex - params.getPeriod());

        if (params.getType() == TripleExponentialSmoothingParams.Type.ADDITIVE) {
            return params.getAlpha() * (x.get(nextIndex) - lastPeriodS) + (1 - params.getAlpha()) * (prevL + prevB);
        } else if (params.getType() == TripleExponentialSmoothingParams.Type.MULTIPLICATIVE) {
            return params.getAlpha() * (x.get(nextIndex)) / lastPeriodS + (1 - params.getAlpha()) * (prevL + prevB);
        } else {
            throw new IllegalStateException("Unknown type for triple exponential smoothing model: " + params.getType());
        }
    }

    private double nextB(int nextIndex) {
        double prevL = l.get(nextIndex - 1);
        double prevB = b.get(nextIndex - 1);
        double nextL = l.get(nextIndex);

        return params.getBeta() * (nextL - prevL) + (1 - params.getBeta()) * prevB;
    }

    /**
     * Uses the factor from one period back and the level already computed for this step.
     */
    private double nextS(List<Double> x, int nextIndex) {
        double lastPeriodS = s.get(nextIndex - params.getPeriod());
        double nextL = l.get(nextIndex);

        if (params.getType() == TripleExponentialSmoothingParams.Type.ADDITIVE) {
            return params.getGamma() * (x.get(nextIndex) - nextL) + (1 - params.getGamma()) * lastPeriodS;
        } else if (params.getType() == TripleExponentialSmoothingParams.Type.MULTIPLICATIVE) {
            return params.getGamma() * x.get(nextIndex) / nextL + (1 - params.getGamma()) * lastPeriodS;
        } else {
            throw new IllegalStateException("Unknown type for triple exponential smoothing model: " + params.getType());
        }
    }

}
