/*
 * Turns one pipeline transformer into a step that applies it at once and forwards to a given next
 * step, choosing the shape of the step by the transformer's concrete type through a visitor.
 * createStep builds a fresh visitor around the next step, lets the transformer's accept call the
 * matching visit overload, and returns the step that overload stored. The one-hot encoder gets a
 * three-step chain that also turns its boolean output into numbers; every other type is wrapped in
 * a single ImmediateTransformationStep. Steps are built back to front, so the next step must
 * already exist when a step is created.
 */
package com.garnolor.ai.transformations.pipeline.creation;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.pipeline.ImmediateTransformationStep;
import com.garnolor.ai.transformations.pipeline.MultiplicatingStep;
import com.garnolor.ai.transformations.pipeline.PipelineStep;
import com.garnolor.ai.transformations.transformers.BooleanToNumber;
import com.garnolor.ai.transformations.transformers.ListPadder;
import com.garnolor.ai.transformations.transformers.ListReverser;
import com.garnolor.ai.transformations.transformers.LowerCaseConverter;
import com.garnolor.ai.transformations.transformers.MeanImputer;
import com.garnolor.ai.transformations.transformers.MinMaxScaler;
import com.garnolor.ai.transformations.transformers.MultiplicatingTransformer;
import com.garnolor.ai.transformations.transformers.OneHotEncoder;
import com.garnolor.ai.transformations.transformers.StandardNormalizer;
import com.garnolor.ai.transformations.transformers.StringNonPrintCharRemover;
import com.garnolor.ai.transformations.transformers.StringPadder;
import com.garnolor.ai.transformations.transformers.StringReverser;
import com.garnolor.ai.transformations.transformers.StringToListTransformer;
import com.garnolor.ai.transformations.transformers.StringTrimmer;
import com.garnolor.ai.transformations.transformers.StringUnicodeTokenizer;
import com.garnolor.ai.transformations.transformers.Tokenizer;
import com.garnolor.ai.transformations.transformers.UnicodeDecoder;
import com.garnolor.ai.transformations.transformers.ValueImputer;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

public final class ClassifyingPipelineStepCreator {

	/**
	 * A new visitor is made on each call, so no state carries over between calls; if accept
	 * reaches no visit overload, createdStep is still null and null is returned.
	 */
	public static PipelineStep createStep(PipelineDataTransformer dataTransformer, PipelineStep nextStep) {
		StepCreatingVisitor visitor = new StepCreatingVisitor(nextStep);
		dataTransformer.accept(visitor);
		return visitor.getCreatedStep();
	}

	@RequiredArgsConstructor
	private static class StepCreatingVisitor implements PipelineDataTransformerVisitor {
		/**
		 * Set once by the Lombok required-args constructor and handed on as the successor of every
		 * step this visitor builds.
		 */
		private final PipelineStep nextStep;
		/**
		 * Null until a visit overload runs; each overload overwrites it, so only the last visit
		 * made during one accept call counts.
		 */
		@Getter
		private PipelineStep createdStep;
		
		/**
		 * The encoder is the only type here that needs more than one step; see
		 * createOneHotEncoderStep.
		 */
		@Override
		public <I> void visit(OneHotEncoder<I> toVisit) {
			createdStep = createOneHotEncoderStep(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringToListTransformer toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(MultiplicatingTransformer toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public <I extends Number> void visit(MinMaxScaler<I> toVisit) {
			// Scalers, imputers and the tokenizer also get a plain immediate step here; this class
			// never builds a PreprocessingTransformationStep.
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public <I extends Number> void visit(StandardNormalizer<I> toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public <T extends Number> void visit(MeanImputer<T> toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public <T> void visit(ValueImputer<T> toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public void visit(Tokenizer toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public <I> void visit(ListPadder<I> toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public <I> void visit(ListReverser<I> toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);		
		}
		
		@Override
		public void visit(UnicodeDecoder toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override 
		public void visit(LowerCaseConverter toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringReverser toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringTrimmer toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringUnicodeTokenizer toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringNonPrintCharRemover toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}
		
		@Override
		public void visit(StringPadder toVisit) {
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}

	}
	
	/**
	 * Builds the chain encoder, then multiplicating step, then BooleanToNumber, then nextStep, and
	 * returns its head. The visitor's raw nextStep reaches this parameter by unchecked conversion,
	 * so it has to accept Number values or the mismatch only shows at run time.
	 */
	private static <I> PipelineStep<I> createOneHotEncoderStep(OneHotEncoder<I> oneHotEncoder, PipelineStep<Number> nextStep) {
		// Built from the tail because each step takes its successor in its constructor: the
		// conversion step first, the encoder step last.
		DataTransformer<Boolean, Number> booleanToNumber = new BooleanToNumber();
		PipelineStep<Boolean> booleanToNumberStep = new ImmediateTransformationStep<>(booleanToNumber, nextStep);
		// The encoder step feeds this step a List<Boolean>, and it passes Boolean values on to the
		// conversion step.
		PipelineStep<List<Boolean>> multiplicatorStep = new MultiplicatingStep<>(booleanToNumberStep);
		return new ImmediateTransformationStep<>(oneHotEncoder, multiplicatorStep);
	}

	/**
	 * Throwing here also blocks instantiation through reflection; all members are static.
	 */
	private ClassifyingPipelineStepCreator() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
