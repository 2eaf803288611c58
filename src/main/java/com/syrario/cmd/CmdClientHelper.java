/*
 * Maps an intent's integer "command" extra to the CmdSend subclass for that request, which the
 * caller then runs through send(). Subclasses implement send() and can call the protected
 * send(int, Message). That method stamps the command number on the message and passes it to
 * MessageCenter's shared instance. The context and intent are kept in fields, so a sender created
 * here has both available when send() runs.
 */
package com.syrario.cmd;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.client.AvatarSetCmdSend;
import com.syrario.cmd.client.BindCmdSend;
import com.syrario.cmd.client.BindListCmdSend;
import com.syrario.cmd.client.BlackListAddCmdSend;
import com.syrario.cmd.client.BlackListRemoveCmdSend;
import com.syrario.cmd.client.BlacklistSyncCmdSend;
import com.syrario.cmd.client.BumpCmdSend;
import com.syrario.cmd.client.BumpStatusCmdSend;
import com.syrario.cmd.client.BusyCmdSend;
import com.syrario.cmd.client.CallAcceptCmdSend;
import com.syrario.cmd.client.CallConnectCmdSend;
import com.syrario.cmd.client.CallDialupCmdSend;
import com.syrario.cmd.client.CallHangupCmdSend;
import com.syrario.cmd.client.CallRingFeedbackCmdSend;
import com.syrario.cmd.client.ChannelRoomCmdSend;
import com.syrario.cmd.client.ChannelSingleCmdSend;
import com.syrario.cmd.client.ChannelSingleRecommendCmdSend;
import com.syrario.cmd.client.ChannelStarCmdSend;
import com.syrario.cmd.client.ChatCmdSend;
import com.syrario.cmd.client.CheckUpdateCmdSend;
import com.syrario.cmd.client.CoinQueryCmdSend;
import com.syrario.cmd.client.ContactSyncCmdSend;
import com.syrario.cmd.client.EmailFindPasswordCmdSend;
import com.syrario.cmd.client.EmailModifyCmdSend;
import com.syrario.cmd.client.FansSyncCmdSend;
import com.syrario.cmd.client.FriendAddCmdSend;
import com.syrario.cmd.client.FriendAddPassedCmdSend;
import com.syrario.cmd.client.FriendDeleteCmdSend;
import com.syrario.cmd.client.FriendSyncCmdSend;
import com.syrario.cmd.client.GiftBoxCmdSend;
import com.syrario.cmd.client.GiftCmdSend;
import com.syrario.cmd.client.GiftHeatCmdSend;
import com.syrario.cmd.client.GiftIdGetCmdSend;
import com.syrario.cmd.client.GiftInfoCmdSend;
import com.syrario.cmd.client.GiftMenuCmdSend;
import com.syrario.cmd.client.InviteCmdSend;
import com.syrario.cmd.client.InviterCmdSend;
import com.syrario.cmd.client.LoginCmdSend;
import com.syrario.cmd.client.LogoutCmdSend;
import com.syrario.cmd.client.MobileFindPasswordCmdSend;
import com.syrario.cmd.client.ModifyPasswordCmdSend;
import com.syrario.cmd.client.NearbySyncCmdSend;
import com.syrario.cmd.client.OfflineMessageCmdSend;
import com.syrario.cmd.client.PhotoDeleteCmdSend;
import com.syrario.cmd.client.PhotoSetCmdSend;
import com.syrario.cmd.client.RealizeListCmdSend;
import com.syrario.cmd.client.RealizeListMonitoringCmdSend;
import com.syrario.cmd.client.ReceiveChatCmdSend;
import com.syrario.cmd.client.ReceiveGiftCmdSend;
import com.syrario.cmd.client.RegisterCmdSend;
import com.syrario.cmd.client.RoomActStatusCmdSend;
import com.syrario.cmd.client.RoomChatCmdSend;
import com.syrario.cmd.client.RoomExitCmdSend;
import com.syrario.cmd.client.RoomGiftCmdSend;
import com.syrario.cmd.client.RoomInfoCmdSend;
import com.syrario.cmd.client.RoomInfoModifyCmdSend;
import com.syrario.cmd.client.RoomJoinCmdSend;
import com.syrario.cmd.client.RoomLogoSettingCmdSend;
import com.syrario.cmd.client.RoomMemberCmdSend;
import com.syrario.cmd.client.SearchUserCmdSend;
import com.syrario.cmd.client.ServerConnectCmdSend;
import com.syrario.cmd.client.SettingSaveCmdSend;
import com.syrario.cmd.client.SettingSyncCmdSend;
import com.syrario.cmd.client.ShareClickCountCmdSend;
import com.syrario.cmd.client.ShareCommentCmdSend;
import com.syrario.cmd.client.ShareCommentListCmdSend;
import com.syrario.cmd.client.ShareDeleteCmdSend;
import com.syrario.cmd.client.ShareGiftCmdSend;
import com.syrario.cmd.client.ShareGiftListCmdSend;
import com.syrario.cmd.client.ShareInfoCmdSend;
import com.syrario.cmd.client.ShareListCmdSend;
import com.syrario.cmd.client.ShareMarkCmdSend;
import com.syrario.cmd.client.ShareMyJoinCmdSend;
import com.syrario.cmd.client.ShareOfUserCmdSend;
import com.syrario.cmd.client.ShareReleaseCmdSend;
import com.syrario.cmd.client.ShareStatisticsCmdSend;
import com.syrario.cmd.client.SutraInfoCmdSend;
import com.syrario.cmd.client.SutraListCmdSend;
import com.syrario.cmd.client.SutraNumUpdateCmdSend;
import com.syrario.cmd.client.ThirdPartyLoginCmdSend;
import com.syrario.cmd.client.UserGiftsCmdSend;
import com.syrario.cmd.client.UserInfoCmdSend;
import com.syrario.cmd.client.VerifyMobileCmdSend;
import com.syrario.cmd.client.VerifyMobileResultCmdSend;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;

