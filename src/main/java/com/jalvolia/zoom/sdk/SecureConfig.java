/*
 * Holds an RSA public key and uses it to build an encrypted envelope around a payload. The static
 * initializer tries to build the key from a string returned by decode. If that fails, loadConfig
 * reads a text asset and passes it to parseConfig, and isLoaded reports whether either path
 * produced a key. encryptPayload encrypts the payload with an AES key, wraps that key and the
 * first 32 ciphertext bytes under a derived key and then RSA, and prefixes a two-byte header. The
 * static methods that read or replace the key are synchronized on the class, so replacing the key
 * and encrypting do not overlap.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.Base64;

import com.jalvolia.zoom.sdk.libs.CharScrambler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SecureConfig implements ZoomEncryptStrings {
   /**
    * These parameters are set once by initTables and read only by decode.
    */
   private static int keyOffset;
   private static int keySalt;
   private static int charXor;
   private static byte[] byteTable;
   private static short[] shortTable;
   // stepSeed and stateIndex are shuffled counters; the branches they pick that
   // dereference null are control-flow padding
   private static int stepSeed = 1;
   /**
    * Output of decode, passed to RsaEncryptor as the Base64 key text.
    */
   private static String assetName;
   /**
    * Null means there is no usable key; loadConfig, encryptPayload and isLoaded all branch on
    * this.
    */
   private static RsaEncryptor rsa;
   private static int stateIndex;

   static {
      // Must run before the first decode call, which reads the offsets and tables set here.
      initTables();
      assetName = decode(1405234006, (byte) 0, -1467587222, 258815332, (short) -69).intern();

      // On failure the key stays null, so a later loadConfig falls back to the asset.
      try {
         rsa = new RsaEncryptor(assetName);
      } catch (Exception ex) {
         rsa = null;
      }

      if (rsa != null) {
         int i = stepSeed + 51;
         stateIndex = i % 128;
         if (i % 2 != 0) {
            int length = ((Object[]) null).length;
         }
      }
   }

   /**
    * Returns at once if a key already exists. Otherwise it reads the whole asset one char at a
    * time and parses it. If the asset cannot be opened, it returns silently and the key stays
    * null.
    */
   static synchronized void loadConfig(Context context) {
      if (rsa != null) {
         int i = stepSeed + 55;
         stateIndex = i % 128;
         if (i % 2 != 0) {
            ((SecureConfig) null).hashCodeSuper();
         }
         return;
      }

      InputStream stream;
      try {
         stream = context.getAssets().open(decode(1405233899, (byte) 0, -1467587209, 258814941, (short) -14).intern());
      } catch (IOException ex) {
         return;
      }

      int i = stepSeed + 111;
      stateIndex = i % 128;

      // The reader uses the platform default charset.
      InputStreamReader streamReader = new InputStreamReader(stream);

      try {
         StringBuilder builder = new StringBuilder();
         Reader reader = new BufferedReader(streamReader);

         while (true) {
            int read = reader.read();
            if (read == -1) {
               // Closing the BufferedReader also closes the wrapped reader and stream. This
               // happens before parsing, so parse errors are not handled by the catch below.
               reader.close();
               parseConfig(builder.toString());
               return;
            }

            int step = stateIndex + 115;
            stepSeed = step % 128;
            builder.append((char) read);
            if (step % 2 == 0) {
               ((SecureConfig) null).hashCodeSuper();
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         // On a read error the stream and reader are closed separately; a failure in either close
         // is only printed.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

         try {
            streamReader.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }
      }
   }

   /**
    * Strips every occurrence of two fixed strings from decode, then parses the rest as a Base64
    * X.509 public key. Any failure sets the key to null, which also discards a key that was loaded
    * earlier.
    */
   static synchronized void parseConfig(String config) {
      config = config.replace(decode(1405233906, (byte) 0, -1467587254, 258814960, (short) -117).intern(), "");
      config = config.replace(decode(1405233932, (byte) 0, -1467587254, 258814957, (short) -40).intern(), "");

      try {
         rsa = new RsaEncryptor(config);
      } catch (Exception ex) {
         rsa = null;
         return;
      }

      int i = stepSeed + 21;
      stateIndex = i % 128;
   }

   /**
    * Makes two passes: it first sums the lengths, then copies each array in argument order. For
    * example, {4,1}, a 256-byte block and a 68-byte tail give 326 bytes. No arguments give an
    * empty array; a null element throws NullPointerException.
    */
   private static byte[] concat(byte[]... arrays) {
      int i = stateIndex + 93;
      stepSeed = i % 128;

      int total = 0;
      for (int index = 0; index < arrays.length; index++) {
         int step = stepSeed + 47;
         stateIndex = step % 128;
         total += arrays[index].length;
      }

      byte[] result = new byte[total];
      int position = 0;
      for (int index = 0; index < arrays.length; index++) {
         byte[] part = arrays[index];
         System.arraycopy(part, 0, result, position, part.length);
         position += part.length;
         int step = stateIndex + 55;
         stepSeed = step % 128;
      }

      i = stepSeed + 111;
      stateIndex = i % 128;
      return result;
   }

   /**
    * Any failure is logged and returns null, including the SdkException thrown when no key is
    * loaded.
    */
   static synchronized byte[] encryptPayload(byte[] payload) {
      int i = stepSeed + 57;
      stateIndex = i % 128;

      byte[] encryptedCredentials;
      try {
         if (rsa == null) {
            throw new SdkException(decode(1405233955, (byte) 0, -1467587230, 258814955, (short) -56).intern());
         }

         byte[] assetsEncryptKey = AesCipher.generateKey();
         AesEncryptor aesEncryptor = new AesEncryptor(assetsEncryptKey);
         // The result begins with the IV, so the first 32 bytes cover the IV plus the start of the
         // ciphertext.
         byte[] encryptedSessionBytes = aesEncryptor.encrypt(payload);
         decode(1405233976, (byte) 0, -1467587250, 258814964, (short) -85).intern();
         // These two bytes go in front of the RSA block in the output.
         byte[] headerBytes = new byte[]{4, 1};
         // getBytes uses the platform default charset.
         byte[] seedBytes = decode(1405233976, (byte) 0, -1467587250, 258814964, (short) -85).intern().getBytes();
         byte[] encryptionKey = HmacUtils.deriveKey(seedBytes, CryptoKeys.derivationKey);
         // Inner secret: the AES key followed by the first 32 bytes of the session output.
         byte[] payloadToEncrypt = concat(assetsEncryptKey, Arrays.copyOfRange(encryptedSessionBytes, 0, 32));
         AesCipher aesCipher = new AesCipher(encryptionKey);
         byte[] encryptedPayload = aesCipher.encrypt(payloadToEncrypt);
         // RsaEncryptor.encrypt returns null on failure; concat then throws NullPointerException,
         // which the catch turns into a null result.
         byte[] rsaEncryptedPayload = rsa.encrypt(encryptedPayload);
         // Layout: header, RSA block, then the session output from byte 32 on. A 100-byte session
         // output gives a 68-byte tail. An output shorter than 32 bytes makes copyOfRange throw,
         // so the result is null.
         encryptedCredentials = concat(headerBytes, rsaEncryptedPayload, Arrays.copyOfRange(encryptedSessionBytes, 32, encryptedSessionBytes.length));
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         return null;
      }

      int j = stepSeed + 13;
      stateIndex = j % 128;
      return encryptedCredentials;
   }

   /**
    * The first char is xorValue plus charXor. Each later char adds a table entry, shifted by
    * keyLength and xored with salt, to the previous char, walking the table backwards. The length
    * is length plus keySalt, or it is read from the table when that sum is -1. A length of zero or
    * less gives an empty string.
    */
   private static String decode(int offset, byte salt, int xorValue, int length, short keyLength) {
      StringBuilder sb = new StringBuilder();
      int saltedLength = length + keySalt;
      boolean useByteTable = saltedLength == -1;
      if (useByteTable) {
         int step = stateIndex + 23;
         stepSeed = step % 128;
         if (byteTable != null) {
            saltedLength = (byte) (byteTable[keyOffset + offset] + keySalt);
         } else {
            saltedLength = (short) (shortTable[keyOffset + offset] + keySalt);
         }
      }

      if (saltedLength > 0) {
         int indexShift;
         if (useByteTable) {
            int step = stepSeed + 45;
            stateIndex = step % 128;
            indexShift = 1;
         } else {
            indexShift = 0;
         }

         int index = offset + saltedLength - 2 + keyOffset + indexShift;
         char current = (char) (xorValue + charXor);
         sb.append(current);

         for (int position = 1; position < saltedLength; position++) {
            short delta;
            if (byteTable != null) {
               delta = (byte) (byteTable[index] + keyLength);
            } else {
               delta = (short) (shortTable[index] + keyLength);
            }

            index--;
            // The compound assignment narrows to char, so the sum wraps modulo 65536.
            current += delta ^ salt;
            sb.append(current);
         }
      }

      return sb.toString();
   }

   /**
    * Only reports whether a key exists; it does not try to load one.
    */
   static synchronized boolean isLoaded() {
      if (rsa != null) {
         int i = stateIndex + 1;
         stepSeed = i % 128;
         return true;
      }

      int i = stepSeed + 93;
      stateIndex = i % 128;
      if (i % 2 != 0) {
         ((SecureConfig) null).hashCodeSuper();
      }

      return false;
   }

   /**
    * byteTable is set to non-null here, so decode always reads byteTable rather than shortTable.
    */
   static void initTables() {
      keyOffset = -1405233899;
      byteTable = new byte[]{};
      charXor = 1467587299;
      keySalt = -258814933;
   }

   /**
    * Wraps an RSA public key parsed from Base64 X.509 text. encrypt creates a new Cipher on each
    * call.
    */
   static final class RsaEncryptor extends CipherBase {
      private static long xorKey = 4093603473299168480L;
      private static int stateIndex2;
      private static int stepSeed = 1;
      private RSAPublicKey publicKey;

      RsaEncryptor(String base64PublicKey) throws GeneralSecurityException {
         byte[] decoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
         KeyFactory keyFactory = KeyFactory.getInstance(decodeString("").intern());
         EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
         PublicKey key = keyFactory.generatePublic(keySpec);
         // A key that is not RSA throws ClassCastException, which is not a
         // GeneralSecurityException; callers catch Exception, so they handle it too.
         this.publicKey = (RSAPublicKey) key;
      }

      /**
       * Each char after the first is xored with xorKey and with the first char times its position,
       * so the result is one char shorter than the input.
       */
      private static String decodeString(String s) {
         char[] charArr = null;
         int i = stepSeed + 73;
         stateIndex2 = i % 128;
         if (i % 2 != 0) {
            int quotient = 14 / 0;
         }

         if (s != null) {
            int step = stepSeed + 115;
            stateIndex2 = step % 128;
            charArr = s.toCharArray();
         }

         char kl = charArr[0];
         char[] retval = new char[charArr.length - 1];
         int step = stateIndex2 + 49;
         stepSeed = step % 128;

         for (int index = 1; index < charArr.length; index++) {
            char c = charArr[index];
            // Casting to int and then to char keeps only the low 16 bits.
            int p = (int) ((long) c ^ xorKey ^ (long) (kl * index));
            retval[index - 1] = (char) p;
         }

         return new String(retval);
      }

      /**
       * Catches every Throwable, prints it and returns null, so callers must check for null
       * instead of catching.
       */
      public final byte[] encrypt(byte[] plaintext) {
         int i = stateIndex2 + 41;
         stepSeed = i % 128;

         try {
            Cipher cipher;
            if (i % 2 != 0) {
               cipher = Cipher.getInstance(decodeString("").intern());
               cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
            } else {
               cipher = Cipher.getInstance(decodeString("").intern());
               cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
            }

            return CipherBase.runCipher(cipher, plaintext);
         } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
         }
      }
   }

   /**
    * Wraps a symmetric key. Each encrypt call uses a new IV from CipherBase.generateKey and puts
    * that IV in front of the output.
    */
   static final class AesEncryptor extends CipherBase {
      private static char mask1 = '\u4671';
      private static char mask2 = '\ubc88';
      private static char mask3 = '\ua26e';
      private static char mask4 = '\uea7d';
      private static int stateIndex3;
      private static int stepSeed2 = 1;
      private SecretKeySpec keySpec;

      AesEncryptor(byte[] key) {
         this.keySpec = new SecretKeySpec(key, decodeString("").intern());
      }

      /**
       * Decodes chars in pairs with CharScrambler.decrypt and the four masks, so the input must
       * have an even length.
       */
      private static String decodeString(String encoded) {
         char[] charArr = null;
         if (encoded != null) {
            int i = stateIndex3 + 103;
            stepSeed2 = i % 128;
            charArr = encoded.toCharArray();
            if (i % 2 == 0) {
               int length = ((Object[]) null).length;
            }
         }

         char[] deArr = new char[charArr.length];
         char[] dArr = new char[2];
         int i = stateIndex3 + 97;
         stepSeed2 = i % 128;

         int pos = 0;
         while (pos < charArr.length) {
            int step = stateIndex3 + 113;
            stepSeed2 = step % 128;
            dArr[0] = charArr[pos];
            int next = pos + 1;
            dArr[1] = charArr[next];
            CharScrambler.decrypt(dArr, mask1, mask2, mask3, mask4);
            deArr[pos] = dArr[0];
            deArr[next] = dArr[1];
            pos += 2;
            step = stepSeed2 + 63;
            stateIndex3 = step % 128;
         }

         // the first decoded char holds the length of the text that follows
         return new String(deArr, 1, deArr[0]);
      }

      /**
       * Output is the IV followed by the ciphertext; a receiver must split off the IV before
       * decrypting.
       */
      public final byte[] encrypt(byte[] plaintext) throws Exception {
         byte[] ivBytes = CipherBase.generateKey(128);
         IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
         Cipher cipher = Cipher.getInstance(decodeString("").intern());
         cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, ivspec);
         byte[] encrypted = CipherBase.runCipher(cipher, plaintext);
         byte[] result = new byte[encrypted.length + ivBytes.length];
         System.arraycopy(ivBytes, 0, result, 0, ivBytes.length);
         System.arraycopy(encrypted, 0, result, ivBytes.length, encrypted.length);
         int i = stepSeed2 + 3;
         stateIndex3 = i % 128;
         return result;
      }
   }

   /**
    * Returns Object's identity-based hash code for this instance.
    */
   private int hashCodeSuper() {
      return super.hashCode();
   }
}
