/*
 * Application class whose static initializer loads a native library and fills configuration
 * strings from native methods and a string decryptor. The initializer decodes twelve key strings
 * and assembles apiBaseUrl and sessionPrefix from decoded pieces and from substrings of native
 * results. The constructor then replaces configOne with apiBaseUrl, deciphers configTwo and
 * configThree, and passes the keys through ConfigLoader.prepare. Only the results for keySeven to
 * keySix... the last six keys are kept, concatenated into combinedConfig.
 */
package com.welrivel.util;

import android.util.Base64;

import androidx.multidex.MultiDexApplication;

import unnamed.AppUtils;
import unnamed.ConfigLoader;
import unnamed.StringBuilders;
import unnamed.StringCipher;
import unnamed.StringDecryptor;

public class TbankApp extends MultiDexApplication {
    /**
     * Concatenated prepare results for keySeven through keyTwelve, set in the constructor.
     */
    public static String combinedConfig;
    public static final String keyOne;
    public static final String keyTwo;
    public static final String keyThree;
    public static final String keyFour;
    public static final String keyFive;
    public static final String keySix;
    public static final String apiBaseUrl;
    /**
     * configOne to configThree first hold decrypted values from the static block and are
     * reassigned by the constructor.
     */
    public static String configOne;
    public static String configTwo;
    public static String configThree;
    public static final String sessionPrefix;
    public static final String keySeven;
    public static final String keyEight;
    public static final String keyNine;
    public static final String keyTen;
    public static final String keyEleven;
    public static final String keyTwelve;

    static {
        // The results of these three calls are discarded.
        StringDecryptor.decrypt(-221947908558360L);
        StringDecryptor.decrypt(-222029512936984L);
        StringDecryptor.decrypt(-222085347511832L);

        // The library must load before any native method is called, and every native call in this
        // class follows in this block.
        System.loadLibrary(StringDecryptor.decrypt(-222115412282904L));

        // Each native result goes through decodeToBytes, and the bytes become a String in the
        // platform default charset.
        keyOne = new String(AppUtils.decodeToBytes(uVXTfx6X3c()));
        keyTwo = new String(AppUtils.decodeToBytes(VRAiBd0ECf()));
        keyThree = new String(AppUtils.decodeToBytes(fXIKKueF8o()));
        keyFour = new String(AppUtils.decodeToBytes(AMRYvH6j7u()));
        keyFive = new String(AppUtils.decodeToBytes(v4HBq61B9()));
        keySix = new String(AppUtils.decodeToBytes(hoBizQf1se()));

        // Takes characters 11 to 21 of the native result; a shorter result throws
        // StringIndexOutOfBoundsException during class initialization.
        String sessionId = gPQTTWiGRE().toString().substring(11, 22);
        byte[] urlPrefixBytes = StringDecryptor.decrypt(-222145477053976L).getBytes();
        byte[] urlSuffixBytes = StringDecryptor.decrypt(-222201311628824L).getBytes();
        // Android Base64 flag 8 is URL_SAFE; the URL is decoded prefix, decrypted middle,
        // sessionId and decoded suffix, in that order.
        apiBaseUrl = new String(Base64.decode(urlPrefixBytes, 8))
                + StringDecryptor.decrypt(-222325865680408L)
                + sessionId
                + new String(Base64.decode(urlSuffixBytes, 8));

        byte[] prefixBytes = StringDecryptor.decrypt(-222381700255256L).getBytes();
        byte[] suffixBytes = StringDecryptor.decrypt(-222420354960920L).getBytes();
        // Flags 0 and 2 are DEFAULT and NO_WRAP.
        String decodedPrefix = new String(Base64.decode(prefixBytes, 0));
        String decodedSuffix = new String(Base64.decode(suffixBytes, 2));

        configOne = StringDecryptor.decrypt(-222476189535768L);
        configTwo = StringDecryptor.decrypt(-222480484503064L);
        configThree = StringDecryptor.decrypt(-222948635938328L);

        // Characters 32 to 36 of the native result; a shorter result throws during class
        // initialization.
        String suffixSeed = sUQWWyTBEs().toString().substring(32, 37);
        sessionPrefix = StringBuilders.newBuilder(decodedPrefix)
                .append(StringDecryptor.decrypt(-223416787373592L))
                .append(suffixSeed)
                .append(decodedSuffix)
                .toString();

        keySeven = new String(AppUtils.decodeToBytes(qTisanEQnv()));
        keyEight = new String(AppUtils.decodeToBytes(tYTOMurTYq()));
        keyNine = new String(AppUtils.decodeToBytes(SP7fhGYEmm()));
        keyTen = new String(AppUtils.decodeToBytes(o38HFK9fhm()));
        keyEleven = new String(AppUtils.decodeToBytes(rQiPOLtjif()));
        keyTwelve = new String(AppUtils.decodeToBytes(w390VJIDmml()));
    }

    public TbankApp() {
        // The decrypted value set in the static block is overwritten here with apiBaseUrl.
        configOne = apiBaseUrl;
        configTwo = StringCipher.decipher(configTwo);
        configThree = StringCipher.decipher(configThree);

        // These six results are discarded; prepare runs on keyFour, keyThree, keyTwo, keyOne,
        // keySix and keyFive in that order.
        ConfigLoader.prepare(keyFour);
        ConfigLoader.prepare(keyThree);
        ConfigLoader.prepare(keyTwo);
        ConfigLoader.prepare(keyOne);
        ConfigLoader.prepare(keySix);
        ConfigLoader.prepare(keyFive);

        // The six results are joined in key order from keySeven to keyTwelve.
        combinedConfig = ConfigLoader.prepare(keySeven) +
                ConfigLoader.prepare(keyEight) +
                ConfigLoader.prepare(keyNine) +
                ConfigLoader.prepare(keyTen) +
                ConfigLoader.prepare(keyEleven) +
                ConfigLoader.prepare(keyTwelve);
    }

    /**
     * Native bodies come from the library loaded in the static block; calling one before that load
     * throws UnsatisfiedLinkError.
     */
    public static native String AMRYvH6j7u();

    public static native String EBz0fGMp0Y();

    public static native String SP7fhGYEmm();

    public static native String VRAiBd0ECf();

    public static native String ZHnWXvJFXs();

    public static native String fXIKKueF8o();

    public static native String gJ0kafhQfG();

    public static native String gPQTTWiGRE();

    public static native String hoBizQf1se();

    public static native String nnXOR79b();

    public static native String o38HFK9fhm();

    public static native String qTisanEQnv();

    public static native String rHQVqWiHSI();

    public static native String rIOfq3xx7F();

    public static native String rQiPOLtjif();

    public static native String sUQWWyTBEs();

    public static native String tYTOMurTYq();

    public static native String uVXTfx6X3c();

    public static native String v4HBq61B9();

    public static native String w390VJIDmml();

    /**
     * Only delegates; all setup has already run in the static block and the constructor before
     * onCreate.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
