/*
 * Runs a Bluetooth chipset image update on the VCI, used as the last step after FW and DB updates,
 * and reports progress and results as Controller events posted to the main looper. checkHWUpdate
 * reads the global upload-mode flags to decide whether an update is due. If one is, it loads the
 * update file, sends a chain of setup commands, then blocks on the mutex. Each later frame whose
 * first byte is 2 arrives in onFrameDataUpdate and triggers exactly one next step: a chunk, the
 * patch length, or the end signal. The end signal or an exception unlocks the waiting thread,
 * which then requests a delayed reset and reports the outcome.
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

public class HWUpdate implements IFrameDataCallBack
{
	private static final String C_MODULE = "dcsdev";
	
	/**
	 * Single shared instance; per-run state lives in its fields, so only one update can be tracked
	 * at a time.
	 */
	private static HWUpdate hwUpdate = null;
	private boolean isHWUpdated = false;
	private boolean isReset = false;
	private boolean isSameVersion = false;
	private HWUpdateFile hwUpdateFile = null;
	/**
	 * Index of the block being sent; it moves to the next block only after that block's last chunk
	 * goes out.
	 */
	private int blockCounter = 0;
	/**
	 * Index of the last chunk sent within the current block; -1 means none, so sendBlock's
	 * pre-increment starts each block at chunk 0.
	 */
	private int chunkCounter = -1;
	/**
	 * Posts UI notifications to the main thread, because checkHWUpdate runs blocked on the mutex
	 * and the frame callbacks may arrive on other threads.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Mutex mutex = new Mutex(null);
	/**
	 * Shared status code: initFile, getLastLocalHWInfo and getVciHWInfo write it, and
	 * onFrameDataUpdate sets it to -1 on an exception; checkHWUpdate reads it after waking.
	 */
	private int result = -1;
	
	private Context context = null;
	/**
	 * Number of leading response bytes of the 0xF060 reply that are taken as the version text.
	 */
	private static final int VERSION_LENGTH = 9;
	
	// Using Local And VCI Version Check
	private String localLastHWNameWithExt = "";
	private String localLastHWName = ""; // 확장자 뺀 순수 이름
	private int localLastHWVer = 0;
	private int vciLastHWVer = 0;
	
	private String reqID = ""; // 리퀘스트 아이디
	
	private HWUpdate(Context context)
	{
		initialize();
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept for the life of the instance; contexts passed in
	 * later calls are ignored.
	 */
	public static HWUpdate getInstance(Context context)
	{
		if (hwUpdate == null)
		{
			hwUpdate = new HWUpdate(context);
		}
		return hwUpdate;
	}
	
	public void setReqID(String reqID)
	{
		this.reqID = reqID;
	}
	
	/**
	 * Clears the counters, flags and cached versions for a new run; hwUpdateFile, result and reqID
	 * are left as they were.
	 */
	private void initialize()
	{
		blockCounter = 0;
		chunkCounter = -1;
		isHWUpdated = false;
		isReset = false;
		isSameVersion = false;
		localLastHWNameWithExt = "";
		localLastHWName = "";
		localLastHWVer = 0;
		vciLastHWVer = 0;
	}
	
	public boolean isHWUpdated()
	{
		return isHWUpdated;
	}
	
	public void setIsHWUpdated(boolean isUpdated)
	{
		this.isHWUpdated = isUpdated;
	}
	
	public boolean isReset()
	{
		return isReset;
	}
	
	public void setIsReset(boolean isReset)
	{
		this.isReset = isReset;
	}
	
	/**
	 * Called once per update cycle; on the update path this call does not return until the
	 * transfer has ended.
	 */
	public void checkHWUpdate()
	{
		initialize();
		
		// Starts as "no update needed", so only the single-mode pattern on the HW flag turns the
		// update on. For example, FW=-1, DB=-1, HW=0 gives false and clears HW. All three flags at
		// 0 match no block, so the value stays true and no flag is cleared.
		isSameVersion = true;
		
		// 전 상태가 FW or DB or HW 중 하나의 업데이트가 필요했을 때 처리됨... HW만 오면 위에 flush 해제!
		if (GlobalConstant.uploadFWMode > -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode == -1)
		{
			isSameVersion = true;
			GlobalConstant.uploadFWMode = -1;
		}
		
		if (GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode > -1 && GlobalConstant.uploadHWMode == -1)
		{
			isSameVersion = true;
			GlobalConstant.uploadDBMode = -1;
		}
		
		if (GlobalConstant.uploadFWMode == -1 && GlobalConstant.uploadDBMode == -1 && GlobalConstant.uploadHWMode > -1)
		{
			isSameVersion = false;
			GlobalConstant.uploadHWMode = -1;
		}
		
		// Simulation mode always skips the chipset transfer, whatever the flags said.
		if (GlobalConstant.isSimulationMode)
		{
			isSameVersion = true;
		}
		
		// No transfer path: at most one pending FW or DB reset is run, FW first, and every branch
		// reports COMPLETED_FW SUCCESS under the FWUpdate model name.
		if (isSameVersion)
		{
			isHWUpdated = true;
			isReset = false;
			
			if (FWUpdate.getInstance(context).isReset()) // FW 만 업데이트하고 아무것도 안했을 때 여기로 진입한다.
			{
				FWUpdate.getInstance(context).doFWUploadingReset();
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "SUCCESS");
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] complete 1 - already db update");
			}
			else if (DBUpdate.getInstance(context).isReset()) // DB 만 업데이트하고 아무것도 안했을 때 여기로 진입한다.
			{
				DBUpdate.getInstance(context).doDBUploadingReset();
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "SUCCESS");
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] complete 2 - already fw update");
			}
			else
			{
				// BT ChipSet ATA (Update/Reset) 하지 않는다. UI 처리 해야 한다.
				notifyUpdateStateToUI(FWUpdate.class.getName(), "COMPLETED_FW", "SUCCESS");
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate4BP] [checkHWUpdate] complete 3 - nothing update");
			}
		}
		else
		{
			// Marks that a chipset reset will be requested by this run.
			isReset = true;
			
			// The start notice or 0% display is only sent when no FW reset is pending.
			if (!FWUpdate.getInstance(context).isReset())
			{
				LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [checkHWUpdate] DcsAPICmdList.START_FW_UPDATE ~");
				
				// Production Mode 중일 때만 퍼센트를 표시한다.
				if (GlobalConstant.isProductionTestMode)
				{
					// 0% ~ 100%
					// FW + DB + HW 에서.... HW 부분의 %
					notifyProductModeDisplay("" + 0 + "%");
				}
				else
				{
					// 여기서 UI에 FW_Update_Mode를 ON한다.
					notifyUpdateStateToUI(FWUpdate.class.getName(), "START_FW_UPDATE", "SUCCESS");
				}
			}
			
			// VCI chipset 이 업데이트 가능한 상태인지 확인
			if (CommManager.getInstance(context).isUpdatableHwBtChipSet() == true)
			{
				// Local dat 파일을 로드하는 곳
				result = initFile();
				
				// Setup chain: each step stores its code in result, and the first non-zero code
				// stops the chain and reports COMPLETED_FW FAIL under the HWUpdate model name.
				if (result == 0)
				{
					// 모듈 알림 활성화
					if ((result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS", null, null)) == 0)
					{
						// 이 구간은 초기화 작업이므로, 이 하위 2개 블록 중 하나가 실패하면 이후는 중지한다.
						if ((result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_SET_SPOTAMEMDEV", hwUpdateFile, null)) == 0)
						{
							if ((result = CommManager.getInstance(context).sendDataForHWChipSetUpdateMode("HW_UPDATE_MODE_SET_SPOTAGPIOMAP", hwUpdateFile, null)) == 0)
							{
								// Its return code is not checked; from here the transfer advances
								// only through onFrameDataUpdate, since this object is passed as
								// the callback.
								CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SET_PATCHLENGTH", hwUpdateFile, this);
								
								// 여기서 대기. (0% ~ 100% 기록하기 위해)
								LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [checkHWUpdate] Mutex Locked after Send (HW Update Start) ---");
								// Waits here until onFrameDataUpdate calls unLock after the end
								// signal or on an exception.
								mutex.lock();
								LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [checkHWUpdate] Mutex UnLocked after Completed (HW Updating) ---");
								
								// 리셋을 먼저 요청한다.
								doHWUploadingReset();
								
								// result can be set to -1 from onFrameDataUpdate while this thread
								// waits, so a failed transfer gets a COMPLETED_FW FAIL
								// notification, with isHWUpdated false.
								if (result != 0) // 만일, 전송 중 실패가 있었을 때
								{
									isHWUpdated = false;
								}
								
								// Unlike the no-update path, the outcome here is reported under
								// the HWUpdate model name.
								notifyUpdateStateToUI(HWUpdate.class.getName(), "COMPLETED_FW", result != 0 ? "FAIL" : "SUCCESS");
							}
							else
							{
								isHWUpdated = false;
								notifyUpdateStateToUI(HWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
							}
						}
						else
						{
							isHWUpdated = false;
							notifyUpdateStateToUI(HWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
						}
					}
					else // 시작 Noti 전송 (VCI SPOTA module NOTI ON) 실패
					{
						isHWUpdated = false;
						notifyUpdateStateToUI(HWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
					}
				}
				else // Local File Load 실패
				{
					isHWUpdated = false;
					notifyUpdateStateToUI(HWUpdate.class.getName(), "COMPLETED_FW", "FAIL");
				}
			}
			else // true 가 아닐 때 (HW ChipSet Update 불가능 상황)
			{
				// Chipset not updatable: no COMPLETED_FW event is posted; 0xF070 is sent, and the
				// reply is only logged.
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] BT ChipSet Update is Fail !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				
				boolean isUpdatableHwBtChipSet = true;
				byte[] params = new byte[1];
				// The flag is fixed to true just above, so the parameter byte is always 1.
				params[0] = (isUpdatableHwBtChipSet == true ? (byte) 1 : (byte) 0);
				
				if ((result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacketWithData((short) 0xF070, params))) == 0)
				{
					if (CommManager.getInstance(context).recvDataSyncForCommon() != null)
					{
						byte[] data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
						String ty = new String(data);
						LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] hexa = " + StructureConvertHelper.bytesToHexaString2(data) + " / ty = " + ty);
					}
					else // recv is Null...
					{
						LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] send Fail 0xF070 / Result = " + result);
						result = -1; // 이 경우는 UI까지 알리지 않음.
					}
				}
				else // send Fail
				{
					LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [checkHWUpdate] send Fail 0xF070 / Result = " + result);
				}
			}
		}
	}
	
	/**
	 * Spawns a worker that sleeps 3 seconds, sends reset packet 0x0475, then unlocks the shared
	 * mutex. It returns at once, so callers do not wait for the reset.
	 */
	public void doHWUploadingReset()
	{
		LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [doHWUploadingReset] Request Reset start --- ");
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// This runnable runs on its own thread, so the 3-second sleep delays only the
					// reset packet and does not hold the main thread.
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [doHWUploadingReset] InterruptedException / Exception e = " + e.toString());
				}
				
				// Reset 패킷 전송
				byte[] putPacket = PacketManager.makeSendPacket((short) 0x0475);
				CommManager.getInstance(context).sendDataForCommon(putPacket, null);
				
				// Same mutex checkHWUpdate waits on, released only after the reset packet has been
				// handed to CommManager.
				mutex.unLock();
			}
		}).start();
	}
	
	/**
	 * Loads the update file into hwUpdateFile. It returns 0 on success or -1 on IOException, and
	 * also writes the shared result.
	 */
	private int initFile()
	{
		try
		{
			hwUpdateFile = HWUpdateFile.getByFileName(context);
			result = 0;
		}
		catch (IOException e)
		{
			result = -1;
		}
		
		return result;
	}
	
	/**
	 * Reads "name,hexVersion" lines from btversion.txt in the HW directory; the last line whose
	 * name is dcs_ble (any case) wins. For example, "dcs_ble,1A" sets the name to dcs_ble, the
	 * file name to dcs_ble.img and the version to 26.
	 */
	private int getLastLocalHWInfo()
	{
		BufferedReader reader = null;
		
		try
		{
			LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [getLastLocalHWInfo] getLastLocalHWInfo start ~~~");
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(GlobalConstant.getHwDirPath(context) + "/btversion.txt")));
			String line = null;
			
			while ((line = reader.readLine()) != null)
			{
				// 예) dcs_ble,1
				int idx = line.lastIndexOf(',');
				String hwName = line.substring(0, idx);
				int hwVer = Integer.parseInt(line.substring(idx + 1, line.length()), 16); // 16진수임.
				
				if (hwName.equalsIgnoreCase("dcs_ble"))
				{
					localLastHWNameWithExt = hwName + ".img";
					localLastHWName = hwName;
					localLastHWVer = hwVer;
				}
			}
			
			result = 0;
		}
		catch (FileNotFoundException e)
		{
			LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getLastLocalHWInfo] try ~ catch reader error / FileNotFoundException = " + e.toString());
			result = -1;
		}
		catch (IOException e)
		{
			LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getLastLocalHWInfo] try ~ catch reader error / IOException = " + e.toString());
			result = -1;
		}
		catch (Exception e)
		{
			// Parse errors land here. A line without a comma makes substring(0, -1) throw, and a
			// non-hex version throws NumberFormatException; this branch leaves result at its
			// previous value.
			LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getLastLocalHWInfo] try ~ catch reader error / Exception = " + e.toString());
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getLastLocalHWInfo] try ~ catch reader close error / IOException = " + e.toString());
				result = -1;
			}
		}
		return result;
	}
	
	/**
	 * Asks the VCI for its chipset version with 0xF060. It takes the first VERSION_LENGTH bytes as
	 * text, keeps what follows the first '_' (or the whole text if there is none), drops the dots
	 * and parses the rest as hex. For example, "XX_01.2.3" becomes "0123", which is 291.
	 */
	private int getVciHWInfo()
	{
		// VCI 에 BT HW 버전 요청 (-4000)
		if ((result = CommManager.getInstance(context).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF060))) == 0)
		{
			if (CommManager.getInstance(context).recvDataSyncForCommon() != null)
			{
				byte[] data = PacketManager.getPacketData(CommManager.getInstance(context).recvDataSyncForCommon());
				
				if (data != null && data.length >= VERSION_LENGTH)
				{
					byte[] hwVer = new byte[VERSION_LENGTH];
					System.arraycopy(data, 0, hwVer, 0, hwVer.length);
					
					String vciHWFullVer = new String(hwVer);
					
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [getVCIHWInfo] VCI - BT ChipSet HW Ver = " + vciHWFullVer);
					
					String vciHWPartVer = vciHWFullVer.substring(vciHWFullVer.indexOf('_') + 1, vciHWFullVer.length());
					StringTokenizer st = new StringTokenizer(vciHWPartVer, ".");
					String vciHWStandartdVer = "";
					
					while (st.hasMoreElements())
					{
						vciHWStandartdVer += st.nextToken();
					}
					
					// Non-hex characters throw NumberFormatException here, which this method does
					// not catch.
					vciLastHWVer = Integer.parseInt(vciHWStandartdVer, 16); // 16진수다.
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [getVCIHWInfo] VCI - vciLastHWVer = " + vciLastHWVer);
				}
				else
				{
					vciLastHWVer = 0;
					
					result = -1;
					
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [getVCIHWInfo] VCI - BT ChipSet HW Ver data is Null !!!");
				}
			}
			else
			{
				LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getVCIHWInfo] VCI - BT ChipSet HW Ver is Null!!!");
				result = -1;
			}
		}
		else
		{
			// result still holds the non-zero send code, which is returned as is.
			LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [getVCIHWInfo] VCI - BT ChipSet HW Ver get Fail !!! / Result = " + result);
		}
		
		return result;
	}
	
	/**
	 * Sends one chunk per call and returns progress. Progress is computed before sending from the
	 * block index: with 4 blocks and blockCounter 1, it is 2/4*100 = 50. Once the last block is
	 * marked sent, no chunk goes out, but the percent is still shown and returned.
	 */
	public float sendBlock()
	{
		float sentBlockPercent = (float) (blockCounter + 1) / hwUpdateFile.getNumberOfBlocks() * 100;
		
		// 마지막 블록 전송 후에는 더 보내지 않는다.
		if (!hwUpdateFile.getLastBlockSent())
		{
			LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [sendBlock] Sending block " + (blockCounter + 1) + " of " + hwUpdateFile.getNumberOfBlocks());
			
			byte[][] actualBlock = hwUpdateFile.getBlock(blockCounter);
			int chunkIndex = ++chunkCounter;
			boolean isLastPacket = false;
			// On the block's last chunk the counter is reset at once, so setChunkCounter below
			// receives -1 for that chunk.
			if (chunkIndex == actualBlock.length - 1)
			{
				isLastPacket = true;
				chunkCounter = -1;
			}
			
			// 카드 카운터를 계산해서, (블록당 청크수가 다르기에) 현재 전송 카드가 
			// 전체 카드 중 몇번째 카드인지 표시할 수 있게 만들었다.
			int actualChunkCounter = blockCounter * hwUpdateFile.getChunksPerBlockCount() + chunkIndex;
			byte[] actualPacket = actualBlock[chunkIndex];
			
			String chunkLog = "    # [HWUpdate] [sendBlock] Sending chunk " + (actualChunkCounter + 1) + " of " + hwUpdateFile.getTotalChunkCount() + " (with " + actualPacket.length + " bytes)";
			LogHelper.getInstance().logError(C_MODULE, chunkLog);
			
			String log = "    # [HWUpdate] [sendBlock] Sending block " + (blockCounter + 1) + ", chunk " + (chunkIndex + 1) + ", blocksize: " + actualBlock.length + ", chunksize "
					+ actualPacket.length;
			
			LogHelper.getInstance().logError(C_MODULE, log);
			
			hwUpdateFile.setChunkData(actualPacket);
			hwUpdateFile.setChunkCounter(chunkCounter);
			CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_BLOCK", hwUpdateFile, this);
			
			// Chunk가 블록중 다 떨어졌을 때만 체크하면 되는 ctr을 여기서 처리
			if (isLastPacket)
			{
				// After a block's final chunk, it moves to the next block, or flags the last block
				// as sent if this was already the last one. With 3 blocks, finishing block 1 sets
				// blockCounter to 2, and 2+1 == 3 marks the last block.
				if (!hwUpdateFile.getLastBlock())
				{
					blockCounter++;
				}
				else
				{
					hwUpdateFile.setLastBlockSent(true);
				}
				
				if (blockCounter + 1 == hwUpdateFile.getNumberOfBlocks())
				{
					hwUpdateFile.setLastBlock(true);
				}
			}
		}
		
		// Production Mode 중일 때만 퍼센트를 표시한다.
		if (GlobalConstant.isProductionTestMode)
		{
			// 0% ~ 100%
			// FW + DB + HW 에서.... HW 부분의 %
			notifyProductModeDisplay("" + (int) sentBlockPercent + "%");
		}
		
		LogHelper.getInstance().logError(C_MODULE, "# [HWUpdate] [sendBlock] HW ChipSet Update progress = " + sentBlockPercent + "/ [" + (int) sentBlockPercent + "]");
		return sentBlockPercent;
	}
	
	/**
	 * Raises a READ_MODULE_BT_FW_VERSION event under the FWUpdate model name with parameter 0.
	 */
	public void readBTVersion()
	{
		CmdArgs cmdArgs = new CmdArgs();
		cmdArgs.setModelName(FWUpdate.class.getName());
		cmdArgs.setResult(null);
		cmdArgs.setReqComm("READ_MODULE_BT_FW_VERSION");
		cmdArgs.setParamObj(0);
		Controller.getInstance(context).createEvent(cmdArgs);
	}
	
	/**
	 * Only frames whose first byte is 2 advance the transfer. The checks run in a fixed order:
	 * normal blocks, then the patch length for the last block, then the last block's chunks, then
	 * a single end signal. Each frame triggers one step.
	 */
	@Override
	public void onFrameDataUpdate(byte[] frame, int transferred)
	{
		if (frame[0] == 2)
		{
			try
			{
				// 수신 알림마다 다음 블록/청크를 전송한다.
				if (!hwUpdateFile.getLastBlock())
				{
					sendBlock();
				}
				else if (!hwUpdateFile.getPreparedForLastBlock())
				{
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [onFrameDataUpdate] (1) >> Run HW_UPDATE_MODE_SET_PATCHLENGTH ~~~");
					CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SET_PATCHLENGTH", hwUpdateFile, this);
				}
				else if (!hwUpdateFile.getLastBlockSent())
				{
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [onFrameDataUpdate] (2) >> Run Extra sendBlock ~~~");
					sendBlock();
				}
				else if (!hwUpdateFile.getEndSignalSent())
				{
					LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [onFrameDataUpdate] (3) >> Run HW_UPDATE_MODE_SEND_ENDSIGNAL ~~~");
					CommManager.getInstance(context).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_ENDSIGNAL", hwUpdateFile, this);
					
					// 여기서 끝. (0% ~ 100% 기록하기 위해)
					mutex.unLock();
				}
			}
			catch (Exception e)
			{
				// Marks the run failed and releases the waiting checkHWUpdate thread, so it
				// reports COMPLETED_FW FAIL instead of hanging.
				result = -1;
				LogHelper.getInstance().logDebug(C_MODULE, "# [HWUpdate] [onFrameDataUpdate] Exception / Exception e = " + e.toString());
				mutex.unLock();
			}
		}
	}
	
	/**
	 * Builds the event on the main thread, then passes its fields to createEvent one by one; the
	 * result is carried as the parameter object.
	 */
	private void notifyUpdateStateToUI(final String modelName, final String cmd, final String result)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(modelName);
				cmdArgs.setResult(null);
				cmdArgs.setReqComm(cmd);
				cmdArgs.setParamObj(result);
				
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
	
	/**
	 * Used only in production test mode; it wraps the percent text in a fixed HW upload message
	 * sent as PRODUCTMODE_COMMANDRESPONSE_DISPLAY.
	 */
	private void notifyProductModeDisplay(final String percent)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				CmdArgs cmdArgs = new CmdArgs();
				cmdArgs.setModelName(null);
				cmdArgs.setResult(null);
				cmdArgs.setReqComm("PRODUCTMODE_COMMANDRESPONSE_DISPLAY");
				
				cmdArgs.setParamObj("Result : HW Upload (Device -> VCI)" + "   Percent = " + percent);
				
				Controller.getInstance(context).createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), cmdArgs.getParamObj(), cmdArgs.getResult());
			}
		});
	}
}
