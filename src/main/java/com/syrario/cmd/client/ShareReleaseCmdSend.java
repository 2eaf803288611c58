/*
 * Publishes a share with command 1326. It copies ten extras into one request: the share type,
 * photo or video address, play time, size, description, tag and publish state. No value is
 * validated before sending.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareReleaseReqMsg;
import com.syrario.util.LogUtil;

public class ShareReleaseCmdSend extends CmdClientHelper {

    public ShareReleaseCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        long id = intent.getLongExtra("id", 0);
        byte type = intent.getByteExtra("type", (byte) 0);   //分享类型
        String photoUrl = intent.getStringExtra("photo");   //图片地址
        String videoUrl = intent.getStringExtra("video_url");   //视频地址
        int playTime = intent.getIntExtra("play_time", 0);   //视频时间
        int width = intent.getIntExtra("width", 0);   //分享图片 视频宽
        int height = intent.getIntExtra("height", 0);   //分享图片 视频高
        String description = intent.getStringExtra("description");   //描述
        String tag = intent.getStringExtra("tag");   //标签
        byte pushType = intent.getByteExtra("push_type", (byte) 0);   //发布分享状态

        // The constructor takes width and height before playTime, which differs from the order in
        // which the extras are read. When editing, match arguments by name rather than by
        // position. String extras that are absent arrive as null, and numeric ones as 0.
        ShareReleaseReqMsg msg = new ShareReleaseReqMsg(id, type, photoUrl, videoUrl, width, height, playTime, description, tag, pushType);
        super.send(1326, msg);
        LogUtil.v(1326 + " sendMsg:" + msg.toString());
    }
}
