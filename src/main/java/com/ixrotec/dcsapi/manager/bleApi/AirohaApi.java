/*
 * Drives one chipset's BLE link for BLEApiManager, using the GATT object held by the BLEManager
 * singleton; the connection callback installs that object when none is set and closes and clears
 * it on disconnect. On connect it either keeps a 20-byte write chunk or requests a larger MTU, and
 * the granted MTU sets the chunk size. On service discovery it finds service fff0 and turns on
 * notifications for its fff1 characteristic by writing the client configuration descriptor.
 * Outgoing packets go to characteristic fff2; any packet longer than the chunk size is split into
 * a queue, and the write-completion callback sends one chunk per acknowledgement under a shared
 * lock. Incoming notifications, and state strings such as STATE_CONNECT_SUCC, are passed on to
 * BLEManager, and because the chunk size and default characteristic are static, every instance
 * shares them.
 */
package com.ixrotec.dcsapi.manager.bleApi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.ixrotec.dcsapi.manager.BLEApiManager;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.IBluetoothStateCallback;
import com.ixrotec.dcsapi.manager.IRawDataCallBack;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.model.system.HWUpdateFile;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.SharedPreferencesHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
* BLEApiManager 구현(Airoha)
* 
* @see com.ixrotec.dcsapi.manager.BLEApiManager , BluetoothDeviceWithMsg , CopyOnWriteArrayList<BluetoothDeviceWithMsg>
*/

public class AirohaApi extends BLEApiManager{

	/**
	 * Payload bytes per GATT write, shared by every instance because it is static. It starts at
	 * 20, which is the 23-byte default MTU minus the 3-byte ATT header. It becomes mtu - 3 when an
	 * MTU change is reported, goes back to 20 on connect for the listed brands, and is taken
	 * unchanged by setMtu.
	 */
	private static int BLE_MAX_WRITE_SIZE = 20;
	/**
	 * MTU requested right after connecting on brands outside the skip list; a grant of 158 gives a
	 * chunk size of 155.
	 */
	private static final int BLE_MAX_MTU_SIZE = 158;
	
	/**
	 * Static, so shared across instances; the disconnect branch sets it back to null.
	 */
	protected static BluetoothDevice mDefaultDevice;
	/**
	 * Static characteristic last chosen for traffic. It becomes the fff1 characteristic when
	 * checkGattServices registers it, becomes fff2 after each write attempt that does not throw,
	 * is replaced by setDefaultChar, and is adopted by the change callback while unset. The
	 * disconnect branch clears it.
	 */
	protected static BluetoothGattCharacteristic mDefaultChar;
	/**
	 * Chunks of an oversized packet still to be sent after the first; null when nothing is
	 * pending. write fills it and processAirohaGattServiceCharWrite drains or drops it, both while
	 * holding sendWriteSyncObj.
	 */
	private Queue<byte[]> mWriteByteBufferQueue;
	
	/**
	 * Cleared on disconnect and by requestWritableCharClear; being copy-on-write, clearing it
	 * while another thread iterates does not raise ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<BluetoothGattCharacteristic> mWritableCharacteristics = new CopyOnWriteArrayList<BluetoothGattCharacteristic>();

	
	private BluetoothGattCharacteristic characteristicManufacturerName	= null;
	private BluetoothGattCharacteristic characteristicModelNumber = null;
	private BluetoothGattCharacteristic characteristicFirmwareRevision = null;
	private BluetoothGattCharacteristic characteristicSoftwareRevision = null;
	private BluetoothGattCharacteristic characteristicSpotaMemInfo = null;
	
	private HWUpdateFile hwUpdateFile = null;
	
	private Context context = null;
	
	/**
	 * Lock shared by write and the chunk drain in processAirohaGattServiceCharWrite; Java monitors
	 * are reentrant, so the drain's nested call into write does not block on itself.
	 */
	private Object sendWriteSyncObj = new Object();
	private Object readSyncObj = new Object();
	private Object changedSyncObj = new Object();
	private Object writeSyncObj = new Object();

	/**
	 * Takes the adapter from the system Bluetooth service; setCharacteristicNotification and
	 * checkGattServices return early when that adapter is null.
	 */
	public AirohaApi(Context context){
    	super();
    	this.context = context;

    	mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    	mBluetoothAdapter = mBluetoothManager.getAdapter();    	  
    }
	
