/*
 * Builds a private key from PEM text returned by two native methods, joined in order. The parsed
 * key is cached in a static field that all instances share.
 */
package com.sellarel.jlimomapprototype.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.PrivateKey;

import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class PrivateKeyHelper {

  static {
    System.loadLibrary("key-lib");
    System.loadLibrary("key-lib2");
  }

  private native String getPrivateKeyFromNative();

  private native String getPrivateKeyFromNative2();

  private static PrivateKey privateKey = null;

  private String getKey() {
    // The first native half comes before the second, and together they must form one complete PEM
    // key pair block.
    return getPrivateKeyFromNative() + getPrivateKeyFromNative2();
  }

  public PrivateKey getPrivateKey() {
    if (privateKey == null) {
      try {
        InputStream is = new ByteArrayInputStream(getKey().getBytes());
        PEMParser pemParser = new PEMParser(new InputStreamReader(is));
        PEMKeyPair pemKeyPair = (PEMKeyPair) pemParser.readObject();
        // On IOException the field stays null, so null is returned and the next call tries again.
        privateKey = new JcaPEMKeyConverter().getPrivateKey(pemKeyPair.getPrivateKeyInfo());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return privateKey;
  }
}
