// Stand-in for the QR scanner's BarcodeType: which codes a scan looks for.
package cn.bingoogolapple.qrcode.core;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;

import static com.google.zxing.BarcodeFormat.*;

public enum BarcodeType {
    ONE_DIMENSION(EnumSet.of(CODABAR, CODE_39, CODE_93, CODE_128, EAN_8, EAN_13, ITF, RSS_14, RSS_EXPANDED, UPC_A, UPC_E)),
    TWO_DIMENSION(EnumSet.of(QR_CODE, DATA_MATRIX, AZTEC, PDF_417, MAXICODE));

    public final EnumSet<BarcodeFormat> formats;

    BarcodeType(EnumSet<BarcodeFormat> formats) {
        this.formats = formats;
    }
}
