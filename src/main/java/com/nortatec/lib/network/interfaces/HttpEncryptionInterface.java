/*
 * Contract for a pair of string transforms, one encrypting text and one reversing it.
 */
package com.nortatec.lib.network.interfaces;

public interface HttpEncryptionInterface {

    /**
     * 加密
     */
    String encrypt(String source);

    /**
     * 解密
     */
    String decrypt(String encryptString);

}
