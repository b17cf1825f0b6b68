/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A named column whose values are of the given value class.
 */
@Getter
@AllArgsConstructor
public class ColumnInfo {
    private final String name;
    private final Class<?> type;
}
