/*
 * Persists two kinds of reservation drafts, a normal one and an H2H one, each as a sequence of
 * Java-serialized objects in its own file, and keeps the last loaded values in memory for callers.
 * The save methods write their arguments straight to disk and do not touch the in-memory fields.
 * The load methods and isExistReservationNormal read the file back in the same order and fill the
 * fields that the getters return. The date-time helpers combine a stored date calendar with a
 * separate time calendar into either a server-style string or a display string. The storage
 * directory depends on GlobalConstant.isTestAppMode at the moment of each call.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import android.content.Context;
import android.os.Environment;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.ui.placecustomer.network.Place;
import com.welvara.autolink.utils.DcsConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Instances hold no data until a load call succeeds. Before that, every getter returns null, or an
 * empty string for the UI helpers. A save does not refresh the fields, so they still hold the
 * previously loaded values until the matching load runs again.
 */
public class ReservationStoreManager {
    /**
     * Legacy location under the external storage root, used only when GlobalConstant.isTestAppMode
     * is set. Otherwise each call builds the path from DcsConst.getDcsRootPath(context) plus
     * /dvci.
     */
    private static final String CONFIG_DIR_PATH_OLD;
    private static final String EXT_SDCARD_ROOT_OLD;
    /**
     * Each load opens whatever file an earlier save left under these names, so renaming them
     * leaves previously stored reservations unread.
     */
    private static final String FILE_NAME_H2H = "reservH2Hconfig.ini";
    private static final String FILE_NAME_NOR = "reservNorconfig.ini";
    /**
     * Used only to resolve the non-test storage root on each save or load.
     */
    private Context context;
    /**
     * Normal reservation state, filled field by field in serialization order by loadNor or
     * isExistReservationNormal. If a read fails partway, earlier fields take the new values and
     * later ones keep whatever they held before.
     */
    private String mSaveModeNor = null;
    private String mDealerNmNor = null;
    private String mDealerCodeNor = null;
    private ArrayList<String> mDealerWorkingTimeNor = null;
    private GregorianCalendar mReservDateNor = null;
    private GregorianCalendar mReservTimeNor = null;
    private ArrayList<ServiceInfo> serviceCodesNor = null;
    private String mRequestCommentNor = null;
    /**
     * H2H reservation state, filled only by loadH2H, with the same partial update when a read
     * fails partway.
     */
    private String mSaveModeH2H = null;
    private String mDealerNmH2H = null;
    private String mDealerCodeH2H = null;
    private ArrayList<String> mDealerWorkingTimeH2H = null;
    private Place mPickupPlaceH2H = null;
    private Place mDeliveryPlaceH2H = null;
    private GregorianCalendar mPickupDateH2H = null;
    private GregorianCalendar mPickupTimeH2H = null;
    private GregorianCalendar mDeliveryDateH2H = null;
    private GregorianCalendar mDeliveryTimeH2H = null;
    private ArrayList<ServiceInfo> serviceCodesH2H = null;
    private String mRequestCommentH2H = null;

    static {
        // Read once when the class is first loaded, so the legacy path does not follow later
        // changes to the external storage location.
        File file = Environment.getExternalStorageDirectory();
        EXT_SDCARD_ROOT_OLD = file.getAbsolutePath();
        CONFIG_DIR_PATH_OLD = EXT_SDCARD_ROOT_OLD + "/files/dvci";
    }

    public ReservationStoreManager(Context context) {
        this.context = context;
    }

    public String getSaveModeNor() {
        return this.mSaveModeNor;
    }

    public String getDealerNmNor() {
        return this.mDealerNmNor;
    }

    public String getDealerCodeNor() {
        return this.mDealerCodeNor;
    }

    public ArrayList<String> getDealerWorkingTimeNor() {
        return this.mDealerWorkingTimeNor;
    }

    public GregorianCalendar getReservDateNor() {
        return this.mReservDateNor;
    }

    public GregorianCalendar getReservTimeNor() {
        return this.mReservTimeNor;
    }

