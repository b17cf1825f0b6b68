package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;
import com.garnolor.ai.transformations.TransformationSupplier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Applies a separate transformer of the same type to each element of input list of data.
 */
public class MultiplicatingTransformer<I, O>
        implements PipelineDataTransformer<List<I>, List<O>>,
                   PreprocessingDataTransformer<List<I>, List<O>>,
                   ImmediateDataTransformer<List<I>, List<O>> {

    private final List<PipelineDataTransformer<I, O>> transformers;

    @Getter
    private final PipelineDataTransformer<I, O> sampleTransformer;

    private TransformationSupplier<I, O> supplier;

    public MultiplicatingTransformer(TransformationSupplier<I, O> supplier) {
        transformers = new ArrayList<>();
        this.supplier = supplier;
        // The sample comes from its own supplier call. It is not one of the per-element
        // transformers, which are created lazily.
        this.sampleTransformer = supplier.get();
    }

    public MultiplicatingTransformer(List<PipelineDataTransformer<I, O>> transformers) {
        // Requires at least one element, because the first one is the sample that provides the
        // type and preprocessNeeded.
        if (transformers.isEmpty()) {
            throw new IllegalArgumentException("List of transformations cannot be empty.");
        }

        // All transformations must share the same type
        PipelineDataTransformerType type = transformers.get(0).getType();
        for (PipelineDataTransformer<I, O> transformer : transformers) {
            if (type != transformer.getType()) {
                throw new IllegalArgumentException("All transformations need to have the same transformer type.");
            }
        }

        // The list is kept as given, not copied, and is never grown because it is non-empty.
        this.transformers = transformers;
        this.sampleTransformer = transformers.get(0);
    }


    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return sampleTransformer.getType();
    }

    @Override
    public List<O> process(List<I> data) throws DataTransformer.TransformingException {
        if (data == null) {
            return null;
        }

        // Creates the transformers here too if preprocessing never ran, and rejects lists of the
        // wrong length.
        initAndCheckTransformers(data);
        List<O> res = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            // Position i is always handled by transformer i, so element order must stay the same
            // between calls.
            res.add(transformers.get(i).process(data.get(i)));
        }
        return res;
    }

    @Override
    public void preprocess(List<I> data) {
        // Whether preprocessing applies is decided by the sample alone. All elements share its
        // type. A null list is skipped, as the element transformers skip null values.
        if (data != null && preprocessNeeded()) {
            initAndCheckTransformers(data);
            for (int i = 0; i < data.size(); i++) {
                transformers.get(i).preprocess(data.get(i));
            }
        }
    }

    @Override
    public boolean preprocessNeeded() {
        return sampleTransformer.preprocessNeeded();
    }

    /**
     * Lazy initialization of all transformations using the supplier, then it checks if the size of transformers
     * match size of input data.
     *
     * @param data List of data
     */
    private void initAndCheckTransformers(List<I> data) {
        // Only the first list sizes the set. If it has 3 elements, 3 transformers are created, and
        // a later list of 4 is rejected below.
        if (transformers.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                transformers.add(supplier.get());
            }
        }

        if (data.size() != transformers.size()) {
            throw new IllegalArgumentException(MessageFormat.format("Length of vectors in multiplicating " +
                            "transformation is not consistent. Expected size = {0}, actual size = {1}.",
                    transformers.size(),
                    data.size()));
        }
    }
}
