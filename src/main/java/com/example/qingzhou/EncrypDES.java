/*
 * Wraps a pair of JCE "DES" ciphers built from one key, for encrypting and decrypting byte arrays.
 * String helpers convert between text and lowercase hex. The constructor derives an 8-byte key
 * from the string's bytes and initializes both ciphers once, so every later call reuses them.
 * encrypt(String) returns hex, and decrypt(String) expects that same hex form.
 */
package com.example.qingzhou;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncrypDES {

    /**
     * Cipher objects hold state, so one instance should not be used from several threads at once.
     */
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    private static String strDefaultKey = "DES_KEY_PLACEHOLDER";

    public EncrypDES(String strKey) throws Exception {
        // getBytes uses the platform default charset, so the same key string gives the same key
        // only under the same charset.
        Key key = getKey(strKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Uses the class's default key string.
     */
    public EncrypDES() throws Exception {
        this(strDefaultKey);
    }

    /**
     * 将字节数组转换成16进制字符串
     *
     */
    public static String byteArr2HexStr(byte[] arrB) throws Exception {
        // Each byte becomes two hex digits. For example, byte -1 becomes 255 and then "ff", and
        // byte 10 becomes "0a".
        int iLen = arrB.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            // A negative byte gets 256 added, which maps it into 0..255.
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }
    /**
     * 将一个16进制的字符串转换成字节数组
     */
    public static byte[] hexStr2ByteArr(String strIn) throws Exception {
        // The input must have an even number of hex digits, and each pair becomes one byte. For
        // example, "0aff" gives {10, -1}, because parseInt("ff") is 255 and the cast to byte makes
        // it -1.
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }




    /**
     * 加密字节数组
     */
    public byte[] encrypt(byte[] arrB) throws Exception {
        // doFinal finishes the operation and leaves the cipher ready for the next call with the
        // same key.
        return encryptCipher.doFinal(arrB);
    }

    /**
     * 加密字符串
     */
    public String encrypt(String strIn) throws Exception {
        // The plaintext is taken as platform-default-charset bytes and the ciphertext is returned
        // as hex.
        return byteArr2HexStr(encrypt(strIn.getBytes()));
    }

    /**
     * 解密字节数组
     */
    public byte[] decrypt(byte[] arrB) throws Exception {
        return decryptCipher.doFinal(arrB);
    }

    /**
     * 解密字符串
     */
    public String decrypt(String strIn) throws Exception {
        // The hex is turned back into bytes, decrypted, and decoded with the platform default
        // charset.
        return new String(decrypt(hexStr2ByteArr(strIn)));
    }
    /**
     * 根据参数生成KEY
     */
    private Key getKey(byte[] arrBTmp) throws Exception {
        // Only the first 8 bytes of the key material are used. A shorter input leaves the
        // remaining bytes at zero, so "abc" gives its 3 bytes followed by 5 zero bytes.
        byte[] arrB = new byte[8]; // 创建一个空的8位字节数组（默认值为0）
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) { // 将原始字节数组转换为8位
            arrB[i] = arrBTmp[i];
        }
        Key key = new SecretKeySpec(arrB, "DES");         // 生成密钥
        return key;
    }
}
