/*
 * Copies values between records of two formats by matching column names. The constructor pairs
 * each destination column with the source column of the same name once. Each copyColumns call then
 * moves values along those pairs. Destination columns with no matching source column are never
 * written, so they keep whatever value the target record already holds.
 */
package com.garnolor.ai.commons.steps;

import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.IRecordFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

public class ColumnCopier {

    private final IRecordFormat toFormat;
    /**
     * Source/destination index pairs in destination column order; if no names match, the list
     * stays empty and copying does nothing.
     */
    private List<ColumnToCopy> columnsToCopy = new ArrayList<>();

    public ColumnCopier(IRecordFormat fromFormat, IRecordFormat toFormat) {
        Set<String> columnNames = Arrays.stream(fromFormat.getColumns()).map(ColumnInfo::getName).collect(Collectors.toSet());
        initialize(columnNames, fromFormat, toFormat);
        this.toFormat = toFormat;
    }

    public void copyColumns(IRecord from, IRecord to) {
        columnsToCopy.forEach(c -> c.copy(from, to));
    }

    public IRecord copyColumns(IRecord from) {
        // A fresh record from the target format, so unmatched columns keep the defaults that
        // createNewRecord gives them.
        IRecord to = toFormat.createNewRecord();
        copyColumns(from, to);
        return to;
    }

    private void initialize(Set<String> columnNames, IRecordFormat fromFormat, IRecordFormat toFormat) {
        ColumnInfo[] outCols = toFormat.getColumns();
        for (int i = 0; i < outCols.length; i++) {
            String name = outCols[i].getName();
            // The name set filters out destination columns that are absent from the source; for
            // example, source [a, b] and target [b, c] yield the single pair (1, 0).
            if (columnNames.contains(name)) {
                int idx = fromFormat.getColumnPosition(name);
                // A negative position is skipped, so no pair is added for it.
                if (idx >= 0) {
                    columnsToCopy.add(new ColumnToCopy(idx, i));
                }
            }
        }
    }

    private @AllArgsConstructor static class ColumnToCopy {
        private final int srcIndex;
        private final int dstIndex;

        void copy(IRecord from, IRecord to) {
            // The raw value is moved by index with no conversion, relying on the precomputed
            // indices.
            to.internalSet(dstIndex, from.internalGet(srcIndex));
        }
    }
}
