/*
 * Manages one shared Bluetooth Low Energy link. It scans for peripherals, keeps the found devices
 * in a shared list, and opens GATT to a chosen or remembered device. It routes GATT callbacks to
 * the chip handler held in iBLEManager, which is chosen from the service UUID found after
 * connecting. mState gates the flow: 0 after construction, 2 while scanning, 16 once GATT reports
 * connected, and 1 after a scan stops or the link drops. The name of the last connected device is
 * kept in shared preferences and drives auto-connect and reconnect after a drop.
 */
package com.ixrotec.dcsapi.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrotec.dcsapi.manager.bleApi.AirohaApi;
import com.ixrotec.dcsapi.manager.bleApi.CypressApi;
import com.ixrotec.dcsapi.manager.bleApi.DialogApi;
import com.ixrotec.dcsapi.manager.bleApi.NordicApi;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VCI Connection Management Class
 */
@SuppressWarnings("ALL")
@SuppressLint("NewApi")
public class BLEManager {

	/**
	 * Lazily created singleton returned by both getInstance overloads; the constructor is private,
	 * so every caller shares this instance and its static state.
	 */
	private static BLEManager bleManager;
	/**
	 * Lazily created by the two-argument getInstance or on the first onDeviceCtrlUpdate; every
	 * status string sent to the device-control callback is also passed to its
	 * reqModuleSleepCallback.
	 */
	private static DcsDeviceCtrl dcsDeviceCtrl;
	/**
	 * Current chip-specific handler that all reads, writes, MTU queries and GATT callbacks go
	 * through. It starts as a DialogApi and is replaced in setiBLEManagerData once a known service
	 * UUID is discovered, so its class decides which process method each callback calls.
	 */
	private IBLEManager iBLEManager = null;

	IDeviceCtrlCallBack iDeviceCtrlCallBack;
	IRawDataCallBack iRawDataCallBack;

	/**
	 * Passed as the status argument when onCharacteristicWrite(gatt, characteristic) drives the
	 * GATT write callback directly, so the chip handlers receive 999 instead of a real GATT status
	 * code.
	 */
	private static final int SUPER_CALL = 999;

	int state;
	/**
	 * Connection state used as a gate by scanning, connecting and disconnecting: -1 until the
	 * constructor sets 0, 2 while a scan runs, 16 after a connected callback, 1 after a scan stops
	 * or the link drops. setBleState lets outside code overwrite it.
	 */
	protected int mState = -1;

	protected static BluetoothManager  mBluetoothManager;
	protected static BluetoothAdapter  mBluetoothAdapter;
	/**
	 * Handle of the current GATT link, set by connectGatt and cleared after close() in the
	 * disconnect callback or in release. disconnect() does nothing when it is null.
	 */
	protected        BluetoothGatt     mBluetoothGatt      = null;
	/**
	 * Cached platform scanner, fetched from the adapter on first use by scanning and stop calls
	 * and dropped in release so the next scan fetches it again.
	 */
	protected static BluetoothLeScanner mBLEScanner = null;
	protected static ScanCallback mScanCallback4Api21Over = null;

	/**
	 * Shared list of devices seen during the current scan; it is cleared whenever a scan starts
	 * and deduplicated by name and address. The same list reference is handed to each new chip
	 * handler through setDeviceList, so clearing or adding here is visible there too.
	 */
	protected static CopyOnWriteArrayList<BluetoothDeviceWithMsg> mDeviceList = new CopyOnWriteArrayList<BluetoothDeviceWithMsg>();
	protected  static BluetoothAdapter.LeScanCallback mScanCallback4Api21Below = null;

	/**
	 * Static, but written through the instance method setIsBackground; when true, a device whose
	 * name starts with D or G and whose scan entry is flagged engine-off is skipped by
	 * auto-connect.
	 */
	protected static boolean isBackground           = false;
	/**
	 * Lock held by both scan callbacks so that checking for duplicates, adding to mDeviceList and
	 * deciding on auto-connect happen as one step per scan result.
	 */
	protected static Object  scanDeviceSyncObj      = new Object();
	/**
	 * Set on the first auto-connect match in a scan callback so that further matching results
	 * return early; autoConnect and connectPrevDevice reset it to false before each new scan.
	 */
	protected static boolean isAlreadyConnect       = false;
	/**
	 * Each GATT callback kind takes its own lock (read, changed, write), so callbacks of one kind
	 * run one at a time without blocking the other kinds.
	 */
	private          Object  readSyncObj            = new Object();
	private          Object  changedSyncObj         = new Object();
	private          Object  writeSyncObj           = new Object();
	/**
	 * When true, each new scan result triggers a search of mDeviceList for the remembered device
	 * name. Set by autoConnect and connectPrevDevice; cleared by connectGatt and by every handler
	 * swap.
	 */
	protected static boolean isAutoConnectMode      = false;
	/**
	 * Decides whether a disconnect callback schedules autoConnect after 2000 ms.
	 * disConnectAndNothingAutoConnect clears it; disConnectAndAgainAutoConnect and the flag setter
	 * can set it again.
	 */
	protected static boolean isAutoConnectAfterDisConnect = true;

	/**
	 * Context used by callbacks and helper calls that get no context of their own; each
	 * getInstance(context) with a non-null argument replaces it.
	 */
	private static  Context mContext                                 = null;
	          /**
	           * Device of the last GATT connect attempt; cleared on disconnect and in release.
	           */
	          protected static  BluetoothDevice mDefaultDevice         = null;
	          /**
	           * Set by checkAutoConnect to the device it connects to. While it is non-null, API
	           * 21+ scans are filtered to that device's address. disConnectAndNothingAutoConnect
	           * clears it so the next scan is unfiltered.
	           */
	          private BluetoothDevice preConnectedBluetoothDevice;
	/**
	 * Posts to the main looper; scan timeouts, reconnect delays, discovery notifications and the
	 * auto-connect GATT connect all run on the main thread through it.
	 */
	protected Handler           handler                              = new Handler(Looper.getMainLooper());
	/**
	 * True while the chip handler still has to be chosen for the current link. setIBLEMangerData
	 * clears it, so only the first matching service after a connect swaps the handler. A
	 * disconnect callback or disconnect() sets it again.
	 */
	private   boolean           isIBLEManagerNeedToSet               = true;
	private   boolean           isMtuSizeChanged                     = false;
	/**
	 * Scan filter list rebuilt on every API 21+ scan start; it is either empty (no filter) or
	 * holds a single address filter for preConnectedBluetoothDevice.
	 */
	private   List<ScanFilter>  mFilters                             = new ArrayList<>();

	/**
	 * Resets the auto-connect flags, moves mState from -1 to 0 and installs a DialogApi as the
	 * default handler, so callers have a handler before any service discovery.
	 */
	private BLEManager(Context context) {

		isAutoConnectMode = false;
		isAutoConnectAfterDisConnect = true;

		LogHelper.getInstance().logDebug("BLETrace", "CREATE BLEManager -----------> before mState = " + mState);
		mState = 0;
		LogHelper.getInstance().logDebug("BLETrace", "CREATE BLEManager -----------> after mState = " + mState);
		iBLEManager = new DialogApi(context);
	}


	/**
	 * Returns the singleton, creating it on the first call. A non-null context also replaces the
	 * shared mContext, so the latest caller's context is the one later callbacks use.
	 */
	public static BLEManager getInstance(Context context) {
		if (null != context) {
			mContext = context;
		}
		if (null == bleManager) {
			bleManager = new BLEManager(context);
		}
		return bleManager;
	}

	/**
	 * Unlike the one-argument overload, this neither reads the service argument nor updates
	 * mContext. It does create the DcsDeviceCtrl instance eagerly if none exists yet.
	 */
	public static BLEManager getInstance(
		Context context,
		UUID    service)
	{
		if (null == bleManager) {
			bleManager = new BLEManager(context);
		}
		if (null == dcsDeviceCtrl) {
			dcsDeviceCtrl = DcsDeviceCtrl.getInstance(context);
		}

		return bleManager;
	}

	/**
	 * Compares the exact runtime class of the current handler, so a subclass would not match. Any
	 * class other than the first three checked, including DialogApi itself, falls to the last
	 * label.
	 */
	public String getBLEType(){
		if (iBLEManager.getClass().equals(CypressApi.class)) {
			return "CYPRESS";
		} else if (iBLEManager.getClass().equals(AirohaApi.class)) {
			return "AIROHA";
		} else if (iBLEManager.getClass().equals(NordicApi.class)) {
			return "NORDIC";
		} else {
			return "DIALOG";
		}
	}

	/**
	 * Stores the callback here and also pushes it into the current handler. A handler created
	 * later in setiBLEManagerData copies its callback from the previous handler's getter, not from
	 * this field.
	 */
	public void setDcsBTCallBack(IDeviceCtrlCallBack iDeviceCtrlCallBack) {
		this.iDeviceCtrlCallBack = iDeviceCtrlCallBack;
		if (null != iBLEManager) {
			iBLEManager.setDcsBTCallBack(iDeviceCtrlCallBack);
		}
	}

	public IDeviceCtrlCallBack getDcsBTCallBack() {return iDeviceCtrlCallBack;}

	/**
	 * Same pattern as setDcsBTCallBack for the raw-data callback: it is kept here for
	 * onBTStateUpdate and onCharacteristicWriteUpdate, and forwarded to the current handler.
	 */
	public void setByPassseCallBack(IRawDataCallBack iRawDataCallBack) {
		this.iRawDataCallBack = iRawDataCallBack;
		if (null != iBLEManager) {
			iBLEManager.setByPassseCallBack(iRawDataCallBack);
		}
	}

