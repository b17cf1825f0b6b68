package com.garnolor.ai.fingerprints;

import lombok.experimental.UtilityClass;

/**
 * Utility class to compare versions of items between different instances
 *
 * <p>Versions are implemented at multiple levels.
 *   Each embedding computer has:
 *   <ul>
 *       <li>its own version supplied by {@link FingerprintComputer#getEmbeddingVersion()}
 *       <li>multiple implementations in different versions
 *   </ul>
 * <p>When considering objects with embeddings computed on different instances,
 *   the computations have to produce the same result. This is ensured by using same version of computation.
 */
@UtilityClass
public class VersionUtil {
    /**
     * Check if actual version matches the expected version.
     *
     * @param expected expected version
     * @param actual actual version
     * @return true if actual version matches expected version
     */
    public static boolean versionMatch(String expected, String actual) {
        // expected is a regular expression that must match the whole of actual. For example,
        // "3\\.[0-9]+" accepts any 3.x version. A null actual always gives false.
        return actual != null && actual.matches(expected);
    }
}
