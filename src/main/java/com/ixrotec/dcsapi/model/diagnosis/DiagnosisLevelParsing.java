/*
 * Looks up fault-code class levels for one diagnosis system by decrypting and parsing two XML
 * databases in turn. checkClassLevel drives the flow: it resets every list, decrypts the master
 * file, parses its dtcitemtree rows into three parallel lists and picks the row whose system
 * matches the requested name, with an extra slave-name check for ENGINE. It then decrypts and
 * parses the sub file named by that row's index attribute into four parallel lists.
 * doDecryptDiagnosisClassDB turns a .git file into a same-named .xml in the dll folder, and
 * doXmlFileParsing deletes that .xml at the end of each parse attempt once its stream is closed.
 * Callers read the results through the three getters after checkClassLevel returns true.
 */
package com.ixrotec.dcsapi.model.diagnosis;

import android.content.Context;

import com.ixrotec.dcsapi.core.NativeCore;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiagnosisLevelParsing
{
    /**
     * Passed to GlobalConstant.getDbDirPath to find the database folder unless
     * GlobalConstant.isTestAppMode is set; it stays null when the constructor got null and
     * setContext is not called.
     */
    private Context context = null;
    /**
     * Path of the XML most recently opened by doXmlFileParsing; every cleanup block deletes this
     * path.
     */
    private String xmlFileName = "";
    private String decryptMasterFilePath = "";
    /**
     * Filled from the master XML. Entry i of indexList, systemList and reqidList comes from the
     * same dtcitemtree element, and an index value is the base name of a sub database file.
     */
    private ArrayList<String> indexList = new ArrayList<>();
    private ArrayList<String> systemList = new ArrayList<>();
    private ArrayList<String> reqidList = new ArrayList<>();

    /**
     * Set by checkClassLevel only after a master row is chosen; doXmlFileParsing(false) opens this
     * path.
     */
    private String decryptSubFilePath = "";
    /**
     * Filled from the sub XML. Entry i of these four lists comes from the same dtcitemtree
     * element, so the lists returned by the getters line up by position.
     */
    private ArrayList<String> systenList = new ArrayList<>();
    private ArrayList<String> dtcList = new ArrayList<>();
    private ArrayList<String> levelList = new ArrayList<>();
    private ArrayList<String> desList = new ArrayList<>();

    /**
     * checkClassLevel and doDecryptDiagnosisClassDB hand the context to
     * GlobalConstant.getDbDirPath outside test app mode; setContext can supply it later.
     */
    public DiagnosisLevelParsing(Context _context)
    {
        this.context = null;
        if (_context != null)
            this.context = _context;
    }

    public void setContext(Context _context)
    {
        this.context = _context;
    }
    /**
     * The getters return the live fields, not copies. The next checkClassLevel clears them, and
     * each parse appends to them.
     */
    public ArrayList<String> getDBDtcList() { return dtcList; }
    public ArrayList<String> getlevelList() { return levelList; }
    public ArrayList<String> getDesList() { return desList; }

    // ENGINE 확장: slave DB 이름의 4번째 문자와 reqid의 첫 문자를 비교
    private boolean getEngineType(int _index)
    {
        // The slave DB name as the update at connect (model/update, for every module type) keeps it.
        String dbName = UpdateUtils.getInstance().getSlaveDbName();
        LogHelper.getInstance().logDebug("dcsslave", "********************************* Slave Name : " + dbName);
        // Compares the character at position 3 of the slave name with the first character of
        // reqid, ignoring case. For example, slave name "abcD12" gives "D" and reqid "d7" gives
        // "d", so the row matches. A null or empty name or reqid yields false.
        if(dbName != null && dbName.length() != 0) {
            String dbChar1 = dbName.substring(3, 4);
            String diagEngine = reqidList.get(_index);
            if(diagEngine != null && diagEngine.length() != 0) {
                String diagChar = diagEngine.substring(0, 1);
                if(dbChar1.equalsIgnoreCase(diagChar)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds both paths in the dll folder: the encrypted input is _gitName.git and the output is
     * _gitName.xml beside it. For example, "master" gives dll/master.git and dll/master.xml.
     */
    public boolean doDecryptDiagnosisClassDB(String _gitName)
    {
        String encFileExtension = "git";
        String gitFileName = _gitName + "." + encFileExtension;
        String encryptFilePath = ((GlobalConstant.isTestAppMode) ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context))+ "/" + "dll/" + gitFileName;
        String decryptFilePath = ((GlobalConstant.isTestAppMode) ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context))+ "/" + "dll/" + _gitName + ".xml";

        LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB encryptFilePath = " + encryptFilePath);
        LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB decryptFilePath = " + decryptFilePath);

        // The decode result is only logged; success is decided below by the output file alone.
        if (new NativeCore().decodeFileToFile(encryptFilePath, decryptFilePath, "DECODE_KEY_PLACEHOLDER") == false){

            LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Extract Fail Fail Fail !!! ");
        }else{
            LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Extract OK OK OK ~~~ ");
        }

        File gitExtractFile1 = new File(decryptFilePath);
        // File.length() is 0 for a missing file, so this returns true only when a non-empty XML
        // sits at the output path, whatever the decode call returned.
        if((gitExtractFile1.length() > 0)){
            LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Xml is Exist ~~~ OK ~~~ ");
            return true;
        }else{
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doDecryptDiagnosisClassDB] Class Level DB Xml is not Exist !!! Fail !!! ");
            return false;
        }
    }

    /**
     * Returns true only when both databases decrypt, exist and parse; on true, the getters hold
     * the sub database rows for the chosen system.
     */
    public boolean checkClassLevel(String _name)
    {
        String masterDB = "master";
        String subDB = "";
        int index;

        // doXmlFileParsing only appends, so without this reset, rows from a previous lookup would
        // mix into the lists.
        indexList.clear();
        systemList.clear();
        reqidList.clear();
        systenList.clear();
        dtcList.clear();
        levelList.clear();
        desList.clear();

        // Same path that doDecryptDiagnosisClassDB derives for "master".
        decryptMasterFilePath = ((GlobalConstant.isTestAppMode) ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context))+ "/" + "dll/master.xml";

        // The order is decrypt, confirm the file, then parse. Because the parse deletes
        // master.xml, the master is decrypted anew on each call.
        if(!doDecryptDiagnosisClassDB(masterDB))
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Extract Fail !!! Git -> Xml !!!");
            return false;
        }

        if(FileFolderHelper.isExist(decryptMasterFilePath) == false)
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Xml File is not Exist !!! / filePath = " + decryptMasterFilePath);
            return false;
        }

        if(doXmlFileParsing(true) == false)
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Master DB Xml File is not Exist !!! / filePath = " + decryptMasterFilePath);
            return false;
        }

        LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] system size => " + systemList.size() );
        // Finds the first master row whose system equals _name, ignoring case. Several rows can be
        // named ENGINE, so such a row is accepted only when getEngineType agrees; otherwise the
        // search goes on. For example, ENGINE rows at 2 with reqid "G1" and at 5 with reqid "D1",
        // with a slave name whose fourth character is D, stop the loop at 5.
        for(index = 0; index < systemList.size(); index++)
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] index => " + index + ", systemList.get(" + index + ") : " + systemList.get(index) + ", system : " + _name);
            if(systemList.get(index).equalsIgnoreCase(_name))
            {
                if(!systemList.get(index).equalsIgnoreCase("ENGINE")) {
                    break;
                } else {
                    LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] engine type(" + index + ")) " + getEngineType(index));
                    if(getEngineType(index)) {
                        break;
                    }
                }
            }
        }

        LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] system index & system length => " + index + ", " + systemList.size());
        // The loop leaves index equal to the list size only when no row was accepted, which
        // includes an empty master list.
        if(index == systemList.size())
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] => " + _name + " is not found system List DB !!!");
            return false;
        }

        // The chosen row's index attribute names the sub database. For example, value "s12" leads
        // to dll/s12.git and dll/s12.xml.
        subDB = indexList.get(index);

        if(!doDecryptDiagnosisClassDB(subDB))
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Extract Fail !!! Git -> Xml !!!");
            return false;
        }

        // Must match the output path that doDecryptDiagnosisClassDB built for subDB, since the
        // parser opens this path.
        decryptSubFilePath = ((GlobalConstant.isTestAppMode) ? GlobalConstant.DB_DIR_PATH_OLD : GlobalConstant.getDbDirPath(context))+ "/" + "dll/"+ subDB + ".xml";

        if(FileFolderHelper.isExist(decryptSubFilePath) == false)
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Xml File is not Exist !!! / filePath = " + decryptSubFilePath);
            return false;
        }

        // With false, the parse fills only the sub lists; the master lists keep their rows.
        if(doXmlFileParsing(false) == false)
        {
            LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doClassLevel] Sub DB Xml File is not Exist !!! / filePath = " + decryptSubFilePath);
            return false;
        }

        return true;
    }

    /**
     * Reads the XML chosen by _master, appends each dtcitemtree element's attributes to the
     * matching lists, then closes the stream and deletes the file. Returns false on parse or I/O
     * failure, and rethrows runtime failures after the same cleanup. Rows read before a failure
     * stay in the lists.
     */
    public boolean doXmlFileParsing(boolean _master)
    {
        FileInputStream fis = null;

        try
        {
            int eventType;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            if(_master)
                xmlFileName = decryptMasterFilePath;
            else
                xmlFileName = decryptSubFilePath;

            fis = new FileInputStream(xmlFileName);
            // A null encoding lets the parser detect it from the document.
            xpp.setInput(fis, null);

            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for text and other non-tag events, but only the START_TAG case
                // uses tagName.
                String tagName = xpp.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG :
                    {
                        // Tag names compare ignoring case. The same element name carries different
                        // attributes in the master and sub files, so _master picks which set is
                        // read. A missing attribute is stored as null, which keeps the lists
                        // aligned.
                        if(tagName.compareToIgnoreCase("dtcitemtree") == 0 && _master)
                        {
                            String index = xpp.getAttributeValue(null, "index");
                            String system = xpp.getAttributeValue(null, "system");
                            String reqid = xpp.getAttributeValue(null, "reqid");

                            indexList.add(index);
                            systemList.add(system);
                            // 엔진 subDB분리를 위해 필요
                            reqidList.add(reqid);
                        } else if(tagName.compareToIgnoreCase("dtcitemtree") == 0 && !_master)
                        {
                            String systen = xpp.getAttributeValue(null, "systen");
                            String dtc = xpp.getAttributeValue(null, "dtc");
                            String property = xpp.getAttributeValue(null, "level");
                            String des = xpp.getAttributeValue(null, "des");

                            systenList.add(systen);
                            dtcList.add(dtc);
                            levelList.add(property);
                            desList.add(des);
                        }
                        break;
                    }
                }

                // next() reports only START_TAG, END_TAG, TEXT and END_DOCUMENT events, which is
                // enough here since only start tags are read.
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e){

            LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / XmlPullParserException e = " + e.toString());

            try
            {
                if(fis != null)
                {
                    fis.close();
                }

                // Each catch closes the stream and removes the decrypted XML as the normal path
                // does; if close throws, the method returns before the delete.
                if(FileFolderHelper.isExist(xmlFileName))
                {
                    FileFolderHelper.deleteFile2(xmlFileName);
                    LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
                }
                else
                {
                    LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
                }
            }
            catch(IOException _e)
            {
                LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + _e.toString());
                return false;
            }

            return false;
        }
        catch (FileNotFoundException e)
        {
            LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / FileNotFoundException e = " + e.toString());

            try
            {
                // fis is still null here because the file could not be opened, so only the delete
                // step can run.
                if(fis != null)
                {
                    fis.close();
                }

                if(FileFolderHelper.isExist(xmlFileName))
                {
                    FileFolderHelper.deleteFile2(xmlFileName);
                    LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
                }
                else
                {
                    LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
                }
            }
            catch(IOException _e)
            {
                LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + _e.toString());
                return false;
            }

            return false;
        }
        catch (IOException e)
        {
            LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch Error / IOException e = " + e.toString());

            try
            {
                if(fis != null)
                {
                    fis.close();
                }

                if(FileFolderHelper.isExist(xmlFileName))
                {
                    FileFolderHelper.deleteFile2(xmlFileName);
                    LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
                }
                else
                {
                    LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
                }
            }
            catch(IOException _e)
            {
                LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + _e.toString());
                return false;
            }

            return false;
        }
        catch (RuntimeException | Error e)
        {
            // clean up the decrypted file, then pass the failure on
            try
            {
                if(fis != null)
                {
                    fis.close();
                }

                if(FileFolderHelper.isExist(xmlFileName))
                {
                    FileFolderHelper.deleteFile2(xmlFileName);
                    LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
                }
                else
                {
                    LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
                }
            }
            catch(IOException _e)
            {
                LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + _e.toString());
                return false;
            }

            // Rethrows the original runtime exception or error once cleanup is done; a close
            // failure turns it into a false return instead.
            throw e;
        }

        // Normal end of parsing: closing and deleting here means the file must be decrypted again
        // before another parse.
        try
        {
            if(fis != null)
            {
                fis.close();
            }

            if(FileFolderHelper.isExist(xmlFileName))
            {
                FileFolderHelper.deleteFile2(xmlFileName);
                LogHelper.getInstance().logDebug("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is deleted... / filePath = " + xmlFileName);
            }
            else
            {
                LogHelper.getInstance().logError("dcsdiag", "[DiagnosisClassLevelParsing] [doXmlFileParsing] Class DB Xml File is not deleted !!! / filePath = " + xmlFileName);
            }
        }
        catch(IOException _e)
        {
            LogHelper.getInstance().logError("dcsdiag", "# [DiagnosisClassLevelParsing] [doXmlFileParsing] return... try ~ catch fis close error / IOException e = " + _e.toString());
            return false;
        }

        // True means the whole document was read, even if it held no dtcitemtree elements.
        return true;
    }

}
