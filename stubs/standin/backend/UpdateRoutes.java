package standin.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in routes for the firmware and DB update service (FOTA): the vehicle data of a VIN from
 * the vehicles the stand-in knows (see Seed), the files that are newer than the versions the app
 * has, and their download. The files of its data folder (data/updates.txt) are published when the
 * stand-in starts; more with {@link BackendStandIn#publishUpdate}.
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

    /** The stand-in's own update files, in the project (the folder tests and the start command run in). */
    private static final File DATA = new File("stubs/standin/backend/data");

    private UpdateRoutes() {
    }

    /** Publishes each file that data/updates.txt lists: its folder zipped. */
    static void load() {
        try {
            for (String line : Files.readAllLines(new File(DATA, "updates.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 5 && !f[0].startsWith("#")) {
                    publish(f[0], f[1], f[3], f[2].equals("-") ? "" : f[2], zip(new File(DATA, f[4]).toPath()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("the backend stand-in's update files: " + DATA.getAbsolutePath(), e);
        }
    }

    /** Offers a file to the FOTA calls for the category (modelCode "" for every model). */
    static void publish(String category, String version, String fileName, String modelCode, byte[] data) {
        JsonObject file = Store.add("updates", new JsonObject(), "idx");
        file.addProperty("category", category);
        file.addProperty("version", version);
        file.addProperty("fileName", fileName);
        file.addProperty("modelCode", modelCode);
        file.addProperty("data", Base64.getEncoder().encodeToString(data));
    }

    /** The folder's files as a zip, named by their paths below it. */
    private static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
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
     * The file last published by its category (the app asks for SCANDB, FCSDB and CTDB files as
     * DIAGNOSIS) and name, encrypted as the app reads it.
     */
    private static Object download(Call call) throws Exception {
        JsonObject found = null;
        for (JsonObject file : Store.rows("updates")) {
            String category = Store.text(file, "category");
            if (Keys.is(call.param("CATEGORY"), category.endsWith("DB") ? "DIAGNOSIS" : category)
                    && Keys.is(call.param("NAME"), Store.text(file, "fileName"))) {
                found = file;
            }
        }
        if (found == null) {
            return null;
        }
        byte[] key = java.util.Arrays.copyOf(REQUEST_KEY.getBytes("UTF-8"), 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(java.util.Arrays.copyOf(key, 16)));
        return cipher.doFinal(Base64.getDecoder().decode(Store.text(found, "data")));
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
