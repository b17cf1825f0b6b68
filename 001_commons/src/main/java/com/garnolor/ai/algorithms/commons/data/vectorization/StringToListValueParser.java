/*
 * Parses one item of a serialized list and reports the class its results have.
 */
package com.garnolor.ai.algorithms.commons.data.vectorization;

public interface StringToListValueParser<T> {

    T parseValue(String s);

    Class<T> getParserClass();

}
