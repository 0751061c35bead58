// Stand-in for Luban's rename listener: the name of the compressed file for a source path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
