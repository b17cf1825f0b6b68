/*
 * Registers Jackson mix-in annotations on the prediction parameter classes so they can be written
 * to and read from JSON without annotating those classes themselves. addMixins copies each nested
 * abstract class's annotations onto its target class. The base mix-in makes each PredictionParams
 * value carry a "name" property holding a readable type id, and the per-type mix-ins bind JSON
 * properties to constructor arguments and fields. The serializers in this package call addMixins
 * on a new ObjectMapper before using it.
 */
package com.garnolor.ai.timeseries.serialization;

import com.garnolor.ai.timeseries.model.PredictionParams;
import com.garnolor.ai.timeseries.model.naive.NaiveModelParams;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveParams;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingParams;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.experimental.UtilityClass;

/**
 * Utility class to add {@link PredictionParams} mixins to given Json {@link ObjectMapper} object.
 *
 * @see ObjectMapper
 * @see PredictionParams
 */
@UtilityClass
public class PredictionParamsMixins {

	/**
	 * Add {@link PredictionParams} mixins for serialization.
	 *
	 * @param objectMapper Parameter object mapper.
	 */
	public static void addMixins(ObjectMapper objectMapper) {

		// Mix-ins must be registered before the mapper first handles these types, because Jackson
		// caches the serializers and deserializers it builds for each class. Each pairing matches
		// mix-in members to target members by name and signature.
		objectMapper.addMixIn(PredictionParams.class, PredictionParamsMixin.class);
		objectMapper.addMixIn(NaiveModelParams.class, NaiveModelParamsMixin.class);
		objectMapper.addMixIn(SeasonalNaiveParams.class, SeasonalNaiveParamsMixin.class);
		objectMapper.addMixIn(DoubleExponentialSmoothingParams.class, DoubleExponentialSmoothingParamsMixin.class);
		objectMapper.addMixIn(SimpleExponentialSmoothingParams.class, SimpleExponentialSmoothingParamsMixin.class);
		objectMapper.addMixIn(TripleExponentialSmoothingParams.class, TripleExponentialSmoothingParamsMixin.class);
	}

	@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "name")
	@JsonSubTypes({
					// This subtype list is what turns the "name" value back into a class on
					// reading, so a JSON object whose name is not one of these five strings cannot
					// be bound to PredictionParams. For example, a SeasonalNaiveParams is written
					// with "name":"Seasonal Naive Model Parameters" beside its
					// numberOfPredictions, period, numberOfPeriods and type.
					@JsonSubTypes.Type(value = NaiveModelParams.class, name = "Naive Model Parameters"),
					@JsonSubTypes.Type(value = SeasonalNaiveParams.class, name = "Seasonal Naive Model Parameters"),
					@JsonSubTypes.Type(value = DoubleExponentialSmoothingParams.class, name =
									"Double Exponential Smoothing Model Parameters"),
					@JsonSubTypes.Type(value = SimpleExponentialSmoothingParams.class, name =
									"Simple Exponential Smoothing Model Parameters"),
					@JsonSubTypes.Type(value = TripleExponentialSmoothingParams.class, name =
									"Triple Exponential Smoothing Model Parameters")
	})
	abstract static class PredictionParamsMixin{

		// The parameter types select the matching constructor on the target class. The
		// @JsonProperty names tell Jackson which JSON property feeds each argument, without
		// relying on compiled parameter names.
		@JsonCreator
		public PredictionParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions) {

		}

		// Annotating the field makes Jackson include numberOfPredictions even though it is
		// protected.
		@JsonProperty
		protected int numberOfPredictions;
	}

	abstract static class NaiveModelParamsMixin {

		@JsonCreator
		public NaiveModelParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions) {

		}

		protected int numberOfPredictions;
	}

	abstract static class SeasonalNaiveParamsMixin {

		/**
		 * An absent int property such as period reaches the constructor as 0, and an absent type
		 * arrives as null, because Jackson supplies defaults for missing creator arguments unless
		 * it is configured otherwise.
		 */
		@JsonCreator
		public SeasonalNaiveParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions,
										@JsonProperty("period") int period,
										@JsonProperty("numberOfPeriods") int numberOfPeriods,
										@JsonProperty("type") SeasonalNaiveParams.Type type) {

		}

		@JsonProperty
		private int period;

		@JsonProperty
		private int numberOfPeriods;

		@JsonProperty
		private SeasonalNaiveParams.Type type;

		@JsonProperty
		protected int numberOfPredictions;
	}

	abstract static class DoubleExponentialSmoothingParamsMixin {

		@JsonCreator
		public DoubleExponentialSmoothingParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions,
													  @JsonProperty("alpha") double alpha,
													  @JsonProperty("beta") double beta) {

		}

		@JsonProperty
		protected int numberOfPredictions;

		@JsonProperty
		private double alpha;

		@JsonProperty
		private double beta;
	}

	abstract static class SimpleExponentialSmoothingParamsMixin {

		@JsonCreator
		public SimpleExponentialSmoothingParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions,
													  @JsonProperty("alpha") double alpha) {

		}

		@JsonProperty
		protected int numberOfPredictions;

		@JsonProperty
		private double alpha;
	}

	abstract static class TripleExponentialSmoothingParamsMixin {

		/**
		 * Arguments are matched by property name, not by position, so the JSON may list alpha,
		 * beta, gamma, period and type in any order.
		 */
		@JsonCreator
		public TripleExponentialSmoothingParamsMixin(@JsonProperty("numberOfPredictions") int numberOfPredictions,
													  @JsonProperty("alpha") double alpha,
													  @JsonProperty("beta") double beta,
													  @JsonProperty("gamma") double gamma,
													  @JsonProperty("period") int period,
													  @JsonProperty("type") TripleExponentialSmoothingParams.Type type) {

		}

		@JsonProperty
		protected int numberOfPredictions;

		@JsonProperty
		private double alpha;

		@JsonProperty
		private double beta;

		@JsonProperty
		private double gamma;

		@JsonProperty
		private int period;

		@JsonProperty
		private TripleExponentialSmoothingParams.Type type;
	}
}
