/*
 * Lets a message take one server file URL, as AvatarSetReqMsg does.
 */
package com.syrario.packet;

/**
 * 功能描述: 需要上传文件的消息
 */
public interface NeedUploadFileMessage {
    public void setServerFileUrl(String serverFileUrl);

}
