/*
 * Builds a body describing a batch of files. It writes four fixed header values (retryIndex,
 * firstTime, fileId and fileNum), then per file a type byte, an int size, a one-byte extension
 * length and the extension bytes. toByteArray fills a 512-byte heap ByteBuffer, flips it and
 * copies out exactly the bytes written. fileList is created lazily, so neither serialization nor
 * toString sees null.
 */
package com.syrario.packet.client;

import com.syrario.packet.BrokenpointFile;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件申请请求
 */
public class BrokenpointUploadReqMsg extends RequestMessage {
    private long fileId;
    private int fileNum;
    private int retryIndex;
    private long firstTime;
    private List<BrokenpointFile> fileList;


    public int getRetryIndex() {
        return retryIndex;
    }

    public void setRetryIndex(int retryIndex) {
        this.retryIndex = retryIndex;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    /**
     * Creates and keeps an empty list on first access, so later adds through the returned list are
     * kept.
     */
    public List<BrokenpointFile> getFileList() {
        if (null == fileList)
            fileList = new ArrayList<BrokenpointFile>();
        return fileList;
    }

    public void setFileList(List<BrokenpointFile> fileList) {
        this.fileList = fileList;
    }


    @Override
    public byte[] toByteArray() {
        // Going through the getter means a list never set counts as empty, and only the header is
        // written.
        List<BrokenpointFile> fileList = getFileList();
        byte[] rtnBuffer = null;
        byte[] retyIndexBuffer, firstTimeBuffer, fileIdBuffer, fileNumBuffer;
        // Fixed capacity: writing past 512 bytes throws BufferOverflowException, so the header
        // plus all file entries must fit.
        ByteBuffer byteBuffer = ByteBuffer.allocate(512);
        retyIndexBuffer = ByteConvert.intToByteArray(getRetryIndex());
        byteBuffer.put(retyIndexBuffer);
        firstTimeBuffer = ByteConvert.longToByteArray(getFirstTime());
        byteBuffer.put(firstTimeBuffer);
        fileIdBuffer = ByteConvert.longToByteArray(getFileId());
        byteBuffer.put(fileIdBuffer);
        // fileNum is written as set; it is not computed from fileList's size.
        fileNumBuffer = ByteConvert.intToByteArray(getFileNum());
        byteBuffer.put(fileNumBuffer);
        for (BrokenpointFile file : fileList) {
            byte[] fileNameBuffer = ByteConvert.stringToByteArray(file.getFileExt()) ;

            byteBuffer.put(file.getFileType());
            byteBuffer.put(ByteConvert.intToByteArray(file.getFileSize()));
            // The cast keeps only the low eight bits of the extension's byte length.
            byteBuffer.put((byte)fileNameBuffer.length);
            byteBuffer.put(fileNameBuffer);
        }
        ((Buffer) byteBuffer).flip();
        // After flip, limit equals the number of bytes written and position is 0, so the result is
        // exactly that long.
        rtnBuffer = new byte[byteBuffer.limit()];
        // array() is usable because allocate gives a heap buffer whose backing array starts at
        // offset 0.
        ByteUtil.copyArray(rtnBuffer,0,byteBuffer.array(),0,byteBuffer.limit());
        return rtnBuffer;
    }


    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("retryIndex:").append(this.getRetryIndex());
        s.append(" firstTime:").append(this.getFirstTime());
        s.append(" fileId:").append(this.getFileId());
        s.append(" fileNum:").append(this.getFileNum());
        s.append(" fileList:").append(this.getFileList());

        return s.toString();
    }
}
