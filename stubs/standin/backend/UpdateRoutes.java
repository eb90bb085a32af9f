package standin.backend;

import com.google.gson.JsonObject;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in routes for the firmware and DB update service (FOTA): the vehicle data of a VIN from
 * the vehicles the stand-in knows (see Seed), the files that are newer than the versions the app
 * has, and their download. Files are published with {@link BackendStandIn#publishUpdate}.
 */
final class UpdateRoutes {

    /** The key the app sends its FOTA fields and reads the downloaded files with. */
    private static final String REQUEST_KEY = "YOUR_AES_KEY";
    /** The key the app reads the FOTA reply fields with (UpdateInfoData). */
    private static final String REPLY_KEY = "AES256_KEY_PLACEHOLDER";

    /** The reply fields of each category: version field, file name and size prefix, request version field. */
    private static final String[][] CATEGORIES = {
            {"COMMON", "COMMON_VER", "COMMON_FILE", "COMMON_VER"},
            {"SOURCE", "SOURCE_VER", "SOURCE_FILE", "SOURCE_VER"},
            {"COUNTRY", null, "COUNTRY_FILE", null},
            {"MASTER", "MASTERDB_VER", "MASTERDB_FILE", "MASTERDB_VER"},
            {"SCANDB", "DIAGNOSISDB_VER", "SCANDB_FILE", "DIAGNOSISDB_VER"},
            {"FCSDB", null, "FCSDB_FILE", "DIAGNOSISDB_VER"},
            {"CTDB", null, "CTDB_FILE", "DIAGNOSISDB_VER"}};

    private UpdateRoutes() {
    }

    static void register() {
        BackendStandIn.route(UpdateRoutes::vehicleInfo, "Info");
        BackendStandIn.route(UpdateRoutes::updateInfo, "UpdateInfoEncrypt");
        BackendStandIn.route(UpdateRoutes::download, "DownloadEncrypt");
    }

    /**
     * The vehicle whose VIN the app sent, its fields encrypted like UpdateInfoData's, or MSG
     * NO_DATA_VEHICLE_INFO (ServerResponse.vehicleSoapInfo_newFOTA).
     */
    private static Object vehicleInfo(Call call) {
        JsonObject reply = new JsonObject();
        for (JsonObject vehicle : Store.rows("vehicleModels")) {
            if (Keys.is(call.param("VIN"), Store.text(vehicle, "VIN"))) {
                for (String field : vehicle.keySet()) {
                    if (!field.equals("PHONE")) {
                        reply.addProperty(field, Keys.seal(Store.text(vehicle, field), REPLY_KEY));
                    }
                }
                reply.addProperty("MSG", "");
                return ChargingRoutes.data(0, reply);
            }
        }
        reply.addProperty("MSG", "NO_DATA_VEHICLE_INFO");
        return ChargingRoutes.data(0, reply);
    }

    /**
     * For each category, the newest published file for the vehicle's model when its version is
     * not the one the app has; the other categories stay empty. DATA is an UpdateInfoData
     * (ServerResponse.updateDbList).
     */
    private static Object updateInfo(Call call) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"DEVOPR", "MODULE", "AREA", "COUNTRY_CODE", "MODEL_CODE", "ENGINE_CODE", "MODEL_YEAR"}) {
            data.addProperty(field, "");
        }
        for (String[] category : CATEGORIES) {
            JsonObject file = newest(category[0], call.param("MODEL_CODE"));
            boolean current = file == null || (category[3] != null
                    && Keys.seal(Store.text(file, "version"), REQUEST_KEY).equals(call.param(category[3])));
            if (category[1] != null) {
                data.addProperty(category[1], current ? "" : Keys.seal(Store.text(file, "version"), REPLY_KEY));
            }
            data.addProperty(category[2] + "_NAME", current ? "" : Keys.seal(Store.text(file, "fileName"), REPLY_KEY));
            data.addProperty(category[2] + "_SIZE", current ? ""
                    : Keys.seal(String.valueOf(Base64.getDecoder().decode(Store.text(file, "data")).length), REPLY_KEY));
        }
        return ChargingRoutes.data(0, data);
    }

    /**
     * A published file by its category (the app asks for SCANDB, FCSDB and CTDB files as
     * DIAGNOSIS) and name, encrypted as the app reads it.
     */
    private static Object download(Call call) throws Exception {
        for (JsonObject file : Store.rows("updates")) {
            String category = Store.text(file, "category");
            if (Keys.is(call.param("CATEGORY"), category.endsWith("DB") ? "DIAGNOSIS" : category)
                    && Keys.is(call.param("NAME"), Store.text(file, "fileName"))) {
                byte[] key = java.util.Arrays.copyOf(REQUEST_KEY.getBytes("UTF-8"), 32);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(java.util.Arrays.copyOf(key, 16)));
                return cipher.doFinal(Base64.getDecoder().decode(Store.text(file, "data")));
            }
        }
        return null;
    }

    /** The latest file published for the category, for the model (sent encrypted) or for all. */
    private static JsonObject newest(String category, String modelCode) {
        JsonObject newest = null;
        for (JsonObject file : Store.where("updates", "category", category)) {
            String model = Store.text(file, "modelCode");
            if (model.isEmpty() || Keys.is(modelCode, model)) {
                newest = newest == null || Store.text(file, "version").compareTo(Store.text(newest, "version")) >= 0
                        ? file : newest;
            }
        }
        return newest;
    }
}
