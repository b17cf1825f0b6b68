/*
 * Turns one pipeline transformer into a step of a training pipeline, choosing the step kind by the
 * transformer's concrete type through a visitor that builds it around a given next step. The
 * min-max scaler, standard normalizer, mean imputer, tokenizer and one-hot encoder go into a
 * PreprocessingTransformationStep. The multiplicating transformer does so only when its
 * preprocessNeeded() is true, and all other types get an ImmediateTransformationStep. createStep
 * makes a new visitor per call, lets accept dispatch to the matching overload, and returns the
 * stored step; each step wraps an already built successor, so pipelines are built back to front.
 */
package com.garnolor.ai.transformations.pipeline.creation;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.pipeline.ImmediateTransformationStep;
import com.garnolor.ai.transformations.pipeline.MultiplicatingStep;
import com.garnolor.ai.transformations.pipeline.PipelineStep;
import com.garnolor.ai.transformations.pipeline.PreprocessingTransformationStep;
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

public final class TrainingPipelineStepCreator {

	/**
	 * If accept reaches no visit overload, createdStep stays null and null is returned.
	 */
	public static PipelineStep createStep(PipelineDataTransformer dataTransformer, PipelineStep nextStep) {
		StepCreatingVisitor visitor = new StepCreatingVisitor(nextStep);
		dataTransformer.accept(visitor);
		return visitor.getCreatedStep();
	}

	@RequiredArgsConstructor
	private static class StepCreatingVisitor implements PipelineDataTransformerVisitor {
		/**
		 * Set once by the Lombok required-args constructor and used as the successor of whichever
		 * step is built.
		 */
		private final PipelineStep nextStep;
		@Getter
		private PipelineStep createdStep;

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
			// The decision is taken once, when the step is built: the transformer's own
			// preprocessNeeded() picks a preprocessing step or an immediate one.
			if (toVisit.preprocessNeeded()) {
				createdStep = new PreprocessingTransformationStep<>(toVisit, nextStep);
			} else {
				createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
			}
		}

		@Override
		public <I extends Number> void visit(MinMaxScaler<I> toVisit) {
			// Scalers, the mean imputer and the tokenizer get preprocessing steps, while
			// ValueImputer below gets an immediate step.
			createdStep = new PreprocessingTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public <I extends Number> void visit(StandardNormalizer<I> toVisit) {
			createdStep = new PreprocessingTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public <T extends Number> void visit(MeanImputer<T> toVisit) {
			createdStep = new PreprocessingTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public <T> void visit(ValueImputer<T> toVisit) {
			// Like every overload from here to the end, this wraps the transformer in an immediate
			// step with no preprocessing.
			createdStep = new ImmediateTransformationStep<>(toVisit, nextStep);
		}

		@Override
		public void visit(Tokenizer toVisit) {
			createdStep = new PreprocessingTransformationStep<>(toVisit, nextStep);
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
	 * Builds the same chain as the classifying creator: encoder, then multiplicating step, then
	 * BooleanToNumber, then nextStep. Here the head is a preprocessing step. The raw nextStep
	 * reaches this parameter by unchecked conversion, so it has to accept Number values.
	 */
	private static <I> PipelineStep<I> createOneHotEncoderStep(OneHotEncoder<I> oneHotEncoder,
			PipelineStep<Number> nextStep) {
		ImmediateDataTransformer<Boolean, Number> booleanToNumber = new BooleanToNumber();
		// The conversion stays immediate even in training; only the encoder at the head is built
		// as a preprocessing step.
		PipelineStep<Boolean> booleanToNumberStep = new ImmediateTransformationStep<>(booleanToNumber, nextStep);
		// Takes the encoder's List<Boolean> output and passes Boolean values on to the conversion
		// step.
		PipelineStep<List<Boolean>> multiplicatorStep = new MultiplicatingStep<>(booleanToNumberStep);
		return new PreprocessingTransformationStep<>(oneHotEncoder, multiplicatorStep);
	}

	/**
	 * Throwing here also blocks instantiation through reflection; all members are static.
	 */
	private TrainingPipelineStepCreator() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
