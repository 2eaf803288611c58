/*
 * Parses a forced-update response whose 4-byte header holds a version length byte, an install URL
 * length byte and a 2-byte description length, followed by the three strings in that order; it
 * returns null if any length is negative or the data cannot hold them all.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ForceUpdateRspMsg;
import com.syrario.util.ByteConvert;

public class ForceUpdateMsgParser extends AbstractMsgParser{

    @Override
    public Message Parser(byte[] data) {
        Message message = null;

        int chk = 4;
        if (!dataMinLength(data,chk)){
            return message;
        }
        int i = 0;
        int vLen = data[i];
        i++;
        int diLen = data[i];
        i++;
        short desLen = ByteConvert.byteArrayToShort(data,i);
        i+=2;

        // Example: lengths 5, 20 and 100 need at least 4+5+20+100 = 129 bytes.
        if (vLen < 0 || diLen < 0 || desLen < 0 || !dataMinLength(data, chk+vLen+diLen+desLen) ){
            return message;
        }

        message = new ForceUpdateRspMsg();
        ((ForceUpdateRspMsg)message).setVersion(ByteConvert.fromByte(data, i, vLen));
        i+=vLen;
        ((ForceUpdateRspMsg)message).setInstallUrl(ByteConvert.fromByte(data, i, diLen));
        i+=diLen;
        ((ForceUpdateRspMsg)message).setDescription(ByteConvert.fromByte(data, i, desLen));

        return message;
    }
}
