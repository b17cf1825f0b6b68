/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.data;

import com.garnolor.dqc.commons.serialize.ISerializer;

public interface IRecordFormat {
    ColumnInfo[] getColumns();

    /**
     * Returns -1 for an unknown column name.
     */
    int getColumnPosition(String name);

    IRecord createNewRecord();

    ISerializer<IRecord> serializer();
}
