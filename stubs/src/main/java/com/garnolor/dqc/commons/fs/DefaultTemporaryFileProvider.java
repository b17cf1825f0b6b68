/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.fs;

import java.io.File;
import java.io.IOException;

public final class DefaultTemporaryFileProvider {
    private static final DefaultTemporaryFileProvider INSTANCE = new DefaultTemporaryFileProvider();

    private DefaultTemporaryFileProvider() {
    }

    public static DefaultTemporaryFileProvider getInstance() {
        return INSTANCE;
    }

    public File createTempFile() throws IOException {
        File file = File.createTempFile("store", ".tmp");
        file.deleteOnExit();
        return file;
    }
}
