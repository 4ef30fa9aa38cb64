/*
 * Pairs a result file with its Uri; a wrapper counts as empty when its file is null or does not
 * exist.
 */
package com.telrobex.platform.common.results.extensions;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class FileWrapper implements Serializable {
    public File file;
    public Uri uri;

    public boolean isEmpty() {
        return file == null || file.exists() == false;
    }
}
