/*
 * Sits as a singleton between callers and BLEManager: it writes command packets, registers itself
 * as BLEManager's raw-data callback, rebuilds frames from incoming byte chunks with a
 * field-by-field state machine, and routes checksum-valid frames to registered IFrameDataCallBack
 * listeners or to a blocked synchronous caller. A sync send sets isSyncMode, records syncFuncId,
 * starts a one-shot Timer, writes, then waits in mutex.lock() until a matching frame, GATT
 * callback, checksum error, sleep notice or timeout sets syncResult and unlocks. The sync senders,
 * extractFrame and the GATT callbacks share syncResult, syncFuncId, isSyncMode and tempOneFrame.
 * Results are 0 on success, -1 on failure or refusal, -2 on timeout, -3 when another sync call is
 * already waiting, and -4 on a checksum error.
 */
package com.ixrotec.dcsapi.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.observer.EngineStatusModel;
import com.ixrotec.dcsapi.model.system.VciCertification;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.simulation.SimulationDrive;
import com.ixrotec.dcsapi.simulation.SimulationFcs;
import com.ixrotec.dcsapi.util.Mutex;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * DCS Device BT Communication Manager. <br>
 * Device와 BT 통신을 담당하고 있다. <br>
 */
public class CommManager implements IRawDataCallBack {

	/**
	 * Created once by getInstance and then reused, so the Context given on the first call is the
	 * one every later BLEManager lookup uses.
	 */
	private static CommManager commManager = null;
	private Context context = null;
	private static final String TAG = "[CommManager] ";

	/**
	 * Holds the last checksum-valid frame other than 0x1003, or a copy of a GATT read value from
	 * onReadDataUpdate. recvDataSyncForCommon hands it back after a sync call.
	 */
	private byte[] tempOneFrame = null;
	/**
	 * Guards onRawDataUpdate so that two chunks are never parsed at once against the shared parser
	 * state.
	 */
	private Object extractFrameSyncObj = new Object();
	/**
	 * Main-looper handler. connect posts connectGatt here, so the connection starts on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Each timed sync call replaces both the task and the Timer. releseSyncTimeOut only ever
	 * cancels the most recent Timer.
	 */
	private TimerTask syncTimerTask = null;
	private Timer syncTimerWorker = null;
	/**
	 * Set when a simulated 0xF035 start request arrives, and stopped through setIsStop on a stop
	 * request.
	 */
	public SimulationFcs simulationFcs = null;

	/**
	 * Protocol byte of the latest parsed frame, mapped to 0, 1 or 2. It is passed to every
	 * onFrameDataUpdate call.
	 */
	private int fwProtocolVer = 0;

	/**
	 * Used when a sync call waits on 0x1003. True lets a 0x1003 reply finish the call; false lets
	 * a 0x1002 reply finish it.
	 */
	private boolean isReturn0x1003 = false;

	/**
	 * Despite the name, the value is in milliseconds because Timer.schedule and postDelayed take
	 * milliseconds, so this is 15 seconds.
	 */
	private int SYNC_TIMEOUT_MAX_SEC = 15000;
	/**
	 * 20000 ms, which is 20 seconds, used only by sendDataSyncForCommon4Remote.
	 */
	private int SYNC_TIMEOUT_MAX_SEC_REMOTE = 20000;
	/**
	 * Function id, or characteristic UUID string, of the reply a sync call waits for. It is not
	 * cleared when the call ends, so the update guards in the sync senders see the id of the last
	 * sync request.
	 */
	private String syncFuncId = "";

	/**
	 * A sync send waits in mutex.lock(). The response callbacks, the sleep notice, the timeout and
	 * unLockMutex release it with mutex.unLock().
	 */
	private Mutex mutex = null;
	/**
	 * Decides in extractFrame whether ordinary frames go to iFrameDataCallBackForCommon (false) or
	 * are checked against syncFuncId (true). Only the generic reply branch, the async senders and
	 * setFrameDataCallBackForCommon set it back to false.
	 */
	private boolean isSyncMode = false;
	/**
	 * Value each sync sender returns after mutex.lock() comes back, using the codes listed above.
	 */
	private int syncResult = -1;

	/**
	 * Listener for ordinary frames in async mode and for the {2} write-progress notices.
	 */
	private IFrameDataCallBack iFrameDataCallBackForCommon = null;
	/**
	 * Listener only for 0xF080, 0xF081 and 0xF082 frames, which reach it in both sync and async
	 * mode.
	 */
	private IFrameDataCallBack iFrameDataCallBackForVCISaveData = null;

	/**
	 * Main-looper handler for the handler-based timeout pair initSyncTimeOut4Update and
	 * releaseSyncTimeOut4Update.
	 */
	private Handler syncTimerHandler = new Handler(Looper.getMainLooper());

	/**
	 * Timeout action for the handler-based variant. It does the same thing as the TimerTask
	 * versions below.
	 */
	private Runnable syncTimerRunnable = new Runnable() {
		@Override
		public void run() {
			LogHelper.getInstance().logDebug(
					"asmith",
					"# " + TAG
							+ "[Runnable] run() Sync methode is Time Out !!! Time !!! ");
			// Acts only if a caller is still blocked. If a reply already released the lock, the
			// result it set stays untouched.
			if (mutex.isLocked()) {
				LogHelper
						.getInstance()
						.logDebug(
								"asmith",
								"# " + TAG
										+ "[Runnable] run() Sync methode is Time Out !!! Time !!! - unLocked !!!");
				// -2 tells the released caller that no reply arrived in time.
				syncResult = -2;
				mutex.unLock();
			}
		}
	};

	/**
	 * Private so all access goes through getInstance. Registering as BLEManager's bypass callback
	 * routes incoming bytes to onRawDataUpdate and GATT events to the callbacks below.
	 */
	private CommManager(Context context) {
		this.context = context;

		mutex = new Mutex(null);

		BLEManager.getInstance(context).setByPassseCallBack(this);
	}

