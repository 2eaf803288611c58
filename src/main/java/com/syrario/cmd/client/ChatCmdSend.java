/*
 * Sends one chat message to a user under command code 101. The "type" extra picks the route: three
 * file types go through MessageCenter.sendFile, with a path derived from "content" and the message
 * id as the third argument. Every other type goes through the helper's plain send. Whatever the
 * route, the resulting status ends in netStatus, which reports nonzero values.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.MessageCenter;
import com.syrario.file.FileManager;
import com.syrario.packet.client.ChatReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * chat command member
 *
 */
public class ChatCmdSend extends CmdClientHelper {

	public ChatCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		String content = intent.getStringExtra("content");
		int userId = intent.getIntExtra("user_id", 0);
		int time = intent.getIntExtra("play_time", 0);

		byte type = intent.getByteExtra("type", (byte) 0);
		long id = intent.getLongExtra("id", 0);

		ChatReqMsg msg = new ChatReqMsg(userId, id, type, time, content);
		// Stays -1 if sendFile throws, so a file send that fails with an exception is still
		// reported by netStatus.
		int status = -1;
		// types 2, 3 and 18 carry a file and go through the file channel
		if (type == 2) {
			// The command is set on the message here because sendFile, unlike super.send, is given
			// no command code.
			msg.setCommand(101);

			// For type 2 the content string itself is used as the file path.
			try {
				status = MessageCenter.instance().sendFile(msg, content, id);
			} catch (Exception e) {
				LogUtil.e("ChatCmdSend 1:" + e.getMessage());
			}
		} else if (type == 3) {
			msg.setCommand(101);

			try {
				// Type 3 resolves content through FileManager.getRecordPath before sending.
				status = MessageCenter.instance().sendFile(msg, FileManager.getRecordPath(content), id);
			} catch (Exception e) {
				LogUtil.e("ChatCmdSend 2:" + e.getMessage());
			}
		} else if (type == 18) {
			msg.setCommand(101);

			try {
				// Type 18 maps content to a cached file through FileManager.getCacheVedioFile and
				// sends that file's absolute path.
				status = MessageCenter.instance().sendFile(msg, FileManager.getCacheVedioFile(content).getAbsolutePath(),
						id);
			} catch (Exception e) {
				LogUtil.e("ChatCmdSend 2:" + e.getMessage());
			}
		} else {
			// Non-file types pass the command code to the helper, which returns the status
			// directly.
			status = super.send(101, msg);
			LogUtil.v(String.valueOf(101) + " sendMsg: " + msg.toString());
		}
		netStatus(status);
	}

	/**
	 * Passes any nonzero status to ShareOperate.netError with empty extra strings; status 0
	 * triggers nothing.
	 */
	private void netStatus(int status) {
		if (status != 0)
			ShareOperate.netError(mContext, status, "", "");
	}

}
