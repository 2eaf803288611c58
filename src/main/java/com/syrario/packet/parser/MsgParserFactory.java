/*
 * Maps a numeric command code from an incoming packet to a new parser object that turns that
 * packet's body bytes into a message. The class only holds a static method: the private
 * constructor blocks instances, and callers use getFactory. Each call builds a fresh parser, so
 * this class never hands the same parser instance to two callers. A command with no case gets null
 * back, and the caller must check for that before calling Parser.
 */
package com.syrario.packet.parser;

public final class MsgParserFactory {

    /**
     * Private so no instance can be created; all access goes through the static method.
     */
    private MsgParserFactory() {

    }

    /**
     * 消息解析抽象工厂
     * @param command 消息指令
     * @return 返回消息解析者
     */
    public static MsgParser getFactory(int command) {
        // Stays null unless a case below matches; the empty default leaves it unchanged, so null
        // signals an unknown command.
        MsgParser parser = null;
        
        // Java rejects duplicate case labels at compile time, so each command value maps to at
        // most one parser. Every case ends with break, so the order of the cases has no effect on
        // the result.
        switch (command) {
        
        // 服务连接消息
        case 20:
            parser = new ServerConnectMsgParser();
            break;
        // Codes 13, 14, 15 and 20 form the connection group and sit below the hundreds-based
        // numbering used further down.
        case 14:
            parser = new ForceUpdateMsgParser();
            break;
        case 13:
            parser = new CheckUpdateMsgParser();
            break;
        case 15:
            parser = new ForceExitMsgParser();
            break;
            
        // 登陆相关
        case 305:
            // Code 305 is placed with login although its number falls in the 300 range of the
            // opposite-side error cases; grouping only aids reading, because dispatch depends on
            // the value alone.
            parser = new BumpInterceptMsgParser();
            break;
        case 21:
            parser = new HeartMsgParser();
            break;
        case 3:
            parser = new LoginMsgParser();
            break;
        case 11:
            parser = new LogoutMsgParser();
            break;
        case 26:
            parser = new BindMsgParser();
            break;
        case 24:
            parser = new BindListMsgParser();
            break;
        case 5:
            parser = new RegisterMsgParser();
            break;
        case 9:
            parser = new EmailFindPasswordMsgParser();
            break;
        case 7:
            // Code 7 yields MobileFindPasswordMsgParser, which reads a single status byte.
            parser = new MobileFindPasswordMsgParser();
            break;
        case 18:
            parser = new ServerInfoMsgParser();
            break;
            
        // 聊天
        case 102:
            // The chat codes 102, 104, 106 and 110 are all even.
            parser = new ChatMsgParser();
            break;
        case 104:
            parser = new ChatSendSuccessMsgParser();
            break;
        case 110:
            parser = new ChatStyleMsgParser();
            break;
        case 106:
            // Code 106 yields OfflineMessageMsgParser, which reads only an 8-byte start id.
            parser = new OfflineMessageMsgParser();
            break;
            
        // 远程调用
        case 207:
            // The call codes span 202 to 213 and mix odd and even values, so no parity rule can be
            // assumed when adding one.
            parser = new CallAcceptMsgParser();
            break;
        case 209:
            parser = new CallConnectStatusMsgParser();
            break;
        case 213:
            parser = new BusyMsgParser();
            break;
        case 211:
            parser = new CallHangupMsgParser();
            break;
        case 203:
            parser = new CallRingMsgParser();
            break;
        case 202:
            parser = new CallDialupResultMsgParser();
            break;
        case 205:
            parser = new CallRingFeedbackMsgParser();
            break;
            
        // 对端错误
        case 302:
            // Codes 302 and 301 map to parsers with the same layout: a 2-byte command, a 4-byte
            // user id, a 2-byte length at offset 6, then the data bytes.
            parser = new OppositeSideNonsuportMsgParser();
            break;
        case 301:
            parser = new OppositeSideOfflineMsgParser();
            break;
        case 304:
            // Code 303 has no case in this group and returns null.
            parser = new UserInexistenceMsgParser();
            break;
            
        // 二进制文件上传
        case 108:
            // The upload codes 108, 112 and 113 share the 100 range with chat, but dispatch
            // depends only on the value.
            parser = new UploadMsgParser();
            break;
        case 112:
            parser = new BrokenpointUploadMsgParser();
            break;
        case 113:
            parser = new BrokenpointUploadProgressMsgParser();
            break;
            
        // 附近的人
        case 904:
            // Code 902 below yields NearbySyncMsgParser, which reads a variable-length list of
            // user records.
            parser = new BumpMsgParser();
            break;
        case 906:
            parser = new BumpStatusMsgParser();
            break;
        case 902:
            parser = new NearbySyncMsgParser();
            break;
            
        // 好友处理
        case 406:
            // Each even value from 402 to 418 has exactly one case in this group.
            parser = new FriendAddMsgParser();
            break;
        case 418:
            parser = new FriendAddPassedMsgParser();
            break;
        case 408:
            parser = new FriendDeleteMsgParser();
            break;
        case 410:
            parser = new BlacklistSyncMsgParser();
            break;
        case 416:
            parser = new ContactSyncMsgParser();
            break;
        case 404:
            parser = new FansSyncMsgParser();
            break;
        case 402:
            parser = new FriendSyncMsgParser();
            break;
        case 412:
            parser = new BlackListAddMsgParser();
            break;
        case 414:
            parser = new BlackListRemoveMsgParser();
            break;
            
        // 查询相关
        case 1104:
            parser = new SearchRoomMsgParser();
            break;
        case 1102:
            parser = new SearchUserMsgParser();
            break;
            
        // 用户个人信息设置
        case 502:
            // Codes 504, 506, 521 and 527 are also in the 500 range but are listed in later
            // groups.
            parser = new AvatarSetMsgParser();
            break;
        case 517:
            // Codes 517 and 515 lead to parsers that read a status byte followed by a
            // length-prefixed string; 508 and 513 read only the status byte.
            parser = new ModifyEmailMsgParser();
            break;
        case 508:
            parser = new ModifyPasswordMsgParser();
            break;
        case 513:
            parser = new MobileVerifyMsgParser();
            break;
        case 515:
            parser = new MobileVerifyResultMsgParser();
            break;
        case 523:
            // Codes 523 and 525 both start with a status byte and a 4-byte photo id, and only 523
            // adds a length-prefixed URL.
            parser = new PhotoSetMsgParser();
            break;
        case 525:
            parser = new PhotoDeleteMsgParser();
            break;
        case 519:
            parser = new UserInfoMsgParser();
            break;
            
        // 个人设置
        case 504:
            parser = new SettingSaveMsgParser();
            break;
        case 506:
            parser = new SettingSyncMsgParser();
            break;
            
        // 房间交互
        case 708:
            parser = new RoomLogoSettingMsgParser();
            break;
        case 710:
            parser = new RoomInfoModifyMsgParser();
            break;
        case 702:
            parser = new RoomJoinResultMsgParser();
            break;
        case 705:
            parser = new RoomChatMsgParser();
            break;
        case 712:
            parser = new RoomInfoMsgParser();
            break;
        case 714:
            parser = new RoomMemberMsgParser();
            break;
        case 715:
            parser = new RoomKickOutMsgParser();
            break;
        case 719:
            parser = new RoomActStatusMsgParser();
            break;
            
        // 频道
        case 1002:
            parser = new ChannelSingleMsgParser();
            break;
        case 1004:
            parser = new ChannelSingleRecommendMsgParser();
            break;
        case 1006:
            parser = new ChannelRoomMsgParser();
            break;
        case 1008:
            parser = new ChannelStarMsgParser();
            break;
        
        // 金币
        case 521:
            // Codes 521 and 527 fall in the 500 range but are grouped under coins.
            parser = new CoinQueryMsgParser();
            break;
        case 527:
            parser = new InviterMsgParser();
            break;
            
        // 礼物
        case 803:
            parser = new GiftSendResultMsgParser();
            break;
        case 802:
            parser = new GiftReceiveMsgParser();
            break;
        case 810:
            parser = new GiftIdGetMsgParser();
            break;
        case 822:
            parser = new ShareGiftMsgParser();
            break;
        case 824:
            parser = new ShareGiftListMsgParser();
            break;
        case 806:
            parser = new RoomGiftSendResultMsgParser();
            break;
        case 805:
            parser = new RoomGiftReceiveMsgParser();
            break;
        case 816:
            parser = new GiftInfoMsgParser();
            break;
        case 808:
            parser = new GiftMenuMsgParser();
            break;
        case 814:
            parser = new GiftBoxMsgParser();
            break;
        case 819:
            parser = new UserGiftsMsgParser();
            break;
            
        // 作品相关
        case 1306:
            parser = new ShareDeleteMsgParser();
            break;
        case 1304:
            parser = new ShareInfoMsgParser();
            break;
        case 1310:
            parser = new ShareMarkMsgParser();
            break;
        case 1314:
            parser = new ShareCommentMsgParser();
            break;
        case 1312:
            parser = new ShareCommentListMsgParser();
            break;
        case 1308:
            parser = new ShareStatisticsMsgParser();
            break;
        case 1316:
            parser = new ShareOfUserMsgParser();
            break;
        case 1320:
            parser = new ShareMyJoinMsgParser();
            break;
        case 1318:
            parser = new ShareListMsgParser();
            break;
        case 1323:
            // Code 1323 yields RealizeListMsgParser, which reads a start id followed by repeated
            // share records.
            parser = new RealizeListMsgParser();
            break;
        case 1327:
            parser = new ShareReleaseMsgParser();
            break;
            
        // 经文相关
        case 1402:
            parser = new SutraListMsgParser();
            break;
        case 1404:
            parser = new SutraInfoMsgParser();
            break;
        case 1406:
            parser = new SutraNumUpdateMsgParser();
            break;
            
         // 监听
        case 1325:
            // Code 1325 lies numerically among the share codes; its parser reads one 4-byte share
            // id.
            parser = new RealizeListMonitoringMsgParser();
            break;
            default:
                
        }
        
        // Null here means the command is not handled.
        return parser;
    }

}
