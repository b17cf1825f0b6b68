/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.data;

import lombok.Getter;

public class PlainRecord implements IRecord {
    @Getter
    private final IRecordFormat recordFormat;
    private final Object[] values;

    public PlainRecord(IRecordFormat recordFormat) {
        this.recordFormat = recordFormat;
        this.values = new Object[recordFormat.getColumns().length];
    }

    @Override
    public Object internalGet(int position) {
        return values[position];
    }

    @Override
    public void internalSet(int position, Object value) {
        values[position] = value;
    }
}
