/*
 * Parses a gift-box list whose payload is a run of fixed 12-byte records, each three 4-byte
 * integers read in order as box id, amount and gift. Data failing the 12-byte check yields null,
 * and trailing bytes that cannot fill another record are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftBoxRspMsg;
import com.syrario.pojo.GiftBoxInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftBoxMsgParser extends AbstractMsgParser {
    private final static int MIN_LEN = 12;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new GiftBoxRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // This 4-byte scratch array is refilled for each field before conversion.
        byte[] temp4 = new byte[4];

        List<GiftBoxInfo> boxInfos = new ArrayList<>();

        // Example: 30 bytes give two records, and the last 6 bytes stay unread.
        while (buffer.remaining()>=MIN_LEN){
            GiftBoxInfo giftInfo = new GiftBoxInfo();
            buffer.get(temp4,0,4);
            int num = ByteConvert.byteArrayToInt(temp4);
            giftInfo.setGiftBoxId(num);
            buffer.get(temp4,0,4);
            num = ByteConvert.byteArrayToInt(temp4);
            giftInfo.setAmount(num);
            buffer.get(temp4,0,4);
            num = ByteConvert.byteArrayToInt(temp4);
            giftInfo.setGift(num);

            boxInfos.add(giftInfo);
        }
        ((GiftBoxRspMsg)message).setGiftBoxInfo(boxInfos);
        return message;
    }
}
