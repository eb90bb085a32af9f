/*
 * Keeps one in-memory copy of the user's sign-in state and mirrors it to preferences through
 * PrefUserInfoUtil. The constructor loads the saved values. Each mode change (login, drive mode or
 * logout) updates the fields and then writes them all back through saveLoginInfo. The mode decides
 * whether the login model's ID or the drive-mode ID is returned, with or without AES encryption.
 * The phone number is held only in memory and is never saved or loaded.
 */
package com.welvara.autolink.common.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvara.autolink.common.manager.type.UserModeType;
import com.welvara.autolink.ui.login.model.LoginModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.volley.app.App_Volley;

public class LoginManager {
    private static LoginManager instance;

    private UserModeType userModeType;
    private LoginModel loginModel;
    private boolean autoLogin;  // 자동 로그인 여부

    private String userDriveModeId; // 드라이브 모드 일때 입력한 아이디 저장
    private String userPhoneNumber; // 드라이브 모드 일때 입력한 전화번호 저장
    private String userLoginId; // 로그인 모드 일때 입력한 아이디 저장

    /**
     * Serializes loginModel to JSON on save and parses it back on load.
     */
    private Gson gson;


    public static synchronized LoginManager getInstance() {
        if(instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }


    private LoginManager() {
        gson  = new Gson();
        loadLoginInfo();
    }

    /**
     * The mode is inferred only from drive_mode_id: an empty or missing value means LOGIN,
     * otherwise DRIVE. USER_MODE_NONE is never restored here, so a logout is followed by one of
     * those two modes after a reload.
     */
    private void loadLoginInfo() {
        try{
            userDriveModeId = PrefUserInfoUtil.getString(App_Volley.getApplication(), "drive_mode_id");

            if(TextUtils.isEmpty(userDriveModeId))
                userModeType = UserModeType.USER_MODE_LOGIN;
            else
                userModeType = UserModeType.USER_MODE_DRIVE;

            autoLogin = PrefUserInfoUtil.getBoolean(App_Volley.getApplication(), "login_auto_login");
            userLoginId = PrefUserInfoUtil.getString(App_Volley.getApplication(), "user_login_id");

            String savedLoginInfo = PrefUserInfoUtil.getString(App_Volley.getApplication(), "login_user_info");

            // Gson returns null for a null or empty string, which leaves isLogin false. An
            // exception before this line leaves this field and any later ones at their defaults.
            loginModel = gson.fromJson(savedLoginInfo, LoginModel.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites all four keys on every call, including empty values, so the stored copy always
     * matches the current fields.
     */
    private void saveLoginInfo() {
        try{

            PrefUserInfoUtil.setString(App_Volley.getApplication(), "drive_mode_id", userDriveModeId);
            PrefUserInfoUtil.setString(App_Volley.getApplication(), "login_user_info", gson.toJson(loginModel));
            PrefUserInfoUtil.setBoolean(App_Volley.getApplication(), "login_auto_login", autoLogin);
            PrefUserInfoUtil.setString(App_Volley.getApplication(), "user_login_id", userLoginId);

            // On India locales the login ID is also stored under the phone-number key.
            if (LocaleUtil.isIndia()) {
                PrefUserInfoUtil.setString(App_Volley.getApplication(), "user_login_phoneNumber", userLoginId);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 로그인에 성공하면 사용자 정보를 저장한다
     * 로그인 모드로 변경
     * 자동 로그인이면 유저 아이디 저장
     * @param loginModel : 로그인한 사용자 정보
     * @param isAutoLogin : 자동 로그인 체크 여부
     * @param loginId : 입력한 로그인 아이디
     */
    public void setLoginModel(LoginModel loginModel, boolean isAutoLogin, String loginId) {
        userModeType = UserModeType.USER_MODE_LOGIN;

        this.loginModel = loginModel;
        autoLogin = isAutoLogin;
        // Without auto login the stored ID is blanked, so it is not persisted.
        if(!autoLogin)
            userLoginId = "";
        else
            userLoginId = loginId;

        // Clearing the drive ID makes the next load infer LOGIN mode.
        userDriveModeId = "";
        saveLoginInfo();
    }

    public boolean isLogin() {
        return loginModel != null;
    }

    /**
     * 드라이브 모드 아이디와 전화번호가 모두 저장되어 있으면 true
     */
    public boolean isGDMSLogin() {
        // userPhoneNumber is set only by the two-argument setDriveMode, so this is false after a
        // restart until that call is repeated.
        return !TextUtils.isEmpty(userDriveModeId) && !TextUtils.isEmpty(userPhoneNumber);
    }

    /**
     * 사용자 모드에 따른 userKeyId를 암호화하여 반환
     */
    public String getEncryptUserId() {
        // In login mode with a null loginModel, the dereference throws, and the catch turns that
        // into an empty string.
        try {
            if (UserModeType.USER_MODE_LOGIN == userModeType) {
                return AES256Cipher.AES_Encode(loginModel.getId(), "YOUR_AES256_KEY");
            }

            return AES256Cipher.AES_Encode(userDriveModeId, "YOUR_AES256_KEY");
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    /**
     * 드라이브 모드로 변경하고 드라이브 모드의 유저 아이디를 저장
     * @param driveId : 사용자가 입력한 아이디
     */
    public void setDriveMode(String driveId) {
        userModeType = UserModeType.USER_MODE_DRIVE;
        userDriveModeId = driveId;

        // Dropping the model makes isLogin false, and the saved login_user_info no longer holds a
        // user.
        this.loginModel = null;

        saveLoginInfo();
    }

    /**
     * 드라이브 모드로 변경하고 드라이브 모드의 유저 아이디를 저장
     * @param driveId : 사용자가 입력한 아이디
     * @param phoneNumber : 전화번호.
     */
    public void setDriveMode(String driveId, String phoneNumber) {
        userModeType = UserModeType.USER_MODE_DRIVE;
        userDriveModeId = driveId;

        this.loginModel = null;
        userPhoneNumber = phoneNumber;

        saveLoginInfo();
    }

    /**
     * userLoginId and userDriveModeId are left as they are and saved again.
     */
    public void setLogout() {
        userModeType = UserModeType.USER_MODE_NONE;

        loginModel = null;
        autoLogin = false;
        saveLoginInfo();
    }

    public UserModeType getUserModeType() {
        return userModeType;
    }


    public LoginModel getLoginModel() {
        return loginModel;
    }

    /**
     * Drops the singleton, so the next getInstance call builds a new one from preferences.
     */
    public void finish() {
        instance = null;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public String getUserLoginId() {
        if (userLoginId == null)
            return "";
        return userLoginId;
    }

    /**
     * Any mode other than LOGIN returns the drive-mode ID, which may be empty or null.
     */
    public String getUserId() {
        if (UserModeType.USER_MODE_LOGIN == userModeType) {
            return loginModel.getId();
        }

        return userDriveModeId;
    }

    public String getUserPhoneNumber() {

        return userPhoneNumber;
    }
}
