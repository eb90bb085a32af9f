/*
 * Runs the Bluetooth chipset patch update for the VCI as a process-wide singleton, alongside the
 * FW and DB update singletons whose reset and completion flags it consults. checkHWUpdate picks
 * the path from the GlobalConstant upload modes, loads an HWUpdateFile, sends the setup commands
 * through CommManager and then blocks on a mutex. Each acknowledgment frame arrives in
 * onFrameDataUpdate, which walks a fixed sequence: chunks via sendBlock, a patch length before the
 * last block, the last block, then the end signal that releases the mutex. UI and production-mode
 * events are posted to the main looper and handed to Controller.createEvent.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.Mutex;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Passed as the frame callback on every update-data send, so the transfer advances one chunk per
 * acknowledgment rather than in a loop.
 */
public class HWUpdateForPremium implements IFrameDataCallBack{
	// Instance
	private static HWUpdateForPremium hwUpdate = null;
	
	// Object and Variable
	private boolean isHWUpdated = false;
	/**
	 * Set true when a HW patch run starts; the FW and DB update classes are queried for the same
	 * kind of flag to decide which reset to run.
	 */
	private boolean isReset = false;
	private boolean isSameVersion = false;
	
	private HWUpdateFile hwUpdateFile = null;
	/**
	 * Index of the block now being sent; it advances only after that block's last chunk goes out.
	 */
	private int blockCounter = 0;
	/**
	 * Index of the last chunk sent within the current block; -1 means none yet, so the next
	 * sendBlock starts at chunk 0.
	 */
	private int chunkCounter = -1;
	
	/**
	 * Bound to the main looper, so UI events and the delayed reset run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Mutex mutex = new Mutex(null);
	
	/**
	 * Shared status code, written by each step of checkHWUpdate, by the file and version readers
	 * and by the callback's exception path; -1 marks failure and 0 success.
	 */
	private int result             = -1;
	/**
	 * Byte count of the version text taken from the VCI reply in getVciHWInfo.
	 */
	private static final int VERSION_LENGTH = 9;
	private Context context = null;
	
	/**
	 * Filled by getLastLocalHWInfo and getVciHWInfo; cleared to empty or 0 by initialize.
	 */
	private String localLastHWNameWithExt = "";
	private String localLastHWName = "";
	private int localLastHWVer = 0x00;
	private int vciLastHWVer = 0x00;
    private String reqID = "";

	private HWUpdateForPremium(Context context) {
		initialize();
		this.context = context;
	}

	/*============================================================================*/
	// Public Method
	/*============================================================================*/

	public static HWUpdateForPremium getInstance(Context context) {
		// A later call with a different Context returns the first instance unchanged.
		if ( hwUpdate == null ) {
			hwUpdate = new HWUpdateForPremium(context);
		}
		return hwUpdate;
	}

    public void setReqID(String reqID){
        this.reqID = reqID;
    }

	/**
	 * Clears per-run counters and version fields; reqID, result and hwUpdateFile are left as they
	 * are, so values from an earlier run survive until overwritten.
	 */
	private void initialize() {
		this.blockCounter = 0;
		this.chunkCounter = -1;
		this.isHWUpdated = false;
		this.isReset = false;
		this.isSameVersion = false;
		
		this.localLastHWNameWithExt = "";
		this.localLastHWName = "";
		this.localLastHWVer = 0x00;
		this.vciLastHWVer = 0x00;
	}

	/*============================================================================*/
	// Get/Set, Reset 
	/*============================================================================*/

	public boolean isHWUpdated() {
		return this.isHWUpdated;
	}

	public void setIsHWUpdated(boolean isHWUpdated) {
		this.isHWUpdated = isHWUpdated;
	}

	public boolean isReset() {
		return isReset;
	}

	public void setIsReset(boolean isReset) {
		this.isReset = isReset;
	}



	/*============================================================================*/
	// Main Flow
	/*============================================================================*/

	public void checkHWUpdate() {
		// 0. Init
		this.initialize();
		// Same-version is the default; only the case where the HW mode is the sole pending upload
		// flips it below. Example: FW=-1, DB=-1, HW=0 takes the third test, sets false and clears
		// the HW mode to -1; with FW and HW both pending no test matches and the value stays true.
		isSameVersion = true;

		if(GlobalConstant.uploadFWMode > -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode == -1){
			isSameVersion = true; /* FW To Set */
			GlobalConstant.uploadFWMode = -1;
		}
		if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode > -1 && GlobalConstant.uploadHWMode == -1){
			isSameVersion = true; /* DB To Set */
			GlobalConstant.uploadDBMode = -1;
		}
		if(GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode > -1){
			isSameVersion = false; /* HW To Set */
			GlobalConstant.uploadHWMode = -1;
		}

