/*
 * Robolectric tests of the command layer: which handler class CmdClientHelper and CmdServerHelper
 * pick for a command number, and which senders the chat filter in ChatCmdServerHelper drops. Both
 * tests work against the app's database and setting stores, so the static clear methods of
 * DatabaseHelper and SettingDataProvider run around every test. The first test feeds two tables of
 * command number and expected class through the two getInstance factories and checks that unknown
 * numbers give null. The second writes settings, friends and a blacklist entry, then asks
 * isNotReceiveChat about three senders.
 */
package com.syrario.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.client.BlackListAddCmdSend;
import com.syrario.cmd.client.CallHangupCmdSend;
import com.syrario.cmd.client.ChannelSingleCmdSend;
import com.syrario.cmd.client.ChatCmdSend;
import com.syrario.cmd.client.FriendAddCmdSend;
import com.syrario.cmd.client.GiftCmdSend;
import com.syrario.cmd.client.GiftHeatCmdSend;
import com.syrario.cmd.client.LoginCmdSend;
import com.syrario.cmd.client.NearbySyncCmdSend;
import com.syrario.cmd.client.RoomChatCmdSend;
import com.syrario.cmd.client.SearchUserCmdSend;
import com.syrario.cmd.client.SettingSaveCmdSend;
import com.syrario.cmd.client.ShareCommentCmdSend;
import com.syrario.cmd.client.SutraListCmdSend;
import com.syrario.cmd.server.BlackListAddCmdReceive;
import com.syrario.cmd.server.CallHangupCmdReceive;
import com.syrario.cmd.server.ChannelSingleCmdReceive;
import com.syrario.cmd.server.ChatCmdReceive;
import com.syrario.cmd.server.FriendAddCmdReceive;
import com.syrario.cmd.server.GiftCmdReceive;
import com.syrario.cmd.server.HeartCmdReceive;
import com.syrario.cmd.server.LoginCmdReceive;
import com.syrario.cmd.server.NearbySyncCmdReceive;
import com.syrario.cmd.server.RoomChatCmdReceive;
import com.syrario.cmd.server.SearchUserCmdReceive;
import com.syrario.cmd.server.SettingSaveCmdReceive;
import com.syrario.cmd.server.ShareCommentCmdReceive;
import com.syrario.cmd.server.SutraListCmdReceive;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.enumeration.AllowChatTypes;
import com.syrario.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdHelperTest {

	private Context context;

	@Before
	public void setUp() {
		// Robolectric's application is the Context that every helper and data provider below is
		// built with.
		context = RuntimeEnvironment.getApplication();
		// Clearing before the test as well as after keeps a store left filled by another test
		// class from deciding the outcome here.
		DatabaseHelper.clear();
		SettingDataProvider.clear();
	}

	@After
	public void tearDown() {
		DatabaseHelper.clear();
		SettingDataProvider.clear();
	}

	/**
	 * CmdClientHelper turns a service intent of each command family into its CmdSend;
	 * CmdServerHelper turns each reply of each family into its CmdReceive.
	 */
	@Test
	public void eachCommandFamilyMapsToItsHandler() {
		// Each row pairs a command number with the CmdSend subclass expected for it, one row per
		// command family; the Chinese tail comments name the family.
		Object[][] sends = {
				{2, LoginCmdSend.class},            // 账号
				{405, FriendAddCmdSend.class},      // 好友
				{411, BlackListAddCmdSend.class},   // 黑名单
				{101, ChatCmdSend.class},           // 聊天
				{210, CallHangupCmdSend.class},     // 呼叫
				{801, GiftCmdSend.class},           // 礼物
				{812, GiftHeatCmdSend.class},       // 礼物 (无 super.send 的指令)
				{704, RoomChatCmdSend.class},       // 房间
				{1313, ShareCommentCmdSend.class},  // 分享
				{1401, SutraListCmdSend.class},     // 经轮
				{503, SettingSaveCmdSend.class},    // 设置
				{901, NearbySyncCmdSend.class},     // 附近
				{1001, ChannelSingleCmdSend.class}, // 频道
				{1101, SearchUserCmdSend.class},    // 搜索
		};
		for (Object[] row : sends) {
			// Only the "command" int extra varies between rows; the action string is the same for
			// all of them.
			Intent intent = new Intent("cn.syrario.action.service").putExtra("command", (Integer) row[0]);
			CmdClientHelper helper = CmdClientHelper.getInstance(context, intent);
			// Checking non-null first gives a failure that names the command, instead of a
			// NullPointerException on getClass.
			assertNotNull("command " + row[0], helper);
			assertEquals("command " + row[0], row[1], helper.getClass());
		}
		// 56 belongs to no mapped family, so the factory returns null rather than some default
		// handler.
		assertNull(CmdClientHelper.getInstance(context,
				new Intent("cn.syrario.action.service").putExtra("command", 56)));
		// With no "command" extra at all the factory also returns null.
		assertNull(CmdClientHelper.getInstance(context, new Intent("cn.syrario.action.service")));

		// Reply rows: 102 and 110 both map to ChatCmdReceive, so one handler class serves two
		// reply numbers.
		Object[][] receives = {
				{3, LoginCmdReceive.class},
				{21, HeartCmdReceive.class},
				{406, FriendAddCmdReceive.class},
				{412, BlackListAddCmdReceive.class},
				{102, ChatCmdReceive.class},
				{110, ChatCmdReceive.class},
				{211, CallHangupCmdReceive.class},
				{802, GiftCmdReceive.class},
				{705, RoomChatCmdReceive.class},
				{1314, ShareCommentCmdReceive.class},
				{1402, SutraListCmdReceive.class},
				{504, SettingSaveCmdReceive.class},
				{902, NearbySyncCmdReceive.class},
				{1002, ChannelSingleCmdReceive.class},
				{1102, SearchUserCmdReceive.class},
		};
		// A message with an empty body is enough, since only the class the factory chooses is
		// checked here.
		Message message = new Message() {
			@Override
			public byte[] toByteArray() {
				return new byte[0];
			}
		};
		for (Object[] row : receives) {
			// row[0] is a boxed Integer; it is unboxed and then narrowed to the short the server
			// factory takes, and every number in the table (at most 1402) fits a short.
			short command = (short) (int) (Integer) row[0];
			CmdServerHelper helper = CmdServerHelper.getInstance(context, command, message);
			assertNotNull("reply " + row[0], helper);
			assertEquals("reply " + row[0], row[1], helper.getClass());
		}
		// 1104 查询房间没有处理者 (203 来电由 CallRingCmdReceive 处理)
		assertNull(CmdServerHelper.getInstance(context, (short) 1104, message));
	}

	/**
	 * isNotReceiveChat: blacklisted users and strangers (when strangers are refused) are dropped,
	 * friends get through.
	 */
	@Test
	public void isNotReceiveChatFiltersBlacklistAndStrangers() {
		// Stranger contact is refused while the chat type, day and time windows are opened fully,
		// so only the blacklist and friendship decide the three cases below.
		SettingDataProvider setting = new SettingDataProvider(context);
		setting.modifyStrangerContactStatus(SettingDataProvider.NOT_ALLOW_STRANGER);
		setting.modifyAllowChatValue(AllowChatTypes.ALL);
		setting.modifyAllowDayChatValue(SettingDataProvider.ALL_DAY);
		setting.modifyAllowChatTime(SettingDataProvider.ALL_TIME);

		// These user ids matter only through their membership in the friend and blacklist stores.
		int blacklisted = 1001;
		int stranger = 1002;
		int friend = 1003;
		FriendDataProvider friends = new FriendDataProvider(context);
		friends.insert(friend);
		// The blacklisted user is also inserted as a friend, so the first assertion shows that the
		// blacklist wins over friendship.
		friends.insert(blacklisted);
		new BlacklistDataProvider(context).addBlackList(blacklisted);

		// An anonymous subclass with an empty receive, built with a null message, is enough
		// because only isNotReceiveChat is called on it.
		ChatCmdServerHelper helper = new ChatCmdServerHelper(context, null) {
			@Override
			public void receive() {
			}
		};

		// true means the message is dropped; the third argument is the sender id as text.
		assertTrue(helper.isNotReceiveChat(blacklisted, AllowChatTypes.MESSAGE, String.valueOf(blacklisted)));
		assertTrue(helper.isNotReceiveChat(stranger, AllowChatTypes.MESSAGE, String.valueOf(stranger)));
		assertFalse(helper.isNotReceiveChat(friend, AllowChatTypes.MESSAGE, String.valueOf(friend)));

		// 允许陌生人时, 陌生人的消息可以收到
		setting.modifyStrangerContactStatus(SettingDataProvider.ALLOW_STRANGER);
		assertFalse(helper.isNotReceiveChat(stranger, AllowChatTypes.MESSAGE, String.valueOf(stranger)));
	}
}
