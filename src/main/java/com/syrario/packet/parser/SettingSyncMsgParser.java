/*
 * Decodes the user-and-room profile sync reply into a SettingSyncRspMsg by moving one offset
 * through the payload: fixed-width numbers, one-byte flags, then a chain of length-prefixed
 * strings. Before each string, the running minimum minLen is raised by that string's length and
 * checked again through dataMinLength. Any failed check in the chain sets the result to null, so
 * callers get either a fully filled message or null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SettingSyncRspMsg;
import com.syrario.util.ByteConvert;

public class SettingSyncMsgParser extends AbstractMsgParser {
	/**
	 * Counts every fixed field and length prefix: four ints (16), user type and sex (2), category
	 * int (4), two verified flags (2), twelve one-byte string prefixes (12), the photo short (2),
	 * inviter and room ints (8), room name and avatar prefixes (2), the room description short
	 * (2), exp (4) and the intro short (2), totalling 56.
	 */
	private static final int MIN_LEN = 56;
	@Override
	public Message Parser(byte[] args) {
		// minLen only grows by string lengths, so each check equals 56 plus the text read so far
		// and the text about to be read; with nickname 5 and birthday 10, the birthday check uses
		// 71.
		int minLen = MIN_LEN;
		SettingSyncRspMsg result = null;
		if (dataMinLength(args, minLen)) {
			result = new SettingSyncRspMsg();
			int offset = 0;
			// Each int takes four bytes through ByteConvert.byteArrayToInt, and offset is advanced
			// by hand afterwards, so a missing increment would shift every later field.
			result.setRank(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			result.setCoin(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			result.setAttentionNum(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			result.setFansNum(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			// Single-byte fields are read with post-increment, moving offset by one each.
			result.setUserType(args[offset++]);
			result.setSex(args[offset++]);
			result.setCategoryId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			result.setMobile_verified(args[offset++]);
			result.setEmail_verified(args[offset++]);
			// A one-byte prefix, passed through abs, gives the nickname size; the same
			// prefix-then-text pattern repeats for each string up to photo id.
			int nickNameLen = abs(args[offset++]);
			minLen += nickNameLen;
			if (dataMinLength(args, minLen)) {
				result.setNickname(ByteConvert.fromByte(args, offset, nickNameLen));
				offset += nickNameLen;
				int brithdayLen = abs(args[offset++]);
				minLen += brithdayLen;
				if (dataMinLength(args, minLen)) {
					result.setBrithday(ByteConvert.fromByte(args, offset, brithdayLen));
					offset += brithdayLen;
					int emailLen = abs(args[offset++]);
					minLen += emailLen;
					if (dataMinLength(args, minLen)) {
					    result.setEmail(ByteConvert.fromByte(args, offset, emailLen));
					    offset += emailLen;
					    int mobileLen = abs(args[offset++]);
					    minLen += mobileLen;
					    if (dataMinLength(args, minLen)) {
						    result.setMobile(ByteConvert.fromByte(args, offset, mobileLen));
						    offset += mobileLen;
						    int avatarLen = abs(args[offset++]);
						    minLen += avatarLen;
						    if (dataMinLength(args, minLen)) {
						    	result.setAvatar(ByteConvert.fromByte(args, offset, avatarLen));
						    	offset += avatarLen;
						    	int signatureLen = abs(args[offset++]);
						    	minLen += signatureLen;
						    	if (dataMinLength(args, minLen)) {
						    		result.setSignature(ByteConvert.fromByte(args, offset, signatureLen));
						    		offset += signatureLen;
						    		int stateLen = abs(args[offset++]);
						    		minLen += stateLen;
						    		if (dataMinLength(args, minLen)) {
						    			result.setState(ByteConvert.fromByte(args, offset, stateLen));
						    			offset += stateLen;
						    			int schoolLen = abs(args[offset++]);
						    			minLen += schoolLen;
						    			if (dataMinLength(args, minLen)) {
						    				result.setSchool(ByteConvert.fromByte(args, offset, schoolLen));
						    				offset += schoolLen;
						    				int fondLen = abs(args[offset++]);
						    				minLen += fondLen;
						    				if (dataMinLength(args, minLen)) {
						    					result.setFond(ByteConvert.fromByte(args, offset, fondLen));
						    					offset += fondLen;
						    					int careerLen = abs(args[offset++]);
						    					minLen += careerLen;
						    					if (dataMinLength(args, minLen)) {
						    						result.setCareer(ByteConvert.fromByte(args, offset, careerLen));
						    						offset += careerLen;
						    						int hauntLen = abs(args[offset++]);
						    						minLen += hauntLen;
						    						if (dataMinLength(args, minLen)) {
						    							result.setHaunt(ByteConvert.fromByte(args, offset, hauntLen));
						    							offset += hauntLen;
						    							int photoIdLen = abs(args[offset++]);
						    							minLen += photoIdLen;
						    							if (dataMinLength(args, minLen)) {
						    								result.setPhoto_id(ByteConvert.fromByte(args, offset, photoIdLen));
						    								offset += photoIdLen;
						    								// The photo uses a two-byte length read by
						    								// byteArrayToShort, so offset moves by 2 separately
						    								// rather than by post-increment.
						    								int photoLen = abs(ByteConvert.byteArrayToShort(args, offset));
						    								offset += 2;
						    								minLen += photoLen;
						    								if (dataMinLength(args, minLen)) {
						    									result.setPhoto(ByteConvert.fromByte(args, offset, photoLen));
						    									offset += photoLen;
						    									// Inviter and room ids follow the photo with no
						    									// check of their own, because MIN_LEN already counts
						    									// their eight bytes.
						    									result.setInviter_id(ByteConvert.byteArrayToInt(args, offset));
						    									offset += 4;
						    									result.setRoomId(ByteConvert.byteArrayToInt(args, offset));
						    									offset += 4;
						    									// The prefix is read here without advancing offset;
						    									// the pre-increment inside the next fromByte call
						    									// steps past it, landing at the same position as the
						    									// post-increment form above.
						    									int roomNameLen = abs(args[offset]);
						    									minLen += roomNameLen;
						    									if (dataMinLength(args, minLen)) {
						    										result.setRoomName(ByteConvert.fromByte(args, ++offset, roomNameLen));
						    										offset += roomNameLen;
						    										int roomAvatarLen = abs(args[offset]);
						    										minLen += roomAvatarLen;
						    										if (dataMinLength(args, minLen)) {
						    											result.setRoomAvatar(ByteConvert.fromByte(args, ++offset, roomAvatarLen));
						    											offset += roomAvatarLen;
						    											// Room description and intro use two-byte prefixes
						    											// like the photo, with exp's four bytes between
						    											// them.
						    											int roomDescriptionLen = abs(ByteConvert.byteArrayToShort(args, offset));
						    											offset += 2;
						    											minLen += roomDescriptionLen;
						    											if (dataMinLength(args, minLen)) {
						    												result.setRoomDescription(ByteConvert.fromByte(args, offset, roomDescriptionLen));
						    												offset += roomDescriptionLen;
						    												result.setExp(ByteConvert.byteArrayToInt(args, offset));
						    												offset += 4;
						    												int introLen = abs(ByteConvert.byteArrayToShort(args, offset));
						    												offset += 2;
						    												minLen += introLen;
						    												if (dataMinLength(args, minLen)) {
						    													result.setIntro(ByteConvert.fromByte(args, offset, introLen));
						    													offset += introLen;
						    												}else {
						    													// Each else branch discards the partly filled
						    													// message, so a short payload at any depth returns
						    													// null rather than a message missing its later
						    													// fields.
						    													result = null;
						    												}
						    											}else {
						    												result = null;
						    											}
						    										}else {
						    											result = null;
						    										}
						    									}else {
						    										result = null;
						    									}
						    								}else {
						    									result = null;
						    								}
						    							}else {
						    								result = null;
						    							}
						    						}else {
						    							result = null;
						    						}
						    					}else {
						    						result = null;
						    					}
						    				}else {
						    					result = null;
						    				}
						    			}else {
						    				result = null;
						    			}
						    		}else {
						    			result = null;
						    		}
						    	}else {
						    		result = null;
						    	}
						    }else {
						    	result = null;
						    }
					    }else {
					    	result = null;
					    }
				    }else {
				    	result = null;
				    }
				}else {
					result = null;
				}
			}else {
				result = null;
			}
		}
		// Null is also returned for a payload that fails the first check, since result is only
		// created after that check passes.
		return result;
	}
	
}
