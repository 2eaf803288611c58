/*
 * Tests the reply parsers returned by MsgParserFactory.getFactory, and a few request encoders.
 * Each reply body is written with the builder B in exactly the field order its parser reads and is
 * stored in BODIES by command number. parse fetches the parser, checks that the reply is non-null
 * and carries the right command, and casts it to the type the caller expects. One test ties BODIES
 * to the factory's command set and another feeds empty and cut bodies. Grouped tests compare
 * getters with the values written, and the last one runs the other way, comparing request
 * encodings with B-built bodies.
 */
package com.syrario.packet;

import com.syrario.packet.client.GiftReqMsg;
import com.syrario.packet.client.HeartReqMsg;
import com.syrario.packet.client.LoginReqMsg;
import com.syrario.packet.client.LogoutReqMsg;
import com.syrario.packet.client.MobileFindPasswordReqMsg;
import com.syrario.packet.client.NearbySyncReqMsg;
import com.syrario.packet.client.RegisterReqMsg;
import com.syrario.packet.parser.MsgParser;
import com.syrario.packet.parser.MsgParserFactory;
import com.syrario.packet.server.*;
import com.syrario.pojo.GiftInfo;
import com.syrario.pojo.RoomInfo;
import com.syrario.pojo.ShareComment;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each reply parser in MsgParserFactory turns a body laid out as it reads into its reply with the
 * values put in; a body too short gives null. BODIES holds one body per command the factory
 * handles, built field by field in the layout that command's parser reads.
 */
public class ParserTest {

    /** Body builder: ints 4 bytes, longs 8, shorts 2, strings with a 1- or 2-byte length prefix. */
    private static final class B {
        /**
         * Accumulates the body; get returns a copy of everything written so far.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so b(300) writes 44 and
         * b(-1) writes 0xFF.
         */
        B b(int v) { out.write(v); return this; }
        /**
         * Values above 32767 wrap when cast to short; the bodies here only pass small lengths,
         * counts and versions.
         */
        B s(int v) { return raw(ByteConvert.shortToByteArray((short) v)); }
        B i(int v) { return raw(ByteConvert.intToByteArray(v)); }
        B l(long v) { return raw(ByteConvert.longToByteArray(v)); }
        /**
         * The length prefix is a single byte, so strings must stay under 256 bytes; "小明" is
         * written as 6 followed by six bytes.
         */
        B str(String v) { byte[] x = ByteConvert.stringToByteArray(v); return b(x.length).raw(x); }
        /**
         * Same as str but with a two-byte length prefix, used for content, descriptions, intros
         * and some URLs.
         */
        B str2(String v) { byte[] x = ByteConvert.stringToByteArray(v); return s(x.length).raw(x); }
        /**
         * No prefix: for layouts that give the lengths earlier in the body, computed with n.
         */
        B txt(String v) { return raw(ByteConvert.stringToByteArray(v)); }
        B raw(byte[] x) { out.write(x, 0, x.length); return this; }
        byte[] get() { return out.toByteArray(); }
    }

    /**
     * Written raw with no length prefix, so the login and register bodies hold exactly these eight
     * key bytes.
     */
    private static final byte[] DES_KEY = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Opaque payload carried by the peer-error replies; its length is written as a short just
     * before it.
     */
    private static final byte[] JDATA = {9, 8, 7};

    /**
     * A TreeMap iterates in ascending command order, so the loops below go from the lowest command
     * to the highest.
     */
    private static final Map<Integer, byte[]> BODIES = new TreeMap<Integer, byte[]>();

    /** Parsers that read a list of records: a cut last record is dropped, not an error. */
    private static final int[] LISTS = {20, 21, 24, 112, 402, 404, 410, 714, 719, 808, 810, 814, 819,
            824, 902, 1002, 1006, 1008, 1102, 1104, 1308, 1312, 1316, 1318, 1320, 1323, 1402};

    /** Replies whose constructor number differs from the parser case (110 shares ChatRspMsg with 102). */
    private static final int[] OTHER_COMMAND = {110};

    /** UTF-8 byte count, for layouts that put the lengths before the strings. */
    private static int n(String v) {
        // n("更新说明") is 12, three UTF-8 bytes for each of the four characters.
        return ByteConvert.stringToByteArray(v).length;
    }

    private static B user(B b, int id, String name) {
        // A user record as the list parsers read it: an int id, one byte, then birthday, name and
        // avatar URL, each with a one-byte length; the URL embeds the id to keep records apart.
        return b.i(id).b(2).str("1990-01-01").str(name).str("http://a/" + id + ".png");
    }

    private static B room(B b, int id, String name) {
        // A room record: id, three ints and a byte of fixed test values, then name and logo URL
        // with one-byte lengths.
        return b.i(id).i(12).i(100).b(1).i(500).str(name).str("http://r/" + id + ".png");
    }

