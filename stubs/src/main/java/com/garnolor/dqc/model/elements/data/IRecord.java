/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.data;

public interface IRecord {
    Object internalGet(int position);

    void internalSet(int position, Object value);

    IRecordFormat getRecordFormat();
}