/**
 * 客户端指令基类: PtyService 收到 "cn.syrario.action.service" 广播后, 按 int 型的 "command"
 * 取得对应的 CmdSend, 在新线程里调用 send().
 */
public abstract class CmdClientHelper {

	/**
	 * Context and triggering intent, stored at construction and available to subclasses whenever
	 * send() runs.
	 */
	protected Context mContext;
	protected Intent intent;

	public CmdClientHelper(Context context, Intent intent) {
		this.mContext = context;
		this.intent = intent;
	}

	/**
	 * 组包并发送
	 */
	public abstract void send();

	/**
	 * 设置指令号后交给 MessageCenter 发送.
	 * @return 0 成功; -1 组包失败; -2 短连接网络错误; -3 上传被中断
	 */
	protected int send(int command, Message msg) {
		// The command is set just before sending and replaces any value already on msg, so a
		// subclass passes the number here rather than on the message.
		msg.setCommand(command);
		// MessageCenter's result is returned unchanged, so a caller reads it against the codes
		// listed in the doc comment above.
		return MessageCenter.instance().send(msg);
	}

	/**
	 * 指令号 -> 发送者
	 * @return 未知指令返回 null, 调用者忽略此意图
	 */
	public static CmdClientHelper getInstance(Context context, Intent intent) {
		// A missing extra reads as 0, which no case matches, so such an intent also yields null.
		int command = intent.getIntExtra("command", 0);
		// Each case builds a new sender from the same context and intent. Adding a request means
		// adding a case here; Java rejects a duplicate case label at compile time, so one number
		// cannot map to two senders.
		switch (command) {
		// 账号: 登录, 注册, 找回密码, 更新, 绑定
		case 2:
			return new LoginCmdSend(context, intent);
		case 4:
			return new RegisterCmdSend(context, intent);
		case 6:
			return new MobileFindPasswordCmdSend(context, intent);
		case 8:
			return new EmailFindPasswordCmdSend(context, intent);
		case 10:
			return new LogoutCmdSend(context, intent);
		case 12:
			return new CheckUpdateCmdSend(context, intent);
		case 19:
			return new ServerConnectCmdSend(context, intent);
		case 22:
			return new ThirdPartyLoginCmdSend(context, intent);
		case 23:
			return new BindListCmdSend(context, intent);
		case 25:
			return new BindCmdSend(context, intent);
		// Invite is grouped with the account requests even though its number, 55, is far from the
		// others.
		case 55:
			return new InviteCmdSend(context, intent);
		// 聊天
		case 101:
			return new ChatCmdSend(context, intent);
		case 103:
			return new ReceiveChatCmdSend(context, intent);
		case 105:
			return new OfflineMessageCmdSend(context, intent);
		// 呼叫 (VoIP)
		case 201:
			return new CallDialupCmdSend(context, intent);
		case 204:
			return new CallRingFeedbackCmdSend(context, intent);
		case 206:
			return new CallAcceptCmdSend(context, intent);
		case 208:
			return new CallConnectCmdSend(context, intent);
		case 210:
			return new CallHangupCmdSend(context, intent);
		case 212:
			return new BusyCmdSend(context, intent);
		// 好友, 粉丝, 黑名单
		case 401:
			return new FriendSyncCmdSend(context, intent);
		case 403:
			return new FansSyncCmdSend(context, intent);
		case 405:
			return new FriendAddCmdSend(context, intent);
		case 407:
			return new FriendDeleteCmdSend(context, intent);
		case 409:
			return new BlacklistSyncCmdSend(context, intent);
		case 411:
			return new BlackListAddCmdSend(context, intent);
		case 413:
			return new BlackListRemoveCmdSend(context, intent);
		case 415:
			return new ContactSyncCmdSend(context, intent);
		case 417:
			return new FriendAddPassedCmdSend(context, intent);
		// 个人设置, 头像, 图集
		case 501:
			return new AvatarSetCmdSend(context, intent);
		case 503:
			return new SettingSaveCmdSend(context, intent);
		case 505:
			return new SettingSyncCmdSend(context, intent);
		case 507:
			return new ModifyPasswordCmdSend(context, intent);
		case 512:
			return new VerifyMobileCmdSend(context, intent);
		case 514:
			return new VerifyMobileResultCmdSend(context, intent);
		case 516:
			return new EmailModifyCmdSend(context, intent);
		case 518:
			return new UserInfoCmdSend(context, intent);
		case 520:
			return new CoinQueryCmdSend(context, intent);
		case 522:
			return new PhotoSetCmdSend(context, intent);
		case 524:
			return new PhotoDeleteCmdSend(context, intent);
		case 526:
			return new InviterCmdSend(context, intent);
		// 房间
		case 701:
			return new RoomJoinCmdSend(context, intent);
		case 703:
			return new RoomExitCmdSend(context, intent);
		case 704:
			return new RoomChatCmdSend(context, intent);
		case 707:
			return new RoomLogoSettingCmdSend(context, intent);
		case 709:
			return new RoomInfoModifyCmdSend(context, intent);
		case 711:
			return new RoomInfoCmdSend(context, intent);
		case 713:
			return new RoomMemberCmdSend(context, intent);
		case 718:
			return new RoomActStatusCmdSend(context, intent);
		// 礼物
		case 801:
			return new GiftCmdSend(context, intent);
		case 804:
			return new RoomGiftCmdSend(context, intent);
		case 807:
			return new GiftMenuCmdSend(context, intent);
		case 809:
			return new GiftIdGetCmdSend(context, intent);
		case 812:
			return new GiftHeatCmdSend(context, intent);
		case 813:
			return new GiftBoxCmdSend(context, intent);
		case 815:
			return new GiftInfoCmdSend(context, intent);
		case 817:
			return new ReceiveGiftCmdSend(context, intent);
		case 818:
			return new UserGiftsCmdSend(context, intent);
		case 821:
			return new ShareGiftCmdSend(context, intent);
		case 823:
			return new ShareGiftListCmdSend(context, intent);
		// 附近, 碰一下
		case 901:
			return new NearbySyncCmdSend(context, intent);
		case 903:
			return new BumpCmdSend(context, intent);
		case 905:
			return new BumpStatusCmdSend(context, intent);
		// 频道
		case 1001:
			return new ChannelSingleCmdSend(context, intent);
		case 1003:
			return new ChannelSingleRecommendCmdSend(context, intent);
		case 1005:
			return new ChannelRoomCmdSend(context, intent);
		case 1007:
			return new ChannelStarCmdSend(context, intent);
		// 搜索
		case 1101:
			// Search has a single request number.
			return new SearchUserCmdSend(context, intent);
		// 分享, 成就
		case 1303:
			return new ShareInfoCmdSend(context, intent);
		case 1305:
			return new ShareDeleteCmdSend(context, intent);
		case 1307:
			return new ShareStatisticsCmdSend(context, intent);
		case 1309:
			return new ShareMarkCmdSend(context, intent);
		case 1311:
			return new ShareCommentListCmdSend(context, intent);
		case 1313:
			return new ShareCommentCmdSend(context, intent);
		case 1315:
			return new ShareOfUserCmdSend(context, intent);
		case 1317:
			return new ShareListCmdSend(context, intent);
		case 1319:
			return new ShareMyJoinCmdSend(context, intent);
		case 1321:
			return new ShareClickCountCmdSend(context, intent);
		case 1322:
			return new RealizeListCmdSend(context, intent);
		case 1324:
			return new RealizeListMonitoringCmdSend(context, intent);
		case 1326:
			return new ShareReleaseCmdSend(context, intent);
		// 经轮
		case 1401:
			return new SutraListCmdSend(context, intent);
		case 1403:
			return new SutraInfoCmdSend(context, intent);
		case 1405:
			return new SutraNumUpdateCmdSend(context, intent);
		default:
			// Unknown numbers return null instead of throwing, so the caller must check the result
			// before calling send().
			return null;
		}
	}
}
