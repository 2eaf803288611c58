/*
 * Serializes a file upload request, tagged by TcpShortConnMessage, as the file id, a type byte, a
 * one-byte extension length and the extension bytes. The extension is encoded first because its
 * length sizes the body and fills the length byte.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.packet.TcpShortConnMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**文件上传请求(短连接)
 *		    0/N	N	LONG	文件标识Id	
 *		    0/N+8	N	BYTE	文件类型
 *		    0/N+8+1	N	BYTE	文件扩展名字节长度	
 *		    0/N+8+1+1	N	STRING	文件扩展名(ext)	
 */
public class FileUploadReqMsg extends RequestMessage implements TcpShortConnMessage {
	private long fileId;
	private byte fileType;
	private String fileExt;
	
	public FileUploadReqMsg(long fileId, byte fileType, String fileExt) {
		this.fileId=fileId;
		this.fileType=fileType;
		this.fileExt=fileExt;
	}
	
	@Override
	public byte[] toByteArray() {
		int pos=0;
		byte[] fileExByte=ByteConvert.stringToByteArray(fileExt);
		
		// 8 bytes for the id, one each for type and length, then the extension; a 3-byte extension
		// gives 13 bytes.
		int contentLen=8+1+1+fileExByte.length;
		byte[] content=new byte[contentLen];
		
		ByteUtil.copyArray(content, pos, ByteConvert.longToByteArray(fileId));
		// The fixed step of 8 matches the LONG width given in the layout table, so the type byte
		// lands at offset 8.
		pos+=8;
		content[pos]=fileType;
		pos++;
		// Only the low 8 bits of the extension's byte length are kept.
		content[pos]=(byte)fileExByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, fileExByte);
		
		return content;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("fileId:");
		buffer.append(fileId);
		buffer.append(",fileType:");
		buffer.append(fileType);
		buffer.append(",fileExt:");
		buffer.append(fileExt);
		return buffer.toString();
	}

}
