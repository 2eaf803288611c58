package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 保存设置
 */
public class SettingSaveReqMsg extends RequestMessage{

	private byte sex;
	private String name;
	private String birthday;
	private String signature;
	private int categoryId;
	private String state;
	private String school;
	private String favorite;
	private String job;
	private String haunt;
	
	public SettingSaveReqMsg(byte sex, int categoryId, String name, String birthday, String signature, 
			String state, String school, String favorite, String job, String haunt){
		this.sex = sex;
		this.name = name;
		this.birthday = birthday;
		this.signature = signature;
		this.categoryId = categoryId;
		this.state = state;
		this.school = school;
		this.favorite = favorite;
		this.job = job;
		this.haunt = haunt;
	}
	
	@Override
	public byte[] toByteArray() {

		byte[] nameBuf = ByteConvert.stringToByteArray(name);
		byte[] birthdayBuf = ByteConvert.stringToByteArray(birthday);
		byte[] signatureBuf = ByteConvert.stringToByteArray(signature);
		byte[] categroyIdBuf = ByteConvert.intToByteArray(categoryId);
		byte[] stateBuf = ByteConvert.stringToByteArray(state);
		byte[] schoolBuf = ByteConvert.stringToByteArray(school);
		byte[] favoriteBuf = ByteConvert.stringToByteArray(favorite);
		byte[] jobBuf = ByteConvert.stringToByteArray(job);
		byte[] hauntBuf = ByteConvert.stringToByteArray(haunt);
		
		// The fixed part is 1 + 4 = 5 bytes plus one prefix per string, 13 bytes in all. For
		// example, a 4-byte name with all other strings empty gives 17 bytes.
		byte[] buf = new byte[1 + 4 + 1 + nameBuf.length + 1 + birthdayBuf.length + 1 + signatureBuf.length 
		                      + 1 + stateBuf.length + 1 + schoolBuf.length
		                      + 1 + favoriteBuf.length + 1 + jobBuf.length 
		                      + 1 + hauntBuf.length];
		int pos = 0;
		// sex sits at offset 0 and categoryId at offsets 1 to 4, so the first prefix starts at
		// offset 5.
		buf[pos] = sex;
		pos += 1;
		ByteUtil.copyArray(buf, pos, categroyIdBuf);
		pos += 4;
		
		// Each string block writes a prefix, copies the bytes and advances pos by the copied
		// length. The blocks must keep the order of the size sum, or later fields shift. The byte
		// casts keep only the low 8 bits, so a prefix fits its string only up to 255 bytes.
		buf[pos] = (byte)nameBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, nameBuf);
		pos += nameBuf.length;
		
		buf[pos] = (byte)birthdayBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, birthdayBuf);
		pos += birthdayBuf.length;
		
		buf[pos] = (byte)signatureBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, signatureBuf);
		pos += signatureBuf.length;
		
		buf[pos] = (byte)stateBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, stateBuf);
		pos += stateBuf.length;
		
		
		// school comes after state on the wire, although toString prints it after job.
		buf[pos] = (byte)schoolBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, schoolBuf);
		pos += schoolBuf.length;
		
		
		buf[pos] = (byte)favoriteBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, favoriteBuf);
		pos += favoriteBuf.length;
		
		buf[pos] = (byte)jobBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, jobBuf);
		pos += jobBuf.length;
		
		buf[pos] = (byte)hauntBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, hauntBuf);
		// After this last block pos equals buf.length.
		pos += hauntBuf.length;
		
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sex: ");
		sb.append(sex);
		sb.append("  categoryId:");
		sb.append(categoryId);
		sb.append(" name:");
		sb.append(name);
		sb.append("  birthday:");
		sb.append(birthday);
		sb.append("  signature:");
		sb.append(signature);
		sb.append("  state:");
		sb.append(state);
		sb.append("  favorite:");
		sb.append(favorite);
		sb.append("  job:");
		sb.append(job);
		sb.append("  school:");
		sb.append(school);
		sb.append("  haunt:");
		sb.append(haunt);
		return sb.toString();
	}

}
