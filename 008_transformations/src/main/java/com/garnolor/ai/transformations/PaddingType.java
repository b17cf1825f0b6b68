package com.garnolor.ai.transformations;

/**
 * Various types of pad location in the string.
 */
public enum PaddingType {
    /**
     * Declaration order defines ordinal(); add new constants at the end.
     */
    LEFT,
    RIGHT,
    CENTER;
}