	/**
	 * Builds a fresh one-shot TimerTask and Timer for each sync call. It runs before the write so
	 * that a fast reply's releseSyncTimeOut finds and cancels this call's Timer.
	 */
	private void initSyncTimeOut() {
		syncTimerTask = new TimerTask() {
			@Override
			public void run() {
				LogHelper
						.getInstance()
						.logDebug(
								"jdoe",
								"# " + TAG
										+ "[Runnable] initSyncTimeOut() Sync methode is Time Out !!! Time !!! ");
				if (mutex.isLocked()) {
					LogHelper
							.getInstance()
							.logDebug(
									"jdoe",
									"# " + TAG
											+ "[Runnable] initSyncTimeOut() Sync methode is Time Out !!! Time !!! - unLocked !!!");
					syncResult = -2;
					mutex.unLock();
				}
			}
		};
		try {
			syncTimerWorker = new Timer();
			// One-shot schedule: the task runs once after 15000 ms unless releseSyncTimeOut
			// cancels the Timer first.
			syncTimerWorker.schedule(syncTimerTask, SYNC_TIMEOUT_MAX_SEC);
			LogHelper
			.getInstance()
			.logError(
					"asmith",
					"----------- # " + TAG
							+ "[Runnable] syncTimerWorker Start ----------");
		} catch (StackOverflowError e) {
			LogHelper.getInstance().logError("asmith", "StackOverFlow is occurred in setByPassseCallBack() method : " + e.getMessage());
			syncResult = -1;
		} catch (Exception e) {
			LogHelper.getInstance().logError("asmith", "Exception is occurred in setByPassseCallBack() method : " + e.getMessage());
		}
		
	}

	/**
	 * Same as initSyncTimeOut but with the 20000 ms remote limit and no exception handling around
	 * the schedule.
	 */
	private void initSyncTimeOut4Remote() {
		syncTimerTask = new TimerTask() {
			@Override
			public void run() {
				LogHelper
						.getInstance()
						.logDebug(
								"jdoe",
								"# " + TAG
										+ "[Runnable] initSyncTimeOut4Remote() Sync methode is Time Out !!! Time !!! ");
				if (mutex.isLocked()) {
					LogHelper
							.getInstance()
							.logDebug(
									"jdoe",
									"# " + TAG
											+ "[Runnable] initSyncTimeOut4Remote() Sync methode is Time Out !!! Time !!! - unLocked !!!");
					syncResult = -2;
					mutex.unLock();
				}
			}
		};
		syncTimerWorker = new Timer();
		syncTimerWorker.schedule(syncTimerTask, SYNC_TIMEOUT_MAX_SEC_REMOTE);
		LogHelper
		.getInstance()
		.logError(
				"asmith",
				"----------- # " + TAG
						+ "[Runnable] syncTimerTask Start ----------");

	}

	/**
	 * Cancelling the Timer drops its pending task, so a reply that arrives in time stops the -2
	 * timeout from firing later. A second cancel on the same Timer does nothing.
	 */
	private void releseSyncTimeOut() {
		try {
			LogHelper.getInstance().logDebug(
					"jdoe",
					"------------ releseSyncTimeOut ------------");
			if (syncTimerWorker != null)
				syncTimerWorker.cancel();
		} catch (Exception e) {
			LogHelper.getInstance().logDebug(
					"jdoe",
					"------------ releseSyncTimeOut Exception ------------");
			e.printStackTrace();
		}
	}

	/**
	 * Posts syncTimerRunnable to fire after SYNC_TIMEOUT_MAX_SEC ms on the main thread.
	 */
	private void initSyncTimeOut4Update() {
		syncTimerHandler.postDelayed(syncTimerRunnable, SYNC_TIMEOUT_MAX_SEC);
	}

