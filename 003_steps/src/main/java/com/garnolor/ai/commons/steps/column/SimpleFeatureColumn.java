/*
 * Feature column defined by its expression alone, marked with @Expression. Its display template
 * shows just that expression.
 */
package com.garnolor.ai.commons.steps.column;

import com.garnolor.dqc.commons.annotations.DisplayExpression;
import com.garnolor.dqc.commons.annotations.DisplayPriority;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.model.annotations.Expression;
import com.garnolor.dqc.model.elements.steps.bean.ExpressionWrapper;

@DisplayExpression("${expression}")
public class SimpleFeatureColumn extends FeatureColumn {

    @Override
    @Required
    @DisplayPriority(priority = 600)
    @Expression
    public ExpressionWrapper getExpression() {
        return expression;
    }

    @Override
    public void accept(FeatureColumnVisitor visitor) {
        visitor.visit(this);
    }
}
