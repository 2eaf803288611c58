/*
 * Builds a version-update check request, tagged by the LoginServerMessage and
 * DefaultEncryptMessage interfaces. The body is a client type byte, two one-byte lengths, then the
 * client id and version strings back to back. Both lengths come before the strings so a reader can
 * split them.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**客户端检测版本更新请求
 *		    0/N	M	BYTE	客户端类型
 *		    0/N+1	M	BYTE	clientIdLen	
 *		    0/N+2	M	BYTE	versionLen	
 *		    0/N+3	M	BYTE[clientIdLen]	clientId	
 *		    0/N+3+clientIdLen	M	BYTE[versionLen]	version	
 */
public class CheckUpdateReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {
	private byte type;
	private String clientId;
	private String version;
	
	public CheckUpdateReqMsg(byte type,String clientId,String version) {
		this.type=type;
		this.clientId=clientId;
		this.version=version;
	}

	@Override
	public byte[] toByteArray() {
		int pos=0;
		byte[] clientIdByte=ByteConvert.stringToByteArray(clientId);
		byte[] versionByte=ByteConvert.stringToByteArray(version);
		
		// The body is three header bytes plus both strings; a 6-byte client id and a 5-byte
		// version give 14.
		int contentLen=1+1+1+clientIdByte.length+versionByte.length;
		byte[] content=new byte[contentLen];
		
		content[pos]=type;
		pos++;
		// Each length is cast to a byte, so only its low 8 bits are written.
		content[pos]=(byte)clientIdByte.length;
		pos++;
		content[pos]=(byte)versionByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, clientIdByte);
		// The version starts after the 3 header bytes and the client id, at 9 in the example
		// above.
		pos=pos+clientIdByte.length;
		ByteUtil.copyArray(content, pos, versionByte);
		
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("type:");
		buffer.append(type);
		buffer.append(" ,clientId:");
		buffer.append(clientId);
		buffer.append(" ,version:");
		buffer.append(version);
		return buffer.toString();
	}
}
