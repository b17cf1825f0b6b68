/*
 * Abstract configuration bean for a feature column built around an expression. The permitted
 * concrete types are SimpleFeatureColumn and JsonFeatureColumn. Callers branch on the concrete
 * type through accept and FeatureColumnVisitor rather than instanceof checks.
 */
package com.garnolor.ai.commons.steps.column;

import com.garnolor.dqc.commons.annotations.AvailableImplementations;
import com.garnolor.dqc.commons.annotations.DisplayPriority;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.model.elements.steps.bean.ExpressionWrapper;

@AvailableImplementations({ SimpleFeatureColumn.class, JsonFeatureColumn.class })
public abstract class FeatureColumn {

    protected ExpressionWrapper expression;

    @Required
    @DisplayPriority(priority = 600)
    public ExpressionWrapper getExpression() {
        return expression;
    }

    public void setExpression(ExpressionWrapper expression) {
        this.expression = expression;
    }

    public abstract void accept(FeatureColumnVisitor visitor);
}
