package com.garnolor.ai.algorithms.commons.model;

/**
 * Marker interface for models.
 */
public interface Model {
}
