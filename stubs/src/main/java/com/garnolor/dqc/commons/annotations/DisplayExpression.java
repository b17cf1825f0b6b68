/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayExpression {
    String value();
}
