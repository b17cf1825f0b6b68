/*
 * Pads a string with a fill character up to size UTF-16 chars, on the left, on the right, or split
 * across both sides. A string already at least size long comes back unchanged and is never
 * shortened. paddingType picks the side, any unlisted value falls back to left, and null input
 * returns null.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PaddingType;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"size","character","paddingType"})))
@EqualsAndHashCode
public class StringPadder implements PipelineDataTransformer<String, String>, ImmediateDataTransformer<String,String> {

    private int size;
    private Character character;
    private PaddingType paddingType;

    @Override
    public String process(String value) {
        if (value == null) {
            return null;
        }
        switch (paddingType) {
            case LEFT:
                return padStringLeft(value);
            case RIGHT:
                return padStringRight(value);
            case CENTER:
                return padStringCenter(value);
            default:
                return padStringLeft(value);

        }
    }

    private String padStringLeft(String value) {
        StringBuilder sb = new StringBuilder();
        // Example: size 5, "ab" and '*' give "***ab". When size is not larger than the length,
        // only the value is copied.
        if (value.length() < size) {
            for (int i = 0; i < (size - value.length()); i++) {
                sb.append(character);
            }
        }
        sb.append(value);
        return sb.toString();
    }

    private String padStringRight(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        if (value.length() < size) {
            for (int i = 0; i < (size - value.length()); i++) {
                sb.append(character);
            }
        }
        return sb.toString();
    }

    private String padStringCenter(String value) {
        StringBuilder sb = new StringBuilder();
        int padLeft = 0;
        int padRight = 0;
        if (value.length() < size) {
            // Integer division gives the odd extra character to the right side. Example: size 7
            // and "ab" leave 5 to pad, so padLeft is 2 and padRight is 3, giving "**ab***".
            padLeft = (size - value.length()) / 2;
            padRight = size - value.length() - padLeft;
        }
        if (padLeft != 0) {
            for (int i = 0; i < padLeft; i++) {
                sb.append(character);
            }
        }
        sb.append(value);
        if (padRight != 0) {
            for (int i = 0; i < padRight; i++) {
                sb.append(character);
            }
        }
        return sb.toString();
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STRING_PADDER;
    }

}
