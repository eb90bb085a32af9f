/*
 * Shows a PDF manual bundled in the assets, picked by the "concierge_img" intent extra and the
 * app's language code. onCreate sets the title and calls startPdfView, which builds a
 * RelativeLayout holding a PDFLayoutView, picks the asset name, copies that asset into the DCS
 * root directory and opens the copy as a Document shown in the view. The field fileName is shared
 * state: getPdfFileName sets it, and the copy, the open and onDestroy's cleanup all read it, so
 * getPdfFileName must run first. onDestroy releases the document and then deletes the copied file.
 */
package com.welvara.autolink.ui.showpdf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.file.AssetFileProvider;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.LocaleUtil;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFLayoutView;
import com.radaee.reader.PDFViewController;
import com.radaee.view.VPage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowPdfActivity extends BaseActivity implements PDFLayoutView.PDFLayoutListener {

    private Context mContext = null;
    private String typeCategory = "";
    /**
     * Static, so the count is shared by every instance; it goes up by one after each open, so each
     * document gets its own cache file name.
     */
    private static int m_tmp_index = 0;
    private Document m_doc = null;
    private RelativeLayout m_layout = null;
    private PDFLayoutView m_view = null;
    private PDFViewController m_controller = null;
    /**
     * Answers every external font request with null.
     */
    private MyPDFFontDel m_font_del = new MyPDFFontDel();
    /**
     * Stays empty when the category is neither "warrenty" nor "maintenance".
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageGb = 1;
        setContentView(R.layout.activity_show_pdf);

        mContext = getApplicationContext();
        // The extra must be present, because getPdfFileName calls equalsIgnoreCase on it.
        typeCategory = getIntent().getStringExtra("concierge_img");
        setNaviTitle(typeCategory);
        startPdfView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The document is closed before its backing file is deleted.
        releasePDF();
        if (isExist(DcsConst.getDcsRootPath(mContext) + "/" + fileName)) {
            deleteFile(DcsConst.getDcsRootPath(mContext) + "/" + fileName);
            LogHelper.getInstance().logDebug("appuser", "[ShowPdfActivity] [onDestroy] deleted fileName = "+DcsConst.getDcsRootPath(mContext) + "/" + fileName);
        }
        else
            LogHelper.getInstance().logError("appuser", "[ShowPdfActivity] [onDestroy] empty is file!!!");
    }

    private void startPdfView() {

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.root_view_pdf);
        // The library is initialised here, before any Document or view call in this activity.
        Global.Init(this, 1, "ExampleCompany",
                "user@example.com",
                "YOUR-LICENSE-KEY");
        m_layout = new RelativeLayout(this);
        android.widget.FrameLayout.LayoutParams lay = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.FILL_PARENT,
                android.widget.FrameLayout.LayoutParams.FILL_PARENT);
        m_layout.setLayoutParams(lay);
        m_view = new PDFLayoutView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
                android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        m_layout.addView(m_view, lp);
        // Order matters: the name must be set before the copy, and the copy must exist before
        // initPDF checks its length.
        getPdfFileName(typeCategory);
        CopySdcardFromAssets();
        initPDF(DcsConst.getDcsRootPath(mContext) + "/" + fileName);
        layout.addView(m_layout);
    }

    private void getPdfFileName(String typeCategory) {
        // Only the exact code "FAR" picks the Farsi files; null, empty or any other code falls
        // back to English, so "far" in lower case gives ENG.
        String lCode = "ENG";
        String langCode = LocaleUtil.getLangCode(mContext);
        if (langCode != null && langCode.length() > 0 && langCode.equals("FAR")) {
            lCode = "FAR";
        } else {
            lCode = "ENG";
        }

        // Example: category "Maintenance" with code "FAR" skips this branch and gets
        // "maintenance_far.pdf" below.
        if (typeCategory.equalsIgnoreCase("warrenty")) {
            if (lCode.equalsIgnoreCase("FAR")) {
                fileName = "ea_far.pdf";
            } else {
                fileName = "ea_eng.pdf";
            }

        } else {
            if (typeCategory.equalsIgnoreCase("maintenance")) {
                if (lCode.equalsIgnoreCase("FAR")) {
                    fileName = "maintenance_far.pdf";
                } else {
                    fileName = "maintenance_eng.pdf";
                }
            }
        }
    }

    public void CopySdcardFromAssets() {
        //// 이파일이 있으면 이곳을 수행하지 않음
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutput = null;
        try {
            File folder = new File(DcsConst.getDcsRootPath(mContext) + "/" + fileName);
            // The asset is opened before the length check, so a missing asset throws, nothing is
            // written, and initPDF later sees a zero length and returns.
            inputStream = assetManager.open(fileName, AssetManager.ACCESS_STREAMING);
            // File.length is 0 for a missing file as well as for an empty one, so only a non-empty
            // copy skips the copy.
            if (folder.length() > 0) {
                return;
            }
            // The whole asset is read into one buffer, to its end: available() may be less than
            // its size.
            byte[] buffer = new AssetFileProvider(mContext, fileName).getFileContent();
            inputStream.close();

            // If the file already exists but is empty, this returns false; the FileOutputStream
            // below still truncates and rewrites it.
            folder.createNewFile();

            outputStream = new FileOutputStream(folder);
            bufferedOutput = new BufferedOutputStream(outputStream);

            bufferedOutput.write(buffer);
            bufferedOutput.flush();

        } catch (IOException e) {
        } finally {
            // Closes whichever streams were opened; the buffered stream is closed before the
            // stream it wraps.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutput != null) {
                    bufferedOutput.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public boolean isExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean deleteCheck = file.delete();
        return deleteCheck;
    }

    private void initPDF(String path) {
        File file = new File(path);
        long length = file.length();
        // With a missing or empty file, m_doc stays null, so no view is opened and no controller
        // is created.
        if (length == 0) {
            return;
        }

        m_doc = new Document();
        int ret = m_doc.Open(path, null);
        // The cache name is the temp path plus the index as eight hex digits; for example, index
        // 26 gives "temp0000001a.dat".
        m_doc.SetCache(String.format("%s/temp%08x.dat", Global.tmp_path, m_tmp_index));
        m_tmp_index++;
        m_doc.SetFontDel(m_font_del);

        // The cache and the font delegate are set before the result code is acted on.
        ProcessOpenResult(ret);
    }

    private void releasePDF() {
        if (m_doc != null) {
            // The view is closed before its document, and only when a document is still held.
            m_view.PDFClose();
            m_doc.Close();
            m_doc = null;
        }
        if (m_layout != null) {
            m_layout = null;
        }
        // Runs even when no document was opened.
        Global.RemoveTmp();
    }

    private final void ProcessOpenResult(int ret) {
        switch (ret) {
            case -1:
                onFail("Open Failed: Invalid Password");
                break;
            case -2:
                onFail("Open Failed: Unknown Encryption");
                break;
            case -3:
                onFail("Open Failed: Damaged or Invalid PDF file");
                break;
            case -10:
                onFail("Open Failed: Access denied or Invalid path");
                break;
            // Only a zero result attaches the document to the view and creates the controller;
            // every other code goes to onFail.
            case 0:
                m_view.PDFOpen(m_doc, this);
                m_controller = new PDFViewController(this, m_layout, m_view);
                break;
            default:
                onFail("Open Failed: Unknown Error");
                break;
        }
    }

    /**
     * Leaves m_doc null, so a later releasePDF skips closing it again.
     */
    private void onFail(String msg) {
        if (m_doc != null) {
            m_doc.Close();
            m_doc = null;
        }
        if (m_view != null) m_view.PDFClose();

        Global.RemoveTmp();
    }

    class MyPDFFontDel implements Document.PDFFontDelegate {
        @Override
        public String GetExtFont(String name, String family_name, int flags, int[] data_len) {
            return null;
        }

    }

    @Override
    public void OnPDFPageChanged(int pageno) {
        // The controller is null when the open failed, so page changes are then ignored.
        if (m_controller != null) m_controller.OnPageChanged(pageno);
    }

    @Override
    public void OnPDFPageModified(int pageno) {
    }

    @Override
    public void OnPDFBlankTapped() {
    }

    @Override
    public void OnPDFZoomStart() {
    }

    @Override
    public void OnPDFZoomEnd() {
    }

    @Override
    public void OnPDFSelectEnd(String text) {
    }

    @Override
    public void OnPDFOpenURI(String uri) {
        // Hands the link to any app that handles ACTION_VIEW; if none can, the exception is caught
        // and a toast shows the URI.
        try {
            Intent launchBrowser = new Intent();
            launchBrowser.setAction(Intent.ACTION_VIEW);
            launchBrowser.setData(Uri.parse(uri));
            startActivity(launchBrowser);
        } catch (Exception e) {
            Toast.makeText(this, "todo: open url:" + uri, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnPDFOpenAttachment(String path) {
    }

    @Override
    public void OnPDFOpenMovie(String path) {
    }

    @Override
    public void OnPDFOpenSound(int[] paras, String path) {
    }

    @Override
    public void OnPDFOpen3D(String path) {
    }

    @Override
    public void OnPDFOpenJS(String script) {
    }

    @Override
    public void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot) {
        // A tapped annotation runs the view's own action for it.
        m_view.PDFPerformAnnot();
    }
}
