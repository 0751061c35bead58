/*
 * Walks the network interfaces in enumeration order and returns the first non-loopback IPv4
 * address as text.
 */
package com.lib.base.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IP
 */
public class IpUtils {

    /**
     * 第一个非回环的 IPv4 地址，没有时为 ""
     */
    public static String getIpAddress(Context context) {
        try {
            // getNetworkInterfaces can return null when there are no interfaces; the resulting
            // NullPointerException, like a SocketException, reaches the catch, and the method
            // returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
