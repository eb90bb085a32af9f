package com.welvara.autolink.ui.rsa.type;

import android.net.Uri;

/**
 * One slot of the accident photo grid (AddPhotoActivity.imagePath). type is "empty" for a free
 * slot, "device_cam" or "device_gal" for a photo taken or picked on the phone (uri, and for the
 * gallery filePath), or "net" for a photo already on the server (idx and its file names and sizes).
 */
public class AccidentPhoto {
    private String type;
    private int idx;
    private String fname;
    private int fsize;
    private String sname;
    private String tname;
    private int tsize;
    private Uri uri;
    private String filePath;

    public AccidentPhoto(String type, int idx, String fname, int fsize, String sname, String tname, int tsize,
                         Uri uri, String filePath) {
        this.type = type;
        this.idx = idx;
        this.fname = fname;
        this.fsize = fsize;
        this.sname = sname;
        this.tname = tname;
        this.tsize = tsize;
        this.uri = uri;
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public int getIdx() {
        return idx;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFilePath() {
        return filePath;
    }
}
