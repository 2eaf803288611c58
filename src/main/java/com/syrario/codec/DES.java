/*
 * Encrypts and decrypts bytes with DES in ECB mode with PKCS5 padding. It builds a new key and
 * cipher on every call and returns an empty array instead of throwing when anything fails.
 */
package com.syrario.codec;

import com.syrario.util.LogUtil;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** 
 * DES算法加密 
 */ 
public class DES {
	
	private Key key;
	
	private final String cipherAlgorithm = "DES/ECB/PKCS5Padding";
	
	private Cipher cipher = null;
	
	/**
	 * DES解密
	 * @param desKey 密钥
	 * @param encBuf 加密的数据
	 * @return 解密后的数据，失败时为空数组
	 */ 
	public byte[] decrypt(byte[] desKey, byte[] encBuf){
			
		byte[] clrBuf = null;
		try {			
			key = new SecretKeySpec(desKey, "DES");
			cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, (Key)key);
			// Input whose length is not a multiple of 8, or whose padding is wrong, makes doFinal
			// throw, which ends in the empty array.
			clrBuf = cipher.doFinal(encBuf);
		} catch (Exception e) {
			clrBuf = new byte[0];
			LogUtil.e("decrypt " + e.getMessage());
		}
		
		return clrBuf;
	}
	
	/**
	 * DES加密
	 * @param desKey 密钥
	 * @param clrBuf 明文数据
	 * @return 加密后的数据，失败时为空数组
	 */ 
	public byte[] encrypt(byte[] desKey, byte[] clrBuf){
		
		byte[] encBuf = null;
		try {
			key = new SecretKeySpec(desKey, "DES");
			cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, (Key)key);
			
			// Padding always adds 1 to 8 bytes, so a 10-byte input encrypts to 16 bytes and a
			// 16-byte input to 24.
			encBuf = cipher.doFinal(clrBuf);
		} catch (Exception e) {
			encBuf = new byte[0];
			LogUtil.e("encrypt " + e.getMessage());
		}
		
		return encBuf;
	}	
	
	
}
