/*
 * Filtering positions: leading, trailing, both ends, or everywhere.
 */
package com.garnolor.ai.transformations;

/**
 * Filtering type.
 */
public enum StringFilteringType {
    LEADING,
    TRAILING,
    LEADING_AND_TRAILING,
    ALL
}
