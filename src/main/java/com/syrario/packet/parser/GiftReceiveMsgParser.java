/*
 * Parses a received-gift notice: an 8-byte gift record id, a count, a sender user id and the
 * sender name, then the gift id, a type byte, two prices and the gift name, unit, thumbnail URL
 * and URL strings. Each string's length byte is checked against a running total before the index
 * moves past it. Any failed check returns null instead of the partly filled message.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftReceiveRspMsg;
import com.syrario.util.ByteConvert;

public class GiftReceiveMsgParser extends AbstractMsgParser {
    /**
     * 34 bytes is the layout with all five strings empty: 29 fixed bytes and five length bytes.
     */
    private final static int MIN_LEN = 34;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        int len = MIN_LEN;
        if (!dataMinLength(data, len)){
            return message;
        }

        message = new GiftReceiveRspMsg();
        int i = 0;
        ((GiftReceiveRspMsg)message).setGiftRecordId(ByteConvert.byteArrayToLong(data,i));
        i+=8;
        ((GiftReceiveRspMsg)message).setNum(ByteConvert.byteArrayToInt(data,i));
        i+=4;
        ((GiftReceiveRspMsg)message).setUserId(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        int l = abs(data[i]);
        // Example: a 5-byte sender name makes the needed total 39, and a 10-byte gift name after
        // it makes 49.
        len += l;
        if (!dataMinLength(data,len)){
            message = null;
            return message;
        }
        i++;
        ((GiftReceiveRspMsg)message).setName(ByteConvert.fromByte(data,i,l));
        // The fixed fields that follow sit at offsets shifted by the name's length, which the
        // running total already covers.
        i+=l;

        ((GiftReceiveRspMsg)message).setGiftId(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        ((GiftReceiveRspMsg)message).setGiftType(data[i]);
        i++;

        ((GiftReceiveRspMsg)message).setTotalPrice(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        ((GiftReceiveRspMsg)message).setInPrice(ByteConvert.byteArrayToInt(data,i));
        i+=4;

        l = abs(data[i]);
        len += l;
        if (!dataMinLength(data,len)){
            message = null;
            return message;
        }
        i++;
        ((GiftReceiveRspMsg)message).setGiftName(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        len += l;
        if (!dataMinLength(data,len)){
            message = null;
            return message;
        }
        i++;
        ((GiftReceiveRspMsg)message).setGiftUnit(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        len += l;
        if (!dataMinLength(data,len)){
            message = null;
            return message;
        }
        i++;
        ((GiftReceiveRspMsg)message).setGiftThumbUrl(ByteConvert.fromByte(data,i,l));
        i+=l;

        l = abs(data[i]);
        len += l;
        if (!dataMinLength(data,len)){
            message = null;
            return message;
        }
        i++;
        ((GiftReceiveRspMsg)message).setGiftUrl(ByteConvert.fromByte(data,i,l));

        return message;
    }
}
