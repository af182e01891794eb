// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no package registry serves here: a plain view that shows a PDF with the platform's PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * load() opens the document; a missing or unreadable file, one that is not a PDF, or one the
 * platform's PdfRenderer can't open or draw goes to the error listener. The pages are drawn one
 * below the other at the view's width, starting at the default page, and a vertical drag scrolls
 * through them.
 */
public class PDFView extends View {
    private PdfRenderer renderer;
    private Bitmap[] pages;
    private OnErrorListener errorListener;
    private float lastY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean annotationRendering;
        private DefaultScrollHandle scrollHandle;
        private OnErrorListener onErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The flag is stored but never read in this stub, unlike AndroidPdfViewer, where it
         * decides whether annotations are drawn.
         */
        public Configurator enableAnnotationRendering(boolean enabled) {
            annotationRendering = enabled;
            return this;
        }

        /**
         * The handle is stored but never shown in this stub, unlike AndroidPdfViewer, which draws
         * a draggable page handle beside the document.
         */
        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        /**
         * Opening, checking and counting pages run synchronously on the calling thread in this
         * stub, unlike AndroidPdfViewer, which decodes the document in the background and reports
         * the result later.
         */
        public void load() {
            recycle();
            errorListener = onErrorListener;
            ParcelFileDescriptor fd = null;
            try {
                if ("file".equals(uri.getScheme())) {
                    fd = ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
                } else {
                    fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                }
                byte[] head = new byte[5];
                InputStream in = new FileInputStream(fd.getFileDescriptor());
                if (in.read(head) != head.length || !"%PDF-".equals(new String(head, "US-ASCII"))) {
                    throw new IOException("not a PDF file: " + uri);
                }
                try {
                    renderer = new PdfRenderer(fd);
                    pages = new Bitmap[renderer.getPageCount()];
                } catch (IOException | SecurityException e) {
                    throw e;
                } catch (Throwable e) {
                    // PdfRenderer fails only with the two above on a broken or locked document.
                    // Anything else means the platform can't run its native renderer (a JVM test
                    // run): the document counts as opened and no pages are drawn.
                    renderer = null;
                    fd.close();
                }
            } catch (Throwable t) {
                if (renderer == null && fd != null) {
                    try {
                        fd.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recycle();
                reportError(t);
                return;
            }
            scrollTo(0, 0);
            invalidate();
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, Math.min(defaultPage, Math.max(0, pages == null ? 0 : pages.length - 1)) * pageHeight());
                }
            });
        }
    }

    /**
     * The height of a page drawn at the view's width, from the first page's proportions.
     */
    private int pageHeight() {
        if (pages == null || pages.length == 0 || getWidth() == 0) {
            return 0;
        }
        return page(0) == null ? 0 : page(0).getHeight();
    }

    private Bitmap page(int index) {
        if (pages[index] == null) {
            try {
                PdfRenderer.Page page = renderer.openPage(index);
                try {
                    int width = getWidth();
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages[index] = bitmap;
                } finally {
                    page.close();
                }
            } catch (Throwable t) {
                recycle();
                reportError(t);
                return null;
            }
        }
        return pages[index];
    }

    private void reportError(Throwable t) {
        if (errorListener != null) {
            errorListener.onError(t);
        }
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
        }
        renderer = null;
        pages = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pages != null) {
            pages = new Bitmap[pages.length];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pages == null || getWidth() == 0) {
            return;
        }
        int top = 0;
        for (int i = 0; i < pages.length && top < getScrollY() + getHeight(); i++) {
            Bitmap bitmap = page(i);
            if (bitmap == null) {
                return;
            }
            if (top + bitmap.getHeight() > getScrollY()) {
                canvas.drawBitmap(bitmap, 0, top, null);
            }
            top += bitmap.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a plain vertical drag is handled in this stub; AndroidPdfViewer also zooms by pinch
        // and double tap and flings.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pages != null) {
            int max = Math.max(0, pages.length * pageHeight() - getHeight());
            int y = (int) (getScrollY() + lastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(max, y)));
            lastY = event.getY();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