    /**
     * Year, month and day come from the date calendar; only hour and minute come from the time
     * calendar. Calendar field 2 is the zero-based month, hence the +1. Day and hour are unpadded;
     * only minutes are padded. Example: month index 0, day 7, hour 9, minute 5 gives year-1-7
     * 9:05:00.000. Returns null unless both calendars are loaded.
     */
    public String getReservDateTimeNor() {
        if (this.mReservDateNor != null && this.mReservTimeNor != null) {
            String tempDate = String.valueOf(this.mReservDateNor.get(1)) + "-" + String.valueOf(this.mReservDateNor.get(2) + 1) + "-" + String.valueOf(this.mReservDateNor.get(5));
            String tempTime = String.valueOf(this.mReservTimeNor.get(11)) + ":" + String.format(Locale.US, "%02d", this.mReservTimeNor.get(12)) + ":00.000";
            return tempDate + " " + tempTime;
        }
        return null;
    }

    /**
     * Same composition without the seconds suffix, so hour 9 minute 5 gives 9:05. Returns an empty
     * string instead of null, so callers always get a non-null value.
     */
    public String getReservDateTimeUINor() {
        if (this.mReservDateNor != null && this.mReservTimeNor != null) {
            String tempDate = String.valueOf(this.mReservDateNor.get(1)) + "-" + String.valueOf(this.mReservDateNor.get(2) + 1) + "-" + String.valueOf(this.mReservDateNor.get(5));
            String tempTime = String.valueOf(this.mReservTimeNor.get(11)) + ":" + String.format(Locale.US, "%02d", this.mReservTimeNor.get(12));
            return tempDate + " " + tempTime;
        }
        return "";
    }

    public ArrayList<ServiceInfo> getServiceCodesNor() {
        return this.serviceCodesNor;
    }

    public String getRequestCommentNor() {
        String str = this.mRequestCommentNor;
        return str == null ? null : str;
    }

