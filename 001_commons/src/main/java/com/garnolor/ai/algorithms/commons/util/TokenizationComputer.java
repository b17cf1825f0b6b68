package com.garnolor.ai.algorithms.commons.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Equality includes the word map, which process() mutates, so two computers compare equal only
 * while their vocabularies match.
 */
@EqualsAndHashCode
public class TokenizationComputer {

    private final String splitBy;

    private final String oov;

    private final String filterChars;

    private final Map<String, Integer> knownWords;

    /**
     * Constructor
     * @param splitBy - string used for separating words
     * @param oov - what is token for OOV
     * @param filterChars - Chars that has to be filtered out
     */
    public TokenizationComputer(String splitBy, String oov, String filterChars) {
        this(splitBy, oov, filterChars, null);
    }

    /**
     * Constructor
     * @param splitBy - string used for separating words
     * @param oov - what is token for OOV
     * @param filterChars - Chars that has to be filtered out
     * @param knownWords  - map of already known words
     */
    @Builder
    public TokenizationComputer(String splitBy, String oov, String filterChars,
                                Map<String, Integer> knownWords) {
        if (splitBy == null) {
            throw new IllegalArgumentException("SplitBy equal to null not allowed");
        }
        if (knownWords == null) {
            knownWords = new HashMap<>();
        }

        if (filterChars == null) {
            filterChars = "";
        }

        this.splitBy = splitBy;
        this.oov = oov;
        this.filterChars = filterChars;
        this.knownWords = knownWords;
    }

    /**
     * Processing input data.
     * @param input - input string
     */
    public void process(String input) {
        if (input == null) {
            return;
        }
        int lastIndex;
        // New words are numbered from one past the largest known index; index 1 belongs to the OOV
        // token, which is put at 1 when missing. Example: empty map, oov "<OOV>", splitBy " ",
        // input "a b a" gives <OOV>=1, a=2, b=3.
        if (knownWords.isEmpty()) {
            lastIndex = 1;
        } else {
            lastIndex = Collections.max(knownWords.values()) + 1;
        }

        if (oov != null && !oov.isEmpty() && !knownWords.containsKey(oov)) {
            knownWords.put(oov, 1);
            lastIndex++;
        }

        // filterChars goes unescaped into a regex character class, so ], \ or a leading ^ keep
        // their regex meaning; splitBy is a regex too.
        input = input.replaceAll(getCharRemovingRegex(), "");
        String[] split = input.split(splitBy);

        for (String aSplit : split) {
            // split keeps a leading empty string and empties between adjacent separators, so these
            // are skipped instead of becoming words.
            if (aSplit.equals("")) {
                continue;
            }
            if (!knownWords.keySet().contains(aSplit)) {
                knownWords.put(aSplit, lastIndex++);
            }
        }
    }

    /**
     * Translating input words to token indices.
     * @param input Input String
     * @return List of token as a list of Integers
     */
    public List<Integer> translateInput(String input) {
        if (input == null) {
            return Collections.emptyList();
        }
        input = input.replaceAll(getCharRemovingRegex(), "");
        String[] words = input.split(splitBy);
        List<Integer> resList = new ArrayList<>();

        // Unknown words become 1 when an OOV token is set and are dropped otherwise; the OOV word
        // itself always maps to 1.
        for (String word : words) {
            if (!word.isEmpty()) {
                if (knownWords.keySet().contains(word)) {
                    if (!word.equals(oov)) {
                        resList.add(knownWords.get(word));
                    } else {
                        resList.add(1);
                    }
                } else {
                    if (oov != null && !oov.isEmpty()) {
                        resList.add(1);
                    }
                }
            }
        }
        return resList;
    }

    private String getCharRemovingRegex() {
        // An empty pattern with an empty replacement leaves the input unchanged.
        if (filterChars.isEmpty()) {
            return "";
        } else {
            return "[" + filterChars + "]";
        }
    }
}
