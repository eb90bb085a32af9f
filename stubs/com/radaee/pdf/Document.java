package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Radaee PDF library's document (the library is not served): a PDF file opened
 * with Android's PdfRenderer, whose pages it renders to bitmaps.
 */
public class Document {

    public interface PDFFontDelegate {
        String GetExtFont(String name, String family_name, int flags, int[] data_len);
    }

    private ParcelFileDescriptor mFile;
    private PdfRenderer mRenderer;

    /**
     * 0 when open; -1 password protected, -3 not a readable PDF or no PDF engine (Robolectric has
     * none), -10 no such file.
     */
    public int Open(String path, String password) {
        try {
            mFile = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFile);
            return 0;
        } catch (SecurityException e) {
            Close();
            return -1;
        } catch (IOException | RuntimeException e) {
            int ret = mFile == null ? -10 : -3;
            Close();
            return ret;
        }
    }

    /** PdfRenderer keeps no cache file. */
    public void SetCache(String path) {
    }

    /** PdfRenderer draws with the fonts that the document embeds. */
    public void SetFontDel(PDFFontDelegate del) {
    }

    public int GetPageCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    /** The page on white, scaled to the given width. */
    public Bitmap RenderPage(int pageno, int width) {
        PdfRenderer.Page page = mRenderer.openPage(pageno);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    public void Close() {
        try {
            if (mRenderer != null) mRenderer.close();
            if (mFile != null) mFile.close();
        } catch (IOException | RuntimeException ignored) {
        }
        mRenderer = null;
        mFile = null;
    }
}
