package com.garnolor.ai.algorithms.commons.data.vectorization;

import com.garnolor.dqc.commons.type.DataTypeEnum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ListToStringCreator {

    public String createStringFromList(List list, Class clazz) {
        return createStringFromList(list, clazz, ListFromStringParser.DEFAULT_PREFIX);
    }

    /**
     * Create string from list of items of given class. The desired form is '{@code prefix}_CLASS_[item1,item2,...,itemN]'.
     *
     * @param list   input list
     * @param clazz  class of input items
     * @param listPrefix prefix of the return list
     * @return string identification
     */
    String createStringFromList(List list, Class clazz, String listPrefix) {
        String stringBeginning = listPrefix + "_" + translateClassName(clazz) + "_[";
        StringBuilder sb = new StringBuilder();
        sb.append(stringBeginning);
        for (Object value : list) {
            sb.append(value).append(",");
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    String translateClassName(Class clazz) {
        if (clazz == Integer.class) {
            return DataTypeEnum.INTEGER.name();
        }
        if (clazz == BigInteger.class || clazz == Long.class) {
            return DataTypeEnum.LONG.name();
        }
        if (clazz == BigDecimal.class || clazz == Double.class || clazz == Float.class) {
            return DataTypeEnum.FLOAT.name();
        }
        throw new IllegalArgumentException("Unsupported output type " + clazz.getSimpleName());
    }

}
