/*
 * Uploads firmware images from the device's local firmware folder to a connected VCI and reports
 * progress to the UI. checkFWUpdate first reads local versions and sizes through
 * getLastLocalFWInfo, compares them with the VCI versions held in VciCertificationParsing and with
 * the DB check result, and picks an update plan. If no upload is needed, it hands off to
 * DBUpdate4BP or HWUpdate4BP. Otherwise reqFWUploadStart sends a 14-byte header, and
 * doFWUploadingInit loads the image. doFWUploadingDoing then sends one chunk per main-looper
 * message, and doFWUploadingEnd closes the transfer. A FIRST_BOOT plan runs this sequence twice,
 * bootloader then module, and all transfer state lives in fields of the single shared instance.
 */
package com.ixrotec.dcsapi.model.system.update4BP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.model.system.version.FWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FWUpdate4BP {
	/**
	 * Update plan chosen by checkFWUpdate. BOTH_SAME means no upload, and ONLY_BOOT or ONLY_MODULE
	 * send one image. FIRST_BOOT sends the bootloader and is then switched to SECOND_MODULE so the
	 * module image follows.
	 */
	private enum CHECK_UPDATE_STATUS {
        BOTH_SAME,
        ONLY_BOOT,
        ONLY_MODULE,
        FIRST_BOOT,
        SECOND_MODULE
	}
    /**
     * Handler message codes: UPLOADING_DOING sends the next chunk and UPLOADING_END runs the
     * closing exchange.
     */
    private static int UPLOADING_DOING = 1000;
	private static int UPLOADING_END = 2000;    
	private static final int DELAY_TIME = 3000;   //ms
    /**
     * Shared instance, built on the first getInstance call with that call's context; contexts
     * passed on later calls are ignored.
     */
    private static FWUpdate4BP fwUpdate;
    /**
     * Set true when no upload is needed or after a successful single-stage upload, and set false
     * when the closing exchange fails.
     */
    private boolean isFWUpdated = false;
    /**
     * Set true whenever checkFWUpdate takes an upload path and false when no upload is needed.
     */
    private boolean isReset = false;
    private String fwFileName = "";
	
	private Context context = null;
	/**
	 * Bootloader image info filled by getLastLocalFWInfo: the name plus ".bin", the bare name, the
	 * version parsed as hex and the file size in bytes. checkFWUpdate requires all four to be
	 * non-empty or non-zero.
	 */
	private String localLastBootNameWithExt = "";
	private String localLastBootName = "";
	private int localLastBootVer = 0;
	private long localLastBootSize = 0;
	
	/**
	 * Module image info, filled and checked the same way as the bootloader fields.
	 */
	private String localLastModuleNameWithExt = "";
	private String localLastModuleName = "";
	private int localLastModuleVer = 0;
	private long localLastModuleSize = 0;
	
	/**
	 * Percentage shown to the user. Each plan starts from a fixed base set in checkFWUpdate, and
	 * doFWUploadingDoing adds the share of bytes sent.
	 */
	private float progressTotal = 0;
	/**
	 * Status of the last synchronous send; any non-zero value is treated as failure.
	 */
	private int result = 0;
	/**
	 * Payload of the last response. A first byte of 0x01 is taken as acceptance by the VCI.
	 */
	private byte[] data = null;
	private CHECK_UPDATE_STATUS checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
	/**
	 * Bound to the main looper, so each chunk is sent while handling its own message. Each
	 * synchronous send and receive in doFWUploadingDoing and doFWUploadingEnd therefore runs on
	 * the main thread.
	 */
	private Handler handler =
        new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPLOADING_DOING) {
              doFWUploadingDoing();
            } else if (msg.what == UPLOADING_END) {
              doFWUploadingEnd();
            }
          }
        };

	/**
	 * Request id set by callers. "RECOVERY_ALL_UPDATE" forces the FIRST_BOOT plan, and the id is
	 * passed on to HWUpdate4BP when no upload is needed.
	 */
	private String reqID = "";

  /**
   * Transfer cursor shared by doFWUploadingInit, doFWUploadingDoing and releaseFWUpload. The
   * stream opened during init stays open in this field until releaseFWUpload closes it.
   */
  FileInputStream fis = null;
  /**
   * Byte width used when turning lengths, versions and checksums into header bytes.
   */
  final int DATA_HEADER_SIZE = 2;
  final int DATA_BUFFER_SIZE = 124;
  /**
   * Whole image held in memory; startPos is the offset of the next chunk and calculTotalSize is
   * the file length measured at init.
   */
  byte[] readFileDataBuffer = null;
  byte[] tempBuffer = null;
  int readedLength = 0;
  int startPos = 0;
  long calculTotalSize = 0;
	
	private FWUpdate4BP(Context context) {
		isFWUpdated = false;
		isReset = false;
		checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;

		this.context = context;
	}
	
	/**
	 * Returns the single shared instance, building it on the first call.
	 */
	public static FWUpdate4BP getInstance(Context context) {
		if (fwUpdate == null)
			fwUpdate = new FWUpdate4BP(context);
		return fwUpdate;
	}
	
    public void setReqID(String reqID) {
    	this.reqID = reqID;
    }
	
	public boolean isFWUpdated() {
		return isFWUpdated;
	}
	
	public void setIsFWUpdated(boolean isFWUpdated) {
		this.isFWUpdated = isFWUpdated;
	}
	
	public boolean isReset() {
		return isReset;
	}
	
	public void setIsReset(boolean isReset) {
		this.isReset = isReset;
	}	

    public int getLocalModuleVer()
    {
    	return localLastModuleVer;
    }

    /**
     * Version reported by the VCI, read from a static field of VciCertificationParsing rather than
     * kept here.
     */
    public int getVciModuleVer()
    {
    	return VciCertificationParsing.vciModuleVer;
    }	

    // version
	public int getFWCheck() {
		if (localLastBootVer == VciCertificationParsing.vciBootVer && localLastModuleVer == VciCertificationParsing.vciModuleVer)
			return 0; // equal
		else if (localLastBootVer >  VciCertificationParsing.vciBootVer && localLastModuleVer <= VciCertificationParsing.vciModuleVer)
			return 1; // diff locLastBoot
		else if (localLastBootVer <= VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer)
			return 2; // diff locLastModule
		else if (localLastBootVer >  VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer)
			return 3; // diff locLastBoot & locLastModule
		
		return 0;
	}	
		
	public void readFWVersion() {
		// Wraps the VCI boot and module versions, not the local ones, and sends them to Controller
		// as a READ_MODULE_FW_VERSION event.
		FWVersion mFWVersion =  new FWVersion(VciCertificationParsing.vciBootVer, VciCertificationParsing.vciModuleVer);
		
	    CmdArgs mCmdArgs = new CmdArgs();
	    mCmdArgs.setModelName(FWUpdate4BP.class.getName());
	    mCmdArgs.setResult(null);
	    mCmdArgs.setReqComm("READ_MODULE_FW_VERSION");
	    mCmdArgs.setParamObj(mFWVersion);
	    
		Controller.getInstance(context).createEvent(mCmdArgs);	
	}
	
	public void checkFWUpdate() {
		// Local info must be read before anything is compared, because every later decision uses
		// the localLast fields.
		getLastLocalFWInfo();
		
        // The DB result steers the choice below: "ONLY_UPDATE_DB_SLAVE" skips the firmware upload,
        // "ONLY_UPDATE_FW_MODULE" considers only the module, and any other string leads to a full
        // boot and module comparison.
        String checkUpdateResultDB = DBUpdate4BP.getInstance(context).checkUpdateCore();
		
	  	LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] Device FW Info (Last Boot) : LastBootNameWithVer = " + localLastBootNameWithExt + " / LastBootName = "+ localLastBootName + " / LastBootVer = " + String.format("%04X", localLastBootVer) + " / LastBootSize = " + localLastBootSize);
	  	LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] Device FW Info (Last Modu) : LastModuNameWithVer = "+ localLastModuleNameWithExt + " / LastModuName = " + localLastModuleName + " / LastModuVer = " + String.format("%04X", localLastModuleVer) + " / LastModuSize = " + localLastModuleSize);
    LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] VCI    FW Info (Last Boot) : LastBootNameWithVer = " + String.format("%04X", VciCertificationParsing.vciBootVer));
    LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] VCI    FW Info (Last Modu) : LastModuNameWithVer = " + String.format("%04X", VciCertificationParsing.vciModuleVer));

    // When enabled, a version summary is sent as a TEST_SHOW_FW_VERSION event, with each version
    // as four hex digits; for example 261 is shown as "0105".
    if (GlobalConstant.isShowDBFWVersion) {
      String showMessage =
          "FW Ver : VCI Mast = "
              + String.format("%04X", VciCertificationParsing.vciBootVer)
              + " / Slav = "
              + String.format("%04X", VciCertificationParsing.vciModuleVer)
              + " // Dev Mast = "
              + String.format("%04X", localLastBootVer)
              + " / Slav = "
              + String.format("%04X", localLastModuleVer);

      CmdArgs mCmdArgs = new CmdArgs();
      mCmdArgs.setModelName(FWUpdate4BP.class.getName());
      mCmdArgs.setResult(null);
      mCmdArgs.setReqComm("TEST_SHOW_FW_VERSION");
      mCmdArgs.setParamObj(showMessage);

      Controller.getInstance(context).createEvent(mCmdArgs.getModelName(), mCmdArgs.getReqComm(), mCmdArgs.getParamObj(), mCmdArgs.getResult());
    }

	// All eight local values must be set. A missing image file gives size 0, so the whole update
	// is skipped and only the current values are logged.
	if (localLastBootNameWithExt.length() != 0 && localLastBootName.length() != 0 && localLastBootVer != 0 && localLastBootSize != 0 && 
		localLastModuleNameWithExt.length() != 0 && localLastModuleName.length() != 0 && localLastModuleVer != 0 && localLastModuleSize != 0) {
		if (checkUpdateResultDB.equalsIgnoreCase("ONLY_UPDATE_DB_SLAVE")) {
		    LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C1   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
		    checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME; // update 
		} else if (checkUpdateResultDB.equalsIgnoreCase("ONLY_UPDATE_FW_MODULE")) {
			// In the module-only case, only a local module newer than the VCI's leads to
			// ONLY_MODULE; equal or older leaves BOTH_SAME.
			if (localLastModuleVer == VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C2   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME; // update 
			} else if (localLastModuleVer > VciCertificationParsing.vciModuleVer) {
				LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C3   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
			} else {
				LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C4   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
			}	
		} else {
		    // Same ordering as getFWCheck. Any mix where one local image is older and the other is
		    // not newer reaches the final else, so no upload is made.
		    if (localLastBootVer == VciCertificationParsing.vciBootVer && localLastModuleVer == VciCertificationParsing.vciModuleVer) {
		        LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C5   CHECK_UPDATE_STATUS.BOTH_SAME  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		    } else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer <= VciCertificationParsing.vciModuleVer) {
		    	LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C6   CHECK_UPDATE_STATUS.ONLY_BOOT  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
		    } else if (localLastBootVer <= VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) {		    	
		        checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
		        LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C7   CHECK_UPDATE_STATUS.ONLY_MODULE  ~~~");
		    } else if (localLastBootVer > VciCertificationParsing.vciBootVer && localLastModuleVer > VciCertificationParsing.vciModuleVer) {
		    	LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C8   CHECK_UPDATE_STATUS.FIRST_BOOT  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;  
		    } else {
		        LogHelper.getInstance().logDebug("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] C9   FaremWare Ver is high than local FW Ver !!!  ~~~");
		        checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		    }
		}
		    
		// A forced FW mode, applied only when the DB and HW modes are both -1, replaces the
		// comparison: 0 boot, 1 module, 2 both, and any other value means no upload.
		if(GlobalConstant.uploadFWMode > -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode == -1) {
			 if (GlobalConstant.uploadFWMode == 0)
				 checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_BOOT;
			 else if (GlobalConstant.uploadFWMode == 1)
				 checkUpdateStatus = CHECK_UPDATE_STATUS.ONLY_MODULE;
			 else if (GlobalConstant.uploadFWMode == 2)
				 checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
			 else 
				 checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
	
		// When only the DB mode or only the HW mode is forced, the firmware upload is suppressed.
		if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode > -1 && GlobalConstant.uploadHWMode == -1) {
			 checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}  
		if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode > -1) {
			 checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		// These overrides run in order, so a later one wins. RECOVERY_ALL_UPDATE comes last and
		// forces FIRST_BOOT even in simulation mode.
		if (GlobalConstant.isSimulationMode) {   // Simulation 
			checkUpdateStatus = CHECK_UPDATE_STATUS.BOTH_SAME;
		}
		
		if (reqID.equalsIgnoreCase("RECOVERY_ALL_UPDATE")) {
			checkUpdateStatus = CHECK_UPDATE_STATUS.FIRST_BOOT;
		}
		
		// Base percentage per plan: ONLY_BOOT runs from 90 to 100, ONLY_MODULE from 60 to 100, and
		// FIRST_BOOT from 50 to 60 for the bootloader, then 60 to 100 for the module.
		if(checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME)
			progressTotal = 100;
		else if(checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT)
			progressTotal = 90;
		else if(checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE)
			progressTotal = 60;
		else if(checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT)
			progressTotal = 50;
		else if(checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE)
			progressTotal = 60;
		else 
			progressTotal = 0;	
		
		// Sent before branching, so a plan without an upload reports "100%".
		notifyPercentage(String.valueOf((int)progressTotal)+"%");

		// No upload is needed. If DBUpdate4BP has a reset pending, its reset runs and COMPLETED_FW
		// is reported under DBUpdate4BP's name; otherwise the chain moves on to the hardware
		// check.
		if (checkUpdateStatus == CHECK_UPDATE_STATUS.BOTH_SAME) {  // update not required
	  	    LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] Both(Device Local FW & VCI FW) All already have a recent version ~ ");
	  	  
			isFWUpdated = true;
			isReset = false;

	  	  if(DBUpdate4BP.getInstance(context).isReset())  {
	  	      LogHelper.getInstance().logDebug("seosh", "Perform RESET and SEND COMPLETED_FW TO UI");
	  	      
	  		  DBUpdate4BP.getInstance(context).doDBUploadingReset();
	  		//** UI Call
	  		  notifyUpdateStateToUI(DBUpdate4BP.class.getName(), "COMPLETED_FW", "SUCCESS");   ///UI Update 
	  	  } else  {
	  	      LogHelper.getInstance().logDebug("seosh", "Perform HW UPDATE");
	  	    
			  HWUpdate4BP.getInstance(context).setReqID(reqID);
			  HWUpdate4BP.getInstance(context).checkHWUpdate();
		  }
		} else {
			isReset = true;
		   LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] First progress = " + progressTotal + "/ ["+ (int)progressTotal + "]");
           
           // The start notice is sent only when DBUpdate4BP has no reset pending. Production test
           // mode shows a percentage line instead of the START_FW_UPDATE event.
           if(!DBUpdate4BP.getInstance(context).isReset())  {
	  		 LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] DcsAPICmdList.START_FW_UPDATE ~");
	  		 
	  		 if(GlobalConstant.isProductionTestMode) {
	  			 notifyProductModeDisplay(String.valueOf((int)progressTotal )+"%"); 
	  		 } else {
	  			 notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "START_FW_UPDATE", "SUCCESS"); 
	  		 }
	  		 //**UI Call
	  	   }
		   
		   // Runs synchronously on the calling thread, including its 1000 ms pause, before chunk
		   // sending moves to the main handler.
		   reqFWUploadStart();			
		}
	} else {
	  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [checkFWUpdate] Local FW Info is empty !!!");
	  LogHelper.getInstance().logError("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] localLastBootNameWithExt.length = " + localLastBootNameWithExt.length() + " / localLastBootName.length = " + localLastBootName.length() + " / localLastBootVer = " + localLastBootVer + " / localLastBootSize = " + localLastBootSize);
	  LogHelper.getInstance().logError("lkc4888", "# [DBUpdate4BP] [checkDBUpdate] localLastModuNameWithExt.length = " + localLastModuleNameWithExt.length() + " / localLastModuName.length = " + localLastModuleName.length() + " / localLastModuVer = " + localLastModuleVer + " / localLastModuSize = " + localLastModuleSize);	
	}	
  }

  /**
   * Sends the header for the image picked by checkUpdateStatus and waits for acceptance. The 14
   * bytes are a 6-byte tag at 0-5 ("BOOTFW" or "APPLFW"), the size at 6-9, the version at 10-11
   * and a checksum at 12-13.
   */
  private void reqFWUploadStart() {
	  long getLastSize = 0L;
	  String getFileINFO = "", tempHead = "";
	  byte[] getFileLocalVer = null, getFileVer = null, getFileCheckSum = null; 
	  
	  String filename = "";
	  byte[] getFileData = null;
	 
	  if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {   
		  // Boot FW Update.
		  tempHead = "BOOTFW";
		  LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] Boot FW Uploading Ready = " + checkUpdateStatus);

		  if (VciCertification.getInstance(context).getVciType() == 9) // basic + lite
				 filename = GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastBootNameWithExt;
			 else
				 filename = GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastBootNameWithExt;
			 					
		  // The version is cast to short, so only its low 16 bits reach the two header bytes.
		  getFileLocalVer = StructureConvertHelper.shortToBytes((short)localLastBootVer, DATA_HEADER_SIZE);
		  getFileVer = new byte[2];
		  getFileVer[0] = getFileLocalVer[0];
		  getFileVer[1] = getFileLocalVer[1];
		  getLastSize = localLastBootSize;
		  
	  } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
		  // HW FW Update.
		  tempHead = "APPLFW";
		  LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] Modu FW Uploading Ready = " + checkUpdateStatus);
		  
		  if (VciCertification.getInstance(context).getVciType() == 9) // for lite
			  filename = GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastModuleNameWithExt;
		  else
			  filename = GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastModuleNameWithExt;
		  					
		  getFileLocalVer = StructureConvertHelper.shortToBytes((short)localLastModuleVer, DATA_HEADER_SIZE);
		  getFileVer = new byte[2];
		  getFileVer[0] = getFileLocalVer[0];
		  getFileVer[1] = getFileLocalVer[1];
		  getLastSize = localLastModuleSize;
	  } else {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] status error !!!");	
		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
		  return;
	  }	 	
  	  
  	  // The same variable is reused for the size bytes, and four of them are copied to offsets 6
  	  // to 9 below.
  	  getFileLocalVer = StructureConvertHelper.intToBytes((int)getLastSize , DATA_HEADER_SIZE);
		
   	  getFileINFO = tempHead;
   	  byte[] getFileINFOData = new byte[14]; 
	  
   	  // The tag is six ASCII characters, so exactly six bytes fill offsets 0 to 5.
   	  System.arraycopy(getFileINFO.getBytes(), 0, getFileINFOData, 0, 6); //Model Name 
   	  System.arraycopy(getFileLocalVer, 0, getFileINFOData, 6, 4);    // File Size 
   	  getFileINFOData[10] = getFileVer[0]; //get local/vci file version
   	  getFileINFOData[11] = getFileVer[1];
   	  
   	  FileInputStream fis = null;
   	  // For a zero size, no file is read and both checksum bytes stay 0.
   	  if(getLastSize > 0) {
   	  	  getFileData = new byte[(int)getLastSize];
   	  	  try {
   	  		  fis = new FileInputStream(filename);		 
   	  		  fis.read(getFileData, 0, (int)getLastSize);
   	  	  } catch (IOException e) {
   	  		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] try ~ catch fis error / IOException = " + e.toString());
   	  	  } finally {
   	  		  try {
   	  			  if (fis != null)
   	  				  fis.close();
   	  		  } catch (IOException e) {
   	  			  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] try ~ catch fis close error / IOException = " + e.toString());
   	  		  }
   	  	  }	

   	  	  // Checksum computed by PacketManager over the whole image in memory and reduced to two
   	  	  // bytes for offsets 12 and 13.
   	  	  getFileCheckSum = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(getFileData), DATA_HEADER_SIZE);
   	  	  getFileINFOData[12] = getFileCheckSum[0]; //get local/vci file CRC
   	  	  getFileINFOData[13] = getFileCheckSum[1];
   	  } else {
   		  getFileINFOData[12] = 0;
   		  getFileINFOData[13] = 0;
   	  }

   	  // Synchronous send; any non-zero status reports COMPLETED_FW FAIL and resets the cursor.
   	  result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short)373, getFileINFOData)); // 0x0175
	    
   	  if (result != 0) {
   		  LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] 0x0175 req -> result = " + result);	
   		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
   		  releaseFWUpload();
   		  
   		  return;
   	  }
	  
   	  // This read only checks that a reply arrived. The payload tested below comes from a second
   	  // read after the pause.
   	  if (CommManager.getInstance(context).recvDataSyncForCommon() == null) { //Read Response
   		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] recvDataSyncForCommon() == null !!!");
   		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
   		  releaseFWUpload();
   		  
   		  return;
   	  }
	  
    try {
      LogHelper.getInstance()
          .logDebug("seosh", "Active Time-out(1000ms) for stabilize, when performing FW Update");
      // Pauses the calling thread for 1000 ms before the payload read; an interrupt is only logged
      // and the flow goes on.
      Thread.sleep(1000);
    } catch (Exception e) {
      LogHelper.getInstance()
          .logError("seosh", "Error in Activating Time-out(1000ms) for stablize ~ " + e.getMessage());
    }

   	  data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
  	  // Only an accepting reply starts loading the image; any other first byte is reported as
  	  // failure.
  	  if (data[0] == 0x01) { 
  			  doFWUploadingInit(); 
  	  } else {
  		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [reqFWUploadStart] 0x0175 resp -> 0x00 (NG)");
  		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
  		  releaseFWUpload();
  	  }	  
  }
  
  /**
   * Builds the same path as reqFWUploadStart, reads the whole file into readFileDataBuffer and
   * posts the first UPLOADING_DOING message. From then on, sending continues through the handler.
   */
  private void doFWUploadingInit() {
	  if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {    
		  // BootFW Update.
		  if (VciCertification.getInstance(context).getVciType() == 9) // for lite // BOOT_LITE
				fwFileName = GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastBootNameWithExt;
			else
				fwFileName = GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastBootNameWithExt;

	  } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {   
		  // APPLFW Update.
		  if (VciCertification.getInstance(context).getVciType() == 9) // for lite
			  fwFileName = GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastModuleNameWithExt;
		  else
		      fwFileName = GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastModuleNameWithExt;
	  } else {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingInit] status error !!!");
		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
		  releaseFWUpload();
		  return;
	  }

	  // The length is taken again from disk for chunking. A zero length returns before the file is
	  // opened, so no chunk message is posted and no result is reported.
	  calculTotalSize = new File(fwFileName).length(); // File size
	  if (calculTotalSize == 0) {
		  return;
	  }

      try {
          fis = new FileInputStream(fwFileName);
          
          readFileDataBuffer = new byte[(int)calculTotalSize];
          // The first chunk is posted only if the read returned at least one byte.
          if(fis.read(readFileDataBuffer, 0, (int)calculTotalSize) <= 0) {
              return;
          } else {
              handler.sendEmptyMessage(UPLOADING_DOING);
           }
      } catch (FileNotFoundException e) {
          LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingInit] try ~ catch fis error / FileNotFoundException = " + e.toString());
          notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
          releaseFWUpload();
          return;
      } catch (IOException ex) {
          LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingInit] try ~ catch fis error / IOException = "+ex.toString());
          notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
          releaseFWUpload();
          return;
      }
  }

  /**
   * Sends one chunk per call, at most 124 data bytes. Example: a 300-byte image goes out as chunks
   * of 124, 124 and 52, with startPos at 124, 248 and then 300; the last chunk leads to
   * UPLOADING_END.
   */
  private void doFWUploadingDoing() {
      if (calculTotalSize - startPos <= 0x0000007C) {   // 124
          readedLength = (int) calculTotalSize - startPos;
      } else {
          readedLength = 0x0000007C; // 2byte length + 124byte data
      }

      // Chunk body is a 2-byte length followed by the data, so a full chunk is 126 bytes.
      tempBuffer = new byte[2 + readedLength];
      byte[] len = StructureConvertHelper.shortToBytes((short)readedLength, DATA_HEADER_SIZE);
      tempBuffer[0] = len[0];
      tempBuffer[1] = len[1];
      System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength); //Add len + data
      // Moved forward before the send, so the progress below counts this chunk as sent.
      startPos += readedLength;
      result =  CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short)629, tempBuffer)); // 0x0275
      if (result != 0) {
          LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingInit] FW Uploading Doing (0x0275) Resp ->  result = "+ result);
      	  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW","FAIL");
      	  releaseFWUpload();

          return;
      }
        
      if (CommManager.getInstance(context).recvDataSyncForCommon() == null) { // Read Response
          LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingDoing] recvDataSyncForCommon() == null !!!");
          notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
          releaseFWUpload();
            
          return;
      }
        
      data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
      // Progress adds the sent share to the base. Example: ONLY_MODULE with a 1000-byte image
      // after 248 bytes gives 60 + 0.248 * 40 = 69.92, shown as "69%". The bootloader plans add at
      // most 10 points.
      if (data[0] == 0x01) {
        if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT) {
          progressTotal = 90 + (((float) startPos / (float) localLastBootSize) * 10);
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
          progressTotal = 50 + (((float) startPos / (float) localLastBootSize) * 10);
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE) {
          progressTotal = 60 + (((float) startPos / (float) localLastModuleSize) * 40);
        } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {
          progressTotal = 60 + (((float) startPos / (float) localLastModuleSize) * 40);
        } else {
          // Any other plan reports START_FW_UPDATE FAIL rather than COMPLETED_FW.
          notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "START_FW_UPDATE", "FAIL");
          releaseFWUpload();

          return;
        }

        if (GlobalConstant.isProductionTestMode) {
            notifyProductModeDisplay(String.valueOf((int)progressTotal )+"%");
          } else {
            notifyPercentage(String.valueOf((int)progressTotal +"%"));
          }

        // The next step is posted as a new message instead of looping, so the main looper handles
        // other messages between chunks.
        if(calculTotalSize > startPos) {
            handler.sendEmptyMessage(UPLOADING_DOING);
        } else {
            handler.sendEmptyMessage(UPLOADING_END);
        }
      } else {
        LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingDoing] FW Uploading Doing (0x0275) is Fail from VCI !!!");
        notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
        releaseFWUpload();
        return;
      }
      
  }
  
  private void doFWUploadingEnd() {
	  // Closing request 0x0375, sent only after every chunk was accepted. It follows the same
	  // check, pause and second read as the header step.
	  result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short)885)); // 0x0375
	  if (result != 0) {	   
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingInit] FW Uploading End (0x0375) Resp is Fail / Result = " + result);
		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
		  releaseFWUpload();
		  return;
	  }
	  
	  if (CommManager.getInstance(context).recvDataSyncForCommon() == null) { // Read Response
        LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [doFWUploadingEnd] recvDataSyncForCommon() == null !!!");
        isFWUpdated = false;
        notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
        releaseFWUpload();
                    
        return;
    }

    try 
    {
      LogHelper.getInstance().logDebug("seosh", "Active Time-out(1000ms) for stabilize, when performing FW Update");
      Thread.sleep(1000); 
    }
    catch (Exception e) 
    {
        LogHelper.getInstance().logError("seosh", "Error in Activating Time-out(1000ms) for stablize ~ " + e.getMessage());
    }
                
	  data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
	  if (data[0] == 0x01) {   

		  // Single-stage success: 100%, mark updated, clear the cursor, request a VCI reset and
		  // then report COMPLETED_FW SUCCESS.
		  if (checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_BOOT || checkUpdateStatus == CHECK_UPDATE_STATUS.ONLY_MODULE || checkUpdateStatus == CHECK_UPDATE_STATUS.SECOND_MODULE) {    
              progressTotal = 100;
              String progressStr = "# [FWUpdate4BP] [doFWUploadingEnd] Last progress = " + progressTotal + "/ ["+ (int)progressTotal + "]";
              LogHelper.getInstance().logDebug("lkc4888", progressStr);
            
              if (GlobalConstant.isProductionTestMode) {
            	  notifyProductModeDisplay(String.valueOf((int)progressTotal )+"%");
              } else {
            	  notifyPercentage(String.valueOf((int)progressTotal) + "%");
              }

              isFWUpdated = true;
              releaseFWUpload();
              doFWUploadingReset();
              notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "SUCCESS");
		  } else if (checkUpdateStatus == CHECK_UPDATE_STATUS.FIRST_BOOT) {
              progressTotal = 60;
              String progressStr = "# [FWUpdate4BP] [doFWUploadingEnd] FIRST progress = " + progressTotal + "/ ["+ (int)progressTotal + "]";
              LogHelper.getInstance().logDebug("lkc4888", progressStr);
            
              if (GlobalConstant.isProductionTestMode) {
            	  notifyProductModeDisplay(String.valueOf((int)progressTotal )+"%");
              } else {
            	  notifyPercentage(String.valueOf((int)progressTotal) + "%");
              }
            
              // The cursor must be cleared before the second stage, or the module chunks would
              // start at the bootloader's end offset.
              releaseFWUpload();
              checkUpdateStatus = CHECK_UPDATE_STATUS.SECOND_MODULE; // HW FW Update.
              LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [doFWUploadingEnd] SECOND_MODULE Start ---");

              // Called directly, so the module header is sent while the current UPLOADING_END
              // message is still being handled.
              reqFWUploadStart();
          } else {
              LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingEnd] status error !!!");
              notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
              releaseFWUpload();
            
              return;
          }
	  } else {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [doFWUploadingEnd] FW Uploading End (0x0375) is Fail from VCI !!!");
		  isFWUpdated = false;
		  notifyUpdateStateToUI(FWUpdate4BP.class.getName(), "COMPLETED_FW", "FAIL");
		  releaseFWUpload();
		  return;
	  }
  }
  
  /**
   * Sends the reset command without waiting for a reply. The runnable is posted with a DELAY_TIME
   * (3000 ms) delay, then drops the link and reconnects.
   */
  public void doFWUploadingReset() {
   LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [doFWUploadingReset] Request Reset start --- ");
   
   byte[] sendPacket = PacketManager.makeSendPacket((short) 1141); // 0x0475
   // Sent without waiting for a reply, unlike the other requests here, which all use the
   // synchronous send and receive pair.
   CommManager.getInstance(context).sendDataForCommon(sendPacket, null);
   
   // disConnect and again AutoConnect.
   handler.postDelayed(new Runnable() {
       @Override
       public void run() {
           LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [doFWUploadingReset] do disConnectAndAgainAutoConnect ~~~");
           CommManager.getInstance(context).disConnectAndAgainAutoConnect();
       }
    }, DELAY_TIME);
   
  }
  
  /**
   * Closes the image stream and resets the cursor to zero so the next image starts at offset 0.
   * readFileDataBuffer is left as is and replaced at the next init.
   */
  private void releaseFWUpload() {
	 
	  try {
          if (fis != null) {
              fis.close();
          }
      } catch (Exception e) {
          LogHelper.getInstance().logDebug("lkc4888", "# [FWUpdate4BP] [releaseFWUpload] releaseFWUpload / Exception e = "+e.toString());
      }
      startPos = 0;
      readedLength = 0;
      calculTotalSize = 0;
  }
  
  /**
   * Reads "name,hexversion" lines from dcsversion.txt in the folder that matches the VCI type.
   * Lines for names other than the two image names are ignored, and a repeated name overwrites
   * earlier values.
   */
  public void getLastLocalFWInfo() {
	  BufferedReader reader = null;
	  try	{
		  
		  if (VciCertification.getInstance(context).getVciType() == 9) // basic + lite
			 reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/dcsversion.txt"))); // Get FW info from dcsversion.txt
		  else
		     reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/dcsversion.txt"))); // Get FW info from dcsversion.txt
		  
		  while(true)	{
			  String iStr = reader.readLine();
			  if(iStr == null) {
				  break;
			  }

			  // Splits at the last comma. Example: "DCS_Module,0105" gives the name "DCS_Module"
			  // and version 0x0105, which is 261.
			  int eqIdx = iStr.lastIndexOf(',');
			  
			  String excludeExtName = iStr.substring(0, eqIdx);
			  String excludeExtVer = iStr.substring(eqIdx + 1, iStr.length());
			  // A line without a comma or with a non-hex version throws inside the loop. The catch
			  // below ends reading, keeping whatever was stored before that line.
			  int extVer = Integer.parseInt(excludeExtVer, 16);
			  
			  if (excludeExtName.equalsIgnoreCase("DCS_Bootloader")) {
					localLastBootNameWithExt = excludeExtName + ".bin";
					localLastBootName = excludeExtName;
					localLastBootVer = extVer;
					
					File mFile = null;
					if (VciCertification.getInstance(context).getVciType() == 9) { // lite
						  mFile = new File(GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastBootNameWithExt);	
					} else {
				        mFile = new File(GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastBootNameWithExt);
					}
				// File.length is 0 for a missing file, which later makes checkFWUpdate skip the
				// update.
				localLastBootSize = mFile.length();
			  } else if (excludeExtName.equalsIgnoreCase("DCS_Module")) {
					localLastModuleNameWithExt = excludeExtName + ".bin";
					localLastModuleName = excludeExtName;
					localLastModuleVer = extVer;
					
					File mFile = null; 
					if (VciCertification.getInstance(context).getVciType() == 9) { // lite
						mFile = new File(GlobalConstant.getBasicPlusDefaultLiteFwDirPath(context) + "/" + localLastModuleNameWithExt);	
					} else {
				        mFile = new File(GlobalConstant.getBasicPlusDefaultFwDirPath(context) + "/" + localLastModuleNameWithExt);	
					}
					localLastModuleSize = mFile.length();
			  }
		  }
		  
	  }catch(FileNotFoundException e) {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [getLastLocalFWInfo] try ~ catch reader error / FileNotFoundException = " + e.toString());
	  }catch(IOException e) {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [getLastLocalFWInfo] try ~ catch reader error / IOException = " + e.toString());
	  }catch(Exception e) {
		  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [getLastLocalFWInfo] try ~ catch reader error / Exception = " + e.toString());
	  }finally {
		  // The reader is closed on every path, including after a parse failure.
		  try {
			  if (reader != null)
				  reader.close();
		  }catch(IOException e) {
			  LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [getLastLocalFWInfo] try ~ catch reader close error / IOException = " + e.toString());
		  }
	  }
  }
  
	///UI Call
	private void notifyUpdateStateToUI(String modelName, String nResp, String requestResult) {
		LogHelper.getInstance().logError("lkc4888", "# [FWUpdate4BP] [notifyUpdateStateToUI] state = " + nResp);
		
		// The event is built in a runnable posted to the main handler, so Controller receives it
		// on the main thread after any messages already queued there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				CmdArgs mCmdArgs = new CmdArgs();

				mCmdArgs.setModelName(modelName);

				mCmdArgs.setResult(null);
				mCmdArgs.setReqComm(nResp);
				mCmdArgs.setParamObj(requestResult);

				Controller.getInstance(context).createEvent(mCmdArgs.getModelName(), mCmdArgs.getReqComm(), mCmdArgs.getParamObj(), mCmdArgs.getResult());
			}
		});		
		
	}

	///UI Call
	private void notifyProductModeDisplay(String percentage) {
		// Posted to the main handler like the other UI calls, so the display update is ordered
		// with the chunk messages.
		handler.post(new Runnable() {
			@Override
			public void run() {
			    CmdArgs mCmdArgs = new CmdArgs();

                mCmdArgs.setModelName(null);

                mCmdArgs.setResult(null);

                mCmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
                // Percentage text shown in production test mode, for example "...Percent = 60%".
                mCmdArgs.setParamObj("Result : FW Upload (Device -> VCI)   Percent = " + percentage);

                Controller.getInstance(context).createEvent(mCmdArgs.getModelName(), mCmdArgs.getReqComm(), mCmdArgs.getParamObj(), mCmdArgs.getResult());
			}
		});	
	}	
	
	///UI Call
	private void notifyPercentage(final String nPercent) {
		// Posted to the main handler, so percentages reach Controller in the order they were
		// produced.
		handler.post(new Runnable() {
			@Override
			public void run() {		    
			    CmdArgs mCmdArgs = new CmdArgs();

                mCmdArgs.setModelName(null);

                mCmdArgs.setResult(null);
			    // Progress event carrying a string such as "69%".
			    mCmdArgs.setReqComm("SHOW_UPDATING_STATUS");
			    mCmdArgs.setParamObj(nPercent);
			
				Controller.getInstance(context).createEvent(mCmdArgs.getModelName(), mCmdArgs.getReqComm(), mCmdArgs.getParamObj(), mCmdArgs.getResult());			
			}
		});
		
		
	}
}