    /**
     * Overwrites the normal reservation file with the eight arguments in a fixed order that
     * loadNor and isExistReservationNormal both read back. Changing the order or count here
     * requires the same change in both readers, or existing files will fail to cast on load. Null
     * arguments are written as nulls. Every non-null object, including each ServiceInfo in the
     * list, must be Serializable, otherwise writeObject throws and the file is left partly
     * written.
     */
    public void saveNor(String saveMode, String dealerNm, String dealerCode, ArrayList<String> dealerWorkingTime, GregorianCalendar reservDate, GregorianCalendar reservTime, ArrayList<ServiceInfo> serviceCodes, String requestComment) {
        FileOutputStream outFile = null;
        ObjectOutputStream objectoutputstream = null;
        try {
            // The directory choice is re-evaluated on each call, so toggling test mode between a
            // save and a load points them at different files. Opening fails if the dvci directory
            // does not exist, and that failure lands in the catch below.
            File file = new File((GlobalConstant.isTestAppMode ? CONFIG_DIR_PATH_OLD : DcsConst.getDcsRootPath(this.context) + "/dvci") + "/" + FILE_NAME_NOR);
            outFile = new FileOutputStream(file);
            objectoutputstream = new ObjectOutputStream(outFile);
            objectoutputstream.writeObject(saveMode);
            objectoutputstream.writeObject(dealerNm);
            objectoutputstream.writeObject(dealerCode);
            objectoutputstream.writeObject(dealerWorkingTime);
            objectoutputstream.writeObject(reservDate);
            objectoutputstream.writeObject(reservTime);
            objectoutputstream.writeObject(serviceCodes);
            objectoutputstream.writeObject(requestComment);
        } catch (Exception e) {
            // write failures are logged
            LogHelper.getInstance().logError("devlog01", "[ReservationStoreManager] [saveNor] Exception e = " + e.getMessage() + " / code = " + e.toString());
        } finally {
            // The object stream is closed first so its buffered data is flushed into the file
            // stream before that stream closes. Failures while closing are swallowed.
            try {
                if (objectoutputstream != null) {
                    objectoutputstream.close();
                }
                if (outFile != null) {
                    outFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Reads the normal reservation in the order saveNor wrote it, assigning each field as soon as
     * it is read. A missing file or any read or cast error is only logged. Callers cannot tell
     * success from failure here and need to check the getters for null.
     */
    public void loadNor() {
        FileInputStream inFile = null;
        ObjectInputStream objectinputstream = null;
        try {
            File file = new File((GlobalConstant.isTestAppMode ? CONFIG_DIR_PATH_OLD : DcsConst.getDcsRootPath(this.context) + "/dvci") + "/" + FILE_NAME_NOR);
            inFile = new FileInputStream(file);
            objectinputstream = new ObjectInputStream(inFile);
            this.mSaveModeNor = (String) objectinputstream.readObject();
            this.mDealerNmNor = (String) objectinputstream.readObject();
            this.mDealerCodeNor = (String) objectinputstream.readObject();
            // The cast does not check element types, so a wrong element type only surfaces when a
            // caller reads an element.
            this.mDealerWorkingTimeNor = (ArrayList) objectinputstream.readObject();
            this.mReservDateNor = (GregorianCalendar) objectinputstream.readObject();
            this.mReservTimeNor = (GregorianCalendar) objectinputstream.readObject();
            ArrayList<ServiceInfo> arrayList = (ArrayList) objectinputstream.readObject();
            this.serviceCodesNor = arrayList;
            this.mRequestCommentNor = (String) objectinputstream.readObject();
        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog01", "[ReservationStoreManager] [loadNor] Exception e = " + e.getMessage() + " / code = " + e.toString());
        } finally {
            try {
                if (objectinputstream != null) {
                    objectinputstream.close();
                }
                if (inFile != null) {
                    inFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Performs the same read as loadNor, so it also replaces the in-memory normal fields as a side
     * effect. It then reports whether the stored save mode marks a reservation as kept. Returns
     * false when the file is missing or unreadable.
     */
    public boolean isExistReservationNormal() {
        FileInputStream inFile = null;
        ObjectInputStream objectinputstream = null;
        try {
            File file = new File((GlobalConstant.isTestAppMode ? CONFIG_DIR_PATH_OLD : DcsConst.getDcsRootPath(this.context) + "/dvci") + "/" + FILE_NAME_NOR);
            inFile = new FileInputStream(file);
            objectinputstream = new ObjectInputStream(inFile);
            this.mSaveModeNor = (String) objectinputstream.readObject();
            this.mDealerNmNor = (String) objectinputstream.readObject();
            this.mDealerCodeNor = (String) objectinputstream.readObject();
            this.mDealerWorkingTimeNor = (ArrayList) objectinputstream.readObject();
            this.mReservDateNor = (GregorianCalendar) objectinputstream.readObject();
            this.mReservTimeNor = (GregorianCalendar) objectinputstream.readObject();
            ArrayList<ServiceInfo> arrayList = (ArrayList) objectinputstream.readObject();
            this.serviceCodesNor = arrayList;
            this.mRequestCommentNor = (String) objectinputstream.readObject();
        } catch (Exception e) {
            // The log entry reuses the loadNor tag, so failures from this method appear under that
            // name.
            LogHelper.getInstance().logError("devlog01", "[ReservationStoreManager] [loadNor] Exception e = " + e.getMessage() + " / code = " + e.toString());
            return false;
        } finally {
            // a failure while closing counts as no stored reservation
            try {
                if (objectinputstream != null) {
                    objectinputstream.close();
                }
                if (inFile != null) {
                    inFile.close();
                }
            } catch (Exception e2) {
                // Returning from finally ends the method here even when the try block completed,
                // so the save-mode check below is skipped.
                return false;
            }
        }
        String flag = this.mSaveModeNor;
        // Net effect of the chain: true only when the save mode equals "true" ignoring case. So
        // "TRUE" gives true, while "false", "yes", an empty string or null give false.
        if (flag != null && flag.length() != 0 && !this.mSaveModeNor.equalsIgnoreCase("false") && this.mSaveModeNor.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public String getSaveModeH2H() {
        return this.mSaveModeH2H;
    }

    public String getDealerNmH2H() {
        return this.mDealerNmH2H;
    }

    public String getDealerCodeH2H() {
        return this.mDealerCodeH2H;
    }

    public ArrayList<String> getDealerWorkingTimeH2H() {
        return this.mDealerWorkingTimeH2H;
    }

    public Place getPickupPlaceH2H() {
        return this.mPickupPlaceH2H;
    }

    public Place getDeliveryPlaceH2H() {
        return this.mDeliveryPlaceH2H;
    }

    public GregorianCalendar getPickupDateH2H() {
        return this.mPickupDateH2H;
    }

    public GregorianCalendar getPickupTimeH2H() {
        return this.mPickupTimeH2H;
    }

    /**
     * Same composition as getReservDateTimeNor, with the pickup date calendar supplying year,
     * month and day and the pickup time calendar supplying hour and minute. Returns null unless
     * both are loaded.
     */
    public String getPickupDateTimeH2H() {
        if (this.mPickupDateH2H != null && this.mPickupTimeH2H != null) {
            String tempDate = String.valueOf(this.mPickupDateH2H.get(1)) + "-" + String.valueOf(this.mPickupDateH2H.get(2) + 1) + "-" + String.valueOf(this.mPickupDateH2H.get(5));
            String tempTime = String.valueOf(this.mPickupTimeH2H.get(11)) + ":" + String.format(Locale.US, "%02d", this.mPickupTimeH2H.get(12)) + ":00.000";
            return tempDate + " " + tempTime;
        }
        return null;
    }

    /**
     * Display form of the pickup time, with no seconds suffix. Returns an empty string rather than
     * null when either calendar is missing.
     */
    public String getPickupDateTimeUIH2H() {
        if (this.mPickupDateH2H != null && this.mPickupTimeH2H != null) {
            String tempDate = String.valueOf(this.mPickupDateH2H.get(1)) + "-" + String.valueOf(this.mPickupDateH2H.get(2) + 1) + "-" + String.valueOf(this.mPickupDateH2H.get(5));
            String tempTime = String.valueOf(this.mPickupTimeH2H.get(11)) + ":" + String.format(Locale.US, "%02d", this.mPickupTimeH2H.get(12));
            return tempDate + " " + tempTime;
        }
        return "";
    }

    public GregorianCalendar getDeliveryDateH2H() {
        return this.mDeliveryDateH2H;
    }

    public GregorianCalendar getDeliveryTimeH2H() {
        return this.mDeliveryTimeH2H;
    }

    /**
     * Delivery counterpart of the pickup string; for example, delivery hour 14 minute 30 gives
     * 14:30:00.000 after the date part.
     */
    public String getDeliveryDateTimeH2H() {
        if (this.mDeliveryDateH2H != null && this.mDeliveryTimeH2H != null) {
            String tempDate = String.valueOf(this.mDeliveryDateH2H.get(1)) + "-" + String.valueOf(this.mDeliveryDateH2H.get(2) + 1) + "-" + String.valueOf(this.mDeliveryDateH2H.get(5));
            String tempTime = String.valueOf(this.mDeliveryTimeH2H.get(11)) + ":" + String.format(Locale.US, "%02d", this.mDeliveryTimeH2H.get(12)) + ":00.000";
            return tempDate + " " + tempTime;
        }
        return null;
    }

    /**
     * Display form of the delivery time, with no seconds, and empty rather than null when either
     * delivery calendar is missing.
     */
    public String getDeliveryDateTimeUIH2H() {
        if (this.mDeliveryDateH2H != null && this.mDeliveryTimeH2H != null) {
            String tempDate = String.valueOf(this.mDeliveryDateH2H.get(1)) + "-" + String.valueOf(this.mDeliveryDateH2H.get(2) + 1) + "-" + String.valueOf(this.mDeliveryDateH2H.get(5));
            String tempTime = String.valueOf(this.mDeliveryTimeH2H.get(11)) + ":" + String.format(Locale.US, "%02d", this.mDeliveryTimeH2H.get(12));
            return tempDate + " " + tempTime;
        }
        return "";
    }

    public ArrayList<ServiceInfo> getServiceCodesH2H() {
        return this.serviceCodesH2H;
    }

    public String getRequestCommentH2H() {
        String str = this.mRequestCommentH2H;
        return str == null ? null : str;
    }

    /**
     * Writes the twelve H2H values in the fixed order loadH2H expects. The two Place objects sit
     * between the working time list and the four calendars, so inserting or moving one shifts
     * every later read. Each non-null Place must be Serializable for the write to complete.
     */
    public void saveH2H(String saveMode, String dealerNm, String dealerCode, ArrayList<String> dealerWorkingTime, Place pickupPlace, Place deliveryPlace, GregorianCalendar pickupDate, GregorianCalendar pickupTime, GregorianCalendar deliveryDate, GregorianCalendar deliveryTime, ArrayList<ServiceInfo> serviceCodes, String requestComment) {
        FileOutputStream outFile = null;
        ObjectOutputStream objectoutputstream = null;
        try {
            File file = new File((GlobalConstant.isTestAppMode ? CONFIG_DIR_PATH_OLD : DcsConst.getDcsRootPath(this.context) + "/dvci") + "/" + FILE_NAME_H2H);
            outFile = new FileOutputStream(file);
            objectoutputstream = new ObjectOutputStream(outFile);
            objectoutputstream.writeObject(saveMode);
            objectoutputstream.writeObject(dealerNm);
            objectoutputstream.writeObject(dealerCode);
            objectoutputstream.writeObject(dealerWorkingTime);
            objectoutputstream.writeObject(pickupPlace);
            objectoutputstream.writeObject(deliveryPlace);
            objectoutputstream.writeObject(pickupDate);
            objectoutputstream.writeObject(pickupTime);
            objectoutputstream.writeObject(deliveryDate);
            objectoutputstream.writeObject(deliveryTime);
            objectoutputstream.writeObject(serviceCodes);
            objectoutputstream.writeObject(requestComment);
        } catch (Exception e) {
            // write failures are logged
            LogHelper.getInstance().logError("devlog01", "[ReservationStoreManager] [saveH2H] Exception e = " + e.getMessage() + " / code = " + e.toString());
        } finally {
            try {
                if (objectoutputstream != null) {
                    objectoutputstream.close();
                }
                if (outFile != null) {
                    outFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Reads the H2H file in the order saveH2H wrote it, assigning each field as soon as it is
     * read. Errors are only logged, so callers learn whether anything was loaded only from null
     * getters. A failure partway leaves the earlier fields updated.
     */
    public void loadH2H() {
        FileInputStream inFile = null;
        ObjectInputStream objectinputstream = null;
        try {
            File file = new File((GlobalConstant.isTestAppMode ? CONFIG_DIR_PATH_OLD : DcsConst.getDcsRootPath(this.context) + "/dvci") + "/" + FILE_NAME_H2H);
            inFile = new FileInputStream(file);
            objectinputstream = new ObjectInputStream(inFile);
            this.mSaveModeH2H = (String) objectinputstream.readObject();
            this.mDealerNmH2H = (String) objectinputstream.readObject();
            this.mDealerCodeH2H = (String) objectinputstream.readObject();
            this.mDealerWorkingTimeH2H = (ArrayList) objectinputstream.readObject();
            // If the stored Place class no longer matches the current one, readObject throws here
            // and the remaining H2H fields keep their earlier values.
            this.mPickupPlaceH2H = (Place) objectinputstream.readObject();
            this.mDeliveryPlaceH2H = (Place) objectinputstream.readObject();
            this.mPickupDateH2H = (GregorianCalendar) objectinputstream.readObject();
            this.mPickupTimeH2H = (GregorianCalendar) objectinputstream.readObject();
            this.mDeliveryDateH2H = (GregorianCalendar) objectinputstream.readObject();
            this.mDeliveryTimeH2H = (GregorianCalendar) objectinputstream.readObject();
            ArrayList<ServiceInfo> arrayList = (ArrayList) objectinputstream.readObject();
            this.serviceCodesH2H = arrayList;
            this.mRequestCommentH2H = (String) objectinputstream.readObject();
        } catch (Exception e) {
            LogHelper.getInstance().logError("devlog01", "[ReservationStoreManager] [loadH2H] Exception e = " + e.getMessage() + " / code = " + e.toString());
        } finally {
            try {
                if (objectinputstream != null) {
                    objectinputstream.close();
                }
                if (inFile != null) {
                    inFile.close();
                }
            } catch (Exception e2) {
            }
        }
    }
}
