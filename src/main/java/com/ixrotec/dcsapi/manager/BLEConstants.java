package com.ixrotec.dcsapi.manager;

import java.util.UUID;

/**
 * GATT UUIDs of the dongle's BLE chips, in one place: the standard device information
 * characteristics and client configuration descriptor, the SPOTA image update service of the DIALOG
 * chip, and the serial (BSG) and upgrade services of the CYPRESS chip.
 */
public class BLEConstants {

    private static UUID sig(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /* Device information (Bluetooth SIG assigned numbers) */
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING = sig(0x2A29);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING = sig(0x2A24);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING = sig(0x2A26);
    public static final UUID ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING = sig(0x2A28);
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = sig(0x2902);

    /* SPOTA: software patch over the air (DIALOG) */
    public static final UUID SPOTA_SERVICE_UUID = sig(0xFEF5);
    public static final UUID SPOTA_MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID SPOTA_GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID SPOTA_MEM_INFO_UUID = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    public static final UUID SPOTA_PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID SPOTA_PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SPOTA_SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    public static final UUID SPOTA_DESCRIPTOR_UUID = CLIENT_CONFIG_DESCRIPTOR_UUID;

    /* BSG serial service and chip upgrade service (CYPRESS) */
    public static final UUID BSG_SERVICE_UUID = UUID.fromString("be320e0d-b8a8-4208-ac58-7410de994f03");
    public static final UUID BSG_CHARACTERISTIC_CONFIGURATION_UUID = UUID.fromString("2e9b83e8-5388-461f-943a-7a73eecdcb0f");
    public static final UUID BSG_RESET = UUID.fromString("7efaccd1-b93f-44ce-9eee-8e826869a87c");
    public static final UUID UPGRADE_SERVICE_UUID = UUID.fromString("1ff26dab-53c5-4d6b-9866-bc8f46912a7d");
    public static final UUID UPGRADE_CHARACTERISTIC_CONTROL_POINT_UUID = UUID.fromString("824d3502-9a09-4cea-9739-0916d54a46c1");
    public static final UUID UPGRADE_CHARACTERISTIC_DATA_UUID = UUID.fromString("824d3503-9a09-4cea-9739-0916d54a46c1");
}
