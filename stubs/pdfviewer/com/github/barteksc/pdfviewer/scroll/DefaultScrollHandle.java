// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no package registry serves here: the page handle of a PDFView (the stand-in scrolls by dragging the view and shows no handle).
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
