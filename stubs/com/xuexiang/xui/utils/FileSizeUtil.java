// Stand-in for XUI's FileSizeUtil: size of a file in the given unit (1 B, 2 KB, 3 MB, 4 GB).
package com.xuexiang.xui.utils;

import java.io.File;

public class FileSizeUtil {
    public static double a(String path, int sizeType) {
        return new File(path).length() / Math.pow(1024, sizeType - 1);
    }
}
