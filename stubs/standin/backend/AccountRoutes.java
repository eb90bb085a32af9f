package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in routes for the owner and the vehicle: registration and edits (settings.aspx,
 * settingedit.aspx), agreement upload, token refresh, e-mail and company checks, drive-mode ids,
 * push token changes, app settings and function switches, mails to the help desk.
 */
final class AccountRoutes {

    /** The key the app decrypts the e-mail check reply with. */
    private static final String USER_KEY = "YOUR_AES256_KEY_PLACEHOLDER_0000";

    private AccountRoutes() {
    }

    static void register() {
        BackendStandIn.route(AccountRoutes::retoken, "retoken.ashx");
        BackendStandIn.route(AccountRoutes::settings, "settings.aspx", "settingedit.aspx");
        BackendStandIn.route(AccountRoutes::agreement, "agreement.aspx");
        BackendStandIn.route(AccountRoutes::emailCheck, "UserCheckEmail.aspx");
        BackendStandIn.route(AccountRoutes::emailConfirm, "UserCheckEmailConfirm.aspx");
        BackendStandIn.route(AccountRoutes::company, "CompanyInfoHandler.ashx");
        BackendStandIn.route(AccountRoutes::driveModeId, "drivemodeid.aspx");
        BackendStandIn.route(AccountRoutes::dealerDriveModeId, "indrivemodeid.aspx");
        BackendStandIn.route(AccountRoutes::login, "login.aspx");
        BackendStandIn.route(AccountRoutes::changeUuid, "changeuuid.aspx");
        BackendStandIn.route(AccountRoutes::functions, "FunctionEnableHandler.ashx", "AppSettingHandler.ashx");
        BackendStandIn.route(AccountRoutes::mail, "sendemail.aspx");
        BackendStandIn.route(AccountRoutes::versionCheck, "VersionCheckHandler.ashx");
    }