		// Simulation mode forces the no-patch path whatever the upload modes are.
		if ( GlobalConstant.isSimulationMode ) {
			isSameVersion = true;
		}


		if ( isSameVersion) {
			this.isHWUpdated = true;
			this.isReset = false;

			// With no patch to apply, a pending FW reset takes priority over a DB reset; the
			// completion event is raised only when neither is pending and all three update flags
			// are true. The HW flag in that check is this same instance, already set true above.
			if(FWUpdateForPremium.getInstance(context).isReset()){
				FWUpdateForPremium.getInstance(context).doFWUploadingReset();
				this.notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "SUCCESS");

			}else if( DBUpdateForPremium.getInstance(context).isReset()){
				DBUpdateForPremium.getInstance(context).doDBUploadingReset();

			}else{
				if(FWUpdateForPremium.getInstance(context).isFWUpdated()
						&& DBUpdateForPremium.getInstance(context).isDBUpdated()
						&& HWUpdateForPremium.getInstance(context).isHWUpdated()){
					this.notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "COMPLETED_FW", "SUCCESS");
				}
			}

		}else {
			// Set before any send, so isReset() reports true for the rest of this run even if a
			// later step fails.
			this.isReset = true;

			// The start event is announced here only when FW is not already in its reset flow; in
			// production test mode it is shown as 0% progress instead.
			if( !FWUpdateForPremium.getInstance(context).isReset()) {
				LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [checkHWUpdate] DcsAPICmdList.START_FW_UPDATE ~");

				if(GlobalConstant.isProductionTestMode){
					this.notifyProductModeDisplay(String.valueOf(0) + "%");
				}else{
					this.notifyUpdateStateToUI(FWUpdateForPremium.class.getName(), "START_FW_UPDATE", "SUCCESS");
				}
			}

			/****************************/
			/* HW - Patch - START */
			/****************************/
			if( CommManager.getInstance(context).isUpdatableHwBtChipSet() ) {
				// 1. Ready Data
				result = initFile();
				// Each setup step must return 0 before the next one is sent; the first failure
				// clears isHWUpdated, reports FAIL and abandons the run without touching the
				// mutex.
				if (result != 0) {
					this.isHWUpdated = false;
					this.notifyUpdateStateToUI(HWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
					return;
				}

				// 2. Set Notification
				result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS", null, null);
				if (result != 0) {
					this.isHWUpdated = false;
					this.notifyUpdateStateToUI(HWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
					return;
				}

				// 3. Set spotamemdevice
				result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_SET_SPOTAMEMDEV", hwUpdateFile, null);
				if (result != 0) {
					this.isHWUpdated = false;
					this.notifyUpdateStateToUI(HWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
					return;
				}

				// 4. Set spotagpiomap
				result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_SET_SPOTAGPIOMAP", hwUpdateFile, null);
				if (result != 0) {
					this.isHWUpdated = false;
					this.notifyUpdateStateToUI(HWUpdateForPremium.class.getName(), "COMPLETED_FW", "FAIL");
					return;
				}

				// 5. Set PatchLength, then wait until the block transfer releases the mutex
				CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SET_PATCHLENGTH", hwUpdateFile, this);
				LogHelper.getInstance().logDebug("dbg1234","# [HWUpdate] [checkHWUpdate] Mutex Locked after Send (HW Update Start) ---");
				// Blocks this thread until onFrameDataUpdate calls unLock, either after handing
				// over the end signal or when a step throws.
				this.mutex.lock();
				LogHelper.getInstance().logDebug("dbg1234","# [HWUpdate] [checkHWUpdate] Mutex UnLocked after Completed (HW Updating) ---");


				// 6. HW Update Reset
				this.doHWUploadingReset();
				// result may have been set to -1 by the callback's exception path while this
				// thread waited.
				if (result != 0) {
					this.isHWUpdated = false;
				}

				this.notifyUpdateStateToUI(HWUpdateForPremium.class.getName(), "COMPLETED_FW", "SUCCESS");

			} else {
				// Chipset not updatable: send 0xF070 and log the response

				LogHelper.getInstance().logError("dbg1234","# [HWUpdate] [checkHWUpdate] BT ChipSet Update is Fail !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				// The chipset cannot be patched, so a single 0xF070 packet carrying the byte 1 is
				// sent and its reply is only logged; isHWUpdated stays false from initialize and
				// no completion event is posted.
				byte[] sendPacket = PacketManager.makeSendPacketWithData((short) 0xF070, new byte[] { 1 } );
				result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
				if( result != 0 )	{
					LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [checkHWUpdate] send Fail 0xF070 / Result = " + result);
				}else {
					byte[] recvPacket = CommManager.getInstance(context).recvDataSyncForCommon();

					if( recvPacket == null ) {
						LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [checkHWUpdate] send Fail 0xF070 / Result = " + result);
						result = -1;

					} else {

						byte[] recvData = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
						String ty = new String(recvData );
						String hexa = StructureConvertHelper.bytesToHexaString2(recvData );
						LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [checkHWUpdate] hexa = " +hexa + " / ty = " + ty);

					}
				}
			}

			/****************************/
			/* HW - Patch - END */
			/****************************/
		}

	}

	/**
	 * Requests a VCI reset after the HW update and releases the update mutex.
	 */
	public void doHWUploadingReset() {
		LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [doHWUploadingReset] Request Reset start --- ");
		// The reset packet 1141 is sent 3 s after posting, without holding the main thread.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses the decimal command code 1141, unlike the hex codes elsewhere in this
				// class.
				byte[] sendPacket = PacketManager.makeSendPacket((short) 1141);
				CommManager.getInstance(context).sendDataForCommon(sendPacket, null);
				// Released only after the reset has been handed to CommManager, so a thread
				// waiting on the mutex resumes after that point.
				mutex.unLock();
			}
		}, 3000);
	}


	/*============================================================================*/
	// HW Patch Function
	/*============================================================================*/

	private int initFile() {
		try {
			// Any IOException while loading the patch file maps to -1, which checkHWUpdate treats
			// as a failed first step.
			this.hwUpdateFile = HWUpdateFile.getByFileName(this.context);
			result = 0;
		} catch (IOException e) {
			result = -1;
		}
		return result;
	}

	/**
	 * Get The lastest HW Information
	 */
	private int getLastLocalHWInfo() {
		LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [getLastLocalHWInfo] getLastLocalHWInfo start ~~~");

		BufferedReader reader  = null;
		try{
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(GlobalConstant.getHwDirPath(context) + "/btversion.txt")));

			String mLine;
			while ( (mLine = reader.readLine()) != null) {

				// Each line is read as name,hexVersion, split at the last comma so the name may
				// itself contain commas. Example: "dcs_ble,1A" gives name dcs_ble and version 0x1A
				// = 26, stored with the suffix as dcs_ble.img.
				int idx = mLine.lastIndexOf(',');
				String hwModuleName = mLine.substring(0, idx);
				int hwModuleVersion = Integer.parseInt(mLine.substring(idx+1, mLine.length()), 16);

				// Only the dcs_ble entry is kept; if it appears more than once, the last line
				// wins.
				if(hwModuleName.equalsIgnoreCase("dcs_ble")){
					this.localLastHWNameWithExt = hwModuleName + ".img";
					this.localLastHWName = hwModuleName;
					this.localLastHWVer = hwModuleVersion;
				}
			}
			// Set only after the whole file has been read.
			result = 0;

		} catch( FileNotFoundException ex ){
			LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getLastLocalHWInfo] try ~ catch reader error / FileNotFoundException = " + ex.toString());
			result = -1;
		} catch( IOException ex ){
			LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getLastLocalHWInfo] try ~ catch reader error / IOException = " + ex.toString());
			result = -1;
		} catch( Exception ex ){
			LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getLastLocalHWInfo] try ~ catch reader error / Exception = " + ex.toString());
		} finally{
			if( reader != null ){
				try{
					reader.close();
				} catch(IOException e){
					LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getLastLocalHWInfo] try ~ catch reader close error / IOException = " + e.toString());
					result = -1;
				}
			}
		}
		return result;
	}


	/**
	 * Get The lastest VCI HW Version
	 */
	private int getVciHWInfo() {
		// BT ChipSet Firmware Version Get
		byte[] sendPacket = PacketManager.makeSendPacket((short) 0xF060);
		// Asks the VCI for its chipset version with command 0xF060 and waits for the synchronous
		// reply.
		result = CommManager.getInstance(context).sendDataSyncForCommon(sendPacket);
		if( result != 0 ) {
			LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getVCIHWInfo] VCI - BT ChipSet HW Ver get Fail !!! / Result = " + result);

		} else {
			byte[] recvPacket = CommManager.getInstance(context).recvDataSyncForCommon();

			if( recvPacket == null ) {
				LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [getVCIHWInfo] VCI - BT ChipSet HW Ver is Null!!!");
				result = -1;

			} else {
				byte[] recvData = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());

				// A reply shorter than VERSION_LENGTH bytes resets vciLastHWVer to 0 and fails
				// with -1.
				if( (recvData == null) || recvData.length < VERSION_LENGTH) {

					vciLastHWVer = 0x00;
					result = -1;
					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdate] [getVCIHWInfo] VCI - BT ChipSet HW Ver data is Null !!!");

				} else {
					byte[] verByte = new byte[VERSION_LENGTH];
					System.arraycopy(recvData, 0, verByte, 0, VERSION_LENGTH);
					String vciLastHWFullName = new String(verByte);
					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [getVCIHWInfo] VCI - BT ChipSet HW Ver = " + vciLastHWFullName);

					//  "_" 위치 찾기
					String vciLastHWNameWithExt = vciLastHWFullName.substring(vciLastHWFullName.indexOf('_') + 1, vciLastHWFullName.length());

					/**** Make Img Version *****/
					StringTokenizer st = new StringTokenizer(vciLastHWNameWithExt, ".");
					String tempVersionStr = "";
					while(st.hasMoreElements()){
						tempVersionStr += st.nextToken();
					}
					vciLastHWVer = Integer.parseInt(tempVersionStr, 16);

					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [getVCIHWInfo] VCI - vciLastHWVer = " + vciLastHWVer);
				}

			}
		}

		return result;
	}



	public float sendBlock() {
		// Progress in percent counts the current block as done while its chunks are sent; the
		// float cast keeps the division from truncating. Example: blockCounter 1 with 4 blocks
		// gives 2 / 4 * 100 = 50.0.
		float progressFloat =  (float)((blockCounter + 1)) / hwUpdateFile.getNumberOfBlocks() * 100.0f ;

		// Once the last block is marked sent, calls only report progress and send nothing.
		if (!hwUpdateFile.getLastBlockSent()) {
			LogHelper.getInstance().logError("dbg1234","# [HWUpdateForPremium] [sendBlock] Sending block " + (blockCounter + 1) + " of "
					+ hwUpdateFile.getNumberOfBlocks());


			byte[][] block = hwUpdateFile.getBlock(blockCounter);


			boolean lastChunk = false;
			// Each call sends exactly one chunk of the current block. Example with 3 chunks:
			// successive calls use indexes 0, 1 and 2; on index 2 the counter returns to -1 and
			// the call is marked as the block's last chunk.
			chunkCounter++;
			int chunkIndex = chunkCounter;

			if (chunkCounter == (block.length - 1)) {
				chunkCounter = -1;
				lastChunk = true;
			}

			byte chunk[] = block[chunkIndex];

			// The overall chunk number assumes every earlier block holds getChunksPerBlockCount
			// chunks.
			String msg = "    # [HWUpdateForPremium] [sendBlock] Sending chunk " + (blockCounter * hwUpdateFile.getChunksPerBlockCount() + chunkIndex + 1) + " of "
					+ hwUpdateFile.getTotalChunkCount() + " (with " + chunk.length + " bytes)";
			LogHelper.getInstance().logError("dbg1234",msg);

			int bCounter= blockCounter+1;
			int cCounter= chunkIndex+1;
			msg = "    # [HWUpdateForPremium] [sendBlock] Sending block " + bCounter + ", chunk " + cCounter + ", blocksize: " + block.length + ", chunksize " + chunk.length;
			LogHelper.getInstance().logError("dbg1234",msg);

			hwUpdateFile.setChunkData(chunk);
			// On a block's last chunk the counter passed along is already -1.
			hwUpdateFile.setChunkCounter(chunkCounter);

			// 업데이트 데이터 전송.
			CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_BLOCK", hwUpdateFile, this);

			// After a block's last chunk the block index moves on, or, if the last block was just
			// finished, it is flagged as sent. Example with 3 blocks: finishing block 1 moves the
			// index to 2, and since 2 + 1 == 3 the next block is flagged as last, which makes
			// onFrameDataUpdate send the patch length before it.
			if (lastChunk) {
				if (!hwUpdateFile.getLastBlock()) {
					blockCounter++;
				}else {
					hwUpdateFile.setLastBlockSent(true);
				}
				if ((blockCounter + 1) == hwUpdateFile.getNumberOfBlocks()) {
					hwUpdateFile.setLastBlock(true);
				}
			}


		}

		// Production test mode shows the whole-number part of the percentage, e.g. 66.66 shown as
		// 66%.
		if(GlobalConstant.isProductionTestMode){
			this.notifyProductModeDisplay(String.valueOf((int)progressFloat) + "%");
		}
		String msg = "# [HWUpdateForPremium] [sendBlock] HW ChipSet Update progress = " +progressFloat+ "/ [" + (int)progressFloat + "]";
		LogHelper.getInstance().logError("dbg1234",msg);

		return  progressFloat;
	}

	/**
	 * Send callback; on a "send done" response, drives the next step of the HW chipset update.
	 */
	@Override
	public void onFrameDataUpdate(byte[] data, int size) {

		// Only frames whose first byte is 2 advance the transfer; any other frame is ignored. Each
		// acknowledgment triggers exactly one next action, in the order of the branches below.
		if (data[0] == 2) {
			try {
				if (!hwUpdateFile.getLastBlock()) {				/** 1. sendBlock업데이트 데이터 전송 */
					sendBlock();

				} else if (!hwUpdateFile.getPreparedForLastBlock()) {	/** 2. 마지막 블록 전 patch length 전송 */
					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdate] [onFrameDataUpdate] (1) >> Run HW_UPDATE_MODE_SET_PATCHLENGTH ~~~");
					CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SET_PATCHLENGTH", hwUpdateFile, this);

				} else if(!hwUpdateFile.getLastBlockSent()) {				/** 3. 마지막 블록 데이터 전송 */
					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [onFrameDataUpdate] (2) >> Run Extra sendBlock ~~~");
					sendBlock();

				} else if(!hwUpdateFile.getEndSignalSent()) {			/** 4. end이벤트 날림.*/
					LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [onFrameDataUpdate] (3) >> Run HW_UPDATE_MODE_SEND_ENDSIGNAL ~~~");
					CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_ENDSIGNAL", hwUpdateFile, this);
					// Releasing here lets checkHWUpdate go on to the reset right after the end
					// signal is handed to CommManager, without waiting for a further
					// acknowledgment.
					this.mutex.unLock();

				}

			} catch (Exception e) {
				// Any failure mid-transfer marks the run failed and frees the waiting thread so
				// checkHWUpdate does not stay blocked.
				result = -1;
				LogHelper.getInstance().logDebug("dbg1234","# [HWUpdateForPremium] [onFrameDataUpdate] Exception / Exception e = " + e.toString());
				this.mutex.unLock();
			}
		}
	}



    /*============================================================================*/
    // Notify to UI
    /*============================================================================*/

    private void notifyUpdateStateToUI(final String modelName, final String state, final String result){
        // Posted to the main looper so the Controller event is raised on that thread; the result
        // parameter here is the status text, sent as the event's param object, and shadows the int
        // field of the same name.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CmdArgs cmdArgs = new CmdArgs();
                cmdArgs.setModelName(modelName);
                cmdArgs.setResult(null);
                cmdArgs.setReqComm(state);

                cmdArgs.setParamObj(result);
                Controller.getInstance(context).createEvent(cmdArgs.getModelName(),cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
            }
        });
    }


	private void notifyProductModeDisplay(final String strEvent){
		this.handler.post(new Runnable() {
			@Override
			public void run() {

				String modelName = null;	// CMD_PARAMOBJ_MODELNAME
				String param = "";			// CMD_PARAMOBJ
				// Production-mode display events carry no model name or result; only the formatted
				// percentage line reaches the Controller.
				String reqComm = "PRODUCTMODE_COMMANDRESPONSE_DISPLAY";
				String resCmd = null;

				param = "Result : HW Upload (Device -> VCI)   Percent = " + strEvent;

				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(modelName);
				cmdArgs.setResult(resCmd);
				cmdArgs.setReqComm(reqComm);
				cmdArgs.setParamObj(param);
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(),cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
}
