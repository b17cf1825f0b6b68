/*
 * Removes whitespace and a short fixed list of code points from a string, either everywhere or
 * only at the start and/or end, depending on filteringType. Leading removal scans code points and
 * drops blocked ones only until the first kept one; after that everything is kept. Trailing
 * removal reverses the string, reuses the leading scan, and reverses back. Null input returns
 * null. filteringType must be non-null, because a switch on a null enum throws.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.StringFilteringType;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("filteringType")))
@EqualsAndHashCode
public class StringNonPrintCharRemover implements PipelineDataTransformer<String, String>, ImmediateDataTransformer<String, String> {

    private StringFilteringType filteringType;

    @Override
    public String process(String value) {
        if (value == null) {
            return null;
        }

        // Any enum value not listed falls back to trimming both ends.
        switch (filteringType) {
            case ALL:
                return filterAllChars(value);
            case LEADING_AND_TRAILING:
                return filterLeadingAndTrailingChars(value);
            case LEADING:
                return filterLeadingChars(value);
            case TRAILING:
                return filterTrailingChars(value);
            default:
                return filterLeadingAndTrailingChars(value);

        }
    }

    private String filterLeadingAndTrailingChars(String value) {
        // Leading removal runs first, then trailing; each works on the result of the one before.
        value = filterLeadingChars(value);
        value = filterTrailingChars(value);
        return value;
    }

    /**
     * This method only filter chars, which are specified in {@link #getBlockedCodePoints()}. Also each Whitespace char is blocked.
     */
    private String filterLeadingChars(String value) {
        StringBuilder newString = new StringBuilder(value.length());
        boolean foundFirstValid = false;
        // The blocked list is rebuilt on every call.
        List<Byte> blockedCodes = getBlockedCodePoints();

        int offset = 0;
        while (offset < value.length()) {
            int codePoint = value.codePointAt(offset);
            // Advancing by charCount keeps a surrogate pair together, so a supplementary character
            // is kept or dropped as one unit.
            offset += Character.charCount(codePoint);

            boolean validChar = true;
            // Once a kept character has been seen, the checks are skipped, so "  a b" becomes "a
            // b" and the inner space survives.
            if (!foundFirstValid) {
                for (Byte code : blockedCodes) {
                    // The Byte is unboxed and widened to int, so this compares numeric values, not
                    // references.
                    if (code == codePoint) {
                        validChar = false;
                        break;
                    }
                }
                if (Character.isWhitespace(codePoint)) {
                    validChar = false;
                }
            }
            if (validChar) {
                newString.append(Character.toChars(codePoint));
                foundFirstValid = true;
            }
        }
        return newString.toString();
    }

    // Every listed value fits in a byte without change, so widening it back gives the same code
    // point.
    private List<Byte> getBlockedCodePoints() {
        List<Byte> res = new ArrayList<>();

        res.add((byte) 15);
        res.add((byte) 16);
        res.add((byte) 18);
        res.add((byte) 19);
        res.add((byte) 0);

        return res;
    }


    // Example: "ab c\t" reverses to "\tc ba", the leading scan drops "\t", and reversing "c ba"
    // gives "ab c". StringBuilder.reverse keeps surrogate pairs in order, so the code-point scan
    // still sees whole characters.
    private String filterTrailingChars(String value) {
        StringBuilder reverser = new StringBuilder(value);
        reverser.reverse();

        String result = filterLeadingChars(reverser.toString());

        reverser = new StringBuilder(result);
        return reverser.reverse().toString();
    }

    /**
     * This method only filter chars, which are specified in {@link #getBlockedCodePoints()}. Also each Whitespace char is blocked.
     */
    private String filterAllChars(String value) {

        // Unlike the leading scan, every code point is checked, so "a b\tc" becomes "abc".
        StringBuilder newString = new StringBuilder(value.length());
        List<Byte> blockedCodes = getBlockedCodePoints();

        int offset = 0;
        while (offset < value.length()) {
            int codePoint = value.codePointAt(offset);
            offset += Character.charCount(codePoint);

            boolean validChar = true;

            for (Byte code : blockedCodes) {
                if (code == codePoint) {
                    validChar = false;
                    break;
                }
            }
            if (Character.isWhitespace(codePoint)) {
                validChar = false;
            }
            if (validChar) {
                newString.append(Character.toChars(codePoint));
            }
        }
        return newString.toString();
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STRING_NON_PRINT_CHAR_REMOVER;
    }
}
