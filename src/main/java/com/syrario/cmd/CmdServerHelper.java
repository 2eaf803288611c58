/*
 * Maps a server reply command number to a handler and defines the base class every handler
 * extends. A caller passes the context, the command number and the parsed Message to getInstance.
 * It gets back a new subclass holding those two values, then calls receive() on it. A null return
 * means no handler exists for that number and the message goes unhandled. Each handler reads its
 * payload from the shared message field and does its Android work, such as broadcasts and data
 * providers, through mContext. The command number itself is not kept on the handler, so receive()
 * sees only the context and the message.
 */
package com.syrario.cmd;

import android.content.Context;

import com.syrario.cmd.server.AvatarSetCmdReceive;
import com.syrario.cmd.server.BindCmdReceive;
import com.syrario.cmd.server.BindListCmdReceive;
import com.syrario.cmd.server.BlackListAddCmdReceive;
import com.syrario.cmd.server.BlackListRemoveCmdReceive;
import com.syrario.cmd.server.BlacklistSyncCmdReceive;
import com.syrario.cmd.server.BrokenpointUploadCmdReceive;
import com.syrario.cmd.server.BrokenpointUploadProgressCmdReceive;
import com.syrario.cmd.server.BumpCmdReceive;
import com.syrario.cmd.server.BumpInterceptCmdReceive;
import com.syrario.cmd.server.BumpStatusCmdReceive;
import com.syrario.cmd.server.BusyCmdReceive;
import com.syrario.cmd.server.CallAcceptCmd;
import com.syrario.cmd.server.CallConnectStatusCmdReceive;
import com.syrario.cmd.server.CallDialupResultCmdReceive;
import com.syrario.cmd.server.CallHangupCmdReceive;
import com.syrario.cmd.server.CallRingCmdReceive;
import com.syrario.cmd.server.CallRingFeedbackCmdReceive;
import com.syrario.cmd.server.ChannelRoomCmdReceive;
import com.syrario.cmd.server.ChannelSingleCmdReceive;
import com.syrario.cmd.server.ChannelSingleRecommendCmdReceive;
import com.syrario.cmd.server.ChannelStarCmdReceive;
import com.syrario.cmd.server.ChatCmdReceive;
import com.syrario.cmd.server.ChatSendSuccessReceive;
import com.syrario.cmd.server.CheckUpdateCmdReceive;
import com.syrario.cmd.server.CoinQueryCmdReceive;
import com.syrario.cmd.server.ContactSyncCmdReceive;
import com.syrario.cmd.server.EmailFindPasswordCmdReceive;
import com.syrario.cmd.server.FansSyncCmdReceive;
import com.syrario.cmd.server.ForceExitCmdReceive;
import com.syrario.cmd.server.ForceUpdateCmdReceive;
import com.syrario.cmd.server.FriendAddCmdReceive;
import com.syrario.cmd.server.FriendAddPassedCmdReceive;
import com.syrario.cmd.server.FriendDeleteCmdReceive;
import com.syrario.cmd.server.FriendSyncCmdReceive;
import com.syrario.cmd.server.GiftBoxCmdReceive;
import com.syrario.cmd.server.GiftCmdReceive;
import com.syrario.cmd.server.GiftIdGetCmdReceive;
import com.syrario.cmd.server.GiftInfoCmdReceive;
import com.syrario.cmd.server.GiftMenuCmdReceive;
import com.syrario.cmd.server.GiftSendResultCmdReceive;
import com.syrario.cmd.server.HeartCmdReceive;
import com.syrario.cmd.server.InviterCmdReceive;
import com.syrario.cmd.server.LoginCmdReceive;
import com.syrario.cmd.server.LogoutCmdReceive;
import com.syrario.cmd.server.MobileFindPasswordCmdReceive;
import com.syrario.cmd.server.ModifyEmailCmdReceive;
import com.syrario.cmd.server.ModifyPasswordCmdReceive;
import com.syrario.cmd.server.NearbySyncCmdReceive;
import com.syrario.cmd.server.NotificationPushCmdReceive;
import com.syrario.cmd.server.OfflineMessageCmdReceive;
import com.syrario.cmd.server.OppositeSideNonsuportCmd;
import com.syrario.cmd.server.OppositeSideOfflineCmdReceive;
import com.syrario.cmd.server.PhotoDeleteCmdReceive;
import com.syrario.cmd.server.PhotoSetCmdReceive;
import com.syrario.cmd.server.RealizeListCmdReceive;
import com.syrario.cmd.server.RealizeListMonitoringCmdReceive;
import com.syrario.cmd.server.RegisterCmdReceive;
import com.syrario.cmd.server.RoomActStatusCmdReceive;
import com.syrario.cmd.server.RoomChatCmdReceive;
import com.syrario.cmd.server.RoomGiftCmdReceive;
import com.syrario.cmd.server.RoomGiftSendResultCmdReceive;
import com.syrario.cmd.server.RoomInfoCmdReceive;
import com.syrario.cmd.server.RoomInfoModifyCmdReceive;
import com.syrario.cmd.server.RoomJoinResultCmdReceive;
import com.syrario.cmd.server.RoomKickOutCmdReceive;
import com.syrario.cmd.server.RoomLogoSettingCmdReceive;
import com.syrario.cmd.server.RoomMemberCmdReceive;
import com.syrario.cmd.server.SearchUserCmdReceive;
import com.syrario.cmd.server.ServerConnectCmdReceive;
import com.syrario.cmd.server.ServerInfoCmdReceive;
import com.syrario.cmd.server.SettingSaveCmdReceive;
import com.syrario.cmd.server.SettingSyncCmdReceive;
import com.syrario.cmd.server.ShareCommentCmdReceive;
import com.syrario.cmd.server.ShareCommentListCmdReceive;
import com.syrario.cmd.server.ShareDeleteCmdReceive;
import com.syrario.cmd.server.ShareGiftCmdReceive;
import com.syrario.cmd.server.ShareGiftListCmdReceive;
import com.syrario.cmd.server.ShareInfoCmdReceive;
import com.syrario.cmd.server.ShareListCmdReceive;
import com.syrario.cmd.server.ShareMarkCmdReceive;
import com.syrario.cmd.server.ShareMyJoinCmdReceive;
import com.syrario.cmd.server.ShareOfUserCmdReceive;
import com.syrario.cmd.server.ShareReleaseCmdReceive;
import com.syrario.cmd.server.ShareStatisticsCmdReceive;
import com.syrario.cmd.server.SutraInfoCmdReceive;
import com.syrario.cmd.server.SutraListCmdReceive;
import com.syrario.cmd.server.SutraNumUpdateCmdReceive;
import com.syrario.cmd.server.UploadCmdReceive;
import com.syrario.cmd.server.UploadProgressCmdReceive;
import com.syrario.cmd.server.UserGiftsCmdReceive;
import com.syrario.cmd.server.UserInexistenceCmdReceive;
import com.syrario.cmd.server.UserInfoCmdReceive;
import com.syrario.cmd.server.VerifyMobileCmdReceive;
import com.syrario.cmd.server.VerifyMobileResultCmdReceive;
import com.syrario.packet.Message;

