/*
 * Checks two parts of the steps module: copying values between record formats by column name, and
 * dispatching feature columns to the visitor method for their concrete type. Records are filled by
 * position through internalSet and read back the same way.
 */
package com.garnolor.ai.commons.steps;

import com.garnolor.ai.commons.steps.column.FeatureColumn;
import com.garnolor.ai.commons.steps.column.FeatureColumnVisitor;
import com.garnolor.ai.commons.steps.column.JsonFeatureColumn;
import com.garnolor.ai.commons.steps.column.SimpleFeatureColumn;
import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.PlainRecordFormat;
import com.garnolor.dqc.model.elements.steps.bean.ExpressionWrapper;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class StepsTest {

    @Test
    void copiesSameNamedColumns() {
        PlainRecordFormat from = new PlainRecordFormat(new ColumnInfo("id", Integer.class),
                new ColumnInfo("name", String.class), new ColumnInfo("score", Double.class));
        PlainRecordFormat to = new PlainRecordFormat(new ColumnInfo("name", String.class),
                new ColumnInfo("label", String.class), new ColumnInfo("id", Integer.class));
        IRecord source = from.createNewRecord();
        source.internalSet(0, 7);
        source.internalSet(1, "ann");
        source.internalSet(2, 0.5);

        // Columns are matched by name, not by position. name moves from index 1 to 0 and id from 0
        // to 2. label has no source column and stays null, and score has no target column and is
        // dropped.
        IRecord copy = new ColumnCopier(from, to).copyColumns(source);

        assertEquals("ann", copy.internalGet(0));
        assertNull(copy.internalGet(1));
        assertEquals(7, copy.internalGet(2));
    }

    @Test
    void featureColumnsDispatchToTheirOwnVisit() {
        SimpleFeatureColumn simple = new SimpleFeatureColumn();
        simple.setExpression(new ExpressionWrapper("age"));
        JsonFeatureColumn json = new JsonFeatureColumn();
        json.setExpression(new ExpressionWrapper("payload"));
        json.setProperty("city");

        List<String> visited = new ArrayList<>();
        FeatureColumnVisitor visitor = new FeatureColumnVisitor() {
            @Override
            public void visit(SimpleFeatureColumn column) {
                visited.add("simple " + column.getExpression().getExpression());
            }

            @Override
            public void visit(JsonFeatureColumn column) {
                visited.add("json " + column.getExpression().getExpression() + "." + column.getProperty());
            }
        };
        for (FeatureColumn column : Arrays.<FeatureColumn>asList(simple, json)) {
            // Each column calls the visit overload for its own class. The list therefore records
            // the column kinds in iteration order, with the JSON column's property appended.
            column.accept(visitor);
        }

        assertEquals(Arrays.asList("simple age", "json payload.city"), visited);
    }
}
