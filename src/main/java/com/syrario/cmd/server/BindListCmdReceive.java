/*
 * Forwards a bind-list reply as a broadcast, copying the type list into a byte array and the
 * username list into a String array for the intent.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BindListRspMsg;

public class BindListCmdReceive extends CmdServerHelper {
		
		public BindListCmdReceive(Context mContext, Message message) {
			super(mContext, message);
		}
		
		@Override
		public void receive() {
			BindListRspMsg msg = (BindListRspMsg)message.getMessage();
			Intent intent = new Intent("cn.syrario.action.bind.list");
			
			// A null list leaves its extra out entirely, so receivers read null for it rather than
			// an empty array; an empty list gives a zero-length array.
			if(msg.getType() != null) {
				// Each element is unboxed into the primitive array one at a time.
				byte typeA[] = new byte[msg.getType().size()];
				for(int i = 0; i < msg.getType().size(); i++) {
					typeA[i] = msg.getType().get(i);
				} 
				intent.putExtra("type", typeA);
			}
			
			if(msg.getUsername() != null) {
				String nameA[] = new String[msg.getUsername().size()];
				msg.getUsername().toArray(nameA);
				intent.putExtra("name", nameA);
			}
			
			mContext.sendBroadcast(intent);
		}
	}