/**
 * 服务端指令基类: MessageCenter 解析出消息后, 按返回指令号取得对应的 CmdReceive 并调用 receive().
 */
public abstract class CmdServerHelper {

	/**
	 * Android context passed in at dispatch. The shown subclass CallRingCmdReceive uses it to
	 * build a UserDataProvider, read the package name and send broadcasts, so it must stay valid
	 * until receive() returns.
	 */
	protected Context mContext;
	/**
	 * Parsed server message. A subclass casts message.getMessage() to the reply type it expects,
	 * as CallRingCmdReceive does with CallRingRspMsg. A handler paired here with a number whose
	 * payload has another type would fail that cast with a ClassCastException.
	 */
	protected Message message;

	/**
	 * Stores both references unchecked. receive() runs later and works only from these two values,
	 * so a subclass constructor must pass them through unchanged.
	 */
	public CmdServerHelper(Context mContext, Message message) {
		this.mContext = mContext;
		this.message = message;
	}

	/**
	 * 处理服务端返回的消息
	 */
	public abstract void receive();

	/**
	 * 返回指令号 -> 处理者. 102 与 110 都解析为 ChatRspMsg, 同由 ChatCmdReceive 处理.
	 * 109, 1201 的处理者已在, 待 MsgParserFactory 有解析者时即可到达.
	 * @return 未知指令返回 null, 消息被丢弃
	 */
	public static CmdServerHelper getInstance(Context context, short command, Message message) {
		// The switch is on a short, so every case label must fit in a short; every label here is
		// far below 32767. No handler is cached, so two messages with the same number never share
		// an instance or its message field. For example, command 203 yields a new
		// CallRingCmdReceive whose receive() treats the message as an incoming call.
		switch (command) {
		// 账号: 登录, 注册, 找回密码, 更新, 绑定, 连接, 心跳
		case 3:
			// Account, connection and heartbeat replies use numbers below 100. Numbers in that
			// range without a case, such as 4, 16 or 25, fall through to the default and return
			// null.
			return new LoginCmdReceive(context, message);
		case 5:
			return new RegisterCmdReceive(context, message);
		case 7:
			return new MobileFindPasswordCmdReceive(context, message);
		case 9:
			return new EmailFindPasswordCmdReceive(context, message);
		case 11:
			return new LogoutCmdReceive(context, message);
		case 13:
			return new CheckUpdateCmdReceive(context, message);
		case 14:
			return new ForceUpdateCmdReceive(context, message);
		case 15:
			return new ForceExitCmdReceive(context, message);
		case 18:
			return new ServerInfoCmdReceive(context, message);
		case 20:
			return new ServerConnectCmdReceive(context, message);
		case 21:
			return new HeartCmdReceive(context, message);
		case 24:
			return new BindListCmdReceive(context, message);
		case 26:
			return new BindCmdReceive(context, message);
		// 聊天, 离线消息, 上传
		case 102:
			// Both 102 and 110 build the same ChatCmdReceive. The command number is not passed on,
			// so any difference in handling between them has to be read from the message itself.
			return new ChatCmdReceive(context, message);
		case 104:
			return new ChatSendSuccessReceive(context, message);
		case 106:
			return new OfflineMessageCmdReceive(context, message);
		case 108:
			// Upload results and their progress replies (108, 109, 112, 113) each have their own
			// handler. A new upload reply number needs its own case here or it is dropped.
			return new UploadCmdReceive(context, message);
		case 109:
			return new UploadProgressCmdReceive(context, message);
		case 110:
			return new ChatCmdReceive(context, message);
		case 112:
			return new BrokenpointUploadCmdReceive(context, message);
		case 113:
			return new BrokenpointUploadProgressCmdReceive(context, message);
		// 呼叫 (VoIP)
		case 202:
			// Call replies run from 202 to 213. 204 and 212 have no case, because
			// CallRingCmdReceive sends them out itself as ring feedback and busy replies.
			// Receiving either number therefore returns null.
			return new CallDialupResultCmdReceive(context, message);
		case 203:
			return new CallRingCmdReceive(context, message);
		case 205:
			return new CallRingFeedbackCmdReceive(context, message);
		case 207:
			// 207 maps to CallAcceptCmd, whose name lacks the Receive suffix the others carry. It
			// must still extend this class, or this return would not compile.
			return new CallAcceptCmd(context, message);
		case 209:
			return new CallConnectStatusCmdReceive(context, message);
		case 211:
			return new CallHangupCmdReceive(context, message);
		case 213:
			return new BusyCmdReceive(context, message);
		// 对方状态
		case 301:
			// Peer-state replies cover 301, 302, 304 and 305, so 303 returns null. 302 maps to
			// OppositeSideNonsuportCmd, named as it stands.
			return new OppositeSideOfflineCmdReceive(context, message);
		case 302:
			return new OppositeSideNonsuportCmd(context, message);
		case 304:
			return new UserInexistenceCmdReceive(context, message);
		case 305:
			return new BumpInterceptCmdReceive(context, message);
		// 好友, 粉丝, 黑名单
		case 402:
			// Every even number from 402 to 418 has a case, so any odd number in that range
			// returns null.
			return new FriendSyncCmdReceive(context, message);
		case 404:
			return new FansSyncCmdReceive(context, message);
		case 406:
			return new FriendAddCmdReceive(context, message);
		case 408:
			return new FriendDeleteCmdReceive(context, message);
		case 410:
			return new BlacklistSyncCmdReceive(context, message);
		case 412:
			return new BlackListAddCmdReceive(context, message);
		case 414:
			return new BlackListRemoveCmdReceive(context, message);
		case 416:
			return new ContactSyncCmdReceive(context, message);
		case 418:
			return new FriendAddPassedCmdReceive(context, message);
		// 个人设置, 头像, 图集
		case 502:
			// Settings and profile numbers skip from 508 to 513, so 510 and 511 return null. After
			// that they continue on odd numbers up to 527.
			return new AvatarSetCmdReceive(context, message);
		case 504:
			return new SettingSaveCmdReceive(context, message);
		case 506:
			return new SettingSyncCmdReceive(context, message);
		case 508:
			return new ModifyPasswordCmdReceive(context, message);
		case 513:
			return new VerifyMobileCmdReceive(context, message);
		case 515:
			return new VerifyMobileResultCmdReceive(context, message);
		case 517:
			return new ModifyEmailCmdReceive(context, message);
		case 519:
			return new UserInfoCmdReceive(context, message);
		case 521:
			return new CoinQueryCmdReceive(context, message);
		case 523:
			return new PhotoSetCmdReceive(context, message);
		case 525:
			return new PhotoDeleteCmdReceive(context, message);
		case 527:
			return new InviterCmdReceive(context, message);
		// 房间
		case 702:
			// Room replies mix even and odd numbers (702, 705, 708, 715, 719), so the parity of a
			// number here does not tell whether it has a handler.
			return new RoomJoinResultCmdReceive(context, message);
		case 705:
			return new RoomChatCmdReceive(context, message);
		case 708:
			return new RoomLogoSettingCmdReceive(context, message);
		case 710:
			return new RoomInfoModifyCmdReceive(context, message);
		case 712:
			return new RoomInfoCmdReceive(context, message);
		case 714:
			return new RoomMemberCmdReceive(context, message);
		case 715:
			return new RoomKickOutCmdReceive(context, message);
		case 719:
			return new RoomActStatusCmdReceive(context, message);
		// 礼物
		case 802:
			// Gift send results are split by target: 802 and 803 for single chats, 805 and 806 for
			// rooms. Each has its own handler, so a room result never reaches the single-chat
			// handler.
			return new GiftCmdReceive(context, message);
		case 803:
			return new GiftSendResultCmdReceive(context, message);
		case 805:
			return new RoomGiftCmdReceive(context, message);
		case 806:
			return new RoomGiftSendResultCmdReceive(context, message);
		case 808:
			return new GiftMenuCmdReceive(context, message);
		case 810:
			return new GiftIdGetCmdReceive(context, message);
		case 814:
			return new GiftBoxCmdReceive(context, message);
		case 816:
			return new GiftInfoCmdReceive(context, message);
		case 819:
			return new UserGiftsCmdReceive(context, message);
		case 822:
			return new ShareGiftCmdReceive(context, message);
		case 824:
			return new ShareGiftListCmdReceive(context, message);
		// 附近, 碰一下
		case 902:
			return new NearbySyncCmdReceive(context, message);
		case 904:
			return new BumpCmdReceive(context, message);
		case 906:
			return new BumpStatusCmdReceive(context, message);
		// 频道
		case 1002:
			// Channel replies are the even numbers 1002 to 1008. Each returns a different channel
			// handler.
			return new ChannelSingleCmdReceive(context, message);
		case 1004:
			return new ChannelSingleRecommendCmdReceive(context, message);
		case 1006:
			return new ChannelRoomCmdReceive(context, message);
		case 1008:
			return new ChannelStarCmdReceive(context, message);
		// 搜索
		case 1102:
			return new SearchUserCmdReceive(context, message);
		// 通知推送
		case 1201:
			return new NotificationPushCmdReceive(context, message);
		// 分享, 成就
		case 1304:
			// Share replies start at 1304, so 1302 returns null. They run on even numbers up to
			// 1320, then switch to odd ones at 1323, 1325 and 1327.
			return new ShareInfoCmdReceive(context, message);
		case 1306:
			return new ShareDeleteCmdReceive(context, message);
		case 1308:
			return new ShareStatisticsCmdReceive(context, message);
		case 1310:
			return new ShareMarkCmdReceive(context, message);
		case 1312:
			return new ShareCommentListCmdReceive(context, message);
		case 1314:
			return new ShareCommentCmdReceive(context, message);
		case 1316:
			return new ShareOfUserCmdReceive(context, message);
		case 1318:
			return new ShareListCmdReceive(context, message);
		case 1320:
			return new ShareMyJoinCmdReceive(context, message);
		case 1323:
			return new RealizeListCmdReceive(context, message);
		case 1325:
			return new RealizeListMonitoringCmdReceive(context, message);
		case 1327:
			return new ShareReleaseCmdReceive(context, message);
		// 经轮
		case 1402:
			return new SutraListCmdReceive(context, message);
		case 1404:
			return new SutraInfoCmdReceive(context, message);
		case 1406:
			return new SutraNumUpdateCmdReceive(context, message);
		default:
			// Any number not listed returns null, including values outside every group. Callers
			// must test for null before calling receive(), or a NullPointerException follows.
			return null;
		}
	}
}
