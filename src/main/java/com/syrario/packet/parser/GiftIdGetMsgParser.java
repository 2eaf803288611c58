/*
 * Parses a gift list for one category: a 4-byte category id and an 8-byte start id, then gift
 * records read from a ByteBuffer while at least 34 bytes remain. Each record holds fixed integer,
 * type, time and rebate fields followed by four length-prefixed strings: name, unit, thumbnail URL
 * and URL. Any bad string length discards the whole message and returns null, while a short
 * trailing remainder is simply left unread.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftIdGetRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftIdGetMsgParser extends AbstractMsgParser {
    /**
     * Twelve bytes is the header: the category id plus the start id.
     */
    private final static int MIN_LEN = 12;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new GiftIdGetRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(data);

        byte[] temp4 = new byte[4];
        buffer.get(temp4,0,4);
        ((GiftIdGetRspMsg)message).setCategoryId(ByteConvert.byteArrayToInt(temp4));

        byte[] temp8 = new byte[8];
        buffer.get(temp8,0,8);
        ((GiftIdGetRspMsg)message).setStartId(ByteConvert.byteArrayToLong(temp8,0));

        // 34 is the smallest record: 30 bytes of fixed fields plus four length bytes, with every
        // string empty.
        int itemMinLen = MIN_LEN + 22;
        List<GiftInfo> gifts = new ArrayList<>();

        while (buffer.remaining() >= itemMinLen){
            GiftInfo info = new GiftInfo();
            buffer.get(temp4,0,4);
            info.setGiftId(ByteConvert.byteArrayToInt(temp4));
            buffer.get(temp4,0,4);
            info.setCategoryId(ByteConvert.byteArrayToInt(temp4));
            byte type = buffer.get();
            info.setGiftType(type);
            buffer.get(temp4,0,4);
            info.setPrice(ByteConvert.byteArrayToInt(temp4));
            buffer.get(temp4,0,4);
            info.setRebateCondition(ByteConvert.byteArrayToInt(temp4));
            buffer.get(temp4,0,4);
            info.setRebatePirce(ByteConvert.byteArrayToInt(temp4));
            // The time is an 8-byte value read through the same scratch array used for the start
            // id.
            buffer.get(temp8,0,8);
            info.setTime(ByteConvert.byteArrayToLong(temp8,0));
            byte isReb = buffer.get();
            info.setIsRebated(isReb);

            byte nl = buffer.get();
            int len = nl;
            // The extra byte makes sure the unit's length byte is still present after the name is
            // read.
            if (len < 0 || buffer.remaining()<len + 1){
                message = null;
                return message;
            }
            // A fresh array sized exactly to len is allocated for each string.
            byte[] temp2 = new byte[len];
            buffer.get(temp2,0,len);
            String str = ByteConvert.fromByte(temp2,0,len);
            info.setName(str);

            nl = buffer.get();
            len = nl;
            if (len < 0 || buffer.remaining()<len + 1){
                message = null;
                return message;
            }
            temp2 = new byte[len];
            buffer.get(temp2,0,len);
            str = ByteConvert.fromByte(temp2,0,len);
            info.setUnit(str);

            nl = buffer.get();
            len = nl;
            if (len < 0 || buffer.remaining()<len + 1){
                message = null;
                return message;
            }
            temp2 = new byte[len];
            buffer.get(temp2,0,len);
            str = ByteConvert.fromByte(temp2,0,len);
            info.setThumbUrl(str);

            nl = buffer.get();
            len = nl;
            // The URL ends the record, so no following length byte is required here.
            if (len < 0 || buffer.remaining()<len){
                message = null;
                return message;
            }
            temp2 = new byte[len];
            buffer.get(temp2,0,len);
            str = ByteConvert.fromByte(temp2,0,len);
            info.setUrl(str);

            gifts.add(info);
        }
        ((GiftIdGetRspMsg)message).setGiftInfo(gifts);
        return message;
    }
}
