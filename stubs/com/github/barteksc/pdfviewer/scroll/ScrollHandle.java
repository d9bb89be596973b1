// Stands in for AndroidPdfViewer's com.github.barteksc.pdfviewer.scroll.ScrollHandle: the type
// PDFView.Configurator.scrollHandle takes (the app passes null).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
