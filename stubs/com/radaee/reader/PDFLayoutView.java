package com.radaee.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.VPage;

/**
 * Stand-in for the Radaee PDF library's document view (the library is not served): the pages of
 * an open Document one below the other, each rendered at the view's width when it scrolls into
 * sight. It tells its listener when another page comes to the top.
 */
public class PDFLayoutView extends ListView {

    public interface PDFLayoutListener {
        void OnPDFPageChanged(int pageno);
        void OnPDFPageModified(int pageno);
        void OnPDFBlankTapped();
        void OnPDFZoomStart();
        void OnPDFZoomEnd();
        void OnPDFSelectEnd(String text);
        void OnPDFOpenURI(String uri);
        void OnPDFOpenAttachment(String path);
        void OnPDFOpenMovie(String path);
        void OnPDFOpenSound(int[] paras, String path);
        void OnPDFOpen3D(String path);
        void OnPDFOpenJS(String script);
        void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot);
    }

    private Document mDoc;
    private int mPage = -1;

    public PDFLayoutView(Context context) {
        super(context);
    }

    public void PDFOpen(final Document doc, final PDFLayoutListener listener) {
        mDoc = doc;
        setAdapter(new BaseAdapter() {
            public int getCount() {
                return mDoc == null ? 0 : mDoc.GetPageCount();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView page = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                page.setAdjustViewBounds(true);
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                page.setImageBitmap(mDoc.RenderPage(position, width));
                return page;
            }
        });
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first != mPage) {
                    mPage = first;
                    listener.OnPDFPageChanged(first);
                }
            }
        });
    }

    public void PDFClose() {
        setAdapter(null);
        mDoc = null;
    }

    /** PdfRenderer gives no annotations, so no annotation is ever tapped to perform. */
    public void PDFPerformAnnot() {
    }
}
