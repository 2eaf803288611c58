/*
 * Stores the coin balance from a query reply in the logged-in user's row, as text in the coin
 * column. It then broadcasts a refresh with no extras, so listeners must read the balance from
 * UserDataProvider.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.CoinQueryRspMsg;

public class CoinQueryCmdReceive extends CmdServerHelper
{
	public CoinQueryCmdReceive(Context mContext, Message message)
	{
	    super(mContext, message);
	}

	@Override
	public void receive()
	{
		CoinQueryRspMsg msg = (CoinQueryRspMsg)message.getMessage();
		new UserDataProvider(mContext).setColumnInfo(PacketDigest.instance().getUserId(), "coin", String.valueOf(msg.getCoin()));
		Intent intent = new Intent("cn.syrario.action.user.coin.refresh");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
