/*
 * Handles RSA keys and operations. It can generate and hold one 2048-bit key pair, rebuild keys
 * from encoded bytes, and encrypt or decrypt with any key it is given. The key-pair getters return
 * null until generateKeyPair succeeds. The Key-based encrypt and decrypt and the byte-parsing
 * getters pass exceptions on to the caller, while the byte-array decrypt turns any failure into an
 * empty array.
 */
package com.syrario.codec;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法加密和解密
 * 
 */
public class RSA {
	
	private final int KEY_SIZE = 2048; 
	
	/**
	 * Set only by generateKeyPair; it stays null until that call succeeds.
	 */
	private KeyPair keyPair = null;
		
	public void generateKeyPair(){
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			keyPairGen.initialize(KEY_SIZE, new SecureRandom());
			keyPair = keyPairGen.genKeyPair();
		} catch (NoSuchAlgorithmException ex) {
			// If RSA is unavailable, keyPair keeps its previous value, which may be null.
			;
		}
	}
	
	/**
	 * RSA加密
	 */
	public byte[] encrypt(Key pk, byte[] data) throws Exception {		
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, pk);
		
		return cipher.doFinal(data);
	}
	
	/**
	 * RSA解密
	 */
	public byte[] decrypt(Key pk, byte[] raw) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, pk);
		
		return cipher.doFinal(raw);
	}

	/**
	 * RSA解密
	 */
	public byte[] decrypt(byte[] priKey, byte[] encBuf) {
		
		byte[] clrBuf = new byte[0];
		try {
			// The key is parsed first, so a malformed key and a failed decryption both yield the
			// empty array.
			clrBuf = decrypt(getRSAPrivateKey(priKey), encBuf);
		} catch (Exception e) {
			clrBuf = new byte[0];
		}
		return clrBuf;
	}
	
	/**
	 * 获取公钥
	 * 
	 */
	public RSAPublicKey getRSAPublicKey() {
		RSAPublicKey publicKey = null;
		if(keyPair != null){
			publicKey = (RSAPublicKey)keyPair.getPublic();
		}
		return publicKey;
	}
	
	public RSAPublicKey getRSAPublicKey(byte[] pubKey) throws Exception {
		// Expects an X.509 SubjectPublicKeyInfo encoding; any other bytes make generatePublic
		// throw.
		KeySpec pubKeySpec=new X509EncodedKeySpec(pubKey);
		KeyFactory keyFactory=KeyFactory.getInstance("RSA");
		RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(pubKeySpec);
		return publicKey;
	}
	
	/**
	 * 获取私钥
	 * 
	 */
	public RSAPrivateKey getRSAPrivateKey() {
		RSAPrivateKey privateKey  = null;
		if( keyPair != null){
			privateKey = (RSAPrivateKey)keyPair.getPrivate();
		}
		return privateKey;
	}
	
	public RSAPrivateKey getRSAPrivateKey(byte[] priKey) throws Exception {
		// Expects a PKCS#8 encoding of the private key; anything else makes generatePrivate throw.
		KeySpec priKeySpec = new PKCS8EncodedKeySpec(priKey);
		KeyFactory keyFactory=KeyFactory.getInstance("RSA");
		RSAPrivateKey privateKey = (RSAPrivateKey)keyFactory.generatePrivate(priKeySpec);
		return privateKey;
	}
}