    /** A new token for the vehicle; the old one stops being valid. */
    private static Object retoken(Call call) {
        JsonObject row = Store.find("tokens", "vin", call.param("vin"));
        if (row == null) {
            row = Store.add("tokens", new JsonObject(), null);
            row.addProperty("vin", call.param("vin"));
        } else if (!call.param("etk").isEmpty() && !Store.text(row, "token").equals(call.param("etk"))) {
            return "";
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        row.addProperty("token", token);
        return token;
    }

    /** Registers the vehicle and owner, or changes the fields given, keyed by the encrypted VIN. */
    private static Object settings(Call call) {
        if (call.param("vin").isEmpty()) {
            return "fail_Parameters";
        }
        JsonObject vehicle = Store.find("vehicles", "vin", call.param("vin"));
        boolean created = vehicle == null;
        if (created) {
            vehicle = Store.add("vehicles", new JsonObject(), "idx");
        }
        for (Map.Entry<String, JsonElement> field : fields(call).entrySet()) {
            if (!field.getKey().equals("df")) {
                vehicle.add(field.getKey(), field.getValue());
            }
        }
        return created ? "success_Create" : "success_Update";
    }

    /** Keeps the signed agreement, its fields and screenshot file (ServerResponse.uploadFile's multipart post). */
    private static Object agreement(Call call) {
        JsonObject row = fields(call);
        for (Call.Part part : call.parts) {
            if (part.fileName != null) {
                row.addProperty("file", part.fileName);
                row.addProperty("size", part.data.length);
            }
        }
        if (!row.has("file")) {
            return "fail_File";
        }
        Store.add("agreements", row, "idx");
        return "success_Create";
    }

    /**
     * Whether the encrypted e-mail already belongs to a registered owner: "N" (free) or "Y", with
     * the user id that the address is kept under, encrypted as the app reads it.
     */
    private static Object emailCheck(Call call) {
        String email = call.param("em");
        if (email.isEmpty()) {
            return "fail_Parameters";
        }
        boolean registered = Store.find("vehicles", "em", email) != null;
        String id = userId(email);
        return "success_12345" + Keys.seal(id.substring(0, 1) + "|" + (registered ? "Y" : "N") + id.substring(1), USER_KEY)
                + "34567";
    }

    /** The owner chose to keep the registered address ("Y"): the reply carries that user's id. */
    private static Object emailConfirm(Call call) {
        if (call.param("em").isEmpty() || !Keys.is(call.param("useyn"), "Y")) {
            return "fail_Parameters";
        }
        return "success_" + token(userId(call.param("em")));
    }

    /** A company is known when it has been registered with the stand-in (see Seed). */
    private static Object company(Call call) {
        JsonObject reply = new JsonObject();
        JsonObject company = Store.find("companies", "companyid", call.param("companyid"));
        reply.addProperty("RESULT", company == null ? 1 : 0);
        if (company != null) {
            reply.add("DATA", company);
        }
        return reply;
    }

    /** A drive-mode user id for the encrypted phone number, or the VIN without one; the same key gets the same id. */
    private static Object driveModeId(Call call) {
        String key = call.param("pum").isEmpty() ? call.param("vin") : call.param("pum");
        return key.isEmpty() ? "fail_Certify" : "success_" + token(userId(key));
    }

    /**
     * The dealer system's check: a drive-mode id only when the phone number is the one it holds
     * for the VIN (see Seed).
     */
    private static Object dealerDriveModeId(Call call) {
        for (JsonObject vehicle : Store.rows("vehicleModels")) {
            if (Keys.is(call.param("vin"), Store.text(vehicle, "VIN")) && Keys.is(call.param("pum"), Store.text(vehicle, "PHONE"))) {
                return "success_" + token(userId(call.param("pum")));
            }
        }
        return "fail_Certify";
    }

    /**
     * The owner account sign-in (SOAP: UserName, Password, Vin). The account web site that makes
     * accounts is not rebuilt: a name seen for the first time becomes an account with that
     * password and the VIN; later sign-ins must give the same password, and a new VIN is
     * reported as not yet added to the account.
     */
    private static Object login(Call call) {
        String user = call.xml("UserName");
        String vin = call.xml("Vin");
        JsonObject account = Store.find("accounts", "user", user);
        if (account == null && !user.isEmpty() && !call.xml("Password").isEmpty()) {
            account = Store.add("accounts", new JsonObject(), null);
            account.addProperty("user", user);
            account.addProperty("password", call.xml("Password"));
            account.addProperty("vin", vin);
        }
        boolean password = account != null && Store.text(account, "password").equals(call.xml("Password"));
        boolean vinAdded = account != null && Store.text(account, "vin").equals(vin);
        Xml xml = new Xml().open("LoginModel").leaf("Id", account == null ? "" : userId(user))
                .leaf("Email", user.contains("@") ? user : "").leaf("Status", account == null ? "" : "Active")
                .leaf("IsAuthnticated", password && vinAdded).leaf("IsUsernameValid", account != null)
                .leaf("IsPasswordValid", password).leaf("IsVinExist", vinAdded).open("VehicleDetails");
        if (password) {
            xml.open("VehicleDetailModel").leaf("Vin", Store.text(account, "vin")).close("VehicleDetailModel");
        }
        return xml.close("VehicleDetails").close("LoginModel").toString();
    }

    /** The push token of a device changed: later calls from it carry the new one. */
    private static Object changeUuid(Call call) {
        JsonObject device = Store.find("devices", "uud", call.param("prevuud"));
        boolean created = device == null;
        if (created) {
            device = Store.add("devices", new JsonObject(), "idx");
        }
        device.addProperty("vin", call.param("vin"));
        device.addProperty("uid", call.param("uid"));
        device.addProperty("uud", call.param("uud"));
        return created ? "success_Create" : "success_Update";
    }

    /**
     * Switches and values of the app (notifications, charging service, app version, driving
     * goal), kept per function name; the reply lists all that are set.
     */
    private static Object functions(Call call) {
        JsonObject reply = new JsonObject();
        JsonElement list = call.json().get("listFunction");
        if (list == null || !list.isJsonArray()) {
            reply.addProperty("RESULT", 1);
            return reply;
        }
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject function = item.getAsJsonObject();
            JsonObject row = Store.find("functions", "FunctionName", Store.text(function, "FunctionName"));
            if (row == null) {
                row = Store.add("functions", new JsonObject(), null);
            }
            for (Map.Entry<String, JsonElement> field : function.entrySet()) {
                row.add(field.getKey(), field.getValue());
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject row : Store.rows("functions")) {
            all.add(row);
        }
        reply.addProperty("RESULT", 0);
        reply.add("DATA", all);
        return reply;
    }

    private static Object mail(Call call) {
        if (call.param("to").isEmpty() || call.param("cont").isEmpty()) {
            return "fail_Parameters";
        }
        Store.add("mails", fields(call), "idx");
        return "success_Send";
    }

    /**
     * Whether a newer app than the one that asks (its version in a JSON member whose name holds
     * "ver", plain or encrypted) has been released: 0 none, 1 optional, 2 mandatory when a newer
     * release is marked so (see Seed).
     */
    private static Object versionCheck(Call call) {
        String sent = "";
        for (Map.Entry<String, JsonElement> field : call.json().entrySet()) {
            if (field.getKey().toLowerCase(java.util.Locale.ROOT).contains("ver") && field.getValue().isJsonPrimitive()) {
                sent = field.getValue().getAsString();
            }
        }
        String current = sent;
        for (JsonObject release : Store.rows("releases")) {
            current = Keys.is(sent, Store.text(release, "version")) ? Store.text(release, "version") : current;
        }
        int code = 0;
        for (JsonObject release : Store.rows("releases")) {
            if (compareVersions(Store.text(release, "version"), current) > 0) {
                code = Math.max(code, Store.text(release, "mandatory").equals("Y") ? 2 : 1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isAppUpdateTypeCode", code);
        return ChargingRoutes.data(0, data);
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user id kept for an encrypted e-mail address or phone number, made on first use. */
    static String userId(String key) {
        JsonObject user = Store.find("users", "key", key);
        if (user == null) {
            user = Store.add("users", new JsonObject(), "idx");
            user.addProperty("key", key);
        }
        return "U" + (100000 + user.get("idx").getAsInt());
    }

    /** A user id as the app keeps and sends it (LoginManager's encrypted user id). */
    static String token(String userId) {
        return "12345" + Keys.seal(userId, USER_KEY) + "34567";
    }

    /** Every field of the call, form or JSON, as one object. */
    static JsonObject fields(Call call) {
        JsonObject row = call.json().deepCopy();
        for (String key : new String[]{"vin", "uud", "uid", "df", "dt"}) {
            if (!call.param(key).isEmpty()) {
                row.addProperty(key, call.param(key));
            }
        }
        for (Map.Entry<String, String> field : call.fields().entrySet()) {
            row.addProperty(field.getKey(), field.getValue());
        }
        for (Call.Part part : call.parts) {
            if (part.fileName == null) {
                row.addProperty(part.name, part.text());
            }
        }
        return row;
    }
}
