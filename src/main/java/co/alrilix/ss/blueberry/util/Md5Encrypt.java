/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if MD5 is unavailable.
 */
package co.alrilix.ss.blueberry.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encrypt {

    public Md5Encrypt () {}

    public String md5(String  password)
    {
        try {

            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.reset();
            // getBytes() without a charset uses the platform default encoding for non-ASCII
            // characters.
            digest.update(password.getBytes());

            byte messageDigest[] = digest.digest();
            return getHex(messageDigest);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getHex(byte []raw) {

        final String HEX = "0123456789abcdef";
        StringBuilder hex = new StringBuilder( 2 * raw.length );
        for ( byte b : raw ) {
            // High nibble first: byte 0xAB gives "ab"; masking before the shift keeps negative
            // bytes in 0 to 15.
            hex.append(HEX.charAt((b & 0xF0) >> 4))
                    .append(HEX.charAt((b & 0x0F)));
        }
        return hex.toString();

    }
}
