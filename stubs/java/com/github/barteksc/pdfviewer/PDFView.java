/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), whose PDF renderer (PdfiumAndroid,
 * native code) is not served for this build. A View that renders nothing: fromFile/fromStream give
 * a Configurator, and its load() keeps the document source and password in the view, where they
 * can be read back (stand-in only, for tests).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.InputStream;

public class PDFView extends View {

    private File loadedFile;
    private InputStream loadedStream;
    private String password;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    /** Stand-in only (for tests): the file last loaded, or null. */
    public File getLoadedFile() {
        return loadedFile;
    }

    /** Stand-in only (for tests): the stream last loaded (not read), or null. */
    public InputStream getLoadedStream() {
        return loadedStream;
    }

    /** Stand-in only (for tests): the password given with the last load, or null. */
    public String getPassword() {
        return password;
    }

    public class Configurator {

        private final File file;
        private final InputStream stream;
        private String password;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public void load() {
            loadedFile = file;
            loadedStream = stream;
            PDFView.this.password = password;
            // Only redraws an empty view; the real load() decodes and renders the document in the
            // background.
            invalidate();
        }
    }
}
