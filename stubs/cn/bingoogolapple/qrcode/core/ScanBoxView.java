// Stand-in for the QR scanner's ScanBoxView: the scan frame, for bar codes or QR codes.
package cn.bingoogolapple.qrcode.core;

public class ScanBoxView {
    public boolean isBarcode;

    public void setIsBarcode(boolean isBarcode) {
        this.isBarcode = isBarcode;
    }
}
