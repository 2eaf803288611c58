/*
 * Parses a login response: status, token user id, 2-byte token code, 8-byte key, a length-prefixed
 * IP, a type byte and a length-prefixed nickname. Each string's length is added to the 18-byte
 * minimum before the string is read, and null comes back if either check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.LoginRspMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class LoginMsgParser extends AbstractMsgParser{
    /**
     * 18 bytes is 1+4+2+8 fixed bytes plus the IP length byte, the type byte and the nickname
     * length byte.
     */
    private final static int MIN_LEN = 18;

    @Override
    public Message Parser(byte[] data) {
        LoginRspMsg message = null;

        if (!dataMinLength(data, MIN_LEN)) {
            return message;
        }

        message = new LoginRspMsg();

        int i = 0;

        // 解析服务器返回的状态
        message.setStatus(data[i]);
        i++;

        // 解析token的userid
        message.setTokenUserId(ByteConvert.byteArrayToInt(data, i));
        i += 4;

        // 解析token代码
        message.setTokenCode(ByteConvert.byteArrayToShort(data, i));
        i += 2;

        // 解析密钥
        byte []descrypt=new byte[8];
        ByteUtil.copyArray(descrypt, 0, data, i, 8);
        message.setDesKey(descrypt);
        i += 8;

        // 解析ip
        int ipLen = abs(data[i]);
        i++;

        if (!dataMinLength(data, ipLen+MIN_LEN)) {
            return null;
        }

        String ip = ByteConvert.fromByte(data, i, ipLen);
        message.setIp(ip);
        i+=ipLen;

        // 解析用户的服务器分配中心的状态
        message.setType(data[i]);
        i++;

        // 解析用户的nickname
        int nickLen = abs(data[i]);
        i++;

        if (!dataMinLength(data, ipLen+MIN_LEN+nickLen)) {
            return null;
        }

        String nickname = ByteConvert.fromByte(data, i, nickLen);
        message.setNickname(nickname);
        i+=nickLen;

        return message;
    }
}
