package com.garnolor.ai.algorithms.commons.data.vectorization;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ListFromStringParser {

    public static final String DEFAULT_PREFIX = "VEC";
    // The possessive loop takes each "value," once without backtracking or recursing per value, so
    // long and malformed strings are matched in linear time.
    private static final String DEFAULT_REGEX_WITHOUT_PREFIX = "_(INTEGER|LONG|FLOAT)_\\[((?:[^,]+,)*+[^,]*)]";
    private static final Pattern DEFAULT_PATTERN = Pattern.compile(DEFAULT_PREFIX + DEFAULT_REGEX_WITHOUT_PREFIX);
    private final String prefix;
    private final Pattern pattern;

    public ListFromStringParser() {
        this(DEFAULT_PREFIX);
    }

    public ListFromStringParser(String prefix) {
        this.prefix = prefix;
        if (DEFAULT_PREFIX.equals(prefix)) {
            pattern = DEFAULT_PATTERN;
        } else {
            pattern = Pattern.compile(prefix + DEFAULT_REGEX_WITHOUT_PREFIX);
        }
    }

    /**
     * Parse vector type (class) from string representation. Vector type is given by the type token in listValue.
     *
     * @param listValue of form 'VEC_CLASS_[item1, item2, ..., itemN]'
     * @return item class
     */
    public Class parseClassFromString(String listValue) {
        Matcher matcher = matchOrFail(listValue);
        String columnType = matcher.group(1);
        return StringToListValueParsers.getStringToListValueParser(columnType).getParserClass();
    }

    public List parseListFromString(String listValue) {
        Matcher matcher = matchOrFail(listValue);
        String columnType = matcher.group(1);
        String values = matcher.group(2);
        StringToListValueParser parser = StringToListValueParsers.getStringToListValueParser(columnType);
        // An empty value list, as written for an empty list, splits into no values.
        String[] stringValues = values.isEmpty() ? new String[0] : values.split(",");
        return Arrays.stream(stringValues)
                .map(String::trim)
                .map(parser::parseValue)
                .collect(Collectors.toList());
    }

    private Matcher matchOrFail(String listValue) {
        Matcher matcher = pattern.matcher(listValue);
        if (!matcher.find()) {
            throw new IllegalArgumentException("Cannot parse " + listValue + " to list. " +
                    "Should have format " + prefix + "_(INTEGER|LONG|FLOAT)_[values-separated-by-coma]");
        }
        return matcher;
    }
}
