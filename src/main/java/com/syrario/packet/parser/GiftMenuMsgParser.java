/*
 * Parses a gift category menu: records of a 4-byte category id and two length-prefixed strings,
 * name and URL, read from a ByteBuffer until fewer than 6 bytes remain. Any record whose strings
 * overrun the array makes the whole call return null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftMenuRspMsg;
import com.syrario.pojo.GiftMenu;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftMenuMsgParser extends AbstractMsgParser {
    private final static int MIN_LEN = 6;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        int len = MIN_LEN;
        if (!dataMinLength(data, len)){
            return message;
        }

        List<GiftMenu> list = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);

        byte[] temp4 = new byte[4],temp = new byte[256];
        while (buffer.remaining()>=MIN_LEN){
            GiftMenu menu = new GiftMenu();
            // len starts at MIN_LEN for the first record, so only later records add another 6.
            if (!list.isEmpty()) {
                len += MIN_LEN;
            }

            buffer.get(temp4,0,4);

            menu.setCategoryId(ByteConvert.byteArrayToInt(temp4));

            int l = abs(buffer.get());
            // len holds MIN_LEN for each record begun plus every string length read so far.
            len += l;
            // Example: a first record with a 3-byte name and a 5-byte URL needs 6+3+5 = 14 bytes,
            // and a second record starts from 20.
            if (!dataMinLength(data,len)){
                return message;
            }
            buffer.get(temp,0,l);
            menu.setName(ByteConvert.fromByte(temp,0,l));

            l = abs(buffer.get());
            len += l;
            if (!dataMinLength(data,len)){
                return message;
            }
            buffer.get(temp,0,l);
            menu.setUrl(ByteConvert.fromByte(temp,0,l));

            list.add(menu);
        }
        message = new GiftMenuRspMsg();
        ((GiftMenuRspMsg)message).setList(list);
        return message;
    }
}
