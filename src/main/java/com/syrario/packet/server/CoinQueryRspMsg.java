/*
 * Coin balance reply holding one int amount, under command code 521; the amount stays zero until
 * setCoin is called.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *  回复包-用户钻石查询
 * 
 */
public class CoinQueryRspMsg extends ResponseMessage {

	//钻石
	private int coin;

	public CoinQueryRspMsg() {
		super();
		setCommand(521);
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
	
}
