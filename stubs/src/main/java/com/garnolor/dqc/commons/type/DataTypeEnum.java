/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.type;

public enum DataTypeEnum {
    INTEGER, LONG, FLOAT, STRING;

    public static DataTypeEnum parse(String name) {
        return valueOf(name);
    }
}
