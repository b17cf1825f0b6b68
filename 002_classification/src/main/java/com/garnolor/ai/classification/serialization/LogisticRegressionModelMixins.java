/*
 * Registers Jackson mix-in annotations that let liblinear and XGBoost logistic regression models
 * be written to and read from JSON without changing the model classes. The nested abstract classes
 * and the interface are never instantiated: Jackson copies their field, method and constructor
 * annotations onto the matching members of each target class. The liblinear model's fields get
 * readable names, and the XGBoost model keeps only its booster. The abstract model type gets a
 * "name" property that selects the concrete subclass.
 */
package com.garnolor.ai.classification.serialization;

import com.garnolor.ai.classification.LogisticRegressionLiblinearModel;
import com.garnolor.ai.classification.LogisticRegressionModel;
import com.garnolor.ai.classification.LogisticRegressionXGBoostModel;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.SolverType;

import lombok.experimental.UtilityClass;

import ml.dmlc.xgboost4j.java.Booster;

/**
 * De-/Serialisation mix-in annotations for Jackson de-/serialization for model classes.
 */
@UtilityClass
public class LogisticRegressionModelMixins {

	/**
	 * Adds mixins into the object mapper.
	 * @param objectMapper where the mixins should be registered
	 */
	public static void addMixins(ObjectMapper objectMapper) {
		// Call this before the mapper first reads or writes these types, because Jackson caches
		// what it learns about each class and ignores mix-ins added afterwards.
		objectMapper.addMixIn(Model.class, LiblinearModelMixin.class);
		objectMapper.addMixIn(LogisticRegressionModel.class, LogisticRegressionModelMixin.class);
		objectMapper.addMixIn(LogisticRegressionLiblinearModel.class, LogisticRegressionLiblinearModelMixin.class);
		objectMapper.addMixIn(LogisticRegressionXGBoostModel.class, LogisticRegressionXGBoostModelMixin.class);
	}


	/**
	 * Mixed into liblinear's Model so its private fields become JSON properties under friendlier
	 * names, while probabilityModel is skipped.
	 */
	@JsonIgnoreProperties({"probabilityModel"})
	static abstract class LiblinearModelMixin {

		@JsonProperty
		private double bias;

		@SuppressWarnings("InstanceVariableMayNotBeInitialized")
		@JsonProperty("labels")
		private int[] label;

		@JsonProperty("numberOfClasses")
		private int nr_class;

		@JsonProperty("numberOfFeatures")
		private int nr_feature;

		@JsonProperty
		private SolverType solverType;

		@JsonProperty("weights")
		private double[] w;

		// The getters carry the same names as the renamed fields, so each value is written once
		// and not also under its bean-derived name.
		@JsonGetter("numberOfClasses")
		public abstract int getNrClass();

		@JsonGetter("numberOfFeatures")
		public abstract int getNrFeature();

		@JsonGetter("labels")
		public abstract int[] getLabels();

		@JsonGetter("weights")
		public abstract double[] getFeatureWeights();
	}


	static abstract class LogisticRegressionXGBoostModelMixin {

		@JsonIgnore
		private DMatrixFactory factory;

		@JsonProperty
		private Booster booster;

		/**
		 * Matches the target's constructor that takes a Booster, so reading JSON builds the model
		 * from the "booster" property alone.
		 */
		@JsonCreator
		public LogisticRegressionXGBoostModelMixin(@JsonProperty("booster") Booster booster) {

		}
	}


	static abstract class LogisticRegressionLiblinearModelMixin {

		/**
		 * The wrapped Model's properties are written inline into the enclosing object rather than
		 * as a nested "model" object, and READ_ONLY keeps the field out of deserialization.
		 */
		@JsonUnwrapped
		@JsonProperty(access = JsonProperty.Access.READ_ONLY)
		private Model model;

		@JsonCreator
		public LogisticRegressionLiblinearModelMixin(@JsonProperty("model") Model model) {

		}
	}


	/**
	 * A JSON object such as {"name":"Liblinear Model", ...} read as a LogisticRegressionModel
	 * becomes a LogisticRegressionLiblinearModel.
	 */
	@JsonTypeInfo(
			use = JsonTypeInfo.Id.NAME,
			include = JsonTypeInfo.As.PROPERTY,
			property = "name")
	@JsonSubTypes({
			@JsonSubTypes.Type(value = LogisticRegressionLiblinearModel.class, name = "Liblinear Model"),
			@JsonSubTypes.Type(value = LogisticRegressionXGBoostModel.class, name = "XGBoost Classification Model")
	})
	interface LogisticRegressionModelMixin {

	}
}