    static {
        // 连接、登录
        BODIES.put(20, new byte[0]);
        // Connect (20) and heartbeat (21) replies have empty bodies; both are in LISTS, so no cut
        // copy is ever taken of them.
        BODIES.put(21, new byte[0]);
        // Force update: the lengths 5, 8 and 12 of version, URL and description come first, then
        // the three texts with no prefixes, for 1 + 1 + 2 + 5 + 8 + 12 = 29 bytes.
        BODIES.put(14, new B().b(5).b(8).s(n("更新说明")).txt("2.0.1").txt("http://u").txt("更新说明").get());
        // Check update puts the status 2 and one more byte before the same length-first layout as
        // 14.
        BODIES.put(13, new B().b(2).b(1).b(5).b(8).s(n("更新说明")).txt("2.0.1").txt("http://u").txt("更新说明").get());
        BODIES.put(15, new B().b(2).str("已在别处登录").get());
        // Bump intercept: user id 1001, a byte, then the event 2 that the test reads.
        BODIES.put(305, new B().i(1001).b(1).b(2).get());
        // Login reply: status, token user id, token code, the eight-byte key with no prefix, then
        // IP, a type byte and nickname.
        BODIES.put(3, new B().b(1).i(1001).s(77).raw(DES_KEY).str("127.0.0.1").b(1).str("小明").get());
        BODIES.put(5, new B().b(1).i(1002).s(78).raw(DES_KEY).str("pw123").str("127.0.0.1").get());
        BODIES.put(11, new B().b(1).get());
        BODIES.put(26, new B().b(1).b(3).str("qq-id").get());
        // Bind list: each entry is a type byte followed by a name with a one-byte length, after a
        // leading byte.
        BODIES.put(24, new B().b(1).str("wx-name").b(3).str("qq-name").get());
        BODIES.put(9, new B().b(1).get());
        BODIES.put(7, new B().b(1).get());
        // Server info is a single prefixed string, the IP.
        BODIES.put(18, new B().str("10.0.0.2").get());
        // 聊天
        BODIES.put(102, new B().s(3).i(44).i(1001).b(1).l(123456789L).i(5).str2("你好").get());
        BODIES.put(110, new B().s(3).i(44).i(1001).b(1).b(6).l(123456789L).i(5).str2("你好").get());
        BODIES.put(104, new B().l(987654321L).get());
        BODIES.put(106, new B().l(55L).get());
        // 通话
        BODIES.put(207, new B().l(9000L).i(1001).get());
        // The call replies start with the call id 9000 and the peer user id; 209 adds a status
        // byte after them.
        BODIES.put(209, new B().l(9000L).i(1001).b(2).get());
        BODIES.put(213, new B().l(9000L).i(1001).get());
        BODIES.put(211, new B().l(9000L).i(1001).get());
        // Call ring: the byte lengths of the name and both stream URLs (6, 6 and 6) are written
        // before the texts themselves.
        BODIES.put(203, new B().l(9000L).b(1).i(1001).l(111L).b(n("小明")).b(6).b(6).txt("小明").txt("rtmp:p").txt("rtmp:l").get());
        // Dial result: the lengths 2 and 3 come before "ab" and the version "1.0".
        BODIES.put(202, new B().l(8000L).l(9000L).i(1001).s(30).b(2).b(3).txt("ab").txt("1.0").get());
        BODIES.put(205, new B().l(9000L).i(1001).b(6).b(6).txt("rtmp:p").txt("rtmp:l").get());
        // 对端错误
        BODIES.put(302, new B().s(101).i(1001).s(3).raw(JDATA).get());
        BODIES.put(301, new B().s(101).i(1001).s(3).raw(JDATA).get());
        // User-inexistence reply: destination command 405, account type 1, account length 3 and
        // data length 3, then "abc" and JDATA.
        BODIES.put(304, new B().s(405).b(1).b(3).s(3).txt("abc").raw(JDATA).get());
        // 上传
        BODIES.put(108, new B().b(1).l(31L).str("http://f/1.jpg").get());
        // Resume upload ends in a list of URLs, which is why 112 is in LISTS.
        BODIES.put(112, new B().b(1).l(32L).str("http://f/c.jpg").str("http://f/v.flv").get());
        BODIES.put(113, new B().l(32L).i(4096).get());
        // 附近的人、碰一碰
        BODIES.put(904, new B().b(1).i(3).i(20).b(1).get());
        BODIES.put(906, new B().b(1).i(4).i(21).b(2).get());
        // Nearby sync: a byte and two longs, then one user record followed by its own long,
        // longitude, latitude and a byte; the test reads sex 2, time 3600000, latitude and bump 1.
        BODIES.put(902, user(new B().b(2).l(3600000L).l(7L), 1001, "小明")
                .l(222L).str("116.4").str("39.9").b(1).get());
        // 好友
        BODIES.put(406, new B().b(1).i(1003).b(2).str("a@b.c").get());
        BODIES.put(418, new B().b(1).i(1004).get());
        BODIES.put(408, new B().b(1).i(1005).get());
        // Blacklist sync: start id 66, then two user records back to back; the test reads the
        // second one.
        BODIES.put(410, user(user(new B().l(66L), 1001, "甲"), 1002, "乙").get());
        BODIES.put(416, new B().i(1006).str("13800000000").get());
        BODIES.put(404, user(new B().l(67L), 1007, "丙").get());
        // Friend sync: the user record is followed by a signature string.
        BODIES.put(402, user(new B().b(1).l(68L), 1008, "丁").str("签名").get());
        BODIES.put(412, new B().b(1).i(1009).get());
        BODIES.put(414, new B().b(1).i(1010).get());
        // 查询
        BODIES.put(1104, room(new B().l(69L).str("key"), 701, "房间").get());
        BODIES.put(1102, user(new B().b(1).l(70L).str("key"), 1011, "戊").str("sig").get());
        // 个人信息
        BODIES.put(502, new B().b(1).b(1).str("http://a/x.png").get());
        BODIES.put(517, new B().b(1).str("new@b.c").get());
        BODIES.put(508, new B().b(1).get());
        BODIES.put(513, new B().b(1).get());
        BODIES.put(515, new B().b(1).str("13800000001").get());
        BODIES.put(523, new B().b(1).i(501).str("http://p/1.jpg").get());
        BODIES.put(525, new B().b(1).i(502).get());
        // User info: the short 8 after the int 7 is the version the test checks; photo, room
        // description and intro use two-byte lengths.
        BODIES.put(519, new B().b(1).i(1012).i(3).i(40).i(5).i(6).b(1).b(2).b(1).i(7).s(8).l(9L)
                .str("116.4").str("39.9").str("13800000002").str("小红").str("1991-02-02").str("http://a/2.png")
                .str("sig").str("state").str("school").str("fond").str("career").str("haunt")
                .str2("p1;p2").i(703).str("房间").str("http://r/703.png").str2("room desc").i(99).str2("intro").get());
        BODIES.put(504, new B().b(1).get());
        // Settings sync has no status byte in front, and adds email, photo ids "11;12" and inviter
        // 1013 to fields like those of 519.
        BODIES.put(506, new B().i(3).i(40).i(5).i(6).b(1).b(2).i(7).b(1).b(0)
                .str("小红").str("1991-02-02").str("x@y.z").str("13800000002").str("http://a/2.png")
                .str("sig").str("state").str("school").str("fond").str("career").str("haunt").str("11;12")
                .str2("p1;p2").i(1013).i(703).str("房间").str("http://r/703.png").str2("room desc")
                .i(99).str2("intro").get());
        // 房间
        BODIES.put(708, new B().b(1).i(704).str("http://r/704.png").get());
        BODIES.put(710, new B().b(1).i(705).get());
        BODIES.put(702, new B().i(706).b(1).b(1).str("rtmp:live").get());
        // Room chat: room id, user id, a byte, time 333, the sender name with a one-byte length
        // and the content with a two-byte length.
        BODIES.put(705, new B().i(707).i(1014).b(1).l(333L).str("小明").str2("大家好").get());
        // Room info: the master id is written as the string "1016", while the actor id 1015 is an
        // int.
        BODIES.put(712, new B().i(708).s(2).i(3).i(4).i(100).b(1).i(1015).str("1016").str("房间")
                .str("rtmp:live").str("http://r/708.png").str2("desc").l(444L).get());
        BODIES.put(714, user(new B().i(709).l(71L), 1017, "己").str("sig").get());
        BODIES.put(715, new B().i(710).i(1018).str("房主").get());
        // Two room status records of 9 bytes each (int, byte, int): 711 with act status 1 and
        // in-number 12, then 712 with 0 and 0.
        BODIES.put(719, new B().i(711).b(1).i(12).i(712).b(0).i(0).get());
        // 频道
        BODIES.put(1002, user(new B().b(1).i(2).l(72L), 1019, "庚").str2("intro").get());
        BODIES.put(1004, new B().i(2).i(1020).str("http://a/1020.png").get());
        // Channel rooms: a room record extended by a description and time 555.
        BODIES.put(1006, room(new B().b(1).i(3).l(73L), 713, "房间").str2("desc").l(555L).get());
        BODIES.put(1008, user(new B().b(1).l(74L), 1021, "辛").get());
        // 金币、礼物
        BODIES.put(521, new B().i(88).get());
        BODIES.put(527, new B().b(1).i(1022).get());
        // Gift send result: status, user id, gift id, then the local id 777.
        BODIES.put(803, new B().b(1).i(1023).i(5).l(777L).get());
        // Gift receive: record id, count 2, sender 1024 and name, gift id 5, a byte, total price
        // 20 and in price 10, then name, unit, thumb URL and image URL.
        BODIES.put(802, new B().l(888L).i(2).i(1024).str("小明").i(5).b(1).i(20).i(10)
                .str("玫瑰").str("朵").str("http://g/t.png").str("http://g/5.png").get());
        // Gift list by category: category 2 and start id 75 head the body, then one gift record
        // with time 666 before its four strings.
        BODIES.put(810, new B().i(2).l(75L).i(5).i(2).b(1).i(10).i(3).i(8).l(666L).b(1)
                .str("玫瑰").str("朵").str("http://g/t.png").str("http://g/5.png").get());
        BODIES.put(822, new B().b(1).i(801).i(5).l(778L).get());
        // Share gift list: a header with total amount 9, then a gift record with id 5 and count 3
        // and three strings, followed by the user record.
        BODIES.put(824, user(new B().i(802).l(76L).i(9).i(5).i(3).str("玫瑰").str("朵").str("http://g/t.png"),
                1025, "壬").get());
        BODIES.put(806, new B().b(1).i(714).i(5).l(779L).get());
        // Room gift receive follows the layout of 802 with the room id 715 placed after the count.
        BODIES.put(805, new B().l(889L).i(3).i(715).i(1026).str("小明").i(5).b(1).i(30).i(15)
                .str("玫瑰").str("朵").str("http://g/t.png").str("http://g/5.png").get());
        // Gift info holds one gift record, laid out like a record of 810, after a status byte.
        BODIES.put(816, new B().b(1).i(5).i(2).b(1).i(10).i(3).i(8).l(666L).b(1)
                .str("玫瑰").str("朵").str("http://g/t.png").str("http://g/5.png").get());
        BODIES.put(808, new B().i(2).str("热门").str("http://g/m.png").get());
        BODIES.put(814, new B().i(1).i(2).i(3).get());
        BODIES.put(819, new B().i(1027).i(12).i(5).i(3).str("玫瑰").str("朵").str("http://g/t.png").get());
        // 分享
        BODIES.put(1306, new B().b(1).i(803).get());
        // Share info: a run of ints and bytes; the test reads id 804, user 1028, time 999, height
        // 480 and score 4, then tag, description, cover and content.
        BODIES.put(1304, new B().b(1).i(804).i(1028).b(2).l(999L).i(640).i(480).i(15).i(40).i(10).b(4)
                .i(100).i(3).str("tag").str2("描述").str2("http://s/c.jpg").str2("http://s/v.flv").get());
        BODIES.put(1310, new B().b(1).i(805).b(5).i(45).i(11).get());
        BODIES.put(1314, new B().b(1).i(806).l(780L).i(61).get());
        BODIES.put(1312, new B().i(807).l(77L).i(62).i(1029).l(1000L).str("小明").str("http://a/x.png")
                .str2("评论").get());
        // Share statistics record: the fourth int, 300, is the view count that the test checks.
        BODIES.put(1308, new B().i(808).i(50).i(12).i(300).i(4).get());
        BODIES.put(1316, new B().i(1030).l(78L).i(809).b(2).l(1001L).i(16).str2("描述").str2("http://s/c.jpg").get());
        // Unlike 1316 and 1318, this layout gives the cover URL a one-byte length.
        BODIES.put(1320, new B().l(79L).i(810).i(1031).b(2).l(1002L).i(17).str2("描述").str("http://s/c.jpg").get());
        BODIES.put(1318, new B().i(4).l(80L).i(811).i(1032).b(2).l(1003L).i(18).str2("描述").str2("http://s/c.jpg").get());
        BODIES.put(1323, new B().l(81L).i(812).i(1033).str("小明").str("http://a/x.png").b(2).l(1004L).i(19)
                .str2("描述").str2("http://s/c.jpg").get());
        // Share release: photo URL with a two-byte length, video URL with a one-byte length.
        BODIES.put(1327, new B().b(1).l(781L).i(813).str2("http://s/c.jpg").str("http://s/v.flv").get());
        BODIES.put(1325, new B().i(814).get());
        // 经文
        BODIES.put(1402, new B().l(82L).i(3).str("心经").i(108).get());
        // Sutra info: name, master, text and description use two-byte lengths, the two image URLs
        // one byte and the audio URL two bytes, followed by the count 108.
        BODIES.put(1404, new B().b(1).i(3).str2("心经").str2("法师").str2("经文").str2("描述")
                .str("http://t/b.jpg").str("http://t/s.jpg").str2("http://t/a.mp3").i(108).get());
        BODIES.put(1406, new B().b(1).i(3).i(109).get());
    }

