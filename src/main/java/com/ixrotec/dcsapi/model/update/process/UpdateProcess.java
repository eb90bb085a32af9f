/*
 * Runs the common packet exchange of a module update over CommManager: an init command with data,
 * data packets, and a complete command, each checked by the first payload byte of the reply. Each
 * exchange overwrites the shared fields result, resultFullData and resultData, and
 * sendProgressUpdate reads the resultData that sendPacket leaves behind. Every failure path calls
 * releaseParams before throwing, so file position and progress restart at zero on the next
 * attempt. A one-shot timer marks a data send as unstable when it runs past 2000 ms. At this
 * level, perform and getVersion both return null.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateProcess implements IUpdateOperation<UpdateResult>{

	/**
	 * common - packet properties
	 */
    private static final String TAG = "[UpdateModel] ";

	protected final int DATA_HEADER_SIZE = 2;
	protected final int DATA_BUFFER_SIZE = 124;

	/**
	 * common - packet & file properties
	 */
    protected FileInputStream fis = null;
	protected byte[] readFileDataBuffer = null;	//	file to send MCU
	protected byte[] tempBuffer = null;
	/**
	 * Together with startPos and calculTotalSize, this is reset to 0 by releaseParams after any
	 * failed exchange.
	 */
	protected int readedLength = 0;
	protected int startPos = 0;
	protected long calculTotalSize = 0;

	/**
	 * common - packet properties
	 */
	protected int result = 0;
	/**
	 * Holds the raw reply from the last receive; resultData holds its payload, and a first payload
	 * byte of 0x01 is the only reply these methods accept.
	 */
	protected byte[] resultFullData = null;
	protected byte[] resultData = null;
	
	/**
	 * Twenty seconds, slept in resetModule between disconnecting and reconnecting.
	 */
	private static final int RESET_DELAY = 20 * 1000;
	
	/**
	 * Packet IDs handed to PacketManager for the init, data, complete and reset commands, in that
	 * order.
	 */
	private static final short INIT_ID = 	(short)0x0175;
	private static final short SEND_ID = 	(short)0x0275;
	private static final short COMPLETE_ID = (short)0x0375;
	
	private static final short RESET_ID = (short)0x0475;
	
	/**
	 * Holds the last value delivered to the callback, so that repeats are suppressed;
	 * releaseParams sets it back to "0%".
	 */
	private String preUpdateProgress = "0%";
	/**
	 * Stores the listener that sendUpdateProgress reports to; while it is null, progress is
	 * dropped.
	 */
	public void setUpdateProgressCallBaqck(IUpdateProgressCallBack iUpdateProgressCallBack) {
		this.iUpdateProgressCallBack = iUpdateProgressCallBack;
	}
	private IUpdateProgressCallBack iUpdateProgressCallBack = null;
	
	/**
	 * Counts accepted sends that were still flagged unstable. stabilizeInit resets it to 0, and so
	 * does the call to setInterval in sendPacket.
	 */
	protected int intervalCount = 0;
	
	private TimerTask sendTimerTask = null;
	private Timer sendTimerWorker = null;
	/**
	 * Set true when the timer is armed and false by the timer thread if the send is still running
	 * at 2000 ms.
	 */
	protected boolean isSendStable = true;
	
	private boolean isDisconnected;
	private Context mContext;

	public UpdateProcess() {
	}

	public UpdateProcess(Context context) {
		this.mContext = context;
	}
	
	protected enum FILE_TYPE{
		MASTER,
		SLVAE,
		CONTROL,
		BOOT,
		/**
		 * 펌웨어
		 */
		FIRMWARE,
		/**
		 * BLE FW
		 */
		BLE
	}

	/**
	 * Each call creates a new Timer and a one-shot task; it must be paired with releaseSendTimeOut
	 * right after the send, so that a send finishing within 2000 ms leaves isSendStable true.
	 */
	protected void initSendTimeOut() {
		sendTimerTask = new TimerTask() {
			public void run() {
				isSendStable = false;
				LogHelper.getInstance().logError("seosh", TAG + "[initSendTimeOut] Send Timer is TIME-OUT");
			}
		};
		// Reset before scheduling, so that a timeout from an earlier send does not carry into this
		// one.
		isSendStable = true;
		sendTimerWorker = new Timer();
		sendTimerWorker.schedule(sendTimerTask, 2000);
	}

	/**
	 * Cancels the latest timer if one exists. Calling it a second time on the same timer, as
	 * sendPacket does, has no further effect.
	 */
	protected void releaseSendTimeOut() {
		if (sendTimerWorker != null) {
			sendTimerWorker.cancel();
		}
	}

	/**
	 * Sleeps for the given number of milliseconds after zeroing intervalCount; an interruption is
	 * logged and otherwise ignored.
	 */
	protected void stabilizeInit(int stabilizeInitTime) {
		LogHelper.getInstance().logDebug("seosh", TAG + "[stabilizeInit] ----------");
		try {
			intervalCount = 0;
			LogHelper.getInstance().logDebug("seosh", TAG + String.format("[stabilizeInit] Perform %d ms delay", stabilizeInitTime));
			Thread.sleep(stabilizeInitTime);
		} catch (Exception e) {
			LogHelper.getInstance().logError("seosh", TAG + "[stabilizeInit] Exception Occurred : " + e.getMessage());
		}
	}

	/**
	 * Never returns false: any send error, missing reply, empty payload or first byte other than
	 * 0x01 releases params and throws the retry exception.
	 */
	protected boolean sendInitUpdate(byte[] data) throws UpdateFailException, UpdateFailAndRetryException {
		LogHelper.getInstance().logDebug("seosh", TAG + "[sendInitUpdate] ----------");

		isDisconnected = false;
		/**
		 * Initialize Update(Send first packet packet for starting upgrade)
		 */
		result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(INIT_ID, data));
		if (0 != result) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}

		// Waits 1 s between sending the init packet and reading its reply.
		stabilizeInit(1000);

		resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
		if (resultFullData == null) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}

		resultData = PacketManager.getPacketData(resultFullData);
		// The empty check must come first, because resultData[0] would fail on a zero-length
		// payload.
		if (0 == resultData.length) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}
		if (0x01 != resultData[0]) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}
		return true;

	}	//	end of sendInitUpdate

	/**
	 * The UpdateFailException from sendPacket, raised when Bluetooth goes down, passes through
	 * unchanged.
	 */
	protected boolean sendProgressUpdate(byte[] data) throws UpdateFailException, UpdateFailAndRetryException {
		LogHelper.getInstance().logDebug("seosh", TAG + "[sendProgressUpdate] ----------");

		UpdateFailAndRetryException exception = sendPacket(data);
		if (exception != null) {
			throw exception;
		}

		// resultData is the value sendPacket just stored, because it returns null only after
		// assigning it.
		if (0 == resultData.length || 0x01 != resultData[0]) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}
		return true;
	}

	/**
	 * Sends one data packet, retrying up to 5 times while sending is unstable.
	 * Returns null on success or the exception to rethrow on failure.
	 */
	private UpdateFailAndRetryException sendPacket(byte[] data) throws UpdateFailException {

		// Loops while the adapter is on and the connected flag holds, sleeping 1 s before every
		// attempt after the first. An attempt is accepted when its send was stable or on the fifth
		// try. For example, if attempts 1 to 4 each exceed 2000 ms, attempt 5 is accepted
		// regardless of timing.
		int repeatCount = 0;
		while (BluetoothAdapter.getDefaultAdapter().isEnabled() && GlobalConstant.isConnectedBt) {
			repeatCount++;
			if (repeatCount > 1) {
				LogHelper.getInstance().logError("seosh", TAG + "[sendPacket] repeatCount : " + repeatCount);
				try {
					Thread.sleep(1000);
				} catch (Exception e2) {
					LogHelper.getInstance().logError("seosh", TAG + "[sendProgressUpdate] sleep Exception2 : " + e2);
				}
			}
			// Armed immediately before the synchronous send, so the 2000 ms window covers only the
			// send itself.
			initSendTimeOut();
			LogHelper.getInstance().logError("seosh", TAG + "[sendPacket] isSendStable1 : " + isSendStable);
			
			result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacketWithData(SEND_ID, data));

			releaseSendTimeOut();
			LogHelper.getInstance().logError("seosh", TAG + "[sendPacket] isSendStable2 : " + isSendStable);
			if (isSendStable || repeatCount >= 5) {
				// A nonzero send result on an accepted attempt is not retried here; it is handed
				// back as a retry exception.
				if (0 != result) {
					releaseParams();
					return new UpdateFailAndRetryException();
				}

				// The post-increment compares the old value, so only the seventh unstable
				// acceptance since the last reset calls setInterval. Short-circuiting leaves the
				// count untouched on stable sends.
				if (!isSendStable && intervalCount++ > 5) {
					LogHelper.getInstance().logError("seosh", TAG + "[sendProgressUpdate] Sending Time is un-Stable, Set Connection Interval to PRIORITY HIGH.");
					CommManager.getInstance(mContext).setInterval();
					intervalCount = 0;
				}else{
					releaseSendTimeOut();
				}
				// The reply is read only after an attempt is accepted; unaccepted attempts go
				// straight back around the loop.
				resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
				if (resultFullData == null) {
					releaseParams();
					return new UpdateFailAndRetryException();
				}
				resultData = PacketManager.getPacketData(resultFullData);
				return null;
			}
		}
		// Reached only when the adapter is disabled or the connected flag is false, and unlike the
		// other failures this one is a non-retry exception.
		LogHelper.getInstance().logError("seosh", TAG + "[BluetoothAdapter disabled]");
		releaseParams();
		throw new UpdateFailException();
	}

	/**
	 * Sends the complete command without a payload and reads the reply with no delay before it;
	 * the reply is judged by the same 0x01 rule.
	 */
	protected boolean sendCompleteUpdate() throws UpdateFailException, UpdateFailAndRetryException {
		LogHelper.getInstance().logDebug("seosh", TAG + "[sendCompleteUpdate] ----------");

		/**
		 * Finish Upgrade and Reboot
		 */
		result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket(COMPLETE_ID));
		if (0 != result) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}

		resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
		if (resultFullData == null) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}

		resultData = PacketManager.getPacketData(resultFullData);
		if (0 == resultData.length || 0x01 != resultData[0]) {
			releaseParams();
			throw new UpdateFailAndRetryException();
		}

		return true;
	}	//	end of sendCompleteUpdate

	/**
	 * Closes fis if it is set, logging any close error. It resets file counters and progress, but
	 * leaves the result buffers and fis itself as they are.
	 */
	protected void releaseParams() {
		LogHelper.getInstance().logDebug("seosh", TAG + "[releaseParams] ----------");

		try {
			if( null!=fis )
				fis.close();
		} catch (Exception e) {
			LogHelper.getInstance().logDebug("seosh", TAG + "[releaseParams] Exception Occurred : " + e.getMessage());
		}
		startPos = 0;
		readedLength = 0;
		calculTotalSize = 0;
		preUpdateProgress = "0%";
	}	//	end of releaseParams

	/**
	 * Forwards a value only when it differs, ignoring case, from the last one sent: "12%" followed
	 * by "12%" produces one callback.
	 */
	protected void sendUpdateProgress(String updateProgressPercent) {

		if (null != iUpdateProgressCallBack) {
			if (!preUpdateProgress.equalsIgnoreCase(updateProgressPercent)) {
				iUpdateProgressCallBack.onUpdateProgress(updateProgressPercent);
				preUpdateProgress = updateProgressPercent;
			}
		}

	}	//	end of sendUpdateProgress

	protected boolean isBluetoothConnected() {
		LogHelper.getInstance().logDebug("seosh", TAG + "[isBluetoothConnected] ---------- State = " + CommManager.getInstance(mContext).getBleState());
		// Treats exactly state 0x10 as connected; every other state returns false.
		return CommManager.getInstance(mContext).getBleState() == 0x10;
	}	//	end of isBluetoothConnected

	/**
	 * Blocks the caller for at least RESET_DELAY. If the sleep is interrupted, connectPrevDevice
	 * is skipped because it sits in the same try block.
	 */
	public void resetModule() {
		LogHelper.getInstance().logDebug("seosh", TAG + "[resetModule] ----------");
		//	RESET command
		CommManager.getInstance(mContext).sendDataForCommon(PacketManager.makeSendPacket(RESET_ID), null);
		
		try {
			//	1. disconnect
			CommManager.getInstance(mContext).disConnectAndNothingAutoConnect();
			
			// PERFORM DELAY
			Thread.sleep(RESET_DELAY);
			
			//	2. connect
			CommManager.getInstance(mContext).connectPrevDevice();
			
		} catch (Exception e) {
			LogHelper.getInstance().logError("seosh", TAG + "[resetModule] Exception Occurred : " + e.getMessage());
		}

	}	//	end of resetModule

	/**
	 * Returns null; the services pass this value straight back to their callers.
	 */
	public Serializable getVersion() {
		return null;
	}

	/**
	 * Returns null at this level; Retry is given the process and calls perform on it.
	 */
	@Override
	public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
		return null;
	}
}
