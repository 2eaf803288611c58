/*
 * Parses a friend-list sync response: a type byte and an 8-byte start id, then user records read
 * from a ByteBuffer until fewer than 9 bytes remain. Each record is a 4-byte user id, a sex byte
 * and four length-prefixed strings: birthday, name, avatar and signature. A record that is cut
 * short ends the loop without being added, while the header and earlier records are still
 * returned; only null data or data failing the 9-byte check yields null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.FriendSyncRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FriendSyncMsgParser extends AbstractMsgParser {
    private final static int MIN_LEN = 9;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (data==null || !dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new FriendSyncRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte bType = buffer.get();
        ((FriendSyncRspMsg)message).setType(bType);
        byte[] temp = new byte[8];
        buffer.get(temp,0,8);
        long id = ByteConvert.byteArrayToLong(temp,0);
        ((FriendSyncRspMsg)message).setStartId(id);

        List<UserInfo> infos = new ArrayList<UserInfo>();

        // One 256-byte scratch array is reused for every string, and each read fills only its
        // first usize bytes.
        int len = 256;
        temp = new byte[4];
        int usize,strlen;
        byte[] temp2 = new byte[len];
        // Nine bytes is the smallest record: the user id, the sex byte and four length bytes with
        // every string empty.
        while (buffer.remaining() >= 9){
            UserInfo userInfo = new UserInfo();
            buffer.get(temp,0,4);
            id = ByteConvert.byteArrayToInt(temp);
            userInfo.setUserId((int) id);

            byte bSex = buffer.get();
            userInfo.setSex(bSex);

            usize = buffer.get();
            // A negative length, or one that leaves no byte for the next length, ends the loop.
            // Records already added are kept and the message is still returned.
            if (usize < 0 || buffer.remaining()<=usize){
                break;
            }
            buffer.get(temp2,0,usize);
            strlen = usize;
            String arr = ByteConvert.fromByte(temp2,0,strlen);
            userInfo.setBirthday(arr);

            usize = buffer.get();
            if (usize < 0 || buffer.remaining()<=usize){
                break;
            }
            buffer.get(temp2,0,usize);
            strlen = usize;
            arr = ByteConvert.fromByte(temp2,0,strlen);
            userInfo.setName(arr);

            usize = buffer.get();
            if (usize < 0 || buffer.remaining()<=usize){
                break;
            }
            buffer.get(temp2,0,usize);
            strlen = usize;
            arr = ByteConvert.fromByte(temp2,0,strlen);
            userInfo.setAvatar(arr);

            // The signature ends the record, so its check needs no spare byte for a following
            // length.
            strlen = abs(buffer.get());
            if (buffer.remaining()<strlen){
                break;
            }
            buffer.get(temp2,0,strlen);
            arr = ByteConvert.fromByte(temp2,0,strlen);
            userInfo.setSignature(arr);

            // Every user in the list takes the message's type byte as its user type.
            userInfo.setUserType(bType);

            infos.add(userInfo);
        }
        ((FriendSyncRspMsg)message).setUserList(infos);
        return message;
    }
}