    /**
     * Linear search; the arrays hold only a few dozen entries.
     */
    private static boolean in(int[] set, int cmd) {
        for (int c : set) {
            if (c == cmd) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Message> T parse(int cmd) {
        // getFactory returns null for commands it does not handle.
        MsgParser parser = MsgParserFactory.getFactory(cmd);
        assertNotNull("parser " + cmd, parser);
        Message msg = parser.Parser(BODIES.get(cmd));
        assertNotNull("reply " + cmd, msg);
        // For 110 the reply reports a different command, so only the non-null check applies.
        if (!in(OTHER_COMMAND, cmd)) {
            assertEquals("command of reply " + cmd, cmd, msg.getCommand());
        }
        // The unchecked cast is checked at the caller's assignment, so a reply of the wrong class
        // fails there with a ClassCastException.
        return (T) msg;
    }

    @Test
    public void everyFactoryCommandHasABody() {
        // Scanning 0 to 1999 in both directions: a factory case with no body here, or a body for a
        // command the factory does not handle, fails with its command number.
        for (int cmd = 0; cmd < 2000; cmd++) {
            assertEquals("command " + cmd, MsgParserFactory.getFactory(cmd) != null, BODIES.containsKey(cmd));
        }
        // Every body must then parse to a non-null reply of the right command.
        for (int cmd : BODIES.keySet()) {
            parse(cmd);
        }
    }

    @Test
    public void tooShortBodiesGiveNull() {
        for (Map.Entry<Integer, byte[]> e : BODIES.entrySet()) {
            int cmd = e.getKey();
            MsgParser parser = MsgParserFactory.getFactory(cmd);
            // Empty input is not checked for 20 and 21, whose own bodies are empty, nor for 24.
            if (cmd != 20 && cmd != 21 && cmd != 24) {
                assertNull("empty body " + cmd, parser.Parser(new byte[0]));
            }
            // List parsers keep what they read when the last record is cut, so only the others
            // must reject a body one byte short. Skipping LISTS also avoids copyOf with length -1
            // for the empty bodies of 20 and 21.
            if (!in(LISTS, cmd)) {
                byte[] body = e.getValue();
                assertNull("cut body " + cmd, parser.Parser(Arrays.copyOf(body, body.length - 1)));
            }
        }
        // 长度字节为负数视为超长
        assertNull(MsgParserFactory.getFactory(18).Parser(new byte[] {(byte) 0x80, 1, 2}));
        // 断点续传至少要一个地址
        assertNull(MsgParserFactory.getFactory(112).Parser(new B().b(1).l(32L).b(5).get()));
    }

    @Test
    public void loginAndConnection() {
        // The values checked are those written into the body of 3; the key comes back byte for
        // byte.
        LoginRspMsg login = parse(3);
        assertEquals(1, login.getStatus());
        assertEquals(1001, login.getTokenUserId());
        assertEquals(77, login.getTokenCode());
        assertArrayEquals(DES_KEY, login.getDesKey());
        assertEquals("127.0.0.1", login.getIp());
        assertEquals(1, login.getType());
        assertEquals("小明", login.getNickname());

        RegisterRspMsg reg = parse(5);
        assertEquals(1002, reg.getTokenUserId());
        assertEquals(78, reg.getTokenCode());
        assertArrayEquals(DES_KEY, reg.getDesKey());
        assertEquals("pw123", reg.getPassword());
        assertEquals("127.0.0.1", reg.getIp());

        assertEquals("10.0.0.2", ((ServerInfoRspMsg) parse(18)).getIp());
        assertEquals(1, ((LogoutRspMsg) parse(11)).getStatus());
        assertEquals(1, ((EmailFindPasswordRspMsg) parse(9)).getStatus());
        assertEquals(1, ((MobileFindPasswordRspMsg) parse(7)).getStatus());
        assertTrue(parse(20) instanceof ServerConnectRspMsg);
        assertTrue(parse(21) instanceof HeartRspMsg);

        BindRspMsg bind = parse(26);
        assertEquals(3, bind.getType());
        assertEquals("qq-id", bind.getId());
        BindListRspMsg bindList = parse(24);
        // The bind list yields parallel lists: types 1 and 3 with their names in the same order.
        assertEquals(Arrays.asList((byte) 1, (byte) 3), bindList.getType());
        assertEquals(Arrays.asList("wx-name", "qq-name"), bindList.getUsername());

        CheckUpdateRspMsg check = parse(13);
        assertEquals(2, check.getStatus());
        assertEquals("2.0.1", check.getVersion());
        assertEquals("http://u", check.getInstallUrl());
        assertEquals("更新说明", check.getDescription());
        ForceUpdateRspMsg force = parse(14);
        assertEquals("2.0.1", force.getVersion());
        assertEquals("http://u", force.getInstallUrl());
        assertEquals("更新说明", force.getDescription());
        ForceExitRspMsg exit = parse(15);
        assertEquals(2, exit.getType());
        assertEquals("已在别处登录", exit.getDescription());
        BumpInterceptRspMsg intercept = parse(305);
        assertEquals(1001, intercept.getUserId());
        assertEquals(2, intercept.getEvent());
    }

    @Test
    public void chatCallAndPeerErrors() {
        // Both chat replies parse into ChatRspMsg from bodies that differ only in the style byte.
        for (int cmd : new int[] {102, 110}) {
            ChatRspMsg chat = parse(cmd);
            assertEquals(3, chat.getDbId());
            assertEquals(44, chat.getChatlogId());
            assertEquals(1001, chat.getSourceUserId());
            assertEquals(123456789L, chat.getTime());
            assertEquals(5, chat.getPlayTime());
            assertEquals("你好", chat.getContent());
            assertEquals(cmd == 110 ? 6 : 0, chat.getStyle());
        }
        assertEquals(987654321L, ((ChatSendSuccessRspMsg) parse(104)).getChatlogId());
        assertEquals(55L, ((OfflineMessageRspMsg) parse(106)).getStartId());

        assertEquals(9000L, ((CallAcceptRspMsg) parse(207)).getCallId());
        assertEquals(2, ((CallConnectStatusRspMsg) parse(209)).getStatus());
        assertEquals(1001, ((BusyRspMsg) parse(213)).getSourceUserId());
        assertEquals(1001, ((CallHangupRspMsg) parse(211)).getSourceUserId());
        CallRingRspMsg ring = parse(203);
        assertEquals(1001, ring.getSourceUserId());
        assertEquals("小明", ring.getSourceName());
        assertEquals("rtmp:l", ring.getLiveStreamUrl());
        CallDialupResultRspMsg dial = parse(202);
        assertEquals(8000L, dial.getLocalCallId());
        assertEquals(30, dial.getTimeout());
        assertEquals("1.0", dial.getVersion());
        assertEquals("rtmp:p", ((CallRingFeedbackRspMsg) parse(205)).getPushStreamUrl());

        assertArrayEquals(JDATA, ((OppositeSideNonsuportRspMsg) parse(302)).getData());
        assertEquals(101, ((OppositeSideOfflineRspMsg) parse(301)).getDestCommand());
        UserInexistenceRspMsg none = parse(304);
        assertEquals(405, none.getDestCommand());
        assertEquals(1, none.getAccountType());
        assertEquals("abc", none.getAccount());
        assertArrayEquals(JDATA, none.getData());
    }

    @Test
    public void uploadNearbyAndFriends() {
        UploadRspMsg up = parse(108);
        assertEquals(31L, up.getFileId());
        assertEquals("http://f/1.jpg", up.getFileUrl());
        BrokenpointUploadRspMsg bp = parse(112);
        assertEquals(32L, bp.getFileId());
        // Both URLs of the resume-upload body come back in order.
        assertEquals(Arrays.asList("http://f/c.jpg", "http://f/v.flv"), bp.getFileUrl());

        BumpRspMsg bump = parse(904);
        assertEquals(3, bump.getDays());
        assertEquals(20, bump.getCoin());
        BumpStatusRspMsg bumpStatus = parse(906);
        assertEquals(21, bumpStatus.getCoin());
        assertEquals(2, bumpStatus.getEvent());
        NearbySyncRspMsg nearby = parse(902);
        assertEquals(2, nearby.getSex());
        assertEquals(3600000L, nearby.getTime());
        assertEquals(1, nearby.getUserList().size());
        assertEquals("小明", nearby.getUserList().get(0).getNickname());
        assertEquals("39.9", nearby.getUserList().get(0).getLat());
        assertEquals(1, nearby.getUserList().get(0).getBump());

        FriendAddRspMsg add = parse(406);
        assertEquals(1003, add.getDestUserId());
        assertEquals(2, add.getAccountType());
        assertEquals("a@b.c", add.getAccount());
        assertEquals(1004, ((FriendAddPassedRspMsg) parse(418)).getUserId());
        assertEquals(1005, ((FriendDeleteRspMsg) parse(408)).getDestUserId());
        assertEquals(1009, ((BlackListAddRspMsg) parse(412)).getDestUserId());
        assertEquals(1010, ((BlackListRemoveRspMsg) parse(414)).getDestUserId());
        ContactSyncRspMsg contact = parse(416);
        assertEquals(1006, contact.getContactUserId());
        assertEquals("13800000000", contact.getPhone());

        BlacklistSyncRspMsg black = parse(410);
        assertEquals(66L, black.getStartId());
        assertEquals(2, black.getUserList().size());
        // Index 1 is the second record, so both records were read.
        assertEquals(1002, black.getUserList().get(1).getUserId());
        assertEquals("乙", black.getUserList().get(1).getName());
        FansSyncRspMsg fans = parse(404);
        assertEquals(67L, fans.getStartId());
        assertEquals("丙", fans.getUserList().get(0).getName());
        FriendSyncRspMsg friends = parse(402);
        assertEquals(1, friends.getType());
        assertEquals(68L, friends.getStartId());
        UserInfo friend = friends.getUserList().get(0);
        assertEquals(1008, friend.getUserId());
        assertEquals("1990-01-01", friend.getBirthday());
        assertEquals("签名", friend.getSignature());

        SearchRoomRspMsg searchRoom = parse(1104);
        assertEquals("key", searchRoom.getKey());
        assertEquals(701, searchRoom.getRoomList().get(0).getRoomId());
        assertEquals("房间", searchRoom.getRoomList().get(0).getRoomName());
        SearchUserRspMsg searchUser = parse(1102);
        assertEquals(70L, searchUser.getStartId());
        assertEquals("key", searchUser.getKey());
        assertEquals("sig", searchUser.getUserList().get(0).getSignature());
    }

    @Test
    public void ownInfoAndSettings() {
        AvatarSetRspMsg avatar = parse(502);
        assertEquals(1, avatar.getType());
        assertEquals("http://a/x.png", avatar.getAvatar());
        assertEquals("new@b.c", ((ModifyEmailRspMsg) parse(517)).getEmail());
        assertEquals(1, ((ModifyPasswordRspMsg) parse(508)).getStatus());
        assertEquals(1, ((MobileVerifyRspMsg) parse(513)).getStatus());
        assertEquals("13800000001", ((MobileVerifyResultRspMsg) parse(515)).getMobile());
        PhotoSetRspMsg photo = parse(523);
        assertEquals(501, photo.getPhotoId());
        assertEquals("http://p/1.jpg", photo.getPhotoUrl());
        assertEquals(502, ((PhotoDeleteRspMsg) parse(525)).getPhotoId());
        assertEquals(1, ((SettingSaveRspMsg) parse(504)).getStatus());

        UserInfoRspMsg info = parse(519);
        assertEquals(1012, info.getDestUserId());
        assertEquals(8, info.getVersion());
        assertEquals("小红", info.getNickname());
        assertEquals("p1;p2", info.getPhoto());
        assertEquals(703, info.getRoomId());
        assertEquals(99, info.getExp());
        assertEquals("intro", info.getIntro());

        SettingSyncRspMsg set = parse(506);
        assertEquals(3, set.getRank());
        assertEquals(40, set.getCoin());
        assertEquals(2, set.getSex());
        assertEquals(1, set.getMobile_verified());
        assertEquals("小红", set.getNickname());
        assertEquals("1991-02-02", set.getBrithday());
        assertEquals("x@y.z", set.getEmail());
        assertEquals("haunt", set.getHaunt());
        assertEquals("11;12", set.getPhoto_id());
        assertEquals("p1;p2", set.getPhoto());
        assertEquals(1013, set.getInviter_id());
        assertEquals(703, set.getRoomId());
        assertEquals("room desc", set.getRoomDescription());
        assertEquals(99, set.getExp());
        assertEquals("intro", set.getIntro());
    }

    @Test
    public void roomsAndChannels() {
        RoomLogoSettingRspMsg logo = parse(708);
        assertEquals(704, logo.getRoomId());
        assertEquals("http://r/704.png", logo.getAvatarUrl());
        assertEquals(705, ((RoomInfoModifyRspMsg) parse(710)).getRoomId());
        RoomJoinResultRspMsg join = parse(702);
        assertEquals(706, join.getRoomId());
        assertEquals("rtmp:live", join.getLiveUrl());
        RoomChatRspMsg chat = parse(705);
        assertEquals(707, chat.getRoomId());
        assertEquals(1014, chat.getRoomChatUserId());
        assertEquals(333L, chat.getTime());
        assertEquals("小明", chat.getSrcName());
        assertEquals("大家好", chat.getContent());
        RoomInfoRspMsg info = parse(712);
        assertEquals(708, info.getRoomId());
        assertEquals(2, info.getVersion());
        assertEquals(1015, info.getActorId());
        assertEquals("1016", info.getMasterId());
        assertEquals("房间", info.getName());
        assertEquals("desc", info.getDescription());
        assertEquals(444L, info.getTime());
        RoomMemberRspMsg member = parse(714);
        assertEquals(71L, member.getStartId());
        assertEquals("己", member.getRoomMemberList().get(0).getName());
        RoomKickOutRspMsg kick = parse(715);
        assertEquals(1018, kick.getMasterId());
        assertEquals("房主", kick.getMasterName());
        RoomActStatusRspMsg act = parse(719);
        // Both 9-byte records were read.
        assertEquals(2, act.getRoomList().size());
        RoomInfo first = act.getRoomList().get(0);
        assertEquals(711, first.getRoomId());
        assertEquals(1, first.getActStatus());
        assertEquals(12, first.getInNum());

        ChannelSingleRspMsg single = parse(1002);
        assertEquals(2, single.getCategoryId());
        assertEquals("intro", single.getUserList().get(0).getIntro());
        ChannelSingleRecommendRspMsg rec = parse(1004);
        assertEquals(1020, rec.getUserId());
        assertEquals("http://a/1020.png", rec.getAvatar());
        ChannelRoomRspMsg channelRoom = parse(1006);
        assertEquals(73L, channelRoom.getStartId());
        assertEquals("desc", channelRoom.getRoomList().get(0).getDescription());
        assertEquals(555L, channelRoom.getRoomList().get(0).getTime());
        assertEquals("辛", ((ChannelStarRspMsg) parse(1008)).getStarList().get(0).getName());
    }

    @Test
    public void giftsAndCoins() {
        assertEquals(88, ((CoinQueryRspMsg) parse(521)).getCoin());
        assertEquals(1022, ((InviterRspMsg) parse(527)).getInviterId());
        GiftSendResultRspMsg sent = parse(803);
        assertEquals(1023, sent.getUserId());
        assertEquals(777L, sent.getLocalId());
        GiftReceiveRspMsg got = parse(802);
        assertEquals(888L, got.getGiftRecordId());
        assertEquals(2, got.getNum());
        assertEquals(1024, got.getUserId());
        assertEquals(5, got.getGiftId());
        assertEquals(20, got.getTotalPrice());
        assertEquals(10, got.getInPrice());
        assertEquals("玫瑰", got.getGiftName());
        assertEquals("朵", got.getGiftUnit());
        assertEquals("http://g/5.png", got.getGiftUrl());
        GiftIdGetRspMsg category = parse(810);
        assertEquals(2, category.getCategoryId());
        assertEquals(75L, category.getStartId());
        GiftInfo listed = category.getGiftInfo().get(0);
        assertEquals(5, listed.getGiftId());
        assertEquals(666L, listed.getTime());
        assertEquals("http://g/t.png", listed.getThumbUrl());
        ShareGiftRspMsg shareGift = parse(822);
        assertEquals(801, shareGift.getShareId());
        assertEquals(778L, shareGift.getLocalId());
        ShareGiftListRspMsg shareGifts = parse(824);
        assertEquals(9, shareGifts.getTotalAmount());
        // Each entry pairs the gift record with the user record that follows it in the body.
        assertEquals(3, shareGifts.getList().get(0).getGift().getGiftNum());
        assertEquals("壬", shareGifts.getList().get(0).getUser().getName());
        RoomGiftSendResultRspMsg roomSent = parse(806);
        assertEquals(714, roomSent.getRoomId());
        assertEquals(779L, roomSent.getLocalId());
        RoomGiftReceiveRspMsg roomGot = parse(805);
        assertEquals(715, roomGot.getRoomId());
        assertEquals(1026, roomGot.getUserId());
        assertEquals("小明", roomGot.getName());
        assertEquals(30, roomGot.getTotalPrice());
        assertEquals("http://g/5.png", roomGot.getGiftUrl());
        GiftInfo info = ((GiftInfoRspMsg) parse(816)).getGiftInfo();
        assertEquals(5, info.getGiftId());
        assertEquals("朵", info.getUnit());
        assertEquals("热门", ((GiftMenuRspMsg) parse(808)).getList().get(0).getName());
        assertEquals(3, ((GiftBoxRspMsg) parse(814)).getGiftBoxInfo().get(0).getGift());
        UserGiftsRspMsg userGifts = parse(819);
        assertEquals(1027, userGifts.getUserId());
        assertEquals(12, userGifts.getTotalAmount());
        assertEquals(3, userGifts.getGifts().get(0).getGiftNum());
    }

    @Test
    public void sharesAndSutras() {
        assertEquals(803, ((ShareDeleteRspMsg) parse(1306)).getShareId());
        ShareInfoRspMsg info = parse(1304);
        assertEquals(804, info.getShareId());
        assertEquals(1028, info.getShareUserId());
        assertEquals(999L, info.getTime());
        assertEquals(480, info.getHeight());
        assertEquals(4, info.getMyScore());
        assertEquals("tag", info.getTag());
        assertEquals("描述", info.getDescription());
        assertEquals("http://s/c.jpg", info.getCoverUrl());
        assertEquals("http://s/v.flv", info.getContent());
        ShareMarkRspMsg mark = parse(1310);
        assertEquals(5, mark.getMyScore());
        assertEquals(45, mark.getScore());
        assertEquals(11, mark.getScoreTimes());
        ShareCommentRspMsg comment = parse(1314);
        assertEquals(780L, comment.getLocalId());
        assertEquals(61, comment.getCommentId());
        ShareComment listed = ((ShareCommentListRspMsg) parse(1312)).getCommentList().get(0);
        assertEquals(1029, listed.getUserId());
        assertEquals("评论", listed.getCommentContent());
        assertEquals(300, ((ShareStatisticsRspMsg) parse(1308)).getShareList().get(0).getViewCount());
        ShareInfo ofUser = ((ShareOfUserRspMsg) parse(1316)).getShareList().get(0);
        assertEquals(809, ofUser.getShareId());
        assertEquals("描述", ofUser.getShareDescription());
        assertEquals("http://s/c.jpg", ((ShareMyJoinRspMsg) parse(1320)).getShareList().get(0).getCoverUrl());
        assertEquals(1032, ((ShareListRspMsg) parse(1318)).getShareList().get(0).getShareUserId());
        RealizeListRspMsg realize = parse(1323);
        assertEquals(81L, realize.getStartId());
        assertEquals("小明", realize.getRealizeList().get(0).getName());
        assertEquals(19, realize.getRealizeList().get(0).getPlayTime());
        ShareReleaseRspMsg release = parse(1327);
        assertEquals(781L, release.getId());
        assertEquals(813, release.getShareId());
        assertEquals("http://s/c.jpg", release.getPhotoUrl());
        assertEquals("http://s/v.flv", release.getVideoUrl());
        assertEquals(814, ((RealizeListMonitoringRspMsg) parse(1325)).getShareId());

        assertEquals("心经", ((SutraListRspMsg) parse(1402)).getSutraList().get(0).getName());
        SutraInfoRspMsg sutra = parse(1404);
        assertEquals(3, sutra.getSutraId());
        assertEquals("法师", sutra.getMaster());
        assertEquals("http://t/s.jpg", sutra.getSmallImgUrl());
        assertEquals("http://t/a.mp3", sutra.getAudioUrl());
        assertEquals(108, sutra.getNum());
        assertEquals(109, ((SutraNumUpdateRspMsg) parse(1406)).getNum());
    }

    /** Request bodies the stand-in server reads: the layouts written in each class's javadoc. */
    @Test
    public void requestBodies() {
        // Login request: a type byte, then four strings with one-byte lengths.
        assertArrayEquals(new B().b(1).str("13800000000").str("imei").str("pw").str("2.0").get(),
                new LoginReqMsg((byte) 1, "13800000000", "imei", "pw", "2.0").toByteArray());
        assertArrayEquals(new B().str("imei").str("2.0").str("a@b.c").str("小明").b(2).str("1990-01-01").str("pw").get(),
                new RegisterReqMsg("imei", "2.0", "a@b.c", "小明", (byte) 2, "1990-01-01", "pw").toByteArray());
        HeartReqMsg heart = new HeartReqMsg("2.0");
        heart.setRoomId(706);
        // setRoomId adds the room id as an int after the version string.
        assertArrayEquals(new B().str("2.0").i(706).get(), heart.toByteArray());
        // Mobile find-password writes both lengths, 11 and 4, before the two texts.
        assertArrayEquals(new B().b(1).b(11).b(4).txt("13800000000").txt("imei").get(),
                new MobileFindPasswordReqMsg((byte) 1, "13800000000", "imei").toByteArray());
        assertArrayEquals(new B().i(1001).str("imei").get(), new LogoutReqMsg(1001, "imei").toByteArray());
        assertArrayEquals(new B().l(7L).i(1002).i(5).i(3).b(1).get(),
                new GiftReqMsg(7L, 1002, 5, 3, (byte) 1).toByteArray());
        // Nearby sync request: two coordinate strings, a byte, two longs and two ints.
        assertArrayEquals(new B().str("116.4").str("39.9").b(2).l(3600000L).l(0L).i(36).i(131).get(),
                new NearbySyncReqMsg("116.4", "39.9", (byte) 2, 3600000L, 0L, 36, 131).toByteArray());
    }
}