	/**
	 * Turns on notifications for characteristic fff1 of the given service and ignores the
	 * gattCharacteristic argument. It first enables local delivery, then writes the client
	 * configuration descriptor. A true result only means the descriptor write was accepted for
	 * sending; completion arrives at processAirohaGattServiceDescriptorWrite, which reports
	 * STATE_WRITE_SERVICE_SUCC.
	 */
	@Override
	public boolean registerCharacteristicNotification(BluetoothGattService gattService, BluetoothGattCharacteristic gattCharacteristic){
		
		BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));

		// An fff1 that lacks the notify property is turned down with false, before any
		// notification flag or descriptor is touched.
		if(this.isWritableCharacteristic(characteristic)){
			return false;
		}

    	///// < BLE Registration >
    	///// Step 0.Register Notification (Set Notification to TRUE)
    	BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(characteristic, true);
    	///// Step 1. Add the client configuration descriptor to write the value of the notification descriptor
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		// 0x01, 0x00 is the little-endian client configuration value that enables notifications;
		// 0x02, 0x00 would request indications instead.
		descriptor.setValue(new byte[] { 0x01, 0x00 });
		
		///// Step 2. Write the descriptor
		boolean writeResult = BLEManager.getInstance(context).getBluetoothGatt().writeDescriptor(descriptor);
		
		LogHelper.getInstance().logDebug("seosh", "  # [AirohaAPI]"
				+ " [registerCharacteristicNotification] Result for registerCharacteristicNotification >>> " + writeResult);
		
		return writeResult;
	}

	/**
	 * Returns true for a non-null characteristic without the notify property.
	 */
	private boolean isWritableCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (characteristic == null){
			return false;
		}
		
		// Example: properties 0x10 (notify only) give false; 0x08 (write only) give true, and so
		// does 0x0A (read and write).
		final int charaProp = characteristic.getProperties();
		
		// No notify property
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Tests the read bit (0x02) of the properties and logs the outcome; a null argument is logged
	 * and reported as not readable.
	 */
	private boolean isReadableCharacteristic(BluetoothGattCharacteristic characteristic) {
		
		if (characteristic != null) {
			int charaProp = characteristic.getProperties();
			
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
				LogHelper.getInstance().logDebug("lkc4888", "    # [AirohaAPI]"
						+ " [isReadableCharacteristic] Found readable characteristic");
				return true;
			}
		}
		
		LogHelper.getInstance().logDebug("lkc4888", "    # [AirohaAPI]"
				+ " [isReadableCharacteristic] Not readable characteristic");
		
		return false;
	}

	/**
	 * Same test as the read check, on the notify bit (0x10); null is reported as not a
	 * notification characteristic.
	 */
	private boolean isNotificationCharacteristic(BluetoothGattCharacteristic characteristic) {
		
		if (characteristic != null) {
			int charaProp = characteristic.getProperties();
			
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				LogHelper.getInstance().logDebug("lkc4888", "    # [AirohaAPI]"
						+ " [isNotificationCharacteristic] Found notification characteristic");
				return true;
			}
		}
		
		LogHelper.getInstance().logDebug("lkc4888", "    # [AirohaAPI]"
				+ " [isNotificationCharacteristic] Not notification characteristic");
		
		return false;
	}

	/**
	 * Only switches local notification delivery on the BLEManager GATT. Unlike
	 * registerCharacteristicNotification it writes no descriptor, so the remote device's setting
	 * is left as it was. It returns quietly if the adapter or GATT is missing.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {

		if (mBluetoothAdapter == null) {
			LogHelper.getInstance().logError("lkc4888", "# [AirohaAPI] [setCharacteristicNotification] "
					+ "mBluetoothAdapter is null !!!");
			return;
		}

		if (BLEManager.getInstance(context).getBluetoothGatt() == null) {
			LogHelper.getInstance().logError("lkc4888", "# [AirohaAPI] [setCharacteristicNotification] "
					+ "mBluetoothGatt is null !!!");
			return;
		}

		BLEManager.getInstance(context).getBluetoothGatt().setCharacteristicNotification(characteristic, enabled);
    }
    
    /**
     * Both getters return the same chunk size used to split writes, so their value follows MTU
     * negotiation, the brand reset on connect, and setMtu.
     */
    @Override
    public int getMTUSize(){
    	return BLE_MAX_WRITE_SIZE;
    }
    
    @Override
    public int getMTUSize4BLEUpdate(){
    	return BLE_MAX_WRITE_SIZE;
    }    
      
    /**
     * Build ByteBufferQueue From ByteArray is used when packet is over the size of MTU or characteristic size
     * Usually MTU is 23 Bytes => 20 Bytes for packet (3 Bytes for ATT Control)
     * Splits the byte array into chunks of BLE_MAX_WRITE_SIZE bytes; the last chunk holds the rest.
     *
     * @param sSourceByteArray Source data for distribution
     *
     * @return Queue containing distributed data
     * @see		#write(BluetoothGattCharacteristic, byte[]) <br>
     *			#processAirohaGattServiceCharWrite(BluetoothGatt, BluetoothGattCharacteristic, int) <br>
     */
    private Queue<byte[]> buildByteBufferQueueFromByteArray(byte[] sSourceByteArray) {
    	// Clamping to at least 1 keeps the division and the copy loop defined when the stored size
    	// is 0 or negative.
    	int nChunkSize = Math.max(BLE_MAX_WRITE_SIZE, 1);
    	// Example: 45 bytes at size 20 gives ceil(2.25) = 3 chunks; 40 bytes gives exactly 2.
    	int nQueueSize = (int) Math.ceil(sSourceByteArray.length / (double) nChunkSize);
    	// Capacity equals the chunk count, so every add below fits; write, the only caller, passes
    	// only packets longer than the chunk size, so the count is at least 1.
    	Queue<byte[]> mByteBufferQueue = new ArrayBlockingQueue<byte[]>(nQueueSize);
    	int i = 0;
        // Every chunk but the last is full size: for 45 bytes, i = 0 and 1 copy bytes 0-19 and
        // 20-39.
        for (; i < nQueueSize - 1; ++i) {
            byte[] item = new byte[nChunkSize];
            System.arraycopy(sSourceByteArray, i * nChunkSize, item, 0, nChunkSize);
            mByteBufferQueue.add(item);
        }

        // The last chunk takes the remainder: 45 - 2*20 = 5 bytes; for 40 bytes it is a full 20.
        byte[] item = new byte[sSourceByteArray.length - i * nChunkSize];
        System.arraycopy(sSourceByteArray, i * nChunkSize, item, 0, item.length);
        mByteBufferQueue.add(item);

        return mByteBufferQueue;
    }
    
    /**
     * Sends to characteristic fff2 of service fff0 on the BLEManager GATT and ignores the passed
     * characteristic. A packet up to the chunk size goes out whole. A longer one is split: only
     * its first chunk is sent now, and the rest waits in mWriteByteBufferQueue for the completion
     * callback. The result says whether the first write was accepted for sending, not whether it
     * arrived.
     */
    @Override
    public boolean write(BluetoothGattCharacteristic characteristic,
    		byte[] sendPacket) {
    	
        synchronized (sendWriteSyncObj) {
        	boolean result = false;
        	
        	if( BLEManager.getInstance(context).getBluetoothGatt() == null ){
            	LogHelper.getInstance().logError("seosh", "# [AirohaAPI] [write] "
            			+ "-------------> mBluetoothGatt is null !!!");
            	return false;
            }
        	
        	///// < BLE Write >
            try{
            	// If the service is absent the chained call throws, and if the characteristic is
            	// absent setValue below throws; the catch absorbs either, so write returns false.
            	characteristic = BLEManager.getInstance(context).getBluetoothGatt()
                		.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                		.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
	            
            	if(sendPacket.length > BLE_MAX_WRITE_SIZE){
            		// Example: 45 bytes at size 20 sends 20 bytes now and leaves chunks of 20 and
            		// 5 queued.
            		mWriteByteBufferQueue = buildByteBufferQueueFromByteArray(sendPacket);
            		characteristic.setValue(mWriteByteBufferQueue.remove());
            	}else{
            		characteristic.setValue(sendPacket);
            	}
                        	
            	LogHelper.getInstance().logError("lkc4888", "# [AirohaAPI] [write]"
    					+ " ---------------> writeCharacteristic <--------------- data.length = "
    					+ sendPacket.length);
            		
            	result = BLEManager.getInstance(context).getBluetoothGatt().writeCharacteristic(characteristic);
            	
            	// Reached only when writeCharacteristic did not throw, whether it returned true or
            	// false.
            	mDefaultChar = characteristic;
            	
            }catch(Throwable t){
            	// Any Throwable from the lookup, the split or the write lands here and leaves
            	// result false.
            	LogHelper.getInstance().logDebug("lkc4888", "  # [AirohaAPI]"
    					+ " [write] invalid number of notifications "  + t.getMessage());
            }
			LogHelper.getInstance().logError("lkc4888", "# [AirohaAPI] [write]"
					+ " ---------------> writeCharacteristic RESULT = " + result);
			
			return result;
		}
    }
    
    /**
     * No reads are issued by this class; both read methods return false without touching the GATT.
     */
    @Override
	public boolean read(BluetoothGattCharacteristic characteristic) {
		return false;
	}
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		return false;
	}
    /**
     * Handles connection changes using the device name saved in shared preferences, which is empty
     * if none is stored. On connect it reports STATE_CONNECT_SUCC and settles the chunk size. On
     * disconnect it closes the shared GATT, drops it and the cached state, reports
     * STATE_DISCONNECTED, and may reconnect. Other states change nothing beyond the GATT adoption
     * below.
     */
    @Override
    public void processAirohaGattServiceConnectionStateChange(BluetoothGatt gatt, int newState, 
													boolean isAutoConnectAfterDisConnect) {

		String deviceNameForAutoConnect = SharedPreferencesHelper.getValue(context, "VciDeviceName",
				"DeviceName", "");

		// The callback's GATT is adopted only when BLEManager holds none, so an existing one is
		// kept.
		if(BLEManager.getInstance(context).getBluetoothGatt() == null){
			BLEManager.getInstance(context).setBluetoothGatt(gatt);
		}

		LogHelper.getInstance().logDebug("lkc4888", "processDialogGattServiceConnectionStateChange() "
				+ "newState = " + newState
				+ ", isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect);

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
					+ ": Connected to GATT server. >> STATE_CONNECTED ~~~");

			///// < Ble GUI update listener > /////
			BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_CONNECT_SUCC", deviceNameForAutoConnect);
			reqBTStateUpdate("STATE_CONNECT_SUCC");
			
			String info = "Android Version : " + Build.VERSION.SDK_INT + "(Lollipop : 21), " +
						"Device Brand : " + Build.BRAND;
			LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] " + info);

			
			// For the three brands matched here (case-insensitive) no MTU is requested and writes
			// stay at 20 bytes. Every other brand asks for 158, and the granted value reaches
			// processAirohaGattServiceMtuChanged.
			if (Build.BRAND.equalsIgnoreCase("XIAOMI")
					|| Build.BRAND.equalsIgnoreCase("SONY")
					|| Build.BRAND.equalsIgnoreCase("HTC")) {
				
				LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
						+ "Start MTU Negotiation (size : default<23>)");
				// The size is static, so this reset keeps a larger value from an earlier
				// connection from being reused at the default MTU.
				BLE_MAX_WRITE_SIZE = 20;
			}else{
				
				LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
						+ "Start MTU Negotiation (size : " + BLE_MAX_MTU_SIZE +")");

		        ///// < Start requesting MTU Size >
		        BLEManager.getInstance(context).getBluetoothGatt().requestMtu(BLE_MAX_MTU_SIZE);
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
					+ ": Disconnected from GATT server. >> STATE_DISCONNECTED ~~~"
					+" / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect
					+ " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

			if(BLEManager.getInstance(context).getBluetoothGatt() != null){

				LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
						+ ": mBluetoothGatt is close ~~~"
						+" / isAutoConnectAfterDisConnect = " + isAutoConnectAfterDisConnect
						+ " / deviceNameForAutoConnect = " + deviceNameForAutoConnect);

				// close releases the GATT client; clearing the reference lets the next connection
				// callback install its own GATT at the check above.
				BLEManager.getInstance(context).getBluetoothGatt().close();
				BLEManager.getInstance(context).setBluetoothGatt(null);
			}

			if(mDefaultChar != null){
				mDefaultChar = null;
			}

			if(mDefaultDevice != null){
				mDefaultDevice = null;
			}
			
			// Cleared together with the static characteristic and device so nothing from this link
			// carries into the next one.
			mWritableCharacteristics.clear();
			
			///// < Ble GUI update listener > /////
			BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_DISCONNECTED", deviceNameForAutoConnect);
			reqBTStateUpdate("STATE_DISCONNECTED");

			if (isAutoConnectAfterDisConnect){

				try {
					// new Handler() binds to the calling thread's Looper and throws a
					// RuntimeException on a thread without one; the catch then reconnects at once
					// instead of after 2000 ms.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
									+ "/  Run autoConnect ~~~");
							BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
						}
					}, 2000);
				}catch(Exception e){

					LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [BluetoothGattCallback] "
							+ "/  Run autoConnect ~~~");
					BLEManager.getInstance(context).autoConnect(deviceNameForAutoConnect);
				}
			}
		}
	}


	/**
	 * Passes the discovered services to checkGattServices; its boolean result is not used here.
	 */
	@Override
	public void processAirohaGattServiceDiscovered(BluetoothGatt gatt) {
		LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [processAirohaGattServiceDiscovered] "
				+ ": New GATT service discovered. >> GATT_SUCCESS ~~~");

		checkGattServices(gatt.getServices());
	}

	/**
	 * Only logs the value, as hex and as text in the platform default charset; null or empty
	 * values are skipped, status is not read, and nothing is forwarded.
	 */
	@Override
	public void processAirohaGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {
		byte readBuf[] = characteristic.getValue();
		if(readBuf != null && readBuf.length > 0){
			LogHelper.getInstance().logDebug("seosh", "    # [AirohaAPI] [onCharacteristicRead] "
					+ "Receive Data buf = " + StructureConvertHelper.bytesToHexaString2(readBuf) + " / Receive Data buf String = " + new String(readBuf));
		}
	}

	/**
	 * Forwards each notification's bytes through onRawDataUpdate to BLEManager first. While no
	 * default characteristic is set, the sender becomes the default only if it lacks the notify
	 * property.
	 */
	@Override
	public void processAirohaGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {
		byte[] vciPacket = characteristic.getValue();
		
		LogHelper.getInstance().logDebug("seosh", " [AirohaAPI] [onCharacteristicChanged]"
				+ " VCI Packet = [ " + StructureConvertHelper.bytesToHexaString2(vciPacket) + "]");
		
		///// < Ble GUI update listener for Rapid Connection> /////
		onRawDataUpdate(vciPacket);
		
		if(mDefaultChar == null) {
			boolean isWritable = isWritableCharacteristic(characteristic);
			
			if(isWritable) {
				mDefaultChar = characteristic;
			}
		}
	}

	/**
	 * Runs on each write completion and sends the next queued chunk, so a split packet goes out
	 * one chunk per acknowledgement. Example: 45 bytes at size 20. write sends 20; the first
	 * completion sends 20 more and leaves 1 chunk; the second sends the last 5 and sets the queue
	 * to null; the third finds nothing and only logs. A failed status drops all pending chunks,
	 * which ends the chain.
	 */
	@Override
	public void processAirohaGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

		byte[] characteristicValue = characteristic.getValue();

		if (status != BluetoothGatt.GATT_SUCCESS) {
			LogHelper.getInstance().logError("lkc4888", "Characteristic write failed, status = " + status);
			mWriteByteBufferQueue = null;
			return;
		}

		// Chunks left over from an oversized write() are drained here. Each chunk is no longer
		// than the chunk size that was in force when the queue was built. If that size has not
		// changed, write() sends the chunk as it is and does not split it again.
		// Drained under write()'s lock, so a new long write from another thread cannot mix with it.
		synchronized (sendWriteSyncObj) {
			if (mWriteByteBufferQueue != null && !mWriteByteBufferQueue.isEmpty()) {
				
				// Get packet from split queue
				byte[] sendMsg = mWriteByteBufferQueue.remove();
				
				LogHelper.getInstance().logError("seosh", "QUEUE SIZE : " + mWriteByteBufferQueue.size());
				// write ignores the characteristic it is given and looks up fff2 again, so the
				// value of mDefaultChar does not affect where the chunk goes.
				write(mDefaultChar, sendMsg);

				// If ByteBuffer is empty, delete an object pointer
				if (mWriteByteBufferQueue.isEmpty()) {
					mWriteByteBufferQueue = null;
				}

			} else {
				// Also reached after every packet that was sent whole, since such a write leaves
				// no queue.
				LogHelper.getInstance().logError("lkc4888", "mWriteByteBufferQueue is NULL or Empty.............. Can not Write.........");
			}
		}
	}

	/**
	 * Acts only on the client configuration descriptor, the one registerCharacteristicNotification
	 * writes. No status is checked here, so any completion for that descriptor reports
	 * STATE_WRITE_SERVICE_SUCC.
	 */
	@Override
	public void processAirohaGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {

		LogHelper.getInstance().logDebug("lkc4888", "    # [AirohaApi]"
				+ " [processAirohaGattServiceDescriptorWrite] UUID = " +
				descriptor.getCharacteristic().getUuid());

		if(descriptor.getUuid().toString().equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")){

			String deviceName = SharedPreferencesHelper.getValue(context,
					"VciDeviceName", "DeviceName", "");

			///// < Ble GUI update listener > /////
			BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_WRITE_SERVICE_SUCC", deviceName);
			reqBTStateUpdate("STATE_WRITE_SERVICE_SUCC");
		}
	}

	/**
	 * Example: a granted MTU of 158 gives chunks of 155 bytes; a grant of 23 gives 20, the
	 * starting value.
	 */
	@Override
	public void processAirohaGattServiceMtuChanged(BluetoothGatt gatt, int mtu) {

        //This is BLE MTU size
        LogHelper.getInstance().logDebug("seosh", " [AirohaAPI] [onMtuChanged] MTU Negotiated : " + mtu);
        // The negotiated MTU minus the 3-byte ATT header is stored as the chunk size. From then on,
        // buildByteBufferQueueFromByteArray splits packets into pieces of this many bytes.
        BLE_MAX_WRITE_SIZE = mtu - 3;

	}

	/**
	 * Passes the signal strength on unchanged under STATE_GET_RSSI.
	 */
	@Override
	public void processAirohaGattServiceReadRemoteRssi(BluetoothGatt gatt, int rssi) {

		BLEManager.getInstance(context).onDeviceCtrlUpdate("STATE_GET_RSSI", rssi);	//for Ble CallBack~!!!
	}

	/**
	 * Finds service fff0 and registers notifications on its fff1 characteristic, making that
	 * characteristic the default when the descriptor write is accepted. Returns false if the
	 * adapter or GATT is missing, if no fff0 service is listed, or if fff1 is absent or turned
	 * down. Services after fff0 are not examined.
	 */
	private boolean checkGattServices(List<BluetoothGattService> gattServices) {
		if (mBluetoothAdapter == null) {
			LogHelper.getInstance().logError("seosh", "# [AirohaAPI] [checkGattServices]"
					+ " mBluetoothAdapter is null !!!");
			return false;
		}
		
		if (BLEManager.getInstance(context).getBluetoothGatt() == null){
			LogHelper.getInstance().logError("seosh", "# [AirohaAPI] [checkGattServices] "
					+ "mBluetoothGatt is null !!!");
			return false;
		}
		
		String uuid = null;
		boolean result = false;
		
		for(BluetoothGattService gattService : gattServices){
			uuid = gattService.getUuid().toString();
			
			LogHelper.getInstance().logError("seosh", "  # [AirohaAPI] [checkGattServices]"
	    			+ " UUID : " + uuid );
			
			
			if(uuid.equalsIgnoreCase("0000fff0-0000-1000-8000-00805f9b34fb")){
				
				LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [checkGattServices]"
						+ " GATT Service UUID : "
		    			+ gattService.getUuid().toString());
				List<BluetoothGattCharacteristic> gattCharacteristics =
						gattService.getCharacteristics();
				
				LogHelper.getInstance().logDebug("seosh", "# [AirohaAPI] [checkGattServices]"
						+ " GATT Char Found -> Count : "  + gattCharacteristics.size());
				
				for(BluetoothGattCharacteristic characteristic : gattCharacteristics){
				
					LogHelper.getInstance().logDebug("seosh", "  # [AirohaAPI] [checkGattServices]"
			    			+ " GATT Char UUID : "
			    			+ characteristic.getUuid().toString());
					
					/// search Notify ID
					String charUUID = characteristic.getUuid().toString();
					
					if(charUUID.equalsIgnoreCase("0000fff1-0000-1000-8000-00805f9b34fb")){
						// The result is overwritten for each matching characteristic, so with one
						// fff1 it is that registration's outcome.
						result = registerCharacteristicNotification(gattService, characteristic);
						
						if(result == true){
							mDefaultChar = characteristic;
						}
					}
				}
				break;	// for Performance
			}
		}
		
		return result;
	}
	
	/**
	 * The callback getters and setters below only delegate to BLEApiManager.
	 */
	@Override
	public IDeviceCtrlCallBack getDcsBTCallBack() {
		return super.getDcsBTCallBack();
	}

	@Override
	public void setDcsBTCallBack(IDeviceCtrlCallBack bleCallBackInstance) {
		super.setDcsBTCallBack(bleCallBackInstance);
	}
	
	
	
	@Override
	public IRawDataCallBack getByPassesCallBack() {
		return super.getByPassesCallBack();
	}

	@Override
	public void setByPassseCallBack(IRawDataCallBack rawDataCallBackInstance) {
		super.setByPassseCallBack(rawDataCallBackInstance);
	}

	/**
	 * Each on* hook calls the matching req* method below, which may log and then hands the data to
	 * the BLEManager singleton.
	 */
	@Override
	protected void onRawDataUpdate(byte[] buffer){
		reqRawDataUpdate(buffer);
	}
		
	@Override
	protected void onReadDataUpdate(byte[] buffer){
		reqReadDataUpdate(buffer);
	}
	
	@Override
	protected void onDescriptorWriteUpdate() {
		reqDescriptorWriteUpdate();
	}

	@Override
	protected void onCharacteristicWriteUpdate(BluetoothGattCharacteristic gattCharacteristic) {
		reqCharacteristicWriteUpdate(gattCharacteristic);
	}
	
	/*****************************************************************************************
	 * <pre>
	 * setMtu Method
	 * 
	 * 설명        : setMtu 요청.
	 * RessultValue : void 
	 *  
	 * &#64;param  : int mtu
	 * &#64;param  : short flag
	 * </pre>
	 * ******************************************************************************************/
	@Override
	public void setMtu(int mtu, short flag) {
		// Stored as given, without the 3-byte header subtraction that
		// processAirohaGattServiceMtuChanged applies, and flag is not read; the value governs the
		// next packet that write splits.
		BLE_MAX_WRITE_SIZE = mtu;
	}
	
	
    @Override
    public void reqRawDataUpdate(byte[] buffer){
    	
    	BLEManager.getInstance(context).reqRawDataUpdate(buffer);
    }
    @Override
    public void reqBTStateUpdate(String state){
    	
    	LogHelper.getInstance().logDebug("AirohaApi", "reqBTStateUpdate() btState = " + state);
    	
    	BLEManager.getInstance(context).reqBTStateUpdate(state);
    }
    @Override
    public void reqReadDataUpdate(byte[] buffer){
    	
    	LogHelper.getInstance().logDebug("AirohaApi", "reqReadDataUpdate() data = " + buffer.toString());
    	BLEManager.getInstance(context).reqReadDataUpdate(buffer);
    }
    @Override
    public void reqDescriptorWriteUpdate(){
    	
    	LogHelper.getInstance().logDebug("AirohaApi", "reqDescriptorWriteUpdate()");
    	BLEManager.getInstance(context).reqDescriptorWriteUpdate();
    }
    @Override
    public void reqCharacteristicWriteUpdate(BluetoothGattCharacteristic gattCharacteristic){
    	LogHelper.getInstance().logDebug("AirohaApi", "reqCharacteristicWriteUpdate()");
    	BLEManager.getInstance(context).reqCharacteristicWriteUpdate(gattCharacteristic);
    }
    
    /**
     * Empties the same list the disconnect branch clears.
     */
    @Override
    public void requestWritableCharClear(){

    	if(mWritableCharacteristics != null){
    		mWritableCharacteristics.clear();
    	}
    }
    
    /**
     * The field is static, so this replaces the default characteristic for every instance; null is
     * accepted.
     */
    @Override
    public void setDefaultChar(BluetoothGattCharacteristic gattCharacteristic) {
    	mDefaultChar = gattCharacteristic;
    }
    
    /**
     * This getter and the four below return their fields as held; each field starts as null.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristicManufacturerName(){
    	return characteristicManufacturerName;
    }
    
    @Override
    public BluetoothGattCharacteristic getCharacteristicModelNumber(){
    	return characteristicModelNumber;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicFirmwareRevision(){
    	return characteristicFirmwareRevision;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSoftwareRevision(){
    	return characteristicSoftwareRevision;
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristicSpotaMemInfo(){
    	return characteristicSpotaMemInfo;
    }

    /**
     * Returns null in this class.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristicOTAControl(){
    	return null;
    }

	
	/**
	 * The callbacks for the other chipset families are empty here; only the connection, discovery,
	 * read, change, write, descriptor, MTU and RSSI callbacks above do any work.
	 */
	@Override public void processDialogGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean isAutoConnectAfterDisConnect) {}
	@Override public void processDialogGattServiceDiscovered(BluetoothGatt gatt) {}
	@Override public void processDialogGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processDialogGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {}
	@Override public void processDialogGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processDialogGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {}
	@Override public void processDialogGattServiceReadRemoteRssi(BluetoothGatt gatt, int status) {}
	@Override public void processDialogGattServiceMtuChanged(BluetoothGatt gatt, int status) {}
	
	@Override public void processCypressGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean isAutoConnectAfterDisConnect) {}
	@Override public void processCypressGattServiceDiscovered(BluetoothGatt gatt) {}
	@Override public void processCypressGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processCypressGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {}
	@Override public void processCypressGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processCypressGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {}
	@Override public void processCypressGattServiceReadRemoteRssi(BluetoothGatt gatt, int status) {}
	@Override public void processCypressGattServiceMtuChanged(BluetoothGatt gatt, int status) {}
	
	@Override public void processNordicGattServiceConnectionStateChange(BluetoothGatt gatt, int status, boolean isAutoConnectAfterDisConnect) {}
	@Override public void processNordicGattServiceDiscovered(BluetoothGatt gatt) {}
	@Override public void processNordicGattServiceCharRead(BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processNordicGattServiceCharChanged(BluetoothGattCharacteristic characteristic) {}
	@Override public void processNordicGattServiceCharWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}
	@Override public void processNordicGattServiceDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {}
	@Override public void processNordicGattServiceReadRemoteRssi(BluetoothGatt gatt, int status) {}
	@Override public void processNordicGattServiceMtuChanged(BluetoothGatt gatt, int status) {}

	/**
	 * The lifecycle, connection, scanning and update requests below do nothing here, or return
	 * false or null.
	 */
	@Override public void release() {}

	@Override public void resetTest() {}

	@Override public void setIsBackground(boolean isBackground) {}

	@Override public CopyOnWriteArrayList<BluetoothDeviceWithMsg> getDeviceList() { return null; }

	@Override public void setDeviceList(CopyOnWriteArrayList<BluetoothDeviceWithMsg> deviceList) {}

	@Override public boolean connectGatt(Context context, boolean isDisconnectAfterEnable, BluetoothDeviceWithMsg deviceWithConntectData) {
		return false;
	}
	@Override public boolean connectGatt(Context context, boolean isDisconnectAfterEnable, BluetoothDevice device) {
		return false;
	}
	@Override public boolean connectGatt(Context context, boolean isDisconnectAfterEnable, String address) {
		return false;
	}
	@Override public void connectPrevDevice() {}
	@Override public IBluetoothStateCallback getBluetoothStateCallback() {return null;}

	@Override public void setBluetoothStateCallback(IBluetoothStateCallback mBluetoothStateCallback) {}

	@Override public void setState(int deviceState) {}
	@Override public void setWriteServiceSuccessFlag(boolean isWriteSerivceSuccessFlag) {}

	@Override public void autoConnect(String deviceName) {}
	@Override public void disconnect() {}
	@Override public void disConnectAndNothingAutoConnect() {}
	@Override public void disConnectAndAgainAutoConnect() {}

	@Override public void sendDataForHWChipSetUpdateMode(String command, Object object) {}
	@Override public boolean isUpdatableHwBtChipSet() {return false;}


	@Override public void scanBLEDevice(boolean enable, int interval) {}
	@Override public void stopScanning() {}

	@Override public void setInterval() {}
	@Override public void getRSSI() {} 

}
