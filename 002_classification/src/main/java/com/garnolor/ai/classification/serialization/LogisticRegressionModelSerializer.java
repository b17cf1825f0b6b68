package com.garnolor.ai.classification.serialization;

import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;
import com.garnolor.ai.algorithms.commons.data.dictionary.serialization.IncrementalDictionaryMixins;
import com.garnolor.ai.classification.LogisticRegressionModel;
import com.garnolor.ai.classification.LogisticRegressionTranslatingModel;
import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.feature.serialization.FeatureMixin;
import com.garnolor.ai.transformations.serialization.DataTransformerMixins;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.val;
import lombok.experimental.UtilityClass;

/**
 * The serializer for classification models.
 */
@UtilityClass
public class LogisticRegressionModelSerializer {

	/**
	 * Serializes the model wrapper.
	 * @param modelWrapper the wrapper to be serialized
	 * @param outputStream the stream where output will be stored
	 * @param <S> the source class
	 * @param <T> the target class of the model
	 * @throws IOException if serialization fails
	 */
	public static <S, T> void serialize(
			LogisticRegressionModelWrapper<S, T> modelWrapper,
			OutputStream outputStream
	) throws IOException {
		// A fresh mapper per call, so the mix-ins are always registered before its first use.
		val objectMapper = createObjectMapper();

		// By default Jackson closes the target stream after writing.
		objectMapper.writeValue(outputStream, modelWrapper);
	}

	/**
	 * Deserializes the model from the stream.
	 * @param inputStream the stream from where the model should be loaded
	 * @param <S> the source class
	 * @param <T> the target class of the model
	 * @return the model
	 * @throws IOException if deserialization fails
	 */
	public static <S, T> LogisticRegressionModelWrapper<S, T> deserialize(
			InputStream inputStream
	) throws IOException {
		val objectMapper = createObjectMapper();

		// S and T are erased, so this reference fixes only the wrapper's shape, not their concrete
		// types. By default Jackson closes the source stream after reading.
		return objectMapper.readValue(
				inputStream, new TypeReference<LogisticRegressionModelWrapper<S, T>>() {
				}
		);
	}

	/**
	 * Creates an object mapper with all mixins needed for the model wrapper registered.
	 * @return the configured object mapper
	 */
	public static ObjectMapper createObjectMapper() {
		val objectMapper = new ObjectMapper();
		LogisticRegressionModelMixins.addMixins(objectMapper);
		// Every nested type (dictionary, transformers, features) needs its mix-ins here, or its
		// fields are read and written without them.
		IncrementalDictionaryMixins.addMixins(objectMapper);
		DataTransformerMixins.addMixins(objectMapper);
		FeatureMixin.addMixin(objectMapper);

		return objectMapper;
	}

	@Getter
	@NoArgsConstructor
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class LogisticRegressionModelWrapper<S, T> {

		private LogisticRegressionModel<S> model;

		private IncrementalDictionary<S, T> dictionary;

		private List<Feature> features;

		/**
		 * Unpacks the translating model into its inner model and dictionary; a null model throws
		 * here.
		 */
		public LogisticRegressionModelWrapper(
				LogisticRegressionTranslatingModel<S, T> model,
				List<Feature> features
		) {
			this(model.getModel(), model.getDictionary(), features);
		}

		/**
		 * Jackson uses these names as the creator's JSON keys, in parameter order, so they must
		 * match the getter names.
		 */
		@ConstructorProperties({"model", "dictionary", "features"})
		public LogisticRegressionModelWrapper(
				LogisticRegressionModel<S> model,
				IncrementalDictionary<S, T> dictionary,
				List<Feature> features
		) {
			this.model = model;
			this.dictionary = dictionary;
			this.features = features;
		}
	}
}
