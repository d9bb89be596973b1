// Stands in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (not served; its renderer is
// native): load() reads the file, checks the PDF header, counts the pages and draws "Page n / count" or
// the load error. Display options are accepted and change nothing in this text view.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage;
    private int pageCount;
    private String status;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        paint.setTextSize(40f);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (status != null) canvas.drawText(status, 20f, 60f, paint);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        /**
         * Runs synchronously, so the page counts are set when it returns. The library decodes the
         * document in a background task and reports the result through listeners.
         */
        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) throw new IOException("Not a PDF file: " + file);
                int pages = 0;
                // Counts raw /Type /Page entries, excluding /Pages, instead of parsing the
                // document, so pages kept in compressed object streams are not counted.
                for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
                pageCount = pages;
                currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
                status = "Page " + (currentPage + 1) + " / " + pages;
            } catch (IOException e) {
                pageCount = 0;
                currentPage = 0;
                status = "Cannot open " + file.getName();
                Log.e("PDFView", "load pdf error", e);
            }
            invalidate();
        }
    }
}
