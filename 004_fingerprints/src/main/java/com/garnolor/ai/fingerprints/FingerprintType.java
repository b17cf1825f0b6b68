package com.garnolor.ai.fingerprints;

import java.util.Optional;

import lombok.experimental.UtilityClass;

/**
 * Type of implemented fingerprint
 */
public enum FingerprintType {
    /**
     * The name string equals the constant's name, so fromString(getEmbeddingName()) returns this
     * constant.
     */
    SIMILARITY(Constants.SIMILARITY);

    private String embeddingName;

    FingerprintType(String embeddingName) {
        this.embeddingName = embeddingName;
    }

    public String getEmbeddingName() {
        return embeddingName;
    }

    /**
     * Transform string representation to enum instance
     *
     * @param stringRepresentation string representation of requested enum
     * @return if found enum instance from string representation, else {@link Optional} with no value
     */
    public static Optional<FingerprintType> fromString(String stringRepresentation) {
        if (stringRepresentation == null) {
            return Optional.empty();
        }

        try {
            // The match is exact and case-sensitive. Unknown names give an empty Optional rather
            // than an exception.
            FingerprintType fingerprintType = FingerprintType.valueOf(stringRepresentation);
            return Optional.of(fingerprintType);
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    /**
     * Constants only to be used for enum instances
     */
    @UtilityClass
    public static final class Constants {
        public static final String SIMILARITY = "SIMILARITY";
    }
}
