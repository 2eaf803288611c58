/*
 * Lets a message receive a list of server file URLs.
 */
package com.syrario.packet;

import java.util.List;

/**
 * 功能描述: 需要断点上传文件的消息
 */
public interface NeedBorokenpointUploadFileMessage {
    public void setServerFileUrl(List<String> serverFileUrlList);
}
