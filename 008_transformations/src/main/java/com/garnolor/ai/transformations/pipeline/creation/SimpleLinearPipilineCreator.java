/*
 * Builds a linear pipeline by wrapping the consumer in one classifying step per transformer, from
 * the last transformer back to the first, and returns the head step.
 */
package com.garnolor.ai.transformations.pipeline.creation;

import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.pipeline.PipelineStep;

import java.util.Collections;
import java.util.List;

public final class SimpleLinearPipilineCreator {
	
	public static PipelineStep createClassifyingLinearPipeline(List<PipelineDataTransformer> dataTransformers,
			PipelineStep consumer) {
		// Reverses the caller's list in place, so it stays reversed after the call and an
		// unmodifiable list makes this throw. For [A, B, C] the loop wraps C around the consumer,
		// then B, then A, giving A, B, C, consumer; an empty list returns the consumer itself.
		Collections.reverse(dataTransformers);
		PipelineStep lastStep = consumer;
		for (PipelineDataTransformer dataTransformer : dataTransformers) {
			lastStep = ClassifyingPipelineStepCreator.createStep(dataTransformer, lastStep);
		}
		return lastStep;
	}

	private SimpleLinearPipilineCreator() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
