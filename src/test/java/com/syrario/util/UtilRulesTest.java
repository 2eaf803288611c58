/*
 * Pins CommonUtil, StringUtils, ByteConvert and ByteUtil to fixed inputs and expected outputs; no
 * Android environment is involved. Account strings are classed as email, mobile, numeric id or
 * unknown, and empty and null fall to unknown. The display-length check gives wide characters a
 * weight of 2. The byte tests send values through the converters and back, often at an offset, so
 * any change to byte order or string encoding shows up here.
 */
package com.syrario.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrario.enumeration.AccountTypes;

/**
 * The util rules the screens rest on: account checks (login, register, password recovery, friend
 * add), the display length used by the 14/30/140 input limits, and the byte order of packets.
 */
public class UtilRulesTest {

	@Test
	public void accountTypeIsJudgedFromTheString() {
		assertEquals(AccountTypes.Email, CommonUtil.judgeAccountType("buddha@example.com"));
		assertEquals(AccountTypes.Mobile, CommonUtil.judgeAccountType("13812345678"));
		assertEquals(AccountTypes.Id, CommonUtil.judgeAccountType("10000"));
		// Chinese text, the empty string and null all come out as unknown instead of raising an
		// error.
		assertEquals(AccountTypes.Unknown, CommonUtil.judgeAccountType("张三"));
		assertEquals(AccountTypes.Unknown, CommonUtil.judgeAccountType(""));
		assertEquals(AccountTypes.Unknown, CommonUtil.judgeAccountType(null));
	}

	@Test
	public void emailFormat() {
		assertTrue(CommonUtil.isEmail("a.b-c_d@mail.example.com"));
		assertTrue(CommonUtil.isEmail("x@qq.com"));
		// A domain without a dot is rejected, as are a missing @, a space, and a non-ASCII local
		// part.
		assertFalse(CommonUtil.isEmail("x@qq"));
		assertFalse(CommonUtil.isEmail("xqq.com"));
		assertFalse(CommonUtil.isEmail("x y@qq.com"));
		assertFalse(CommonUtil.isEmail("张三@qq.com"));
		assertFalse(CommonUtil.isEmail(null));
	}

	@Test
	public void mobileFormat() {
		assertTrue(CommonUtil.isMobile("13812345678"));
		assertTrue(CommonUtil.isMobile("18600000000"));
		// Ten digits, a leading 2 or a country prefix are rejected; in these cases only eleven
		// digits starting with 1 pass.
		assertFalse(CommonUtil.isMobile("1381234567"));
		assertFalse(CommonUtil.isMobile("23812345678"));
		assertFalse(CommonUtil.isMobile("+86-13812345678"));
		assertFalse(CommonUtil.isMobile(null));
	}

	@Test
	public void nicknameRule() {
		assertFalse(CommonUtil.isNotNickname("张三丰"));
		assertFalse(CommonUtil.isNotNickname("abc_123"));
		// Seven Chinese characters pass and eight fail, and the empty string also passes this
		// check. A space or punctuation fails.
		assertFalse(CommonUtil.isNotNickname("七个汉字的名字"));
		assertFalse(CommonUtil.isNotNickname(""));
		assertTrue(CommonUtil.isNotNickname("八个汉字的名字啊"));
		assertTrue(CommonUtil.isNotNickname("a b"));
		assertTrue(CommonUtil.isNotNickname("名字!"));
	}

	@Test
	public void idChecks() {
		assertTrue(CommonUtil.isNotUserId(0));
		assertTrue(CommonUtil.isNotUserId(-1));
		assertFalse(CommonUtil.isNotUserId(10000));
		assertTrue(CommonUtil.isNotCallId(0L));
		assertFalse(CommonUtil.isNotCallId(5L));
		assertTrue(CommonUtil.isRoomId(7));
		assertTrue(CommonUtil.isNotRoomId(0));
		// An empty name falls back to the id written as text.
		assertEquals("42", CommonUtil.displayName("", 42));
		assertEquals("张三", CommonUtil.displayName("张三", 42));
	}

	@Test
	public void strLenCountsWideCharsTwice() {
		assertEquals(0, StringUtils.strLen(null));
		assertEquals(3, StringUtils.strLen("abc"));
		// A Chinese character or a full-width comma counts 2 and an ASCII character counts 1, so
		// the text here is 2+2+1+1 = 6.
		assertEquals(4, StringUtils.strLen("张三"));
		assertEquals(6, StringUtils.strLen("张三ab"));
		assertEquals(2, StringUtils.strLen("，"));
	}

	@Test
	public void byteConvertRoundTrips() {
		// Big-endian: the high byte 0x12 comes first.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, ByteConvert.intToByteArray(0x12345678));
		assertEquals(-2, ByteConvert.byteArrayToInt(ByteConvert.intToByteArray(-2)));
		byte[] buf = new byte[10];
		// Writing at offset 3 and reading back from there checks the offset form; MIN_VALUE
		// exercises the sign bit.
		ByteUtil.copyArray(buf, 3, ByteConvert.intToByteArray(Integer.MIN_VALUE));
		assertEquals(Integer.MIN_VALUE, ByteConvert.byteArrayToInt(buf, 3));

		assertArrayEquals(new byte[] { 0x01, 0x02 }, ByteConvert.shortToByteArray((short) 0x0102));
		assertEquals((short) -300, ByteConvert.byteArrayToShort(ByteConvert.shortToByteArray((short) -300)));
		ByteUtil.copyArray(buf, 1, ByteConvert.shortToByteArray((short) 513));
		assertEquals((short) 513, ByteConvert.byteArrayToShort(buf, 1));

		long l = 0x0102030405060708L;
		byte[] lb = ByteConvert.longToByteArray(l);
		assertEquals(1, lb[0]);
		assertEquals(8, lb[7]);
		// A leading byte of 9 shifts the long to offset 1, and reading from that offset recovers
		// it.
		assertEquals(l, ByteConvert.byteArrayToLong(ByteUtil.add(new byte[] { 9 }, lb), 1));
		assertEquals(-5L, ByteConvert.byteArrayToLong(ByteConvert.longToByteArray(-5L), 0));

		String s = "菩提abc";
		byte[] sb = ByteConvert.stringToByteArray(s);
		// Two Chinese characters of 3 bytes each plus three ASCII bytes make 9, which matches
		// UTF-8.
		assertEquals(9, sb.length);
		assertEquals(s, ByteConvert.fromByte(ByteUtil.add(new byte[] { 0 }, sb), 1, sb.length));

		byte[] raw = { 0x00, 0x7f, (byte) 0x80, (byte) 0xff };
		assertEquals("007f80ff", ByteConvert.byteArrayToHexString(raw));
		// The hex output is lowercase, and parsing accepts either case.
		assertArrayEquals(raw, ByteConvert.hexStringToByteArray("007F80ff"));
	}
}
