/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, encoding the ciphertext as Base64. Each
 * instance keeps its own key and IV. Every constructor also overwrites the static key and iv read
 * by getKey and getIv, so those report the most recently constructed instance. getInstance lazily
 * builds a shared instance that uses the default string as both key and IV.
 */
package com.jaltatix.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.android.codec.binary.Base64;

public class AESUtil {
    /**
     * 默认密钥及初始化向量 16位
     */
    private static final String DEFAULT_KEY_AND_IV = "PLACEHOLDER_KEY!";
    /**
     * 指定加密算法为AES,注意：可用的长度为128/192/256，既是16/24/32字节，java里面的密钥长度为字符个数
     */
    public static final String ENCRYPTION_ALGORITHM = "AES";
    /**
     * 密钥
     */
    private static SecretKeySpec key;
    /**
     * 指定算法/模式/补码方式
     */
    public static final String CIPHER_PARAM = "AES/CBC/PKCS5Padding";
    /**
     * IV偏移量
     */
    private static IvParameterSpec iv;

    private static AESUtil instance;

    private final SecretKeySpec instanceKey;

    private final IvParameterSpec instanceIv;

    /**
     * The default string supplies the IV here, and the one-argument constructor reuses it as the
     * key.
     */
    public static AESUtil getInstance() {
        if (instance == null) {
            instance = new AESUtil(DEFAULT_KEY_AND_IV);
        }
        return instance;
    }

    /**
     * 使用默认密钥只初始化初始化向量
     *
     * @param initVector 初始化向量
     */
    public AESUtil(String initVector) {
        // getBytes uses the platform charset. cipher.init rejects an IV that is not 16 bytes.
        iv = instanceIv = new IvParameterSpec(initVector.getBytes());
        key = instanceKey = new SecretKeySpec(DEFAULT_KEY_AND_IV.getBytes(), ENCRYPTION_ALGORITHM);
    }

    /**
     * 使用自定义密钥和初始化向量初始化
     *
     * @param stringKey  密钥
     * @param initVector 初始化向量
     */
    public AESUtil(String stringKey, String initVector) {
        iv = instanceIv = new IvParameterSpec(initVector.getBytes());
        // The key bytes must number 16, 24 or 32, or cipher.init throws InvalidKeyException.
        key = instanceKey = new SecretKeySpec(stringKey.getBytes(), ENCRYPTION_ALGORITHM);
    }

    /**
     * Throws NullPointerException if no instance has been constructed yet.
     */
    public static String getKey() {
        Base64 base64 = new Base64();
        return base64.encodeToString(key.getEncoded());
    }

    public static String getIv() throws Exception {
        Base64 base64 = new Base64();

        return base64.encodeToString(iv.getIV());
    }

    public String encrypt(String value) throws Exception {
        Base64 base64 = new Base64();

        Cipher cipher = Cipher.getInstance(CIPHER_PARAM);
        cipher.init(Cipher.ENCRYPT_MODE, instanceKey, instanceIv);

        return base64.encodeToString(cipher.doFinal(value.getBytes("utf-8")));
    }

    /**
     * Any failure, such as bad Base64, wrong key or bad padding, returns null; an empty string
     * comes back only for empty plaintext.
     */
    public String decrypt(String value) throws Exception {
        String originalString = "";
        try {
            Base64 base64 = new Base64();

            Cipher cipher = Cipher.getInstance(CIPHER_PARAM);
            cipher.init(Cipher.DECRYPT_MODE, instanceKey, instanceIv);

            byte[] original = cipher.doFinal(base64.decode(value));
            originalString = new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }

        return originalString;
    }
}
