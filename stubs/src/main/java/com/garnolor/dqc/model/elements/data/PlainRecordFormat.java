/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.model.elements.data;

import com.garnolor.dqc.commons.serialize.ISerializer;
import com.garnolor.dqc.commons.serialize.SerializerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Record format over a fixed column list; its serializer writes each value with the value
 * serializer of its column's class.
 */
public class PlainRecordFormat implements IRecordFormat {
    private final ColumnInfo[] columns;

    public PlainRecordFormat(ColumnInfo... columns) {
        this.columns = columns;
    }

    @Override
    public ColumnInfo[] getColumns() {
        return columns;
    }

    @Override
    public int getColumnPosition(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public IRecord createNewRecord() {
        return new PlainRecord(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ISerializer<IRecord> serializer() {
        return new ISerializer<IRecord>() {
            @Override
            public void serialize(IRecord record, OutputStream output) throws IOException {
                for (int i = 0; i < columns.length; i++) {
                    ((ISerializer<Object>) SerializerFactory.getSerializer(columns[i].getType()))
                            .serialize(record.internalGet(i), output);
                }
            }

            @Override
            public IRecord deserialize(InputStream input) throws IOException {
                IRecord record = createNewRecord();
                for (int i = 0; i < columns.length; i++) {
                    record.internalSet(i, SerializerFactory.getSerializer(columns[i].getType()).deserialize(input));
                }
                return record;
            }
        };
    }
}
