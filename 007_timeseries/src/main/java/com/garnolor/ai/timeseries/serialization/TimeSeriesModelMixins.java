/*
 * Registers Jackson mix-in annotations on the trained time series model classes so a model's
 * fitted state can be saved to JSON and rebuilt from it. The base mix-in puts a readable type id
 * in a "name" property and maps it back to one of five model classes. Each per-model mix-in names
 * the fields that make up that model's state and, where annotated, the constructor used to rebuild
 * it. TimeSeriesModelSerializer applies these together with the parameter mix-ins on one mapper,
 * so a model and its parameters can be read from the same file.
 */
package com.garnolor.ai.timeseries.serialization;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;
import com.garnolor.ai.timeseries.model.naive.NaiveModel;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveModel;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveParams;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingModel;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingModel;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingModel;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingParams;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * Utility class to add {@link TimeSeriesModel} mixins to given Json {@link ObjectMapper} object.
 *
 * @see ObjectMapper
 * @see TimeSeriesModel
 */
@UtilityClass
public class TimeSeriesModelMixins {

    /**
     * Add {@link TimeSeriesModel} mixins for serialization.
     *
     * @param objectMapper Parameter object mapper.
     */
    public static void addMixins(ObjectMapper objectMapper) {

        // Registration has to happen on a mapper that has not yet built serializers for these
        // classes, and TimeSeriesModelSerializer does this right after creating the mapper.
        objectMapper.addMixIn(TimeSeriesModel.class, TimeSeriesModelMixin.class);
        objectMapper.addMixIn(NaiveModel.class, NaiveModelMixin.class);
        objectMapper.addMixIn(SeasonalNaiveModel.class, SeasonalNaiveModelMixin.class);
        objectMapper.addMixIn(DoubleExponentialSmoothingModel.class, DoubleExponentialSmoothingModelMixin.class);
        objectMapper.addMixIn(SimpleExponentialSmoothingModel.class, SimpleExponentialSmoothingModelMixin.class);
        objectMapper.addMixIn(TripleExponentialSmoothingModel.class, TripleExponentialSmoothingModelMixin.class);
    }

    /**
     * The type id lives in the "name" property. Ignoring "name" as an ordinary property keeps any
     * name value the model class itself exposes out of the model's own data, so the property
     * serves only to pick the subtype.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "name")
    @JsonSubTypes({
                    // For example, a SeasonalNaiveModel is written as an object whose "name" is
                    // "Seasonal Naive Model", next to its type, period, valuesInLastPeriod and
                    // changesAverageInPeriod. Reading picks the class from that exact string.
                    @JsonSubTypes.Type(value = NaiveModel.class, name = "Naive Model"),
                    @JsonSubTypes.Type(value = SeasonalNaiveModel.class, name = "Seasonal Naive Model"),
                    @JsonSubTypes.Type(value = DoubleExponentialSmoothingModel.class, name = "Double Exponential Smoothing"),
                    @JsonSubTypes.Type(value = SimpleExponentialSmoothingModel.class, name = "Simple Exponential Smoothing"),
                    @JsonSubTypes.Type(value = TripleExponentialSmoothingModel.class, name = "Triple Exponential Smoothing")
    })
    @JsonIgnoreProperties(value={"name"})
    interface TimeSeriesModelMixin{

    }

    abstract static class NaiveModelMixin {

        /**
         * The model is rebuilt from a single prediction value, and a missing prediction arrives as
         * null because the argument is a boxed Double.
         */
        @JsonCreator
        public NaiveModelMixin(@JsonProperty("prediction") Double prediction) {

        }

        @JsonProperty
        private Double prediction;
    }

    abstract static class SeasonalNaiveModelMixin {

        /**
         * Binds the four saved fields back through the constructor. A missing period becomes 0,
         * while a missing list or type becomes null.
         */
        @JsonCreator
        public SeasonalNaiveModelMixin(@JsonProperty("type") SeasonalNaiveParams.Type type,
                                        @JsonProperty("period") int period,
                                        @JsonProperty("valuesInLastPeriod") List<Double> valuesInLastPeriod,
                                        @JsonProperty("changesAverageInPeriod") List<Double> changesAverageInPeriod) {

        }

        @JsonProperty
        private SeasonalNaiveParams.Type type;

        @JsonProperty
        private int period;

        @JsonProperty
        private List<Double> valuesInLastPeriod;

        @JsonProperty
        private List<Double> changesAverageInPeriod;
    }

    abstract static class DoubleExponentialSmoothingModelMixin {

        public DoubleExponentialSmoothingModelMixin(@JsonProperty("lastS") Double lastS, @JsonProperty("lastB") Double lastB) {

        }

        /**
         * lastS and lastB are the saved state, written under these property names.
         */
        @JsonProperty
        private Double lastS;

        @JsonProperty
        private Double lastB;
    }

    abstract static class SimpleExponentialSmoothingModelMixin {

        public SimpleExponentialSmoothingModelMixin(@JsonProperty("prediction") Double prediction) {

        }

        @JsonProperty
        private Double prediction;
    }

    abstract static class TripleExponentialSmoothingModelMixin {

        /**
         * The five arguments are bound by property name. lastPeriodS is read as a list of boxed
         * Doubles, so a JSON null element stays null rather than failing.
         */
        @JsonCreator
        public TripleExponentialSmoothingModelMixin(@JsonProperty("type") TripleExponentialSmoothingParams.Type type,
                                                     @JsonProperty("period") int period,
                                                     @JsonProperty("lastL") Double lastL,
                                                     @JsonProperty("lastB") Double lastB,
                                                     @JsonProperty("lastPeriodS") List<Double> lastPeriodS) {

        }

        @JsonProperty
        private TripleExponentialSmoothingParams.Type type;

        @JsonProperty
        private int period;

        @JsonProperty
        private Double lastL;

        @JsonProperty
        private Double lastB;

        @JsonProperty
        private List<Double> lastPeriodS;
    }
}