	/**
	 * removeCallbacksAndMessages(null) also clears anything else posted to syncTimerHandler, not
	 * only the timeout runnable.
	 */
	private void releaseSyncTimeOut4Update() {
		if (syncTimerHandler != null) {
			LogHelper.getInstance().logDebug("asmith", "CHECK RELEASE CALLBACK 2");
			syncTimerHandler.removeCallbacks(syncTimerRunnable);
			syncTimerHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Re-registers this instance as BLEManager's callback on every call, so any caller of
	 * getInstance reclaims the raw-data path. The context argument is used only when the instance
	 * is first created.
	 */
	public static CommManager getInstance(Context context) {
		if (commManager == null) {
			commManager = new CommManager(context);
		}

		commManager.initCommManagerCallBack();

		return commManager;
	}

	/**
	 * Releases BLEManager and closes the frame buffer. Closing a ByteArrayOutputStream has no
	 * effect, so baos stays usable if parsing resumes.
	 */
	public void release() {
		LogHelper.getInstance().logDebug("jdoe",
				"# " + TAG + "[release] release start ~~~");

		BLEManager.getInstance(context).release();

		try {
			if (baos != null)
				baos.close();
		} catch (IOException e) {
			LogHelper.getInstance().logError("jdoe",
					" " + TAG + "[release] baos close - IOException !!!");
		}
	}

	/**
	 * Called at the start of each send so this instance is BLEManager's callback before any reply
	 * can arrive. Errors are only logged.
	 */
	private void initCommManagerCallBack() {
		try {
			BLEManager.getInstance(context).setByPassseCallBack(this);
		} catch (StackOverflowError e) {
			LogHelper.getInstance().logError(
					"asmith",
					"StackOverFlow is occurred in setByPassseCallBack() method : " + e.getMessage());
		} catch (Exception e) {
			LogHelper.getInstance().logError(
					"asmith",
					"Exception is occurred in setByPassseCallBack() method : " + e.getMessage());
		}
	}

	public void resetTest() {
		LogHelper.getInstance().logDebug("CHECK", "[CommManager] resetTest");
		BLEManager.getInstance(context).resetTest();
	}
	
	public void setInterval() {
		BLEManager.getInstance(context).setInterval();
	}

	public void setDeviceCtrlCallBack(IDeviceCtrlCallBack iDeviceCtrlCallBack) {
		BLEManager.getInstance(context).setDcsBTCallBack(iDeviceCtrlCallBack);
	}

	/**
	 * Hands the name to BLEManager.autoConnect, which does the work.
	 */
	public void startAutoConnection(String deviceName) {
		LogHelper.getInstance().logInfo(
				"jdoe",
				"# " + TAG
						+ "[startAutoConnection] startAutoConnection start ~~~ : "
						+ deviceName);

		BLEManager.getInstance(context).autoConnect(context, deviceName);
	}

	/**
	 * A null name is rejected at once. Otherwise connectGatt runs later on the main thread, so
	 * this method returns before the connection attempt starts.
	 */
	public void connect(final String deviceName) {

		LogHelper.getInstance()
				.logDebug(
						"jdoe",
						"# " + TAG
								+ "[connect] normal connect start ~~~ : "
								+ deviceName);

		if (deviceName == null) {
			LogHelper
					.getInstance()
					.logDebug("jdoe",
							"# " + TAG
									+ "[connect] return... / connect deviceName is null !!!");
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {

				LogHelper.getInstance().logDebug("jdoe",
						"# " + TAG + "[connect] normal connect - do connectGatt ~~~");

				BLEManager.getInstance(context).connectGatt(context, true,
						deviceName);
			}
		});
	}

	/**
	 * Stops any running scan first and then starts a new one, so a second search restarts the scan
	 * rather than stacking on top of it.
	 */
	public void deviceSearch() {

		LogHelper.getInstance().logDebug("jdoe",
				"# " + TAG + "[deviceSearch] deviceSearch start ~~~");

		BLEManager.getInstance(context).scanBLEDevice(false, -1);
		BLEManager.getInstance(context).scanBLEDevice(true, -1);
	}

	/**
	 * Same stop-then-start sequence as deviceSearch(), but it passes scanPeriod through instead of
	 * -1.
	 */
	public void deviceSearch(int scanPeriod) {

		LogHelper.getInstance().logDebug("jdoe",
				"# " + TAG + "[deviceSearch] deviceSearch(~scanPeriod~) start ~~~");

		BLEManager.getInstance(context).scanBLEDevice(false, scanPeriod);
		BLEManager.getInstance(context).scanBLEDevice(true, scanPeriod);
	}

	/**
	 * Only the stop call is made, with the same -1 period deviceSearch() uses.
	 */
	public void deviceSearchStop() {
		LogHelper.getInstance().logDebug("jdoe",
				"# " + TAG + "[deviceSearchStop] deviceSearchStop start ~~~");

		BLEManager.getInstance(context).scanBLEDevice(false, -1);
	}

	public void disConnectAndNothingAutoConnect() {
		LogHelper
				.getInstance()
				.logDebug(
						"jdoe",
						"# " + TAG
								+ "[disConnectAndNothingAutoConnect] disConnectAndNothingAutoConnect start ~~~");

		BLEManager.getInstance(context).disConnectAndNothingAutoConnect();
	}

	public void disConnectAndAgainAutoConnect() {
		LogHelper
				.getInstance()
				.logDebug(
						"jdoe",
						"# " + TAG
								+ "[disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start ~~~");

		BLEManager.getInstance(context).disConnectAndAgainAutoConnect();
	}

	public void connectPrevDevice() {

		BLEManager.getInstance(context).connectPrevDevice();
	}

	public int getBleState() {
		return BLEManager.getInstance(context).getBleState();
	}

	public void setBleState(int state) {
		BLEManager.getInstance(context).setBleState(state);
	}

	public void getRSSI() {
		BLEManager.getInstance(context).getRSSI();
	}

	public void setIsBackground(boolean isBackGround) {
		BLEManager.getInstance(context).setIsBackground(isBackGround);
	}

	public int getMTUSize() {
		return BLEManager.getInstance(context).getMTUSize();
	}

	public int getMTUSize4BLEUpdate() {
		return BLEManager.getInstance(context).getMTUSize4BLEUpdate();
	}

	/**
	 * Async send: no lock and no timeout. Replies reach the common callback through extractFrame.
	 * A null callback keeps the one already registered.
	 */
	public void sendDataForCommon(final byte[] data,
			final IFrameDataCallBack iFrameDataCallBack) {
		initCommManagerCallBack();

		// Must be cleared before the write, or a reply parsed during or after it would be checked
		// against syncFuncId instead of being delivered.
		isSyncMode = false;
		LogHelper.getInstance().logDebug("jdoe",
				"sendDataForCommon() isSyncMode is false");

		if (iFrameDataCallBack != null)
			setFrameDataCallBackForCommon(iFrameDataCallBack);

		// In simulation mode, 0xF035 is not sent. A first data byte of 1 starts a new
		// SimulationFcs, 0 stops the current one (if one was started), and any other value does
		// nothing.
		if (GlobalConstant.isSimulationMode) {
			// In simulation mode only 0xF035 is intercepted. Every other function id still goes
			// out over BLE.
			if (PacketManager.getPacketFuncId(data).equalsIgnoreCase(
					"0xF035")) {
				byte[] sendData = PacketManager.getPacketData(data);

				if (sendData[0] == 1) {
					simulationFcs = new SimulationFcs(iFrameDataCallBack);
					simulationFcs.start();
				} else if (sendData[0] == 0 && simulationFcs != null) {
					simulationFcs.setIsStop(true);
				}
			} else {
				BLEManager.getInstance(context).write(null, data);
			}
		} else {
			BLEManager.getInstance(context).write(null, data);
		}
	}

	public void setFrameDataCallBackForCommon(
			IFrameDataCallBack iFrameDataCallBack) {
		LogHelper.getInstance().logDebug("jdoe",
				"setFrameDataCallBackForCommon() isSyncMode is false");
		isSyncMode = false;
		this.iFrameDataCallBackForCommon = iFrameDataCallBack;
	}

	/**
	 * Blocking send for a frame reply. The calling thread waits in mutex.lock() until
	 * extractFrame, the sleep notice, a checksum error, the timeout or unLockMutex releases it.
	 */
	public int sendDataSyncForCommon(byte[] data) {

		// While the last sync id is 0x0175 or 0x0275, a 0x2320 request is refused with -1 without
		// sending. Because syncFuncId stays set, the refusal holds until another sync call
		// replaces the id.
		if ((syncFuncId.equalsIgnoreCase("0x0175") || syncFuncId
				.equalsIgnoreCase("0x0275"))
				&& PacketManager.getPacketFuncId(data).equalsIgnoreCase(
						"0x2320")) {
			// Update 중 Diagnosis Request 를 사용 불가하게 함.
			LogHelper
					.getInstance()
					.logDebug("jdoe",
							"# " + TAG
									+ "[sendDataSyncForCommon] Sync methods fail -- FW Updating!!");
			syncResult = -1;
		} else {
			initCommManagerCallBack();
			isSyncMode = true;

			LogHelper.getInstance().logError(
					"jdoe",
					"# " + TAG + "[sendDataSyncForCommon] mutex.isLocked = "
							+ mutex.isLocked());

			// Another caller is already waiting, so this one returns -3 without sending.
			// isSyncMode has already been set to true by this point.
			if (mutex.isLocked())
				return -3;

			// Resets the result so that a release which sets no result, such as unLockMutex,
			// returns -1.
			syncResult = -1;
			// syncFuncId is stored before the write so the reply frame can be matched against it.
			syncFuncId = PacketManager.getPacketFuncId(data);
			initSyncTimeOut();
			BLEManager.getInstance(context).write(null, data);
			mutex.lock();
		}

		return syncResult;
	}

	/**
	 * Remote variant. It refuses every request while the last sync id is an update id, not only
	 * 0x2320, and waits up to 20 seconds instead of 15.
	 */
	public int sendDataSyncForCommon4Remote(byte[] data) {

		if (syncFuncId.equalsIgnoreCase("0x0175")
				|| syncFuncId.equalsIgnoreCase("0x0275")) {
			// Update 중 Diagnosis Request 를 사용 불가하게 함.
			LogHelper
					.getInstance()
					.logDebug("jdoe",
							"# " + TAG
									+ "[sendDataSyncForCommon4Remote] Sync methods fail -- FW Updating!!");
			syncResult = -1;
		} else {
			initCommManagerCallBack();
			isSyncMode = true;

			if (mutex.isLocked())
				return -3;

			syncResult = -1;
			syncFuncId = PacketManager.getPacketFuncId(data);
			initSyncTimeOut4Remote();
			BLEManager.getInstance(context).write(null, data);
			mutex.lock();
		}

		return syncResult;
	}

	/**
	 * Returns the field's current array. Later frames assign a new array rather than writing into
	 * this one, so the returned bytes stay as they were.
	 */
	public byte[] recvDataSyncForCommon() {
		return tempOneFrame;
	}

	/**
	 * Must be set before a sync call with id 0x1003, because it decides which reply ends that
	 * call.
	 */
	public void setIsReturn0x1003(boolean isReturn) {
		this.isReturn0x1003 = isReturn;
	}

	/**
	 * Async send without changing isSyncMode. Its 0xF080 to 0xF082 replies reach the VCI callback
	 * whatever the mode.
	 */
	public void sendDataForVCISaveData(byte[] data,
			IFrameDataCallBack iFrameDataCallBack) {
		initCommManagerCallBack();

		if (iFrameDataCallBack != null)
			setFrameDataCallBackForVCISaveData(iFrameDataCallBack);

		BLEManager.getInstance(context).write(null, data);
	}

	public void setFrameDataCallBackForVCISaveData(
			IFrameDataCallBack iFrameDataCallBack) {
		this.iFrameDataCallBackForVCISaveData = iFrameDataCallBack;
	}

	/**
	 * Maps the UUID string to one of five characteristics, starts a GATT read and blocks until
	 * onReadDataUpdate or the timeout. An unmatched string or a null characteristic returns -1
	 * without reading or locking.
	 */
	public int sendDataSyncForHWInfo(String uuId) {
		initCommManagerCallBack();
		isSyncMode = true;

		if (mutex.isLocked()) {
			LogHelper
					.getInstance()
					.logDebug("jdoe",
							"# " + TAG
									+ "[sendDataSyncForHWInfo] sendDataSyncForHWInfo is locked !!!");
			return -3;
		}

		// Starts at 0, so only onReadDataUpdate (0 or -1) or the timeout (-2) change what the
		// caller gets.
		syncResult = 0;

		BluetoothGattCharacteristic gattCharacteristic = null;

		if (uuId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING
				.toString())) {
			gattCharacteristic = BLEManager.getInstance(context)
					.getCharacteristicFirmwareRevision();
		} else if (uuId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING
				.toString())) {
			gattCharacteristic = BLEManager.getInstance(context)
					.getCharacteristicManufacturerName();
		} else if (uuId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING
				.toString())) {
			gattCharacteristic = BLEManager.getInstance(context)
					.getCharacteristicModelNumber();
		} else if (uuId.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING
				.toString())) {
			gattCharacteristic = BLEManager.getInstance(context)
					.getCharacteristicSoftwareRevision();
		} else if (uuId.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())) {
			gattCharacteristic = BLEManager.getInstance(context)
					.getCharacteristicSpotaMemInfo();
		}

		if (gattCharacteristic == null)
			return -1;

		// onReadDataUpdate accepts the read value only when syncFuncId is one of its listed UUIDs,
		// and these reads set it to one of them.
		syncFuncId = gattCharacteristic.getUuid().toString();
		initSyncTimeOut();
		BLEManager.getInstance(context).read(gattCharacteristic);
		mutex.lock();

		return syncResult;
	}

	/**
	 * Blocking chip-update step that waits for a GATT write or descriptor callback.
	 * setFrameDataCallBackForCommon clears isSyncMode, so it has to run before isSyncMode is set
	 * to true below.
	 */
	public int sendDataForHWChipSetUpdateMode(String mode, Object param,
			IFrameDataCallBack iFrameDataCallBack) {
		if (iFrameDataCallBack != null)
			setFrameDataCallBackForCommon(iFrameDataCallBack);

		initCommManagerCallBack();
		isSyncMode = true;

		if (mutex.isLocked()) {
			return -3;
		}

		syncResult = 0;

		// Only the upgrade command changes syncFuncId. The write and descriptor callbacks that
		// release this call check isSyncMode, not syncFuncId.
		if (mode
				.equalsIgnoreCase("HW_UPDATE_MODE_UPGRADE_COMMAND")) {
            syncFuncId = BLEManager.getInstance(context)
					.getCharacteristicOTAControl().getUuid().toString();
        }

        LogHelper.getInstance().logError("asmith", "init time-out");
		initSyncTimeOut();
		BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(mode,
				param);
        LogHelper.getInstance().logError("asmith", "mutex lock");
		mutex.lock();

		return syncResult;
	}

	/**
	 * Same blocking flow as sendDataForHWChipSetUpdateMode except that syncFuncId is never
	 * changed, so it still waits in mutex.lock() for a callback or the timeout.
	 */
	public int sendDataForHWChipsetUpdateModeAsync(String mode, Object param,
			IFrameDataCallBack iFrameDataCallBack) {
		if (iFrameDataCallBack != null)
			setFrameDataCallBackForCommon(iFrameDataCallBack);

		initCommManagerCallBack();
		isSyncMode = true;

		if (mutex.isLocked()) {
			return -3;
		}

		syncResult = 0;

		initSyncTimeOut();
		BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(mode,
				param);
		mutex.lock();

		return syncResult;
	}

	/**
	 * Non-blocking chip-update step. With isSyncMode false, GPIO map and patch length write
	 * completions reach the common callback as {2} instead of releasing a lock.
	 */
	public void sendDataForHWChipSetUpdateData(String mode, Object param,
			IFrameDataCallBack iFrameDataCallBack) {
		initCommManagerCallBack();

		isSyncMode = false;
		LogHelper.getInstance().logDebug("jdoe",
				"sendDataForHWChipSetUpdateData() isSyncMode is false");

		if (iFrameDataCallBack != null)
			setFrameDataCallBackForCommon(iFrameDataCallBack);

		BLEManager.getInstance(context).sendDataForHWChipSetUpdateMode(mode,
				param);
	}

	public boolean isUpdatableHwBtChipSet() {
		return BLEManager.getInstance(context).isUpdatableHwBtChipSet();
	}

	/***************************************************************************
	 *
	 * = = = = Extract 1 Frame = = = =
	 *
	 ***************************************************************************/
	boolean isSofHeader = false;
	/**
	 * The flags are set strictly in order: SOF, protocol, reserve, length, command, data,
	 * checksum. The set of flags already true is the state, and extractFrame picks its branch from
	 * it.
	 */
	boolean isProtocolIdHeader = false;
	boolean isReserveHeader = false;
	boolean isLengthHeader = false;
	boolean isCmdHeader = false;
	boolean isDataHeader = false;
	boolean isCsHeader = false;

	/**
	 * Collects the current frame's bytes across calls, so a frame split over several BLE
	 * notifications is rebuilt whole.
	 */
	ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
	/**
	 * Holds the two length-field bytes until both have arrived.
	 */
	byte[] tempShort = new byte[2];

	/**
	 * dataTotalLength is the payload size taken from the length field. readDataLength counts bytes
	 * read in the current field and goes back to 0 when the field ends.
	 */
	int dataTotalLength = 0;
	int readDataLength = 0;

	/**
	 * Puts the parser back into waiting for SOF and empties the buffer. It runs after each checked
	 * frame and after a sleep or engine-status frame.
	 */
	public void clearFrame() {
		try {
			isSofHeader = false;
			isProtocolIdHeader = false;
			isReserveHeader = false;
			isLengthHeader = false;
			isCmdHeader = false;
			isDataHeader = false;
			isCsHeader = false;

			dataTotalLength = 0;
			readDataLength = 0;

			baos.reset();
		} catch (Exception e) {
			LogHelper.getInstance().logError(
					"jdoe",
					"clearFrame() Exception -> " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * ExtractFrame 처리
	 *
	 * @param rawData
	 */
	private void extractFrame(byte[] rawData) {

		LogHelper
				.getInstance()
				.logError(
						"jdoe",
						"-------------------- ExtractFrame() Start --------------------");

		// A null or empty chunk returns at once and leaves a partly read frame untouched for the
		// next chunk.
		if (rawData == null || rawData.length <= 0)
			return;

		int totalDataLength = rawData.length;
		LogHelper
				.getInstance()
				.logInfo(
						"jdoe",
						"-------------------- ExtractFrame() totalDataLength = "
								+ totalDataLength);
		LogHelper.getInstance().logInfo(
				"jdoe",
				"-------------------- ExtractFrame() Header Flags ---> SOF = "
						+ isSofHeader + ", Protocol = " + isProtocolIdHeader
						+ ", Reserve = " + isReserveHeader + ", Length = "
						+ isLengthHeader + ", CMD" + isCmdHeader + ", Data = "
						+ isDataHeader + ", CS = " + isCsHeader);

		// Each byte goes to exactly one state branch. When a frame ends partway through a chunk,
		// clearFrame resets the state and the rest of the chunk starts the next frame in the same
		// loop.
		for (int dataIndex = 0; dataIndex < totalDataLength; dataIndex++) {

			if (!isSofHeader && !isProtocolIdHeader && !isReserveHeader
					&& !isLengthHeader && !isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				LogHelper
						.getInstance()
						.logInfo(
								"jdoe",
								"-------------------- ExtractFrame() SOF_VALUE(0x02) = "
										+ rawData[dataIndex]);
				// Any byte before SOF is skipped, so noise between frames is dropped. For one-byte
				// fields the counter reaches 1 on the first byte, so the field ends immediately.
				if (rawData[dataIndex] == PacketManager.SOF_VALUE) {
					baos.write(rawData[dataIndex]);
					readDataLength++;
					if (1 == readDataLength) {
						isSofHeader = true;
						readDataLength = 0;
					}
				}
			} else if (isSofHeader && !isProtocolIdHeader && !isReserveHeader
					&& !isLengthHeader && !isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				// Checking Protocol
				/*
				 * Header 뒤에 protocol 정의값 있음.
				 */
				LogHelper
						.getInstance()
						.logInfo(
								"jdoe",
								"-------------------- ExtractFrame() Protocol Value = "
										+ rawData[dataIndex]);
				baos.write(rawData[dataIndex]);
				readDataLength++;
				if (1 == readDataLength) {

					// Values 0, 1 and 2 are kept as they are and any other value is treated as 1.
					// PacketManager.PROTOCOL_VER is updated before the checksum is checked.
					if (rawData[dataIndex] == 0) {
						fwProtocolVer = 0;
					} else if (rawData[dataIndex] == 1) {
						fwProtocolVer = 1;
					} else if (rawData[dataIndex] == 2) {
						fwProtocolVer = 2;
					} else {
						fwProtocolVer = 1;
					}
					PacketManager.PROTOCOL_VER = (byte) fwProtocolVer;

					isProtocolIdHeader = true;
					readDataLength = 0;
				}
			} else if (isSofHeader && isProtocolIdHeader && !isReserveHeader
					&& !isLengthHeader && !isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				LogHelper
						.getInstance()
						.logInfo(
								"jdoe",
								"-------------------- ExtractFrame() RESERVE Value = "
										+ rawData[dataIndex]);
				baos.write(rawData[dataIndex]);
				readDataLength++;
				if (1 == readDataLength) {
					isReserveHeader = true;
					readDataLength = 0;
				}
			} else if (isSofHeader && isProtocolIdHeader && isReserveHeader
					&& !isLengthHeader && !isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				LogHelper
						.getInstance()
						.logInfo(
								"jdoe",
								"-------------------- ExtractFrame() LENGTH Value = "
										+ rawData[dataIndex]);
				baos.write(rawData[dataIndex]);
				// The first length byte is saved here, and the second one is saved once the
				// counter reaches 2.
				if (readDataLength == 0)
					tempShort[0] = rawData[dataIndex];
				readDataLength++;
				if (2 == readDataLength) {
					isLengthHeader = true;
					readDataLength = 0;

					tempShort[1] = rawData[dataIndex];
					// The decoded length minus 6 gives the payload size. For example, a decoded
					// length of 10 means four payload bytes are collected before the checksum
					// byte.
					dataTotalLength = StructureConvertHelper.bytesToShort(
							tempShort, 2)
							- 6;
					LogHelper
							.getInstance()
							.logInfo(
									"jdoe",
									"-------------------- ExtractFrame() LENGTH DataTotalLength = "
											+ dataTotalLength);
				}
			} else if (isSofHeader && isProtocolIdHeader && isReserveHeader
					&& isLengthHeader && !isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				LogHelper.getInstance().logInfo("jdoe",
						"-------------------- ExtractFrame() CMD Value = " + rawData[dataIndex]);
				baos.write(rawData[dataIndex]);
				readDataLength++;
				// Two command bytes. getPacketFuncId later reads the function id from the finished
				// frame.
				if (2 == readDataLength) {
					isCmdHeader = true;
					readDataLength = 0;
				}
			} else if (isSofHeader && isProtocolIdHeader && isReserveHeader
					&& isLengthHeader && isCmdHeader && !isDataHeader
					&& !isCsHeader) {

				// With no payload, the current byte is the checksum. Stepping dataIndex back makes
				// the next loop pass read it in the checksum state. A length field below 6 gives a
				// negative size and takes the same way, so the parser still ends the frame at a
				// checksum instead of waiting for data it can never count.
				if (dataTotalLength <= 0) { // 0값 때문에 타야함.
					isDataHeader = true;
					readDataLength = 0;
					dataIndex--;

				} else {
					baos.write(rawData[dataIndex]);
					readDataLength += 1;
					// The data field ends when exactly dataTotalLength payload bytes have been
					// buffered.
					if (dataTotalLength == readDataLength) {
						isDataHeader = true;
						readDataLength = 0;
					}

				}

			} else if (isSofHeader && isProtocolIdHeader && isReserveHeader
					&& isLengthHeader && isCmdHeader && isDataHeader
					&& !isCsHeader) {

				LogHelper
						.getInstance()
						.logInfo(
								"jdoe",
								"-------------------- ExtractFrame() CS Value = "
										+ rawData[dataIndex]
										+ ", readDataLength = "
										+ readDataLength);

				baos.write(rawData[dataIndex]);
				readDataLength++;
				if (1 == readDataLength) {

					// A snapshot of the whole frame, SOF through checksum. The checksum is worked
					// out over this array and compared with its last byte.
					byte[] imsiOneFrame = baos.toByteArray();

					int nowCheckSum = 0x0;
					nowCheckSum = PacketManager.getFullPacketFrameCheckSum(imsiOneFrame);

					if (nowCheckSum == imsiOneFrame[imsiOneFrame.length - 1]) {

						LogHelper
								.getInstance()
								.logError(
										"jdoe",
										" " + TAG + "[extractFrame] Check Sum OK ~ " +
												"1 frame Hex Code = [ "
												+ StructureConvertHelper.bytesToHexaString2(imsiOneFrame)
												+ "] / imsiOneFrame.length = "
												+ imsiOneFrame.length
												+ " / SyncMode = " + isSyncMode
										);

						String funcId = PacketManager
								.getPacketFuncId(imsiOneFrame);

						LogHelper.getInstance().logDebug(
								"jdoe",
								"SyncFunctionID = " + syncFuncId + ", CMDID = "
										+ funcId);

						// A 0x1003 frame does not replace tempOneFrame. The callbacks below pass
						// tempOneFrame, so for a 0x1003 frame they receive the previously stored
						// frame.
						if (!funcId.equalsIgnoreCase("0x1003")) {
							tempOneFrame = imsiOneFrame;
						}

						LogHelper
								.getInstance()
								.logDebug(
										"jdoe",
										"------------ 11111111111111 ------------");

						// Sleep notice: fail a waiting sync call, reconnect and stop parsing. Any
						// bytes left in this rawData are dropped.
						if (funcId.equalsIgnoreCase("0xF099")) {
							LogHelper
									.getInstance()
									.logError(
											"jdoe",
											" " + TAG
													+ "[extractFrame] Sleep => bt disconnect cmdId = "
													+ funcId);
							releseSyncTimeOut();
							syncResult = -1;
							mutex.unLock();
							disConnectAndAgainAutoConnect();
							clearFrame();
							return;
						}

						// An engine-status frame goes only to EngineStatusModel and never to a
						// callback or a sync caller. The return drops any bytes left in this
						// chunk.
						if (funcId
								.equalsIgnoreCase("0xF045")) {
							LogHelper
									.getInstance()
									.logDebug("asmith",
											TAG
													+ "[extractFrame] Engine Status Function is called (0xF045)");
							EngineStatusModel.getInstance(context).checkEngineStatus(tempOneFrame);
							clearFrame();
							return;
						}

						// VCI save-data frames go to their own listener in both modes and never
						// finish a sync call.
						if (funcId.equalsIgnoreCase("0xF080")
								|| funcId
										.equalsIgnoreCase("0xF081")
								|| funcId
										.equalsIgnoreCase("0xF082")) {
							// 그냥 들어오는 대로 처리
							LogHelper
									.getInstance()
									.logDebug("jdoe",
											"------------ 2222222222222 ------------");
							if (iFrameDataCallBackForVCISaveData != null) {
								LogHelper
										.getInstance()
										.logDebug("jdoe",
												"------------ 33333333333 ------------");
								iFrameDataCallBackForVCISaveData
										.onFrameDataUpdate(tempOneFrame,
												fwProtocolVer);
							}
						} else {
							LogHelper
									.getInstance()
									.logDebug("jdoe",
											"------------ 4444444444444 ------------ isSyncMode = "
													+ isSyncMode);
							// In async mode every other valid frame goes to the common listener.
							// In sync mode unmatched frames are not forwarded anywhere.
							if (!isSyncMode) {
								// 그냥 들어오는 대로 처리.
								LogHelper
										.getInstance()
										.logDebug("jdoe",
												"------------ 5555555555555 ------------");
								if (iFrameDataCallBackForCommon != null) {
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ 6666666666666 ------------");
									iFrameDataCallBackForCommon
											.onFrameDataUpdate(tempOneFrame,
													fwProtocolVer);
								}
							} else {
								LogHelper
										.getInstance()
										.logDebug("jdoe",
												"------------ 77777777777 ------------");
								// Sync 요청이 있는 경우.
								if (syncFuncId
										.equalsIgnoreCase("0x1003")) {
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ 888888888888 ------------");
									if (isReturn0x1003) {
										LogHelper
												.getInstance()
												.logError(
														"jdoe",
														" " + TAG
																+ "[extractFrame] response => isReturn0x1003 = true (A) ");

										if (funcId
												.equalsIgnoreCase("0x1003")) {
											LogHelper
													.getInstance()
													.logError(
															"jdoe",
															" " + TAG
																	+ "[extractFrame] response => isReturn0x1003 = true (A-1) ");
											releseSyncTimeOut();
											syncResult = 0;
											mutex.unLock();
										}

									} else {
										LogHelper
												.getInstance()
												.logError(
														"jdoe",
														" " + TAG
																+ "[extractFrame] response => isReturn0x1003 = false (B) ");

										if (funcId
												.equalsIgnoreCase("0x1002")) {
											LogHelper
													.getInstance()
													.logError(
															"jdoe",
															" " + TAG
																	+ "[extractFrame] response => isReturn0x1003 = false (B-1) ");
											releseSyncTimeOut();
											syncResult = 0;
											mutex.unLock();
										}

									}

								} else if (syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_URL)
										|| syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_SERIAL_NUMBER)
										|| syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_DELETE_VIN)
										|| syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_SET_FW_VERSION) || syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_INIT_FW_VERSION)
												) {

									// Set-type commands check the reply payload. A payload equal
									// to StructureConvertHelper.stringToBytes("0x00", 1) gives -1,
									// and any other payload gives 0.
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ 999999999999 ------------");
									byte[] byteData = PacketManager
											.getPacketData(imsiOneFrame);

									if (syncFuncId.equalsIgnoreCase(funcId)) {
										LogHelper
												.getInstance()
												.logDebug("jdoe",
														"------------ AAAAAAAAAAAAAAA ------------");
										releseSyncTimeOut();

										if (Arrays.equals(byteData, StructureConvertHelper
												.stringToBytes("0x00", 1)))
											syncResult = -1;
										else
											syncResult = 0;

										mutex.unLock();
									}
								} else if (syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_READ_FW_URL)) {
									// The URL is decoded only for logging. The caller gets the raw
									// frame from recvDataSyncForCommon.
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ BBBBBBBBBBBBB ------------");
									byte[] byteData = PacketManager
											.getPacketData(imsiOneFrame);

									String url = StructureConvertHelper
											.convertHexToString(StructureConvertHelper
													.bytesToHexaString(byteData));
									LogHelper.getInstance()
											.logDebug(
													"AutoLinkLibT",
													TAG + "[url] : "
															+ url);

									if (syncFuncId.equalsIgnoreCase(funcId)) {
										LogHelper
												.getInstance()
												.logDebug("jdoe",
														"------------ CCCCCCCCCCCCCCC ------------");
										releseSyncTimeOut();
										syncResult = 0;
										mutex.unLock();
									}

								} else if (syncFuncId
										.equalsIgnoreCase(GlobalConstant.CMD_GET_FW_SERIAL_NUMBER)) {
									// The serial number is decoded only for logging. The caller
									// reads the frame through recvDataSyncForCommon.
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ DDDDDDDDDDDDD ------------");
									byte[] byteData = PacketManager
											.getPacketData(imsiOneFrame);

									String serialNo = StructureConvertHelper
											.convertHexToString(StructureConvertHelper
													.bytesToHexaString(byteData));
									LogHelper.getInstance().logDebug(
											"AutoLinkLibT",
											TAG + "[serial from module] : "
													+ serialNo);

									if (syncFuncId.equalsIgnoreCase(funcId)) {
										LogHelper
												.getInstance()
												.logDebug("jdoe",
														"------------ EEEEEEEEEEEEEE ------------");
										releseSyncTimeOut();
										syncResult = 0;
										mutex.unLock();
									}

								} else {

									// Generic case: the reply whose id matches ends the call with
									// 0. This is the only branch that also turns sync mode off.
									LogHelper
											.getInstance()
											.logDebug("jdoe",
													"------------ Resp for Sync ------------");
									if (syncFuncId.equalsIgnoreCase(funcId)) {
										releseSyncTimeOut();
										syncResult = 0;
										initSyncMode();
										mutex.unLock();
									}

								}
							}
						}
						// Runs after every checksum-valid frame that reaches this point, so the
						// next byte is looked at as a possible SOF.
						clearFrame();
					} else {

						LogHelper
								.getInstance()
								.logError(
										"jdoe",
										" " + TAG
												+ "[extractFrame] Check Sum Error !!!  1 frame Hex Code = [ "
												+ StructureConvertHelper
												.bytesToHexaString2(imsiOneFrame)
												+ "] / imsiOneFrame.length = "
												+ imsiOneFrame.length
												+ " / SyncMode = " + isSyncMode);

						// On a checksum failure, VCI save-data frames are dropped silently. 0xF020
						// triggers a reconnect without releasing a waiting caller. Any other frame
						// in sync mode fails the call with -4.
						String funcId = PacketManager
								.getPacketFuncId(imsiOneFrame);
						if (!funcId.equalsIgnoreCase("0xF080")
								&& !funcId.equalsIgnoreCase("0xF081")
								&& !funcId.equalsIgnoreCase("0xF082")) {

							if (funcId.equalsIgnoreCase("0xF020")) {
								disConnectAndAgainAutoConnect();
							} else if (isSyncMode) {
								LogHelper
										.getInstance()
										.logError("jdoe",
												" " + TAG
														+ "[CHECKSUM ERROR ~~~]");
								releseSyncTimeOut();
								syncResult = -4;
								mutex.unLock();
							}
						}
						clearFrame();
					} //- else
				} //- if (1 == readDataLength)
			} // - else if ...
		} //- for ...
	}

	/**
	 * Called only once a generic sync reply has matched, so later frames go to the common
	 * listener.
	 */
	private void initSyncMode() {
		LogHelper
				.getInstance()
				.logDebug("jdoe", "initSyncMode() isSyncMode is false");
		isSyncMode = false;
	}

	/**
	 * BLEManager's entry point for incoming bytes. The lock keeps parser state from being changed
	 * by two chunks at the same moment.
	 */
	@Override
	public void onRawDataUpdate(byte[] rawData) {
		synchronized (extractFrameSyncObj) {
			LogHelper
			.getInstance()
			.logDebug("asmith", "ASMITH - onRawDataUpdate");
			extractFrame(rawData);
		}
	}

	/*******************************************************************************
	 * ============================================================
	 * IRawDataCallBack - BT 상태 (연결,연결 끊김, 상태변화 콜백)
	 * ============================================================
	 ******************************************************************************/

	@Override
	public void onBTStateUpdate(String info) {

		// Disconnect and connect failure both clear the VCI certification, and disconnect also
		// resets the shared GlobalConstant flags. A waiting sync call is not released here; it
		// ends through its timeout.
		if (info.equalsIgnoreCase("STATE_DISCONNECTED")
				|| info.equalsIgnoreCase("STATE_CONNECT_FAIL")) {
			if (info.equalsIgnoreCase("STATE_DISCONNECTED")) {
				GlobalConstant.isMilFCS = false;
				GlobalConstant.isAutoFCS = false;
				GlobalConstant.malFunction = 0;
				GlobalConstant.f_saveFlag = 2;
				GlobalConstant.s1_saveFlag = 2;
				GlobalConstant.s2_saveFlag = 2;
				GlobalConstant.isConnectedBt = false;
				
				LogHelper.getInstance().logDebug("jdoe",
						"# " + TAG + "[onBTStateUpdate] Get the Disconnected From BT System CallBack --- ");
			}
			LogHelper
					.getInstance()
					.logDebug(
							"jdoe",
							"# " + TAG
									+ "[onBTStateUpdate] setting => do setting is setIsDcsVciCertification(false) ~~~");
			VciCertification.getInstance(context).setIsDcsVciCertification(
					false);
		} else if (info.equalsIgnoreCase("STATE_WRITE_SERVICE_SUCC")) {
			LogHelper.getInstance().logDebug("jdoe",
					"# " + TAG + "[onBTStateUpdate] STATE_WRITE_SERVICE_SUCC ~~~");
			GlobalConstant.isConnectedBt = true;
			
			// 시뮬레이션 모드에서는 연결 시 시뮬레이션 데이터의 index를 reset한다.
			if(GlobalConstant.isSimulationMode)
			SimulationDrive.getInstance().reset();
		}

	}

	@Override
	public void onReadDataUpdate(byte[] rawData) {

		// Result of a GATT read. The value is copied into tempOneFrame only when syncFuncId is one
		// of the listed UUIDs; a null value or any other id gives -1.
		LogHelper.getInstance().logDebug("CHECK","onReadDataUpdate - in UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID");

		if (null == rawData) {
			syncResult = -1;
		} else if (syncFuncId
				.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING
						.toString())
				|| syncFuncId
						.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING
								.toString())
				|| syncFuncId
						.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING
								.toString())
				|| syncFuncId
						.equalsIgnoreCase(BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING
								.toString())
				|| syncFuncId
						.equalsIgnoreCase(BLEConstants.SPOTA_MEM_INFO_UUID.toString())
				 || syncFuncId
				 .equalsIgnoreCase(BLEConstants.UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID
				 .toString()) || syncFuncId.equalsIgnoreCase(BLEConstants.UPGRADE_SERVICE_UUID.toString())) {
			tempOneFrame = new byte[rawData.length];
			System.arraycopy(rawData, 0, tempOneFrame, 0, rawData.length);

			syncResult = 0;

		} else {
			syncResult = -1;
		}

		// The lock is released only in sync mode. In async mode the result is recorded but nobody
		// is released.
		if (isSyncMode) {
			LogHelper.getInstance().logError("jdoe",
					" " + TAG + "[onReadDataUpdate] mutex.unLock()");
			releseSyncTimeOut();
			mutex.unLock();
		}
	}

	@Override
	public void onDescriptorWriteUpdate() {
		// A descriptor write completion ends a waiting chip-update call with 0.
		if (isSyncMode) {
			LogHelper.getInstance().logError("jdoe",
					" " + TAG + "[onDescriptorWriteUpdate] mutex.unLock()");
			releseSyncTimeOut();
			syncResult = 0;
			mutex.unLock();
		}
	}

	@Override
	public void onCharacteristicWriteUpdate(
			BluetoothGattCharacteristic characteristic) {

		// Memory-device writes release only a sync caller and send no async notice.
		if (characteristic.getUuid().equals(BLEConstants.SPOTA_MEM_DEV_UUID)) {

			if (isSyncMode) {
				LogHelper
						.getInstance()
						.logError(
								"jdoe",
								" " + TAG
										+ "[onCharacteristicWriteUpdate] SPOTA_MEM_DEV_UUID ~~~ ");
				releseSyncTimeOut();
				syncResult = 0;
				mutex.unLock();
			}
		} else if (characteristic.getUuid().equals(BLEConstants.SPOTA_GPIO_MAP_UUID)
				|| characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_LEN_UUID)) {

			LogHelper
					.getInstance()
					.logDebug(
							"jdoe",
							"    # "
									+ TAG
									+ "[onCharacteristicWriteUpdate] ETC  / characteristic = "
									+ characteristic.getUuid());

			if (isSyncMode) {
				LogHelper.getInstance().logError("jdoe",
						" " + TAG + "[onCharacteristicWriteUpdate] 1 mutex.unLock()");
				releseSyncTimeOut();
				syncResult = 0;
				mutex.unLock();
			} else {
				// In async mode each completion is reported as the one-byte array {2} to the
				// common listener.
				if (iFrameDataCallBackForCommon != null) {
					iFrameDataCallBackForCommon
							.onFrameDataUpdate(new byte[] { 2 },
									fwProtocolVer);
				}
			}

		} else if (characteristic.getUuid().equals(BLEConstants.SPOTA_PATCH_DATA_UUID)) {

			LogHelper.getInstance().logDebug(
					"jdoe",
					"    # " + TAG
							+ "[onCharacteristicWriteUpdate] SPOTA_PATCH_DATA_UUID");

			// Patch data writes always notify the listener, if one is registered, and never
			// release a sync caller.
			if (iFrameDataCallBackForCommon != null) {
				iFrameDataCallBackForCommon.onFrameDataUpdate(
						new byte[] { 2 }, fwProtocolVer);
			}

		} else if( characteristic.getUuid().equals(BLEConstants.UPGRADE_CHARACTERISTIC_DATA_UUID) ) {

			LogHelper.getInstance().logDebug(
					"asmith",
					" " + TAG
							+ "[onCharacteristicWriteUpdate] UPGRADE CHARACTERISTIC DATA UUID");
			// An upgrade data write completion releases a sync caller with 0. Nothing is reported
			// in async mode.
			if (isSyncMode) {
				releseSyncTimeOut();
				LogHelper.getInstance().logDebug(
						"asmith", "CHECK RELEASE CALLBACK");
				syncResult = 0;
				mutex.unLock();
			}

		}else {

			// Other characteristics are only logged, so a caller waiting on one of them stays
			// blocked until its timeout.
			LogHelper
					.getInstance()
					.logDebug(
							"jdoe",
							"    # "
									+ TAG
									+ "[onCharacteristicWriteUpdate] ETC characteristic = "
									+ characteristic.getUuid());
		}
	}

	private void showSendDataLog(byte[] data) {
		try {
			// Exceptions while formatting are caught so that logging a packet never throws.
			LogHelper.getInstance().logDebug(
					"bjones",
					"[send][Packet] = [ "
							+ StructureConvertHelper.bytesToHexaString2(data)
							+ "]");
		} catch (Exception e) {
			LogHelper.getInstance().logDebug("bjones",
					"[send][Packet] error : " + e.getMessage());
		}
	}

	/**
	 * Cancels the sync timeout and releases a waiting caller without changing syncResult, so it
	 * returns whatever value was last set.
	 */
	public void unLockMutex() {
		if (mutex != null) {
			LogHelper.getInstance().logInfo("bjones",
					"[unLockMutex] isLocked:" + mutex.isLocked());
			// The timeout is cancelled first, so the Timer cannot set -2 after this release.
			releseSyncTimeOut();
			mutex.unLock();
		}
	}
}
