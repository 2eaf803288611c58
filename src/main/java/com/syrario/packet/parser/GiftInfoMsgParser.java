/*
 * Parses one gift's details into a GiftInfo: a status byte, fixed integer, type, time and rebate
 * fields, then four length-prefixed strings (name, unit, thumbnail URL and URL). The required
 * length grows by each string's length as that string is reached. The response message is built
 * only after every string passes its check; otherwise null is returned.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftInfoRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.ByteConvert;

public class GiftInfoMsgParser extends AbstractMsgParser{
    /**
     * 35 bytes is 31 bytes of fixed fields plus the four string length bytes, with all strings
     * empty.
     */
    private final static int MIN_LEN = 35;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        int i = 0,len = MIN_LEN;
        if (!dataMinLength(data, len)){
            return message;
        }

        GiftInfo giftInfo = new GiftInfo();

        giftInfo.setStatus(data[i]);
        i++;

        giftInfo.setGiftId(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        giftInfo.setCategoryId(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        giftInfo.setGiftType(data[i]);
        i++;

        giftInfo.setPrice(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        giftInfo.setRebateCondition(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        giftInfo.setRebatePirce(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        giftInfo.setTime(ByteConvert.byteArrayToLong(data,i));
        i+=8;

        giftInfo.setIsRebated(data[i]);
        i++;

        int l = abs(data[i]);
        i++;
        // Example: a 6-byte name raises the needed total to 41 before the name is read, and a
        // 4-byte unit then makes it 45.
        len += l;
        if (!dataMinLength(data,len)){
            return message;
        }
        giftInfo.setName(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        i++;
        len += l;
        if (!dataMinLength(data,len)){
            return message;
        }
        giftInfo.setUnit(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        i++;
        len += l;
        if (!dataMinLength(data,len)){
            return message;
        }
        giftInfo.setThumbUrl(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        i++;
        len += l;
        if (!dataMinLength(data,len)){
            return message;
        }
        giftInfo.setUrl(ByteConvert.fromByte(data,i,l));

        message = new GiftInfoRspMsg();
        ((GiftInfoRspMsg)message).setGiftInfo(giftInfo);

        return message;
    }
}
