/*
 * Returns, for a type token, a new parser for the items of a serialized list: the INTEGER parser
 * gives Integer, the LONG parser gives BigInteger and the FLOAT parser gives BigDecimal. Each
 * parser turns an empty string or the word null, in any case, into a null item, and otherwise
 * parses the text exactly.
 */
package com.garnolor.ai.algorithms.commons.data.vectorization;

import com.garnolor.dqc.commons.type.DataTypeEnum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import lombok.experimental.UtilityClass;

@UtilityClass
public class StringToListValueParsers {

    /**
     * Holds suppliers rather than parser instances, so each lookup builds a new parser.
     */
    private static final Map<DataTypeEnum, Supplier<StringToListValueParser>> PARSERS_MAP;

    static {
        PARSERS_MAP = new EnumMap<>(DataTypeEnum.class);
        PARSERS_MAP.put(DataTypeEnum.INTEGER, StringToIntParser::new);
        PARSERS_MAP.put(DataTypeEnum.LONG, StringToBigIntegerParser::new);
        PARSERS_MAP.put(DataTypeEnum.FLOAT, StringToBigDecimalParser::new);
    }

    public StringToListValueParser getStringToListValueParser(String columnType) {
        // Any exception while resolving the token is rethrown as UnsupportedOperationException
        // with the original as cause; this includes the NullPointerException raised when the
        // resolved type has no entry in the map.
        try {
            DataTypeEnum enumType = DataTypeEnum.parse(columnType);
            Supplier<StringToListValueParser> parserSupplier = PARSERS_MAP.get(enumType);
            return parserSupplier.get();
        } catch (Exception e) {
            throw new UnsupportedOperationException("Unsupported column type " + columnType, e);
        }
    }

    private boolean isNullOrEmpty(String s) {
        // Whitespace is not trimmed here, so " null" is not treated as null; callers trim each
        // item first.
        return s == null || s.isEmpty() || s.equalsIgnoreCase("null");
    }

    public static class StringToBigDecimalParser implements StringToListValueParser<BigDecimal> {

        @Override
        public BigDecimal parseValue(String s) {
            if (isNullOrEmpty(s)) {
                return null;
            }
            // Keeps the text's scale exactly, so "1.50" gives scale 2; text such as "1.5x" throws
            // NumberFormatException.
            return new BigDecimal(s);
        }

        @Override
        public Class<BigDecimal> getParserClass() {
            return BigDecimal.class;
        }
    }

    public static class StringToBigIntegerParser implements StringToListValueParser<BigInteger> {

        @Override
        public BigInteger parseValue(String s) {
            if (isNullOrEmpty(s)) {
                return null;
            }
            // Has no range limit, so values beyond long still parse; a decimal such as "3.0"
            // throws NumberFormatException.
            return new BigInteger(s);
        }

        @Override
        public Class<BigInteger> getParserClass() {
            return BigInteger.class;
        }
    }

    public static class StringToIntParser implements StringToListValueParser<Integer> {

        @Override
        public Integer parseValue(String s) {
            if (isNullOrEmpty(s)) {
                return null;
            }
            // Text outside the int range, such as "2147483648", throws NumberFormatException.
            return Integer.valueOf(s);
        }

        @Override
        public Class<Integer> getParserClass() {
            return Integer.class;

        }
    }

}
