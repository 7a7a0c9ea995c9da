/*
 * Derives and checks an app activation code. The code is the first 16 hex digits of an MD5 hash
 * taken over the serial, split at index 8 with the device id inserted, and repeated five times.
 * write stores the serial, the code and the current device id in private preferences. check
 * re-verifies them on later runs and fails when the stored device id differs from the current one.
 * getDeviceId builds that id from ANDROID_ID.
 */
package ir.quavedor.smart;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ActiveUtils {
    public static String appName="smart-9.apk";
    private static final String PRIVATE_PREF = "CHANGE_TO_SOME_FILE_NAME";
    public static String password = "PASSWORD_PLACEHOLDER";
    public static String updateUrl="http://www.publisher.example/webresources/app/mobile-update/";
    /**
     * The two characters every serial must start with; check and ActivationActivity compare the
     * serial's first two characters against it.
     */
    public static String preCode = "29";
    // the publisher's server, read by ActivationActivity's server calls
    public static String serverUrl = "http://www.publisher.example";

    public static boolean check(Context context){
        SharedPreferences mySharedPreferences=context.getSharedPreferences(PRIVATE_PREF,Context.MODE_PRIVATE);
        String appcode=mySharedPreferences.getString("appcode","");
        String deviceId=mySharedPreferences.getString("deviceId","");
        String activecode=mySharedPreferences.getString("activecode","");
        // An empty serial is rejected before substring(0, 2) runs on it.
        if(appcode.equals("")||!appcode.substring(0,2).equals(preCode))
            return false;
        try {
            return ActiveUtils.activeApp(deviceId,appcode,activecode,context);
        }catch (Exception e){
            return false;
        }
    }

    public static boolean activeApp(String deviceId, String serialCode, String activeCode, Context context){
        try {
            // For serial "29123456789" and device id "MABC", the hashed text is "29123456MABC789"
            // written five times in a row. A serial shorter than 8 characters throws here and
            // returns false.
            String act=ActiveUtils.md5(ActiveUtils.repeat(serialCode.substring(0, 8) + deviceId.toUpperCase() + serialCode.substring(8), 5));
            String dv=getDeviceId(context);
            String act2=ActiveUtils.md5(ActiveUtils.repeat(serialCode.substring(0,8)+dv.toUpperCase()+serialCode.substring(8),5));

            // act uses the stored device id and act2 the current one, so they match only when the
            // activation was stored on this same device.
            if(!act.equals(act2))
                return false;
            // Only the first 16 of the 32 hex digits count, compared without regard to case.
            String md16 = act.substring(0, 16).toUpperCase();
            return md16.equals(activeCode.toUpperCase());
        }catch (Exception e){
            return false;
        }
    }

    private static String repeat(String s, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        return sb.toString();
    }



    public static String md5(String s) throws NoSuchAlgorithmException {

        // A null input is returned unchanged as null.
        String md5 = s;
        if(s != null) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            BigInteger biginteger = new BigInteger(1, digest.digest());
            String plainText = biginteger.toString(16);

            md5 = plainText;

            // BigInteger.toString(16) drops leading zeros, so the hex is padded back to 32 digits;
            // a digest starting with byte 0x0f gives 31 digits and gets one "0".
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        }
        return md5;
    }

    public static void write(String appCode, String activeCode, Context context) {
        SharedPreferences mySharedPreferences=context.getSharedPreferences(PRIVATE_PREF,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("deviceId",getDeviceId(context));
        editor.putString("appcode", appCode);
        editor.putString("activecode",activeCode);
        // commit saves synchronously, so a check made right after sees the new values.
        editor.commit();
    }

    /**
     * "M" followed by the first 11 hex digits of the ANDROID_ID's MD5, upper-cased, for 12
     * characters in all; it is empty if MD5 is unavailable.
     */
    public static  String getDeviceId(Context context){
        String id="";
        try {
            id = "M" + md5(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID)).substring(0, 11).toUpperCase();
        } catch (NoSuchAlgorithmException e) {}
        return id;
    }
}