	public IRawDataCallBack getByPassesCallBack() {
		return iRawDataCallBack;
	}

	
	/**
	 * Replaces the link handle that disconnect, getRSSI, setInterval and release act on.
	 */
	public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
		this.mBluetoothGatt = bluetoothGatt;
	}
	
	public BluetoothGatt getBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * Stops any running scan first, so that autoConnect's own stop-then-scan sequence starts from
	 * state 1 rather than being refused in state 2.
	 */
	public void autoConnect(Context context, String deviceName) {		
		// Stop scanning before auto connecting
		stopScanning();				
		autoConnect(deviceName);
	}

	/**
	 * Picks the first device in mDeviceList whose name matches case-insensitively and connects to
	 * it. It returns false when nothing matches, which includes an empty list, for example when a
	 * new scan has just cleared it.
	 */
	@SuppressLint("NewApi")
	public boolean connectGatt(Context activityContext, boolean bAutoReconnect, String deviceName) {
		boolean result = false;
		
		if (mDeviceList != null) {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] mDeviceList = " + mDeviceList + " / Device Total Count = " + mDeviceList.size());
		}

		// Iteration runs over a copy-on-write snapshot, so scan results added on another thread
		// during the loop are not seen.
		for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {
			BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();

			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] Searching Device Name = " + bluetoothDevice.getName() + " / Device Total Count = " + mDeviceList.size());
			if (bluetoothDevice.getName().equalsIgnoreCase(deviceName)) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] Finded Device Name = " + deviceName + " / Device Addr = " + bluetoothDevice.getAddress());
				result = connectGatt(activityContext, bAutoReconnect, bluetoothDevice);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Starts an asynchronous GATT connect to the given device. A true result only means the
	 * connect call was issued; success or failure arrives later through
	 * gattCallback.onConnectionStateChange.
	 */
	@SuppressLint("NewApi")
	private boolean connectGatt(Context activityContext, boolean bAutoReconnect, BluetoothDevice bluetoothDevice ) {			
		// A link already reported connected (16) is never replaced; the call returns false without
		// any status notification.
		if (mState == 16) {
			LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [connectGatt] check connection mState = " + mState);
			return false;
		}
		
		// A running scan (state 2) is stopped first; stopScanning then sets mState to 1.
		if (mState == 2) {
			LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [connectGatt] >> stopScanning ");
			stopScanning();
		}

		String deviceName = bluetoothDevice.getName();
		LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [connectGatt] connectGatt start / bAutoReconnect = " + bAutoReconnect + " / deviceName = " + deviceName);
		
		// Leaves auto-connect mode so that results from any scan still in flight do not start a
		// second connect, and makes a later drop trigger reconnect again.
		isAutoConnectMode = false;
		isAutoConnectAfterDisConnect = true;		
		
		boolean result = true;		
				
		// Falls back to the name remembered from the last connection when the device reports no
		// name. The name is only checked and logged here; the connect itself uses the device
		// address.
		if (deviceName == null || 0 == deviceName.length()) {
			deviceName = SharedPreferencesHelper.getValue(activityContext, "VciDeviceName", "DeviceName", "");
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] deviceName = " + deviceName);
		}
		
		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] mState = " + mState);
		// Each failure branch below sends STATE_CONNECT_FAIL to both the device-control and
		// raw-data callbacks and returns false.
		if (activityContext == null || deviceName == null) {
			
			result = false;
			onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
			
			// BT state update
			onBTStateUpdate("STATE_CONNECT_FAIL");
			
			if (deviceName == null) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] deviceName is null !!!");				
			}
		}
		else {
			if (mDeviceList == null) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] mDeviceList is null !!!");								
				result = false;
				
				onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
				
				// BT state update
				onBTStateUpdate("STATE_CONNECT_FAIL");
				
			} else {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] mDeviceList size = " + mDeviceList.size());
				
				String deviceAddr = bluetoothDevice.getAddress();					
				
				// An empty address cannot be resolved to a remote device, so it is reported as a
				// connect failure.
				if (deviceAddr.length() == 0) {										   
					LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] Not Found Device => deviceAddr.length() == 0 !!! / want to connected deviec = " + deviceName);					
					result = false;					
					
					onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
					
					// BT state update
					onBTStateUpdate("STATE_CONNECT_FAIL");
										
				} else {
					// 2.2.2. ConnectGatt
					if (null == mBluetoothManager) {
						LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt]  mBluetoothManager init... because mBluetoothManager is null !!!");
						// The manager and adapter are static and created lazily, so whichever of
						// scanning, connecting or disconnecting runs first initialises them.
						mBluetoothManager = (BluetoothManager) activityContext.getSystemService(Context.BLUETOOTH_SERVICE);						
					}
					
					if (null == mBluetoothAdapter) {			
						LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt]  mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
						mBluetoothAdapter = mBluetoothManager.getAdapter();
						
						if (null == mBluetoothAdapter) {			
							LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt]  mBluetoothAdapter is NULL !!!");
							// Unlike the other failure paths, a missing adapter returns false
							// without sending any status update.
							return false;
						}
					}

					// Resolves a fresh device object from the adapter by address instead of
					// connecting through the object passed in.
					BluetoothDevice bluetoothDevice1 = mBluetoothAdapter.getRemoteDevice(deviceAddr);
	
					if (null == bluetoothDevice1) {					
						result = false;
						
						LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] BluetoothDevice device is null !!!");

						getInstance(activityContext).onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);
						
						// BT state update
						onBTStateUpdate("STATE_CONNECT_FAIL");						
						
					} else {
						LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] create BluetoothDevice object OK ~~~");
																
						try {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] / 300 msec delay before connect ~~~");
							// Blocks the calling thread for 300 ms. On the auto-connect path this
							// is the main thread, because checkAutoConnect posts this call through
							// handler.
							Thread.sleep(300L);
						} catch (InterruptedException e) {
							LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] / 300 msec delay before connect / InterruptedException = " + e.toString());
						}
						
						LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] create mBluetoothGatt object start ~~~");
						
						// Use TRANSPORT_LE where available
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Passes autoConnect=false, so the platform makes one direct connect
							// attempt; on API 23 and above it forces the LE transport. The result
							// arrives on gattCallback.
							mBluetoothGatt = bluetoothDevice1.connectGatt(activityContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
						}
						else {
							mBluetoothGatt = bluetoothDevice1.connectGatt(activityContext, false, gattCallback);
						}
						
						if (mBluetoothGatt != null) {
							// Asks for high connection priority straight after the connect call;
							// setInterval repeats the same request later.
							mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
						}
						// Recorded before the link is confirmed, and cleared again by a disconnect
						// callback.
						mDefaultDevice = bluetoothDevice1;
						
						if (bluetoothDevice1.getName() != null && bluetoothDevice1.getName().length() > 0) {
							// Remembers the device name for later auto-connects; checkAutoConnect,
							// the scan callbacks and the disconnect callback all read this same
							// preference key.
							SharedPreferencesHelper.setValue(activityContext, "VciDeviceName", "DeviceName", 
							                                 mDefaultDevice.getName());
						} else {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] Device Name is null or length == 0 !!!");
						}
						
						if (mBluetoothGatt != null) {
							// Logged straight after the connect call, before discoverServices has
							// run, so the count reflects the handle's service list at that moment.
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [connectGatt] Device Connected bluetoothGatt OK ~ GattServiceSize = " + mBluetoothGatt.getServices().size());										
						}
						else {
							LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [connectGatt] mBluetoothGatt is null !!!");					
							// BLE State Disconnected 
							mState = 1;
							// A failed connect call puts the state back to 1 so later scans and
							// connects are not refused.
							result = false;

							onDeviceCtrlUpdate("STATE_CONNECT_FAIL", null);

							// BT state update
							onBTStateUpdate("STATE_CONNECT_FAIL");
						}
					}

				}  // end of if (deviceAddr.length() == 0)
			
			}  // end of if (mDeviceList == null)
			
		}  // end of if (activityContext == null || deviceName == null)
		
		// Stays true on the success path even though the link is not yet connected.
		return result;
	}

	/**
	 * Thin wrapper called from onServicesDiscovered; all work happens in setiBLEManagerData.
	 */
	private void checkApiUUIDForAutoConnect(
		Context 	context,
		UUID 		service,
		BluetoothGatt 	gatt)
	{
		setiBLEManagerData(context, service, gatt);
	}

	/**
	 * Replaces the chip handler according to the discovered service UUID, carrying over the
	 * callbacks and the device list from the previous handler. It acts only while
	 * isIBLEManagerNeedToSet is true. Any exception is caught and only logged, which leaves the
	 * old handler in place.
	 */
	@SuppressLint("MissingPermission")
	private void setiBLEManagerData(Context context, UUID service, BluetoothGatt gatt)
	{
		try {
			LogHelper.getInstance().logDebug("BLEManager", "<<<<<<<<<<<<<<<<< setiBLEManagerData() >>>>>>>>>>>>>>>> isIBLEManagerNeedToSet = " + isIBLEManagerNeedToSet);
			
			if (isIBLEManagerNeedToSet) {
				// The callbacks are read from the outgoing handler before it is replaced, so the
				// new handler reports to the same listeners.
				IDeviceCtrlCallBack 	deviceCtrlCallBack 	= iBLEManager.getDcsBTCallBack();
				IRawDataCallBack rawBTCallBack 	= iBLEManager.getByPassesCallBack();
				CopyOnWriteArrayList<BluetoothDeviceWithMsg> 			deviceList 			= getDeviceList();

				// 2.1. Check UUID
					if (service.equals(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7"))) {
						// The DialogApi branch runs service discovery on its handler right away;
						// the other branches do that only after the MTU step in setMtuSize or
						// onMtuChanged.
						LogHelper.getInstance().logDebug("BLEManager", "setiBLEManagerData with DialogAPI");

						isAutoConnectMode = false;
						isAutoConnectAfterDisConnect = true;
						LogHelper.getInstance().logDebug("BLETrace", "setiBLEManagerData ---> CREATE BLEManager(Dialog) -----------> after mState = " + mState);
						iBLEManager = new DialogApi(context);
						iBLEManager.setDcsBTCallBack(deviceCtrlCallBack);
						iBLEManager.setByPassseCallBack(rawBTCallBack);
						iBLEManager.setDeviceList(deviceList);						        					// mDeviceList
											
						setIBLEMangerData(gatt, deviceList);					        				
										        
					    iBLEManager.processDialogGattServiceDiscovered(gatt);
					} else if (service.equals(BLEConstants.BSG_SERVICE_UUID)) {
						// CypressApi gets no discovery call here: setMtuSize either calls
						// processCypressGattServiceDiscovered directly or requests an MTU and
						// leaves it to onMtuChanged.
						LogHelper.getInstance().logDebug("BLEManager", "setiBLEManagerData with CypressApi");					        					        				
										        				
						isAutoConnectMode = false;
						isAutoConnectAfterDisConnect = true;
						LogHelper.getInstance().logDebug("BLETrace", "setiBLEManagerData ---> CREATE BLEManager(Cypress) -----------> after mState = " + mState);
						iBLEManager = new CypressApi(context);
						iBLEManager.setDcsBTCallBack(deviceCtrlCallBack);
						iBLEManager.setByPassseCallBack(rawBTCallBack);
						iBLEManager.setDeviceList(deviceList);						        					// mDeviceList

						setIBLEMangerData(gatt, deviceList);			
										        
					} else if (service.equals(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))) {
						LogHelper.getInstance().logDebug("BLEManager", "setiBLEManagerData with AirohaApi");
										        
						isAutoConnectMode = false;
						isAutoConnectAfterDisConnect = true;						
						LogHelper.getInstance().logDebug("BLETrace", "setiBLEManagerData ---> CREATE BLEManager(Airoha) -----------> after mState = " + mState);
						iBLEManager = new AirohaApi(context);
						iBLEManager.setDcsBTCallBack(deviceCtrlCallBack);
						iBLEManager.setByPassseCallBack(rawBTCallBack);
						iBLEManager.setDeviceList(deviceList);						        					// mDeviceList									
						                                    							
						setIBLEMangerData(gatt, deviceList);
																        		
					} else if (service.equals(UUID.fromString("e4e20000-c740-11ea-87d0-74f07d000000"))) {
						LogHelper.getInstance().logDebug("BLEManager", "setiBLEManagerData with NordicApi");
										        
						isAutoConnectMode = false;
						isAutoConnectAfterDisConnect = true;						
						LogHelper.getInstance().logDebug("BLETrace", "setiBLEManagerData ---> CREATE BLEManager(Nordic) -----------> after mState = " + mState);
						iBLEManager = new NordicApi(context);
						iBLEManager.setDcsBTCallBack(deviceCtrlCallBack);
						iBLEManager.setByPassseCallBack(rawBTCallBack);
						iBLEManager.setDeviceList(deviceList);						        					// mDeviceList									
						                                    							
						setIBLEMangerData(gatt, deviceList);
	
					}
					
					// When the UUID matches none of the four branches, nothing changes: the old
					// handler stays and isIBLEManagerNeedToSet remains true, so a later matching
					// service can still select a handler.
					LogHelper.getInstance().logDebug("BLEManager", "setiBLEManagerData() Service UUID = " + service + ", Chip Name : " + iBLEManager.getClass().getName());
				        
			}
		}
		catch (Exception e) {
			LogHelper.getInstance().logError("BLEManager", "checkApiUUIDForAutoConnect() Exception -> " + e.getMessage());
		}
	}

	/**
	 * Locks in the handler choice for this link by clearing isIBLEManagerNeedToSet, then runs the
	 * chip-specific MTU setup.
	 */
	private void setIBLEMangerData(BluetoothGatt gatt, CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList)
	{
		isIBLEManagerNeedToSet = false;					
		// deviceList comes from getDeviceList, so this normally reassigns the same list object.
		mDeviceList = deviceList;
										        
		if (null == iDeviceCtrlCallBack) {
			LogHelper.getInstance().logDebug("BLEManager", "setIBLEMangerData iDeviceCtrlCallBack is NULL");
		}
										        
		if (null == iRawDataCallBack) {
			LogHelper.getInstance().logDebug("BLEManager", "setIBLEMangerData iRawDataCallBack is NULL");
		}
		// Must run after the new handler is installed, because setMtuSize picks its branch from
		// iBLEManager's class; a DialogApi handler matches no branch there.
		setMtuSize( gatt );
	}

	/**
	 * Single GATT callback shared by every connection; it turns platform events into state changes
	 * and forwards the data events to the current chip handler by its exact class.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {			
		@SuppressLint("MissingPermission")
		@Override
		public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
			LogHelper.getInstance().logDebug("BLEManager", "onConnectionStateChange() status = " + status + ",  newState = " + newState);

			// Read on every state change because both the connected notification and the delayed
			// reconnect need the remembered name.
			final String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(mContext, "VciDeviceName", "DeviceName", "");

			if (newState == BluetoothProfile.STATE_CONNECTED) {
				LogHelper.getInstance().logDebug("BLECheck", "# [BLEManager] [BluetoothGattCallback] : Connected to GATT server. >> STATE_CONNECTED ~~~");
				// On connect the state becomes 16, both listeners get STATE_CONNECT_SUCC, and
				// service discovery starts. Its result arrives in onServicesDiscovered, which then
				// picks the chip handler.
				mState = 16;
				// 2.2.3.a Connect
				onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
				
				// 2.2.3.a Connect
				onBTStateUpdate("STATE_CONNECT_SUCC");
				
				// 2.1. Discover Service
				bluetoothGatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Resets the CypressApi write flag that setMtuSize set to true, so the next link
				// starts without it.
				if (iBLEManager.getClass().equals(CypressApi.class)) {
					iBLEManager.setWriteServiceSuccessFlag( false );
				}
				
				if (null != mBluetoothGatt) {
					// 2.1. Disconnect
					LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [BluetoothGattCallback] : mBluetoothGatt is close ~~~ / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect + " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);					
					
					// The handle is closed and dropped here rather than in disconnect(), so a new
					// connectGatt call gets a fresh handle.
					mBluetoothGatt.close();
					mBluetoothGatt = null;
				}
				
				// Clears the link state so the next connection chooses its handler again, and puts
				// mState at 1 so scans and connects are accepted.
				isIBLEManagerNeedToSet = true;
				mDefaultDevice = null;
				mState = 1;
				// Drops the handler's cached characteristics, so writes that target them have
				// nothing to use until the next discovery fills them again.
				iBLEManager.setDefaultChar(null);
				iBLEManager.requestWritableCharClear();

				// 2.1. Disconnect
				onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);

				// 2.2. Disconnect
				onBTStateUpdate("STATE_DISCONNECTED");
												
				// Reconnect runs 2000 ms later on the main thread, using the name read when the
				// event arrived. autoConnect skips the work if mState is 16 by then.
				if (isAutoConnectAfterDisConnect) {										
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [BluetoothGattCallback] /  Run autoConnect ~~~");
							autoConnect(deviceNameForAutoConnect);															
						}						
					}, 2000L);
				}
			}
			
			LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [onConnectionStateChange] iBLEManager.getClass().getName() = " + iBLEManager.getClass().getName());
		}			

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogHelper.getInstance().logDebug("BLEManager", "onServicesDiscovered() status = " + status);
			
			// 3.2. New Service Discovery
			if (status == BluetoothGatt.GATT_SUCCESS) {

				// Every service of the peripheral is checked. Several may match, but only the
				// first match changes the handler because setIBLEMangerData clears the flag.
				List<BluetoothGattService> newGattServices = gatt.getServices();

				for ( BluetoothGattService service : newGattServices ) {
					if (service.getUuid().toString().equalsIgnoreCase("0783b03e-8535-b5a0-7140-a304d2495cb7")) {
						LogHelper.getInstance().logDebug("BLEManager", "onServicesDiscovered with DialogAPI -> UUID = " + service.getUuid());
						checkApiUUIDForAutoConnect(mContext, service.getUuid(), gatt);
					} else if (service.getUuid().equals(BLEConstants.BSG_SERVICE_UUID)) {
						LogHelper.getInstance().logDebug("BLEManager", "onServicesDiscovered with CypressApi -> UUID = " + service.getUuid());
						checkApiUUIDForAutoConnect(mContext, service.getUuid(), gatt);
					} else if (service.getUuid().toString().equalsIgnoreCase("0000fff0-0000-1000-8000-00805f9b34fb")) {
						LogHelper.getInstance().logDebug("BLEManager", "onServicesDiscovered with AirohaApi -> UUID = " + service.getUuid());
						checkApiUUIDForAutoConnect(mContext, service.getUuid(), gatt);
					} else if (service.getUuid().toString().equalsIgnoreCase("e4e20000-c740-11ea-87d0-74f07d000000")) {
						LogHelper.getInstance().logDebug("BLEManager", "onServicesDiscovered with AirohaApi -> UUID = " + service.getUuid());
						checkApiUUIDForAutoConnect(mContext, service.getUuid(), gatt);
					}
				} // end of for statement

			} else {
				LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [onServicesDiscovered] : onServicesDiscovered received / status = " + status);
			}
		}

		@Override
		public void onCharacteristicRead(
				BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic,
				int status)
		{					
			LogHelper.getInstance().logDebug("BLETrace", "onCharacteristicRead");
			
			// Only successful reads are dispatched; a failed status is only logged and the handler
			// is not told.
			synchronized (readSyncObj) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					if (iBLEManager.getClass().equals(DialogApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicRead with DialogAPI");
						iBLEManager.processDialogGattServiceCharRead(characteristic, status);
					} else if (iBLEManager.getClass().equals(CypressApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicRead with CypressApi");
						iBLEManager.processCypressGattServiceCharRead(characteristic, status);
					} else if (iBLEManager.getClass().equals(AirohaApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicRead with AirohaApi");
						iBLEManager.processAirohaGattServiceCharRead(characteristic, status);
					} else if (iBLEManager.getClass().equals(NordicApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicRead with NordicApi");
						iBLEManager.processNordicGattServiceCharRead(characteristic, status);
					}
						
					LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [onCharacteristicRead] : New GATT service CharacteristicRead. >> GATT_SUCCESS ~~~");
						
				}
				else {
					LogHelper.getInstance().logDebug("BLEManager", "# [BLEManager] [onCharacteristicRead] : onCharacteristicRead received / status = " + status);
				}							
			}													
		}
			
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)  {
			LogHelper.getInstance().logDebug("BLETrace", "onCharacteristicChanged --> BLEApi = " + iBLEManager.getClass() + ", MTU Size = " + getMTUSize());

			// Notifications go to the handler without a status check. Since the handler may have
			// just been swapped, a notification is routed by the handler's class at arrival time.
			synchronized (changedSyncObj) {

				if (iBLEManager.getClass().equals(DialogApi.class)) {
					iBLEManager.processDialogGattServiceCharChanged(characteristic);
				} else if (iBLEManager.getClass().equals(CypressApi.class)) {
					iBLEManager.processCypressGattServiceCharChanged(characteristic);
				} else if (iBLEManager.getClass().equals(AirohaApi.class)) {
					iBLEManager.processAirohaGattServiceCharChanged(characteristic);
				} else if (iBLEManager.getClass().equals(NordicApi.class)) {
					iBLEManager.processNordicGattServiceCharChanged(characteristic);
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {
			LogHelper.getInstance().logDebug("BLETrace", "[BLEManager] onCharacteristicWrite " + status);

			// No status filter here, so handlers also see failed writes and the 999 value that
			// onCharacteristicWrite(gatt, characteristic) passes in.
			synchronized (writeSyncObj) {

				if (iBLEManager.getClass().equals(DialogApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicWrite with DialogAPI");
					iBLEManager.processDialogGattServiceCharWrite(gatt, characteristic, status);
					super.onCharacteristicWrite( gatt, characteristic, status );
				} else if (iBLEManager.getClass().equals(CypressApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicWrite with CypressApi");
					// CypressApi is the only branch where the base-class callback runs before the
					// handler; the others call the handler first.
					super.onCharacteristicWrite( gatt, characteristic, status );
					iBLEManager.processCypressGattServiceCharWrite(gatt, characteristic, status);
				} else if (iBLEManager.getClass().equals(AirohaApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicWrite with AirohaApi");
					iBLEManager.processAirohaGattServiceCharWrite(gatt, characteristic, status);
					super.onCharacteristicWrite( gatt, characteristic, status );
				} else if (iBLEManager.getClass().equals(NordicApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onCharacteristicWrite with NordicApi");
					iBLEManager.processNordicGattServiceCharWrite(gatt, characteristic, status);
					super.onCharacteristicWrite( gatt, characteristic, status );
				}
			}									
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onDescriptorWrite] onDescriptorWrite");
			// Only successful descriptor writes reach the handler. A failed write is dropped
			// without a log or a status update.
			super.onDescriptorWrite( gatt, descriptor, status );
			
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (iBLEManager.getClass().equals(DialogApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onDescriptorWrite with DialogAPI");
					iBLEManager.processDialogGattServiceDescriptorWrite(gatt, descriptor);
				} else if (iBLEManager.getClass().equals(CypressApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onDescriptorWrite with CypressApi");
					iBLEManager.processCypressGattServiceDescriptorWrite(gatt, descriptor);
				} else if (iBLEManager.getClass().equals(AirohaApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onDescriptorWrite with AirohaApi");
					iBLEManager.processAirohaGattServiceDescriptorWrite(gatt, descriptor);
				} else if (iBLEManager.getClass().equals(NordicApi.class)) {
					LogHelper.getInstance().logDebug("BLEManager", "onDescriptorWrite with NordicApi");
					iBLEManager.processNordicGattServiceDescriptorWrite(gatt, descriptor);
				}
			}
		}
		
		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {								
			super.onMtuChanged(gatt, mtu, status);
									
			// After a successful MTU exchange, each handler finishes its MTU and discovery setup,
			// but only when both the service UUID and the handler class match. Failed negotiation
			// leaves the non-Dialog handlers without their discovery step.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				List<BluetoothGattService> newGattServices = gatt.getServices();

				for ( BluetoothGattService service : newGattServices ) {
					if (service.getUuid().equals( UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7")) && iBLEManager.getClass().equals(DialogApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onMtuChanged with DialogAPI -> UUID = " + service.getUuid());
						iBLEManager.processDialogGattServiceMtuChanged(gatt, mtu);
					} else if (service.getUuid().equals( BLEConstants.BSG_SERVICE_UUID) && iBLEManager.getClass().equals(CypressApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onMtuChanged with CypressApi -> UUID = " + service.getUuid());						
						iBLEManager.processCypressGattServiceMtuChanged(gatt, mtu);
						// For CypressApi, AirohaApi and NordicApi, discovery is started here so it
						// runs with the negotiated MTU, after the handler has stored the new size.
						iBLEManager.processCypressGattServiceDiscovered(gatt);						
					} else if (service.getUuid().equals(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")) && iBLEManager.getClass().equals(AirohaApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onMtuChanged with AirohaApi -> UUID = " + service.getUuid());
						iBLEManager.processAirohaGattServiceMtuChanged(gatt, mtu);
						iBLEManager.processAirohaGattServiceDiscovered(gatt);
					} else if (service.getUuid().equals(UUID.fromString("e4e20000-c740-11ea-87d0-74f07d000000")) && iBLEManager.getClass().equals(NordicApi.class)) {
						LogHelper.getInstance().logDebug("BLEManager", "onMtuChanged with NordicApi -> UUID = " + service.getUuid());
						iBLEManager.processNordicGattServiceMtuChanged(gatt, mtu);
						iBLEManager.processNordicGattServiceDiscovered(gatt);
					}										
				}
			}
		}	
		
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			
			if (status == BluetoothGatt.GATT_SUCCESS) { 					
				// The RSSI value is boxed to an Integer and sent as the data of STATE_GET_RSSI;
				// failed reads send nothing.
				onDeviceCtrlUpdate("STATE_GET_RSSI", rssi);
			}
		}
		
	};
	
	/**
	 * Delegates to whichever handler is current, so a write made before the link's service
	 * discovery goes through the default DialogApi handler.
	 */
	public boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
		return iBLEManager.write(characteristic, data);
	}
	
	/**
	 * Returns the raw state code; 16 is the value that connect, disconnect and auto-connect treat
	 * as connected.
	 */
	public int getBleState() {
		return mState;
	}

	/**
	 * Overwrites the gate used by scanning and connecting; a wrong value can make scans or
	 * connects refuse to start.
	 */
	public void setBleState(int bleState) {
		this.mState = bleState;
	}	

	/**
	 * Starts an asynchronous read; the value is delivered through onReadRemoteRssi as a
	 * STATE_GET_RSSI update. Nothing happens without a link handle.
	 */
	public void getRSSI() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.readRemoteRssi();
		}
	}

	/**
	 * Writes the static flag that the scan callbacks read when deciding whether to auto-connect.
	 */
	public void setIsBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}
	
	/**
	 * Both MTU getters return the current handler's values, which change after onMtuChanged or the
	 * fixed setMtu calls in setMtuSize.
	 */
	public int getMTUSize() {
		return iBLEManager.getMTUSize();
	}
	
	public int getMTUSize4BLEUpdate() {
		return iBLEManager.getMTUSize4BLEUpdate();
	}
				
	/**
	 * Like write, this goes through the current handler; the result arrives later through
	 * onCharacteristicRead.
	 */
	public boolean read ( BluetoothGattCharacteristic characteristic ) {
		return iBLEManager.read( characteristic );
	}
	   
	/**
	 * The characteristic getters return what the current handler has found; after a disconnect and
	 * before the next discovery the handler may have none.
	 */
	public BluetoothGattCharacteristic getCharacteristicManufacturerName() {
		return iBLEManager.getCharacteristicManufacturerName();
	}
	
	public BluetoothGattCharacteristic getCharacteristicModelNumber() {
		return iBLEManager.getCharacteristicModelNumber();
	}
	
	public BluetoothGattCharacteristic getCharacteristicFirmwareRevision() {
		return iBLEManager.getCharacteristicFirmwareRevision();
	}
	
	public BluetoothGattCharacteristic getCharacteristicSoftwareRevision() {
		return iBLEManager.getCharacteristicSoftwareRevision();
	}
	
	public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo() {
		return iBLEManager.getCharacteristicSpotaMemInfo();
	}
	
	public BluetoothGattCharacteristic getCharacteristicOTAControl() {
		return iBLEManager.getCharacteristicOTAControl();
	}

	/**
	 * Forwarded to the current handler without any state check.
	 */
	public void sendDataForHWChipSetUpdateMode( String deviceName, Object device ) {
		iBLEManager.sendDataForHWChipSetUpdateMode( deviceName, device );	
	}
	
	public boolean isUpdatableHwBtChipSet() {
		return iBLEManager.isUpdatableHwBtChipSet();		
	}
	
	public void resetTest() {
		iBLEManager.resetTest();
	}

    /**
     * Replaces the static list that scans fill and connectGatt searches; handlers keep whatever
     * reference they were given earlier.
     */
    public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList) {
        mDeviceList = deviceList;
    }

    /**
     * Returns the live list itself, not a copy; changes the caller makes affect scanning and
     * connecting.
     */
    public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() {
        return mDeviceList;
    }

    /*
     * scanPeriod : scan time in seconds, -1 = rescan every 5 seconds until connected
     */
    public void scanBLEDevice(Context activityContext, boolean enable, int scanPeriod) {
        // Always uses the API 21+ scan path: the scan callback is created once, then the scan is
        // started or stopped.
        LogHelper.getInstance().logDebug("BLEManager", "Start Scanning in API 21 OVER");
        LogHelper.getInstance().logDebug("BLEManager", "Check pass Here");
        method_scanCallback4Api21Over();
        scanBLEDevice4Api21Over(activityContext, enable, scanPeriod);
    }

	/**
	 * Starts or stops a scan through BluetoothLeScanner. A start is refused while scanning (2) or
	 * connected (16) and needs the adapter on. A start that goes through sets state 2, clears the
	 * device list and schedules a stop or a rescan depending on scanPeriod.
	 */
	@SuppressLint("MissingPermission")
	public void scanBLEDevice4Api21Over(Context activityContext, boolean enable, int scanPeriod) {

		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] mState = " + mState + " / Scanning Enable = " + enable);

		// 2.1. Request bluetooth service
		if (null == mBluetoothManager) {
			// The context argument is used only to create the static manager on first use; later
			// calls reuse it.
			mBluetoothManager = (BluetoothManager) activityContext.getSystemService(Context.BLUETOOTH_SERVICE);
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothManager init... because mBluetoothManager is null !!!");
		}

		if (null == mBluetoothAdapter) {
			LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothAdapter init... because mBluetoothAdapter is null !!!");

			// Without an adapter the method returns before acting on enable, so neither a start
			// nor a stop happens.
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (null == mBluetoothAdapter) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothAdapter init... reTry is null !!!");
				return; 
			}
		}

		if (enable) {

            // Refusing here keeps one scan running at a time and stops a connected link from being
            // followed by scanning.
            if (mState == 2 ||
                    mState == 16) {
                LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] return false ... because  mState = " + mState);
                return;
            }

            boolean isSuccess = false;

            // If the scanner cannot be obtained, isSuccess stays false and the method only logs;
            // the state stays unchanged.
            if (mBLEScanner == null) {
                mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
            }

            if (mBLEScanner == null) {
                LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] startscan / mBLEScanner = " + mBLEScanner + " / iSsuccess = " + isSuccess);
            } else {
                LogHelper.getInstance().logInfo("BLECheck", "[test] BluetoothAdapter.getState() : "+mBluetoothAdapter.getState());
                // Starting only in STATE_ON avoids calling the scanner while the adapter is
                // turning on or off; in other states the start is skipped and isSuccess stays
                // false.
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

                    LogHelper.getInstance().logDebug("BLECheck", "[test] mScanCallback4Api21Over is null : "+(mScanCallback4Api21Over == null));

                    if (mFilters == null) {
                        mFilters = new ArrayList<>();
                    }

                    if (preConnectedBluetoothDevice == null) {
                        LogHelper.getInstance().logDebug("BLETrace", "preConnectedBluetoothDevice is NULL -> isBackground = " + isBackground);
                    } else {
                        LogHelper.getInstance().logDebug("BLETrace", "preConnectedBluetoothDevice = " + preConnectedBluetoothDevice.getName() + ", isBackground = " + isBackground);
                    }

                    mFilters.clear();

                    // After checkAutoConnect has chosen a device, later scans only report that
                    // address. Otherwise the list stays empty and every advertiser is reported.
                    if (null != preConnectedBluetoothDevice) {
                        ScanFilter filter = new ScanFilter.Builder()
                                .setDeviceAddress(preConnectedBluetoothDevice.getAddress())
                                .build();

                        mFilters.add(filter);
                        LogHelper.getInstance().logDebug("BLEManager", "[test] Filter: " + preConnectedBluetoothDevice.getAddress());
                    } else {
                        mFilters.clear();
                    }

                    // Low-latency mode gives the most frequent scan results, which shortens the
                    // time until an auto-connect match is found.
                    ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
                    settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and above, advertisements on every supported PHY are reported,
                        // not only the legacy one.
                        settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and above every matching advertisement is reported, using
                        // sticky matching and the maximum match count.
                        settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                        settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                        settingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
                    }

                    // A report delay of 0 delivers each result at once through onScanResult
                    // instead of batching them into onBatchScanResults.
                    settingsBuilder.setReportDelay(0);
                    // The static callback must already exist; scanBLEDevice builds it before
                    // calling this method.
                    mBLEScanner.startScan(mFilters, settingsBuilder.build(), mScanCallback4Api21Over);
                    LogHelper.getInstance().logDebug("BLECheck", "[test] mScanCallback4Api21Over is null: "+(mScanCallback4Api21Over == null));
                    isSuccess = true;
                }
            }

            LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] Scanning Start : startLeScan registry callback result = " + isSuccess + " / scanPeriod = " + scanPeriod);

            // State 2 and the emptied list are set only after the scanner accepted the start, so a
            // refused start leaves the previous list and state untouched.
            if (isSuccess) {
                // When scanning start
                // Set BT state -> Scanning
                mState = 2;

                // clear device list
                LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mDeviceList  clear clear clear clear clear -------------------------------------");
                // Clearing the shared list also empties the list the handlers hold, and a later
                // connectGatt(name) finds nothing until new results arrive.
                if (mDeviceList != null) {
                    mDeviceList.clear();
                }

                // With -1, the scan is checked after 5000 ms. If still scanning, it is stopped, a
                // worker waits up to 100 × 50 ms = 5000 ms and then starts a new scan, giving
                // about 10 s per cycle until connected.
                if (scanPeriod == -1) {

                    handler.postDelayed(new Runnable() {

                        @SuppressLint("MissingPermission")
                        @Override
                        public void run() {

                            /*
                             * compare state
                             * if yes(scanning) => doing and then auto connect
                             * if no(maybe connect or already auto connect) => finish scanning
                             */
                            if (mState == 2) {
                                // The stop resets the state to 1, so the later scanBLEDevice(true,
                                // -1) is not refused for state 2.
                                stopScanning();

                                // The wait runs on a new thread so the 5-second pause does not
                                // block the main looper that delivers callbacks.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        /*
                                         * delay
                                         * 50(msec) * 100 cycling
                                         */
                                        for (int i = 0; i < 100; i++) {
                                            try {
                                                // Polling every 50 ms lets a connect finishing
                                                // during the pause end the loop without starting a
                                                // new scan.
                                                if (mState == 16) {
                                                    return;
                                                }
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] Thread.sleep (5sec delay) => again scanStart / InterruptedException e = " + e.toString());
                                                // An interrupt only ends the wait early; the rescan
                                                // below still runs.
                                                break;
                                            }
                                        }

                                        // 2.2.4. Scan BLE Device With Auto Connection => again..
                                        scanBLEDevice(true, -1);
                                    }
                                }).start();

                            } else {

                                LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] (1) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                                // In any state other than 2, the delayed check only calls
                                // stopScanning, which does nothing when mState is 1 or 16.
                                stopScanning();
                            }
                        }
                    }, 5000L);
                }
                else {

                    // Any other period is read as seconds, so scanPeriod 10 stops the scan after
                    // 10000 ms; 0 posts the stop with no delay.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] (2) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
                            stopScanning();
                        }
                    }, scanPeriod * 1000);
                }
            }
        } else {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] Scanning search Stop ~~~");
			
			// 2.2. Stop BLE Device Scan
			stopScanning();
		}
	}

	/**
	 * Same flow as the API 21+ variant, but through the adapter's legacy LE scan with
	 * mScanCallback4Api21Below and without address filters or scan settings.
	 */
	public void scanBLEDevice4Api21Below(Context activityContext, boolean enable, int scanPeriod) {
		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] (1) mState = " + mState + " / Scanning Enable = " + enable);

		// 2.1. Request bluetooth service
		if (null == mBluetoothManager) {
			mBluetoothManager = (BluetoothManager) activityContext.getSystemService(Context.BLUETOOTH_SERVICE);
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothManager init... because mBluetoothManager is null !!!");
		}
	
		if (null == mBluetoothAdapter) {
			LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothAdapter init... because mBluetoothAdapter is null !!!");
		
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (null == mBluetoothAdapter) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mBluetoothAdapter init... reTry is null !!!");
				return; 
			}
		}
		
		if (enable) {						
			
			if (mState == 2 || 
			    mState == 16) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] return false ... because  mState = " + mState);
				return;
			} 

			boolean isSuccess = false;
			
			// The legacy start returns its own boolean, which decides whether the state moves to 2
			// and the list is cleared.
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				isSuccess = mBluetoothAdapter.startLeScan(mScanCallback4Api21Below);
			}								
			
			LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] startLeScan registry callback result = " + isSuccess + " / scanPeriod = " + scanPeriod);

			if (isSuccess) {
				// When scanning start
				// Set BT state -> Scanning
				mState = 2;
				
				// clear device list
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [scanBLEDevice] mDeviceList  clear clear clear clear clear -------------------------------------");
				// Unlike the API 21+ variant, this clears the list without a null check.
				mDeviceList.clear();
										
				// The timeout and rescan handling matches the API 21+ variant: a roughly 10-second
				// cycle with -1, otherwise a stop after scanPeriod × 1000 ms.
				if (scanPeriod == -1) {
					
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							/*
							 * compare state 
							 * if yes(scanning) => doing and then auto connect  
							 * if no(maybe connect or already auto connect) => finish scanning
							 */
							if (mState == 2) {
								stopScanning();	
								
								new Thread(new Runnable() {								
									
									@Override
									public void run() {					
										/*
										 * delay
										 * 50(msec) * 100 cycling 
										 */
										for (int i = 0; i < 100; i++) {
											try {
												if (mState == 16) {													
													return;													
												}												
												Thread.sleep(50);		
											} catch (InterruptedException e) {
												LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] Thread.sleep (5sec delay) => again scanStart / InterruptedException e = " + e.toString());
												break;
											}
										}
										
										// 2.2.4. Scan BLE Device With Auto Connection => again..
										scanBLEDevice(true, -1);			
									}
								}).start();
								
							} else {						
								
								LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] (1) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
								stopScanning();
							}
						}	
					}, 5000L);
				}
				else {
					
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] (2) scanBLEDevice is Time Out scanPeriod = " + scanPeriod);
							stopScanning();	
						}	
					}, scanPeriod * 1000);
				}
			}			
			
		}
		else {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [scanBLEDevice] Scanning search Stop ~~~");
			
			// 2.2. Stop BLE Device Scan
			stopScanning();			
		}
	}
	
	
	/**
	 * Builds the API 21+ scan callback once and keeps it in a static field; later calls reuse it,
	 * so stopScan can cancel the same callback that startScan registered.
	 */
	@SuppressLint("MissingPermission")
	private void method_scanCallback4Api21Over() {

        if (mScanCallback4Api21Over == null) {
			mScanCallback4Api21Over = new ScanCallback() {

				@Override
				public void onScanResult(int callbackType, final ScanResult result) {

					LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] scanCallback => deviceName = " + result.getDevice().getName());

					// The whole handling of one result happens under the shared scan lock, so
					// duplicates are not added twice when results arrive on different threads.
					synchronized (scanDeviceSyncObj) {
						String deviceName = result.getDevice().getName();
						final String deviceAddr = result.getDevice().getAddress();
						boolean engineState = false;

						// Only devices whose names start with D or G have their advertisement
						// inspected; all others are stored with engineState false.
						if ((null != deviceName) && ( deviceName.startsWith("D") || deviceName.startsWith("G") ) ) {
							byte[] recordBytes = (result.getScanRecord() != null) ? result.getScanRecord().getBytes() : null;
							// Takes the byte at index 3 of the raw scan record, masked to an
							// unsigned value and printed as two hex digits; for example 0x10
							// becomes "10". Records of 3 bytes or fewer give null.
							String fw = (recordBytes != null && recordBytes.length > 3) ? String.format("%02x", (recordBytes[3] & 0xff)) : null;
							LogHelper.getInstance().logDebug("BLECheck", "Device Name : " + deviceName + ", data : " + fw);

							// Only "00" sets engineState true; null, "10" and any other value
							// leave it false, so only "00" can block a background auto-connect.
							if (fw == null) {
								LogHelper.getInstance().logDebug("BLECheck", "Module can connect - Beacon data is null");
							} else if (fw.equalsIgnoreCase("00")) {
								LogHelper.getInstance().logDebug("BLECheck", "Module cannot connect - Beacon data is 0x00");
								engineState = true;
							} else if (fw.equalsIgnoreCase("10")){
								LogHelper.getInstance().logDebug("BLECheck", "Module can connect - Beacon data is 0x10");
							} else {
								LogHelper.getInstance().logDebug("BLECheck", "Module cannot connect - BLE Chip does not update");
							}
						}

						if (deviceName != null && deviceAddr != null) {
							
							// An empty but non-null name returns early, so such devices are not
							// stored.
							if (TextUtils.isEmpty(deviceName)) {
								LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] onScanResult /  deviceName length: " + deviceName.length());
								return;
							}

							if (mDeviceList == null) {
								mDeviceList = new CopyOnWriteArrayList<BluetoothDeviceWithMsg>();
							}
							
							// A device whose name and address both match an existing entry,
							// ignoring case, returns here. Repeat advertisements therefore neither
							// trigger auto-connect nor post another discovery update.
							if (mDeviceList.size() > 0) {
											
								for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {
									BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
									if (deviceName.equalsIgnoreCase(bluetoothDevice.getName()) && 
									    deviceAddr.equalsIgnoreCase(bluetoothDevice.getAddress()) ) {
										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] onLeScan /  This device is already exist And List not Add !!!");
										return;
									}									
								}								
							}							
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] mDeviceList add >>>>>>>>>>>>>>>>>>>>>>> device = " + result.getDevice().getName());
							// The engineState worked out above is stored with the device and read
							// back as isEngineOff during auto-connect.
							mDeviceList.add(new BluetoothDeviceWithMsg(result.getDevice(), engineState));						

							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] isAutoConnectMode = " + isAutoConnectMode + " / mDeviceList.size() = " + mDeviceList.size());

							// In auto-connect mode, the whole list is searched for the remembered
							// name after each new device, so a match found earlier is reconsidered
							// on every later result.
							if (isAutoConnectMode && mDeviceList != null && mDeviceList.size() > 0) {

								// The name is read from preferences on each result, so an
								// autoConnect call that stores a new name takes effect for the
								// running scan.
								String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(mContext, "VciDeviceName", "DeviceName", "");
								LogHelper.getInstance().logWarn("AutoLinkLibT", "!!! Connect Device Serial No = " + deviceNameForAutoConnect);

								for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {

									BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
									String tmpDeviceName = bluetoothDevice.getName();
									String tmpDeviceAddr = bluetoothDevice.getAddress();
									boolean isEngineOff = bluetoothDeviceWithMsg.isEngineOff();

									LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] tmpDeviceName = " + tmpDeviceName + " / tmpDeviceAddr = " + tmpDeviceAddr + "--------");

									// The first list entry with a non-empty name and address that
									// matches the remembered name ends the search, whether it
									// connects or is blocked.
									if (tmpDeviceName != null && tmpDeviceName.length() > 0 && tmpDeviceAddr != null && tmpDeviceAddr.length() > 0 && tmpDeviceName.equalsIgnoreCase(deviceNameForAutoConnect)) {

										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] do checkAutoConnect / Scanning is stop ~~~");
										// While the app is in the background, a D- or G-named
										// device stored with engineState true is not connected.
										// The method returns before posting the discovery update,
										// so the scan keeps running.
										if ((tmpDeviceName.startsWith("D") || tmpDeviceName.startsWith("G")) && isBackground && isEngineOff) {
											LogHelper.getInstance().logError("BLECheck", "Basic+ Module("+tmpDeviceName+") cannot connect");
											LogHelper.getInstance().logError("BLECheck", "App stats(isBackground) : "+isBackground+", Engine State(isEngineOff): "+isEngineOff);
											return;
										}

										LogHelper.getInstance().logError("BLECheck", " Module("+tmpDeviceName+") can connect");
										LogHelper.getInstance().logError("BLECheck", "App stats(isBackground) : "+isBackground+", Engine State(isEngineOff): "+isEngineOff);

										// Scanning stops before the duplicate-connect guard, so a
										// second match also stops the scan before it returns.
										stopScanning();									

										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] do checkAutoConnect / Run checkAutoConnect ~~~ @@@@@@");

										// Skip if a connect attempt is already running
										if (isAlreadyConnect) {
											System.out.println("dev connect try return");
											return;
										}
										// The first matching result claims the connect; later
										// results in the same round hit the guard above until
										// autoConnect or connectPrevDevice resets it.
										isAlreadyConnect = true;

										// Run Auto Connect
										checkAutoConnect();
										// Returning here skips the STATE_DISCONVERED update for
										// this result, since a connect is under way.
										return;
									}
								}
							}

                            // Device Discovered
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    // The live list is posted, not a copy, so listeners see
                                    // whatever it contains when the runnable runs on the main
                                    // thread.
                                    onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                                }
                            });

						} else {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] onScanResult /  deviceName is null or deviceAddr is null !!!");
						}
					} // end of synchronized (scanDeviceSyncObj)
				}

				@Override
				public void onBatchScanResults(List<ScanResult> results) {
					// With a report delay of 0 this is not expected to fire; batch results are
					// only logged and are not added to the list.
					for (ScanResult sr : results) {
						LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onBatchScanResults] ScanResult = " + sr.getDevice().getName());
					}
				}

				@Override
				public void onScanFailed(int errorCode) {
					// A failed scan is only logged, so mState stays at 2 until a timeout or a stop
					// call resets it.
					LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanFailed] errorCode = " + errorCode);
				}
			};
		}
	}


	/**
	 * Legacy counterpart of the API 21+ callback, built once into a static field. It reads byte 3
	 * of the raw scanRecord and applies the same duplicate check and auto-connect rules.
	 */
	private void method_scanCallBack4Api21Below() {
		if (mScanCallback4Api21Below == null) {

			mScanCallback4Api21Below = new BluetoothAdapter.LeScanCallback() {

				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

					LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] scanCallback => deviceName = " + device.getName());

					synchronized (scanDeviceSyncObj) {
						String deviceName = device.getName();
						final String deviceAddr = device.getAddress();
						boolean engineState = false;

						// Same index-3 check as the API 21+ callback, taken from the scanRecord
						// array the platform passes in directly.
						if ((null != deviceName) && ( deviceName.startsWith("D") || deviceName.startsWith("G") ) ) {
							String fw = (scanRecord != null && scanRecord.length > 3) ? String.format("%02x", (scanRecord[3] & 0xff)) : null;
							LogHelper.getInstance().logDebug("BLECheck", "Device Name : " + deviceName + ", data : " + fw);

							if (fw == null) {
								LogHelper.getInstance().logDebug("BLECheck", "Module can connect - Beacon data is null");
							} else if (fw.equalsIgnoreCase("00")) {
								LogHelper.getInstance().logDebug("BLECheck", "Module cannot connect - Beacon data is 0x00");
								engineState = true;
							} else if (fw.equalsIgnoreCase("10")){
								LogHelper.getInstance().logDebug("BLECheck", "Module can connect - Beacon data is 0x10");
							} else {
								LogHelper.getInstance().logDebug("BLECheck", "Module cannot connect - BLE Chip does not update");
							}
						}

						if (deviceName != null && deviceAddr != null) {
							
							if (TextUtils.isEmpty(deviceName)) {
								LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onScanResult] onScanResult /  deviceName length: " + deviceName.length());
								return;
							}

							if (mDeviceList == null) {
								mDeviceList = new CopyOnWriteArrayList<BluetoothDeviceWithMsg>();
							}
							
							if (mDeviceList.size() > 0) {
											
								for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {
									BluetoothDevice listDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
									if (deviceName.equalsIgnoreCase (listDevice.getName()) && 
										deviceAddr.equalsIgnoreCase(listDevice.getAddress()) ) {
										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] onLeScan /  This device is already exist And List not Add !!!");
										return;
									}									
								}								
							}							
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] mDeviceList add >>>>>>>>>>>>>>>>>>>>>>> device = " + device.getName());
							// As in the API 21+ callback, the stored flag later decides whether a
							// background auto-connect is blocked.
							mDeviceList.add(new BluetoothDeviceWithMsg(device, engineState));

							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] isAutoConnectMode = " + isAutoConnectMode + " / mDeviceList.size() = " + mDeviceList.size());
							
							if (isAutoConnectMode && mDeviceList != null && mDeviceList.size() > 0) {

								String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(mContext, "VciDeviceName", "DeviceName", "");
								// NOTE: 여기에 먼저 연결했던 기기 명이 들어와야한다.
								
								for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {

									BluetoothDevice listDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
									String tmpDeviceName = listDevice.getName();
									String tmpDeviceAddr = listDevice.getAddress();
									boolean isEngineOff = bluetoothDeviceWithMsg.isEngineOff();

									LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] tmpDeviceName = " + tmpDeviceName + " / tmpDeviceAddr = " + tmpDeviceAddr + "--------");
									
									if (tmpDeviceName != null && tmpDeviceName.length() > 0 && tmpDeviceAddr != null && tmpDeviceAddr.length() > 0 && 
									    tmpDeviceName.equalsIgnoreCase(deviceNameForAutoConnect)) {
										
										// do checkAutoConnect
										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] do checkAutoConnect / Scanning is stop ~~~");

										// Same background block as the API 21+ callback: a D or G
										// device stored with engineState true is skipped while
										// isBackground is set.
										if ((tmpDeviceName.startsWith("D") || tmpDeviceName.startsWith("G")) && isBackground && isEngineOff) {
											LogHelper.getInstance().logError("BLECheck", "Basic+ Module("+tmpDeviceName+") cannot connect");
											LogHelper.getInstance().logError("BLECheck", "App stats(isBackground) : "+isBackground+", Engine State(isEngineOff): "+isEngineOff);
											return;
										}

										LogHelper.getInstance().logError("BLECheck", "Basic Module("+tmpDeviceName+") can connect");
										LogHelper.getInstance().logError("BLECheck", "App stats(isBackground) : "+isBackground+", Engine State(isEngineOff): "+isEngineOff);
										
										// Stop Scanning
										stopScanning();									
										
										LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] do checkAutoConnect / Run checkAutoConnect ~~~");

										// Skip if a connect attempt is already running
										if (isAlreadyConnect) {
											System.out.println("dev connect try return");
											return;
										}
										// Shares the static isAlreadyConnect flag with the API 21+
										// callback, so one guard covers both scan paths.
										isAlreadyConnect = true;

										// Run Auto Connect
										checkAutoConnect();
										return;
									}
								}
							}

                            // Device Discovered
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
                                }
                            });

						} else {
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [onLeScan] onLeScan /  deviceName is null or deviceAddr is null !!!");
						}
					} // end of synchronized (scanDeviceSyncObj)
				}
			};
		}
	}


	/**
	 * Connects to the first device in mDeviceList whose name matches the remembered name, ignoring
	 * case. When the list is empty, no name is remembered or no entry matches, it only sends
	 * STATE_DISCONVERED with the list.
	 */
	public void checkAutoConnect() {

		// Called from a scan callback thread or from outside; the count is read once, so devices
		// added later in this call are not counted.
		int deviceCount = mDeviceList.size();
		if (deviceCount == 0) {				
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [checkAutoConnect] checkAutoConnect deviceCount = 0");
			
			// Device Discovered
			onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
						
		} else if (deviceCount > 0) {			
			boolean isFind = false;
			
			String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(mContext, "VciDeviceName", "DeviceName", "");
			// An empty remembered name means there is nothing to reconnect to, so listeners just
			// get the discovered list.
			if (deviceNameForAutoConnect.length() == 0) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [checkAutoConnect] deviceNameForAutoConnect is null !!!");
				
				// Device Discovered
				onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);
				return;
			}
					
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [checkAutoConnect] It is Over 0 ~~~");
			
			// Entries with a missing or empty name or address are skipped, not treated as matches.
			for (BluetoothDeviceWithMsg bluetoothDeviceWithMsg : mDeviceList) {
				BluetoothDevice bluetoothDevice = bluetoothDeviceWithMsg.getBluetoothDevice();
				String deviceNameForRemoteID 	= bluetoothDevice.getName();
				String deviceAddrForRemoteID 	= bluetoothDevice.getAddress();
		
				if ( deviceNameForRemoteID == null || 0 == deviceNameForRemoteID.length() ||
					 deviceAddrForRemoteID == null || 0 == deviceAddrForRemoteID.length() ) {
					continue;
				}
				
				if (deviceNameForRemoteID.equalsIgnoreCase(deviceNameForAutoConnect)) {

					isFind = true;					
							
					// stop scanning and connect to the matching device
					handler.post(new Runnable() {

						// Runs on the main thread. It stops any scan, records the device so the
						// next scans filter to its address, then connects; the 300 ms sleep inside
						// connectGatt therefore blocks the main looper.
						@Override
						public void run() {
							// 2.2.5 Stop BLE Device Scan 
							stopScanning();
														
							// 2.2.6. Connect GATT
							LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [checkAutoConnect] Run connectGatt ~~~");
							LogHelper.getInstance().logDebug("BLECheck", "Try Connecting with matching BLE Chip -------------------");

							if (mBluetoothGatt == null) {
								LogHelper.getInstance().logDebug("BLEManager", "BluetoothGatt is NULL");
							} else {
								LogHelper.getInstance().logDebug("BLEManager", "BluetoothGatt size = "+mBluetoothGatt.getServices().size());
							}

							LogHelper.getInstance().logDebug("BLETrace", "checkAutoConnect() bluetoothDevice = " + bluetoothDevice.getName());
							// Setting this before connecting makes every later API 21+ scan
							// address-filtered until disConnectAndNothingAutoConnect clears it.
							preConnectedBluetoothDevice = bluetoothDevice;
							// Uses the shared mContext and the device object from the scan list;
							// the boolean result is ignored because the outcome comes through
							// gattCallback.
							connectGatt(mContext, true, bluetoothDevice);		
						}
					});						
					// Only the first matching entry is connected even if several share the name.
					break;
				}
			}
			
			// Without a match, listeners are told what was found so they can pick a device by
			// hand.
			if (!isFind) {

				// Device Discovered
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [checkAutoConnect] isFind = " + isFind);
				
				onDeviceCtrlUpdate("STATE_DISCONVERED", mDeviceList);				
			}							
		}				
	}
	
	/**
	 *  Stop Scanning
	 */
	@SuppressLint("MissingPermission")
	public void stopScanning() {
		// Always stops through the API 21+ scanner, whichever start method was used.
		stopScanning4Api21Over();
	}

	/**
	 * Acts only when mState is at least 2 and not 16, which among the values set in this class
	 * means only while scanning. It sets the state to 1 before checking the adapter, so the state
	 * drops even when the stop itself is skipped.
	 */
	@SuppressLint("MissingPermission")
	public void stopScanning4Api21Over() {

		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [stopScanning] stopScanning start mState = " + mState);

		if ( mState >= 2 && mState != 16 ) { // state -> check
			mState = 1;

			if (mBluetoothAdapter == null) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [stopScanning] mBluetoothAdapter is null !!! / mState = " + mState);
				return;
			}

			if (mBLEScanner == null) {
				mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
			}

			if (mBLEScanner == null) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [stopScanning] stopScan / mBLEScanner is null !!! / mBLEScanner = "+mBLEScanner);
			} else {
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					// The scanner is told to stop only while the adapter is on; in other states
					// only mState is reset.
					mBLEScanner.stopScan(mScanCallback4Api21Over);
				}
			}
		}
	}

	/**
	 * Legacy counterpart with the same state rule; it stops the callback registered by
	 * scanBLEDevice4Api21Below through the adapter.
	 */
	@SuppressLint("MissingPermission")
	public void stopScanning4Api21Below() {

		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [stopScanning] stopScanning start mState = " + mState);

		if ( mState >= 2 && mState != 16 ) { // state -> check
			mState = 1;

			if (mBluetoothAdapter == null) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [stopScanning] mBluetoothAdapter is null !!! / mState = " + mState);
				return;
			}

			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				mBluetoothAdapter.stopLeScan(mScanCallback4Api21Below);
			}
		}
	}


	/**
	 * Sends a status string and its data to the device-control callback if one is set, then always
	 * passes the string to DcsDeviceCtrl.reqModuleSleepCallback. The DcsDeviceCtrl instance is
	 * created from mContext if missing.
	 */
	public void onDeviceCtrlUpdate(String deviceCtrlState, Object data) {
		LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onDeviceCtrlUpdate] DeviceCtrlState = " + deviceCtrlState);
		if (null != iDeviceCtrlCallBack) {
			iDeviceCtrlCallBack.onDeviceCtrlUpdate(deviceCtrlState, data);
		} else {
			LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onDeviceCtrlUpdate] iDeviceCtrlCallBack is NULL");
		}

		// The module-sleep forward runs even when no device-control callback is set.
		if (null != dcsDeviceCtrl) {
			dcsDeviceCtrl.reqModuleSleepCallback(deviceCtrlState);
		} else {
			LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onDeviceCtrlUpdate] ModuleSleepCallback is NULL -> Create Instance.. -> retry Request");
			dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
			dcsDeviceCtrl.reqModuleSleepCallback(deviceCtrlState);
		}
	}

	/**
	 * Sends only the status string, and only to the raw-data callback; with none set it is just
	 * logged.
	 */
	public void onBTStateUpdate(String btState) {
		if (null != iRawDataCallBack) {
			iRawDataCallBack.onBTStateUpdate(btState);
			LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onBTStateUpdate] BTState = " + btState);
		} else {
			LogHelper.getInstance().logDebug("BLETrace", "    # [BLEManager] [onBTStateUpdate] iRawDataCallBack is NULL");
		}
	}

	/**
	 * Sets the link MTU according to the current handler's class and the phone's Build.BRAND.
	 * Listed brands get a fixed size and start discovery at once; all others request 158 bytes and
	 * continue in onMtuChanged. A DialogApi handler matches no branch.
	 */
	@SuppressLint("MissingPermission")
	private void setMtuSize( BluetoothGatt gatt )
	{
		LogHelper.getInstance().logDebug("BLETrace", "setMtuSize() iBLEManager = " + iBLEManager.getClass());
		if (iBLEManager.getClass().equals(CypressApi.class)) {

			// Set before MTU setup; the disconnect callback resets it to false for the next link.
			iBLEManager.setWriteServiceSuccessFlag( true );

			// For these brands, CypressApi skips negotiation and uses a fixed size.
			if (Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("HUAWEI") ||
				Build.BRAND.equalsIgnoreCase("SONY") || Build.BRAND.equalsIgnoreCase("HTC")) {

				LogHelper.getInstance().logDebug("BLECheck", "# [CypressApi] [BluetoothGattCallback] Start MTU Negotiation (size : default<23>)");

				int UV4U[] = { 23, 20 };
				// Passes the first array entry, 23, as both arguments to setMtu, then starts
				// discovery at once because no onMtuChanged callback will come.
				iBLEManager.setMtu(UV4U[0], (short)(UV4U[0]));
				iBLEManager.processCypressGattServiceDiscovered( gatt );
			}
			else {
				LogHelper.getInstance().logDebug("BLECheck", "# [CypressApi] [BluetoothGattCallback] Start MTU Negotiation (size : 158)");
				// Discovery for this branch starts only when onMtuChanged reports GATT_SUCCESS
				// with a matching service.
				gatt.requestMtu(158);
			}

		} else if (iBLEManager.getClass().equals(AirohaApi.class)) {

			// AirohaApi and NordicApi share the same brand list, which differs from the CypressApi
			// list.
			if (Build.BRAND.equalsIgnoreCase("XIAOMI") ||
					Build.BRAND.equalsIgnoreCase("SONY") ||
					Build.BRAND.equalsIgnoreCase("HTC")) {

				LogHelper.getInstance().logDebug("BLECheck", "# [AirohaAPI] [BluetoothGattCallback] Start MTU Negotiation (size : 20)");

				// Fixed values 20 and 23 are passed to setMtu, and discovery starts right away
				// instead of in onMtuChanged.
				iBLEManager.setMtu(20, (short)(23));
				iBLEManager.processAirohaGattServiceDiscovered( gatt );
			}
			else {
				LogHelper.getInstance().logDebug("BLECheck", "# [AirohaAPI] [BluetoothGattCallback] Start MTU Negotiation (size : 158)");
				gatt.requestMtu(158);
			}

		} else if (iBLEManager.getClass().equals(NordicApi.class)) {

			// Same handling as the AirohaApi branch, with the NordicApi discovery call.
			if (Build.BRAND.equalsIgnoreCase("XIAOMI") ||
					Build.BRAND.equalsIgnoreCase("SONY") ||
					Build.BRAND.equalsIgnoreCase("HTC")) {

				LogHelper.getInstance().logDebug("BLECheck", "# [NordicAPI] [BluetoothGattCallback] Start MTU Negotiation (size : 20)");

				iBLEManager.setMtu(20, (short)(23));
				iBLEManager.processNordicGattServiceDiscovered( gatt );
			}
			else {
				LogHelper.getInstance().logDebug("BLECheck", "# [NordicAPI] [BluetoothGattCallback] Start MTU Negotiation (size : 158)");
				gatt.requestMtu(158);
			}

		}
	}

	/**
	 * Remembers deviceName as the auto-connect target, then starts the rescan cycle on a worker
	 * thread. Matches are then handled by the scan callbacks. A call while connected (16) does
	 * nothing, not even storing the name.
	 */
	public void autoConnect(String deviceName) {
		LogHelper.getInstance().logDebug("BLECheck", "~~~~processing autoConnect Method : mState = "+mState+", device name : "+deviceName);
		// With state 16, a reconnect already scheduled from a disconnect callback also does
		// nothing if a link came up meanwhile.
		if ( mState != 16 ) { // state -> check

			/* autolink lib */
			String deviceNameForAutoLink = SharedPreferencesHelper.getValue(mContext, "VciDeviceName", "DeviceName", "");

			// Writes the name only when the stored one is empty or differs, ignoring case.
			if (TextUtils.isEmpty(deviceNameForAutoLink) || !deviceNameForAutoLink.equalsIgnoreCase(deviceName)) {
				SharedPreferencesHelper.setValue(mContext, "VciDeviceName", "DeviceName", deviceName);
			}

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Auto Connect
					isAutoConnectMode = true;
					// The flags are set before the scan starts so the first result is already
					// checked for a match. The stop-then-start order clears a scan in state 2,
					// which would otherwise refuse the new start.
					isAlreadyConnect = false;

					LogHelper.getInstance().logDebug("BLECheck", "Connection Flags - isAutoConnectMode : "+isAutoConnectMode+" isAlreadyConnect : "+isAlreadyConnect);

					// 2.2.2. Stop BLE Device Scan
					scanBLEDevice(false, -1);

					// 2.2.4. Scan BLE Device with auto connect
					scanBLEDevice(true, -1);
				}
			}).start();
		}
	}
	
	/**
	 * Uses the shared mContext, which must have been set by getInstance(context) with a non-null
	 * context.
	 */
	public void scanBLEDevice(boolean enable, int scanPeriod) {
		scanBLEDevice(mContext, enable, scanPeriod);
    }
	
	/**
	 * Asks the platform to drop the current link. Closing the handle, clearing state and any
	 * reconnect happen later in the disconnect callback.
	 */
	@SuppressLint("MissingPermission")
	public void disconnect() {
		
		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disconnect] disconnect Start ~~~");
		
		// The handler flag is set before any early return, so even a call without a link makes the
		// next connection choose its handler again.
		try {		
			// API must be set again after the next connection
			isIBLEManagerNeedToSet = true;
			
			if (null == mBluetoothManager) {
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [disconnect] bluetoothManager is null, not initialized !!!");
				// Without a manager nothing was ever initialised, so there is nothing to
				// disconnect.
				return;
			}
			
			if (null == mBluetoothAdapter) {
				// Refreshes the adapter if it was dropped, for example by release, but the
				// disconnect below does not depend on it.
				mBluetoothAdapter = mBluetoothManager.getAdapter(); 
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [disconnect] mBluetoothAdapter is null, not initialized !!!");
			}
			
			if (null == mBluetoothGatt) {				
				LogHelper.getInstance().logError("BLETrace", "# [BLEManager] [disconnect] mBluetoothGatt is null, not initialized !!!");
				return;
			}	
		
			// Any exception from the platform is caught and only logged.
			mBluetoothGatt.disconnect();
			
		} catch (Exception e) {
			LogHelper.getInstance().logError("BLETrace", "# [BLEManager] disconnect() Exception -> " + e.getMessage());	
		}		
	}

	/**
	 * Drops the link without a reconnect afterwards: it clears the filtered device and the
	 * reconnect flag first, so these take effect even when the method returns early. Most handler
	 * types only disconnect when connected.
	 */
	public void disConnectAndNothingAutoConnect() {

		if (BLEManager.mBluetoothAdapter != null) {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] mState = " + mState + ", BTAdapter Enabled = " + BLEManager.mBluetoothAdapter.isEnabled());
		} else {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] mState = " + mState);
		}

		// Clearing this makes the next API 21+ scan unfiltered again.
		preConnectedBluetoothDevice = null;

		isAutoConnectAfterDisConnect = false;

		// For AirohaApi and NordicApi, nothing more happens unless the link is connected (16).
		if (iBLEManager.getClass().equals(AirohaApi.class)) {

			if ( mState != 16 ) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] return... / mState = " + mState);
				return;
			}
		} else if (iBLEManager.getClass().equals(NordicApi.class)) {

			if ( mState != 16 ) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] Nordic return... / mState = " + mState);
				return;
			}
		} else {

			// Bluetooth is off: report the disconnection directly
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() == false) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] Force to disconnect");
				// With the adapter off, the disconnect callback is run by hand, so the handle is
				// closed, state cleared and STATE_DISCONNECTED sent. The status argument only
				// reaches the log.
				gattCallback.onConnectionStateChange(mBluetoothGatt, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
				return;
			}

			// When not connected, only a DialogApi handler returns here; other handlers, such as
			// CypressApi, still go on to disconnect().
			if ( mState != 16 ) {

				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndNothingAutoConnect] return... / mState = " + mState);

				if (iBLEManager.getClass().equals(DialogApi.class)) {
					return;
				}
			}
		}

		// 2. disconnect
		disconnect();
	}

	/**
	 * Turns reconnect back on and then drops a live link, so the disconnect callback schedules
	 * autoConnect 2000 ms later. When not connected it only sets the flag.
	 */
	public void disConnectAndAgainAutoConnect()
	{
		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndAgainAutoConnect] disConnectAndAgainAutoConnect start / mState = " + mState);

		// 1. Auto Connect Flag Set ON !!!
		isAutoConnectAfterDisConnect = true;

		// The flag stays set even on early return, so the next drop of a later link will also
		// reconnect.
		if ( mState != 16 ) { // state -> check
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [disConnectAndAgainAutoConnect] return... / mState = " + mState);
			return;
		}

		// 2. disconnect
		disconnect();
	}

	/**
	 * Release all objects and variables
	 */
	@SuppressLint("MissingPermission")
	public void release() {
		
		// Stops scanning, drops the link and clears the static adapter and scanner, so the next
		// scan or connect has to obtain them again.
		LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [release] release start ~~~");
		
		// stopScanning
		if ( mState == 2 ) {
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [release] mState == STATE_SCANNING and then stopScanning() ~~~");
			// Stopping here while the state is still 2 is what actually halts the scan, because
			// stopScanning does nothing once the state is 1.
			stopScanning();
		}
		
		if (mBluetoothAdapter != null) {
			
			LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [release] mBluetoothAdapter release start ~~~");

			// The state is forced to 1 before disconnecting, whatever it was.
			mState = 1;

			if (mBLEScanner == null) {
				LogHelper.getInstance().logDebug("BLETrace", "# [BLEManager] [release] stopscan / mBLEScanner is null !!! / mBLEScanner= "+mBLEScanner);
			} else {
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					stopScanning();
				}
			}

			// Starts the platform disconnect; the handle is then closed below without waiting for
			// the disconnect callback.
			disconnect();

			// Clearing the adapter makes the next scan or connect obtain it from the manager
			// again.
			mBLEScanner=null;
			mBluetoothAdapter = null;
		}
		
		mDefaultDevice = null;
		if (mBluetoothGatt != null) {
			// Closing here also covers the case where no adapter existed and disconnect() was not
			// called.
			mBluetoothGatt.close();
		}
		mBluetoothGatt = null;
	}
	
 	/**
 	 * The req methods forward events from the chip handlers to the CommManager singleton, obtained
 	 * with the shared mContext.
 	 */
 	public void reqRawDataUpdate(byte [] value)
 	{
		CommManager.getInstance( mContext ).onRawDataUpdate( value );
 	}
 	
	/**
	 * Forwards a state string to CommManager, separate from onBTStateUpdate, which goes to the
	 * raw-data callback.
	 */
	public void reqBTStateUpdate(String btState) {
		LogHelper.getInstance().logDebug("BLEManager", "reqBTStateUpdate() data = " + btState);
		CommManager.getInstance(mContext).onBTStateUpdate( btState );
	}
	
	/**
	 * The log prints the array object's default string form, not its contents; the bytes
	 * themselves go to CommManager.
	 */
	public void reqReadDataUpdate(byte [] value) {
		LogHelper.getInstance().logDebug("BLEManager", "reqReadDataUpdate() data = " + value.toString());
		CommManager.getInstance(mContext).onReadDataUpdate( value );
	}

	/**
	 * Only a signal with no payload is forwarded; the descriptor itself is not passed.
	 */
	public void reqDescriptorWriteUpdate() {
		LogHelper.getInstance().logDebug("BLEManager", "reqDescriptorWriteUpdate()");
		CommManager.getInstance(mContext).onDescriptorWriteUpdate();
	}
	
	/**
	 * Passes the written characteristic on to CommManager.
	 */
	public void reqCharacteristicWriteUpdate(BluetoothGattCharacteristic characteristic) {
		LogHelper.getInstance().logDebug("BLEManager", "reqCharacteristicWriteUpdate()");
		CommManager.getInstance(mContext).onCharacteristicWriteUpdate( characteristic );
	}

	/**
	 * Sends a write completion to the raw-data callback only when one is set.
	 */
	protected void onCharacteristicWriteUpdate( BluetoothGattCharacteristic characteristic )
	{
		if( null != iRawDataCallBack ) {
			iRawDataCallBack.onCharacteristicWriteUpdate( characteristic );
		}
	}

	/**
	 * Runs the GATT write callback by hand with status SUPER_CALL (999), so the current handler's
	 * write method runs under the write lock as if the platform had reported the write.
	 */
	public  void onCharacteristicWrite( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic )
	{
		this.gattCallback.onCharacteristicWrite( gatt, characteristic, BLEManager.SUPER_CALL );
	}

	/**
	 * Asks again for high connection priority on the current link; nothing happens without a
	 * handle.
	 */
	public void setInterval()
	{
		if ( this.mBluetoothGatt != null) {
			this.mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
		}
	}

	/**
	 * Starts the same rescan and auto-connect cycle as autoConnect but keeps the remembered name
	 * unchanged, so it reconnects to the last stored device. It does nothing while connected.
	 */
	public void connectPrevDevice()
	{
		if ( mState != 16 ) {
			new Thread(new Runnable() {

				@SuppressLint("MissingPermission")
				@Override
				public void run() {
					isAutoConnectMode = true;
					isAlreadyConnect = false;

					LogHelper.getInstance().logDebug("BLECheck", "Connection Flags - isAutoConnectMode : " + isAutoConnectMode + " isAlreadyConnect : " + isAlreadyConnect);

					scanBLEDevice(false, -1);
					scanBLEDevice(true, -1);
				}
			}).start();
		}
	}

	/**
	 * Decides whether the next disconnect callback schedules autoConnect; it can also be changed
	 * by the two disconnect methods.
	 */
	public void setAutoConnectAfterDisConnectFlag(boolean flag)
	{
		isAutoConnectAfterDisConnect = flag;
	}
}
