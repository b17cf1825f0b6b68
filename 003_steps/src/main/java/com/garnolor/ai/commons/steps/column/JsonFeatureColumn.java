/*
 * Feature column that pairs a string-typed expression with a property name. The display template
 * shows both values, and accept routes to the JSON overload of the visitor.
 */
package com.garnolor.ai.commons.steps.column;

import com.garnolor.dqc.commons.annotations.DisplayExpression;
import com.garnolor.dqc.commons.annotations.DisplayPriority;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.annotations.Column;
import com.garnolor.dqc.model.elements.steps.bean.ExpressionWrapper;

@DisplayExpression("${expression} - (${property})")
public class JsonFeatureColumn extends FeatureColumn {

    private String property;

    @Override
    @Required
    @DisplayPriority(priority = 600)
    @Column(expectedColumnTypes = DataTypeEnum.STRING)
    public ExpressionWrapper getExpression() {
        return expression;
    }

    @Required
    @DisplayPriority(priority = 700)
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public void accept(FeatureColumnVisitor visitor) {
        visitor.visit(this);
    }
}
