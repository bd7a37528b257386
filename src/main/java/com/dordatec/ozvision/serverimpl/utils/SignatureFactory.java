package com.dordatec.ozvision.serverimpl.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request so that the gateway can check it with the user's password.
 */
public class SignatureFactory {

    private static final String ALGORITHM = "HmacSHA256";

    /**
     * @return Base64 of the HMAC-SHA256, keyed with the password, of json, domain, timestamp and username in that order
     */
    public static String getSignature(String json, String domain, String timestamp, String username, String password) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(password.getBytes("UTF-8"), ALGORITHM));
            byte[] digest = mac.doFinal((json + domain + timestamp + username).getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
