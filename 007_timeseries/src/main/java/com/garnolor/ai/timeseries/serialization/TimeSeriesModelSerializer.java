package com.garnolor.ai.timeseries.serialization;

import com.garnolor.ai.timeseries.model.PredictionParams;
import com.garnolor.ai.timeseries.model.TimeSeriesModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.UtilityClass;

/**
 * Reads timeseries model from a json file.
 */
@UtilityClass
public class TimeSeriesModelSerializer {

	/**
	 * Deserializes trained timeseries model from Json file.
	 *
	 * @param modelFile Serialized time series model file.
	 * @param <P> Prediction model parameters type.
	 * @return Deserialized time series model.
	 * @throws IOException Thrown if problem occurs during deserialization.
	 */
	public static <P extends PredictionParams> TimeSeriesModelWrapper<P> deserialize(File modelFile) throws IOException {

		// The mapper needs both mixin sets because the file holds a model and its parameters
		// together.
		ObjectMapper objectMapper = createObjectMapper();
		// The anonymous TypeReference keeps the generic wrapper type. P is erased at runtime, so
		// the concrete model and parameter classes come from each "name" type id and are not
		// checked against P.
		return objectMapper.readValue(modelFile, new TypeReference<TimeSeriesModelWrapper<P>>() {
		});
	}

	static ObjectMapper createObjectMapper() {
		ObjectMapper objectMapper = new ObjectMapper();
		TimeSeriesModelMixins.addMixins(objectMapper);
		PredictionParamsMixins.addMixins(objectMapper);
		return objectMapper;
	}

	/**
	 * Time series model wrapper to hold time series model and prediction parameters together.
	 *
	 * @param <P> Prediction model parameters type.
	 */
	@Getter
	@NoArgsConstructor
	@AllArgsConstructor
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public static class TimeSeriesModelWrapper<P extends PredictionParams> {

		/**
		 * The wrapper is filled by Jackson after the no-arg constructor runs. Unknown top-level
		 * keys are skipped, and null fields are left out when writing.
		 */
		private TimeSeriesModel<P> model;

		/**
		 * Declared as PredictionParams so the "name" type id picks the concrete parameter class.
		 */
		private PredictionParams params;
	}
}
