/*
 * Decodes a user's gifts into a UserGiftsRspMsg. A header of an int user id and an int total
 * amount is followed by gift records read from a ByteBuffer. Each record is an int id, an int
 * count, then name, unit and thumbnail URL strings, each with a 1-byte length prefix. Unlike the
 * share parsers, a truncated record makes the whole call return null rather than keeping the gifts
 * already read.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.UserGiftsRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户赠品响应消息解析
 */
public class UserGiftsMsgParser extends AbstractMsgParser {

    /**
     * Covers the 4-byte user id and the 4-byte total amount.
     */
    private static final int MIN_LEN = 8;

    @Override
    public Message Parser(byte[] data) {
        if (data == null || !dataMinLength(data, MIN_LEN)) {
            return null;
        }

        UserGiftsRspMsg rspMsg = new UserGiftsRspMsg();

        ByteBuffer buf = ByteBuffer.wrap(data);
        byte[] userIdArr = new byte[4];
        buf.get(userIdArr, 0, 4);
        rspMsg.setUserId(ByteConvert.byteArrayToInt(userIdArr));
        
        byte[] totalAmountArr = new byte[4];
        buf.get(totalAmountArr, 0, 4);
        rspMsg.setTotalAmount(ByteConvert.byteArrayToInt(totalAmountArr));

        List<GiftInfo> gifts = new ArrayList<GiftInfo>();
        GiftInfo giftInfo = null;
        
        // 固定最小长度: 编号(4)+数量(4)+名称、单位、缩略图地址长度标识(各1)
        final int min = 11;
        
        // Fewer than 11 leftover bytes end the loop, and the gifts read so far are returned
        // normally.
        while (buf.remaining() >= min) {
            byte[] giftIdArr = new byte[4];
            byte[] giftNumArr = new byte[4];
            buf.get(giftIdArr, 0, 4);
            buf.get(giftNumArr, 0, 4);
            
            giftInfo = new GiftInfo();
            giftInfo.setGiftId(ByteConvert.byteArrayToInt(giftIdArr));
            giftInfo.setGiftNum(ByteConvert.byteArrayToInt(giftNumArr));
            
            //名称
            int nameLen = abs(buf.get());
            // The +2 reserves the unit and thumbnail length bytes. For example, a name length of 7
            // needs 9 bytes left, otherwise the whole response is rejected.
            if (buf.remaining() < nameLen + 2)
                return null;
            byte[] giftNameArr = new byte[nameLen];
            buf.get(giftNameArr, 0, nameLen);
            giftInfo.setName(ByteConvert.fromByte(giftNameArr, 0, nameLen));

            // 单位
            int unitLen = abs(buf.get());
            // The +1 reserves the thumbnail length byte that follows the unit text.
            if (buf.remaining() < unitLen + 1)
                return null;
            byte[] giftUnitArr = new byte[unitLen];
            buf.get(giftUnitArr, 0, unitLen);
            giftInfo.setUnit(ByteConvert.fromByte(giftUnitArr, 0, unitLen));

            // 缩略图地址
            int thumbUrlLen = abs(buf.get());
            if (buf.remaining() < thumbUrlLen)
                return null;
            byte[] thumbUrlArr = new byte[thumbUrlLen];
            buf.get(thumbUrlArr, 0, thumbUrlLen);
            giftInfo.setThumbUrl(ByteConvert.fromByte(thumbUrlArr, 0, thumbUrlLen));
            
            gifts.add(giftInfo);
        }
        rspMsg.setGifts(gifts);
        return rspMsg;
    }

}
