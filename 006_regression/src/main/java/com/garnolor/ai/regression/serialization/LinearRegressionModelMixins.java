/*
 * Lets Jackson write and rebuild the linear regression models without annotating the model
 * classes. addMixins binds each mixin to its target, so a mapper must have them registered before
 * it reads or writes a model. The interface mixin adds a "name" property holding each model's NAME
 * constant, and on reading that value picks the concrete class.
 */
package com.garnolor.ai.regression.serialization;

import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;
import com.garnolor.ai.regression.LinearRegressionModel;
import com.garnolor.ai.regression.LinearRegressionOlsModel;
import com.garnolor.ai.regression.LinearRegressionXGBoostModel;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import ml.dmlc.xgboost4j.java.Booster;

/**
 * Jackson mixins for linear regression models
 *
 */
public class LinearRegressionModelMixins {

    private LinearRegressionModelMixins() {
    }

    /**
     * Adds all mixins to given object mapper
     *
     * @param objectMapper - mapper instance
     */
    public static void addMixins(ObjectMapper objectMapper) {
        // Registering the interface mixin makes fields typed as LinearRegressionModel, such as the
        // serializer wrapper's model field, carry the type name.
        objectMapper.addMixIn(LinearRegressionModel.class, LinearRegressionModelMixin.class);
        objectMapper.addMixIn(LinearRegressionOlsModel.class, LinearRegressionOlsModelMixin.class);
        objectMapper.addMixIn(LinearRegressionXGBoostModel.class, LinearRegressionXGBoostModelMixin.class);
    }


    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "name")
    @JsonSubTypes({@JsonSubTypes.Type(value = LinearRegressionOlsModel.class, name = LinearRegressionOlsModel.NAME),
        @JsonSubTypes.Type(value = LinearRegressionXGBoostModel.class, name = LinearRegressionXGBoostModel.NAME)})
    public interface LinearRegressionModelMixin {
    }

    public static abstract class LinearRegressionOlsModelMixin {
        
        /**
         * Its signature matches the OLS model's constructor, so Jackson builds the model by
         * passing the regressionParameters array to that constructor.
         */
        @JsonCreator
        public LinearRegressionOlsModelMixin(@JsonProperty("regressionParameters") double[] regressionParameters) { }
        
        /**
         * The conversion strategy is not written, because the model's field initializer recreates
         * it whenever the model is constructed.
         */
        @JsonIgnore
        private NumberConversionStrategy<Double> conversionStrategy;

        @JsonProperty
        private double[] regressionParameters;
    }

    public static abstract class LinearRegressionXGBoostModelMixin {

        @JsonCreator
        public LinearRegressionXGBoostModelMixin(@JsonProperty("booster") Booster booster) { }
        
        /**
         * The factory is left out of the JSON, and the model's field initializer sets it again on
         * construction.
         */
        @JsonIgnore
        private DMatrixFactory factory;

        @JsonProperty
        private Booster booster;
    }

}
