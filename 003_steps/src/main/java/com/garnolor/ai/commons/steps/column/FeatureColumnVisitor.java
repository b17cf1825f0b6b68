/*
 * Double-dispatch target with one visit overload per concrete column.
 */
package com.garnolor.ai.commons.steps.column;

public interface FeatureColumnVisitor {

    void visit(SimpleFeatureColumn column);

    void visit(JsonFeatureColumn column);
}
