/*
 * Holds one file's type, size and extension for a resume-upload request; the setters store values
 * as given without checks, and toString prints all three for logs.
 */
package com.syrario.packet;

/**
 * 功能描述: 断点续传中的单个文件描述
 * Written per file in the 111 body as type(1) size(4) extLen(1) ext.
 */
public class BrokenpointFile {
    private String fileExt;// 扩展名，含"."，小写
    /**
     * Held as an int, so the largest size it can carry is Integer.MAX_VALUE bytes.
     */
    private int fileSize;// 文件字节数
    private byte fileType;// 2-图片 4-视频

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public byte getFileType() {
        return fileType;
    }

    public void setFileType(byte fileType) {
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("fileType:").append(fileType);
        s.append(" fileSize:").append(fileSize);
        s.append(" fileExt:").append(fileExt);
        return s.toString();
    }
}
