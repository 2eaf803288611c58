/*
 * Builds the nearby-people query: longitude and latitude as length-prefixed strings, then the
 * fixed-width filter and paging fields copied at a running offset.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 附近的人请求
 *		    0	M	BYTE	lonLen
 *		    1	M	BYTE[lonLen]	lon(经度)
 *		    .	M	BYTE	latLen
 *		    .	M	BYTE[latLen]	lat(纬度)
 *		    .	M	BYTE	sex(筛选的性别)
 *		    .	M	LONG	time(筛选的时间范围，毫秒)
 *		    .	M	LONG	startId
 *		    .	M	INT	num(请求数量)
 *		    .	M	INT	version
 * The reply 902 echoes sex and time.
 */
public class NearbySyncReqMsg extends RequestMessage {
	private String lon;
	private String lat;
	private byte sex;
	private long time;
	private long startId;
	private int num;
	private int version;

	public NearbySyncReqMsg(String lon, String lat, byte sex, long time, long startId, int num, int version) {
		this.lon = lon;
		this.lat = lat;
		this.sex = sex;
		this.time = time;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		byte[] lonByte = ByteConvert.stringToByteArray(lon);
		byte[] latByte = ByteConvert.stringToByteArray(lat);
		// The two strings with their length bytes, plus 1+8+8+4+4 = 25 fixed bytes; e.g. lon 10
		// bytes and lat 9 give 1+10+1+9+25 = 46.
		byte[] content = new byte[1 + lonByte.length + 1 + latByte.length + 1 + 8 + 8 + 4 + 4];
		int pos = 0;
		content[pos] = (byte) lonByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, lonByte);
		pos += lonByte.length;
		content[pos] = (byte) latByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, latByte);
		pos += latByte.length;
		// With lon 10 and lat 9, sex lands at index 21, time at 22..29, startId at 30..37, num at
		// 38..41 and version at 42..45.
		content[pos] = sex;
		pos++;
		ByteUtil.copyArray(content, pos, ByteConvert.longToByteArray(time));
		pos += 8;
		ByteUtil.copyArray(content, pos, ByteConvert.longToByteArray(startId));
		pos += 8;
		ByteUtil.copyArray(content, pos, ByteConvert.intToByteArray(num));
		pos += 4;
		ByteUtil.copyArray(content, pos, ByteConvert.intToByteArray(version));
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("lon:").append(lon);
		buffer.append(" lat:").append(lat);
		buffer.append(" sex:").append(sex);
		buffer.append(" time:").append(time);
		buffer.append(" startId:").append(startId);
		buffer.append(" num:").append(num);
		buffer.append(" version:").append(version);
		return buffer.toString();
	}
}
