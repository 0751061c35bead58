/*
 * Plain holder exposing one public encryption-type string through a getter.
 */
package com.nortatec.lib.network.constant;

/**
 * 网络加密类型
 *
 */
public class HttpEncryptType {

    //  加密方式
    public String encryptType;

    //  返回加密方式
    public String getEncryptType() {
        return encryptType;
    }

}
