/*
 * Collects labelled vectors and trains a liblinear model from them in one batch. Inputs accumulate
 * in a list through addInput; createModel turns the whole list into a liblinear problem with a
 * bias feature and trains it with the solver parameters fixed at construction. The list must be
 * non-empty first, as canCreateModel reports, because building the problem reads the first row.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.Vector;

import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class LogisticRegressionLiblinearTrainer implements LogisticRegressionTrainer<Integer> {
    @Getter
    private final Parameter parameter;
    @Getter
    private final double C;
    @Getter
    private final double eps;
    @Getter
    private List<Vector<Number, Integer>> vectors = new ArrayList<>();

    public LogisticRegressionLiblinearTrainer(SolverType solver, double C, double eps) {
        this.C = C;
        this.eps = eps;
        parameter = new Parameter(solver, C, eps);
    }

    @Override
    public void addInput(Vector<Number, Integer> value) {
        vectors.add(value);
    }

    @Override
    public boolean canCreateModel() {
        return !vectors.isEmpty();
    }

    @Override
    public LogisticRegressionLiblinearModel createModel() {
        Problem problem = ProblemFactory.createProblem(vectors, true);
        // Silences liblinear's training log before every training run.
        Linear.disableDebugOutput();
        Model model = Linear.train(problem, parameter);
        return new LogisticRegressionLiblinearModel(model);
    }
}
