/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.steps.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Bean holding the text of an expression.
 */
@Getter
@AllArgsConstructor
public class ExpressionWrapper {
    private final String expression;
}
