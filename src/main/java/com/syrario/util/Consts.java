package com.syrario.util;

/**最常用的常量类*/
public interface Consts {
	
	/**调试*/
	public static final boolean DEBUG = false;
	/**调试标签*/
	public static final String DEBUG_TAG = "debug";
	
	/**数据库模式(数据库因为升级而变化时,需要加1)*/
	public static final int DB_VERSION = 7;
	
	/**服务器地址*/
	public static final String[] SERVER_LOGIN_IP = {System.getProperty("syrario.login.host", "login.appsite.example")};
	public static String SERVER_CENTER_IP = "";
	/**服务端端口*/
	public static final int SERVER_LOGIN_PORT = 9667;
	public static final int SERVER_SHORTCONN_PORT = 9668;
	public static final int SERVER_BROKENPOINT_PORT = 9669;
	public static final int SERVER_PORT = 9997;
	
	/**输入字数的最大值*/
	public static final int MAX_INPUT_NUM = 140;
	
	/**默认操作超时*/
	public static final int NET_TIMEOUT = 30000;
	/**文件上传超时*/
	public static final int UPLOAD_FILE_TIMEOUT = 120000;
	/**加载音频文件超时*/
	public static final int LOADING_SUTRA_AUDIO_TIMEOUT = 300000;
	/**外链到过期时间未响应超时*/
	public static final int LOADING_EXPIRED_TIMEOUT = 30000;
	/**校验手机号码超时*/
	public static final int MODIFYMOBILE_TIMEOUT = 60000;
	
	
	/**服务端心跳间隔时间(单位秒)*/
	public static final int HEART_TIME_INTERVAL = 60;
	
	/**服务端返回数据指令*/
	public interface CommandReceive {
		/**
		 * Most replies use the request code plus one, as in ROOM_JONI_SEND 701 and
		 * ROOM_JOIN_RESULT_RECEIVE 702, or REALIZE_LIST_SEND 1322 and REALIZE_LIST_RECEIVE 1323.
		 * The heartbeat breaks the pattern: it is sent as 1 and received as 21. Codes here with no
		 * request in CommandSend, such as 14, 15 or 1201, have no partner to offset from.
		 */
		int HEART = 21;//心跳包指令
		
		int ROOM_JOIN_RESULT_RECEIVE = 702;//加入房间
		int ROOM_CHAT_RECEIVE = 705;//房间文本消息
		int ROOM_CHAT_DBID_RECEIVE = 706;
		int ROOM_LOGO_SETTING_RECEIVE = 708;
		int ROOM_INFO_MODIFY_RECEIVE = 710;
		int ROOM_INFO_RECEIVE = 712;
		int ROOM_MEMBER_RECEIVE = 714;
		int ROOM_OUT_RECEIVE = 715;
		int ROOM_ACT_STATUS_RECEIVE = 719;
		
		int LOGOUT_RECEIVE = 11;//退出通知
		int OPPOSITE_SIDE_OFFLINE_RECEIVE = 301;//对方不在线
		int OPPOSITE_SIDE_NONSUPORT_RECEIVE = 302;//对方不支持
		int BLACKLIST_REFUSE_RECEIVE = 303;//拒绝陌生人联系
		int BUMP_INTERCEPT_RECEIVE = 305;//发短信被拦截
		int USER_INEXISTENCE_RECEIVE = 304;//用户不存在
		int LOGIN_RECEIVE = 3;//登录id
		int REGISTER_RECEIVE = 5;//注册id
		int PASSWORD_FIND_BY_MOBILE_RECEIVE = 7;//通过手机修改密码
		int PASSWORD_FIND_BY_EMAIL_RECEIVE = 9;//通过邮件修改密码
		int MODIFY_EMAIL_RECEIVE = 517;//修改邮箱id
		
		//新VoIP接口
		int CALL_DIALUP_RESULT_RECEIVE =  202;//拨号成功（呼叫成功）
		/**
		 * Within the VoIP block, requests 201, 204, 206, 208, 210 and 212 pair with 202, 205, 207,
		 * 209, 211 and 213. 203 is the only reply in the block without a request.
		 */
		int CALL_RING_RECEIVE = 203;//来电
		int CALL_RING_FEEDBACK_RECEIVE = 205;//拨号回调
		int CALL_ACCEPT_RECEIVE = 207;//接听
		int CALL_CONNECT_STATUS_RECEIVE = 209;//通话双方获取对方状态
		int CALL_HANGUP_RECEIVE = 211;//挂断
		int BUSY_RECEIVE = 213;//转发机顶通知，通话中
		
		int PHOTO_DELETE_RECEIVE = 525;//删除图片
		int BIND_LIST_RECEIVE = 24;//领养绑定列表
		int VIDEO_CHAT_RECEIVE=23;//获取圣堂房间信息
		int BIND_RECEIVE = 26;//领养绑定
		int GROUP_CREATE_RECEIVE = 26;//创建群
		int GROUP_INVITE_INFO_RECEIVE=34;//邀请进群后收到的通知信息
		int GROUP_EXIT_INFO_RECEIVE=53;//移出群后收到的提示
		
		int GROUP_EXIT_RECEIVE=28;//主动退出群通知
		int GROUP_INVITE_RECEIVE=27;//邀请某人加入群
		int GROUP_CHAT_RECEIVE=29;//接收群消息
		int NOT_GROUP_MEMBER_RECEIVE=58;//发送消息时，提示您不是该群群成员
		int GROUP_MEMBER_SYNC_RECEIVE=35;//接收群成员列表
		int GROUP_LIST_SYNC=62;//接收自己的群列表
		int CALL_RIEND_RECEIVE = 63;
		int FORCE_EXIT_RECEIVE = 15;//被踢下线
		int FORCE_UPDATE_RECEIVE = 14;//强制更新客户端
		int CHECK_UPDATE_RECEIVE = 13;
		int SERVER_INFO_RECEIVE = 18;//直联地址信息
		int SERVER_CONNECT_RECEIVE = 20;//直联地址连接服务器
		int SHARE_COMMENT_RECEIVE = 1314;//评论/回复回调
		int SHARE_GIFT_RECEIVE = 822;//我的资产（分享送礼）
		int SHARE_GIFT_LIST_RECEIVE = 824;//礼物列表资产（分享礼物余额）
		int USER_GIFTS_RECEIVE = 819;//用户收到的礼物
		int GIFTINFO_RECEIVE = 816;//获取礼物信息
		int GIFT_BOX_RECEIVE = 814;//获取礼盒
		int GIFTS_MENU_RECEIVE = 808;//获取礼物菜单
		/**
		 * Sending a gift has two reply codes. GIFT_SEND 801 gets a callback at 802 and a success
		 * result at 803, and ROOM_GIFT_SEND 804 repeats the layout at 805 and 806.
		 */
		int GIFT_RECEIVE = 802;//赠送礼物回调
		int GIFT_SEND_RESULT_RECEIVE = 803;//赠送礼物成功回调
		int ROOM_GIFT_RECEIVE = 805;//赠送礼物回调
		int ROOM_GIFT_SEND_RESULT_RECEIVE = 806;//赠送礼物成功回调
		int GIFT_CATEGORY_GET_RECEIVE = 810;//获取礼物分类
		/**
		 * An upload request (UPLOAD_SEND 107) has two reply codes: the result here at 108 and the
		 * progress percentage at 109. The resumable upload repeats this at 111, 112 and 113.
		 */
		int UPLOAD = 108;//大文件上传
		int UPLOAD_PROGRESS = 109;//大文件上传进度百分比
		int BROKENPOINT_UPLOAD = 112;//断点续传
		int BROKENPOINT_UPLOAD_PROGRESS = 113;//断点续传进度百分比
		
		int CHAT_STYLE_RECEIVE = 110;//获取群会话界面风格
		int AVATAR_SAVE_RECEIVE = 502;//头像保存
		int SETTING_SAVE_RECEIVE = 504;//设置保存
		int SETTING_SYNC_RECEIVE = 506;//同步设置
		int PASSWORD_MODIFY_RECEIVE = 508;//修改密码
		int VERIFY_MOBILE_RECEIVE = 513;//发送手机验证码
		int VERIFY_MOBILE_RESULT_RECEIVE = 515;//手机验证
		int USER_INFO_RECEIVE = 519;//查询用户信息
		int COIN_QUERY_RECEIVE = 521;//获取缘币返回
		int PHOTO_SAVE_RECEIVE = 523;//上传图片结果返回
		int INVITER_RECEIVE = 527;//邀请码结果返回
		int NEARBY_RECEIVE = 902;//发送附近的人
		int BUMP_RECEIVE = 904;//碰一下
		int BUMP_STATUS_RECEIVE = 906;//设置碰一下状态
		int CHANNEL_STAR_RECEIVE = 1008;//获取天使频道
		
		int FRIEND_DELETE_RECEIVE = 408;//删除好友
		int FRIEND_ADD_RECEIVE = 406;//添加好友
		int FRIEND_ADD_PASSED_RECEIVE = 418;//同意好友申请
		int BLACKLIST_ADD_RECEIVE = 412;//添加黑名单
		int BLACKLIST_REMOVE_RECEIVE = 414;//删除黑名单
		
		int CHAT_RECEIVE = 102;//接收文本消息
		int CHAT_DBID_RECEIVE = 104;//保存草稿返回ID
		int OFFLINE_MESSAGE_RECEIVE = 106;//离线消息接收
		int FRIEND_SYNC_RECEIVE = 402;//同心随缘
		int FANS_SYNC_RECEIVE = 404;//同步粉丝
		int BLACKLIST_SYNC_RECEIVE = 410;//同步黑名单
		int CONTACT_SYNC_RECEIVE = 416;//同步手机通讯录列表
		
		int SHARE_INFO_RECEIVE = 1304;//获取分享详情
		int SHARE_DELETE_RECEIVE = 1306;//删除分享
		int SHARE_STATISTICS_RECEIVE = 1308;//查看最近报道人数
		int SHARE_MARK_RECEIVE = 1310;//收藏分享
		int SHARE_COMMENT_LIST_RECEIVE = 1312;//获取评论列表
		int SHARE_OF_USER_RECEIVE = 1316;//查看用户的分享列表
		int SHARE_LIST_RECEIVE = 1318;//获取分享列表
		int SHARE_MY_JOIN_RECEIVE = 1320;//我的参与中
		
		int SUTRA_LIST_RECEIVE = 1402;//经轮列表
		int SUTRA_INFO_RECEIVE = 1404;//经轮详情
		int SUTRA_NUM_UPDATE_RECEIVE = 1406;//经轮捐赠粮票
		
		int REALIZE_LIST_RECEIVE = 1323;//成就信息列表
		int REALIZE_LIST_MONITORING_RECEIVE = 1325;//成就详情监听
		int SHARE_RELEASE_RECEIVE = 1327;//分享推送
		
		int NOTIFICATION_PUSH_RECEIVE = 1201;//通知推送
		
		int SEARCH_USER_RECEIVE = 1102;//查询用户返回
		int SEARCH_ROOM_RECEIVE = 1104;//查询房间返回
		int CHANNEL_SINGLE_RECEIVE = 1002;//美女列表
		int CHANNEL_ROOM_RECEIVE = 1006;//房间列表
		int CHANNEL_SINGLE_RECOMMEND_RECEIVE = 1004;//推荐美女列表
	}
	
	/**发送数据命令*/
	public interface CommandSend {
		/**
		 * When adding a request, note that existing pairs put the reply at this code plus one in
		 * CommandReceive, as in FRIEND_ADD_SEND 405 and FRIEND_ADD_RECEIVE 406. The gap is not
		 * fixed when the request code is already odd or even: 1322 pairs with 1323 just as 1303
		 * pairs with 1304.
		 */
		int HEART_SEND = 1;
		
		int ROOM_JONI_SEND = 701;//加入房间
		int ROOM_CHAT_SEND = 704;//房间文本消息
		int ROOM_EXIT_SEND = 703;//退出房间
		int ROOM_LOGO_SETTING_SEND = 707;//设置房间LOGO
		int ROOM_INFO_MODIFY_SEND = 709;//修改房间信息
		int ROOM_INFO_SEND = 711;//请求房间信息
		int ROOM_MEMBER_SEND = 713;//请求成员信息
		int ROOM_ACT_STATUS_SEND = 718;//发送活动状态
		
		int FRIEND_DELETE_SEND = 407;//删除好友
		int FRIEND_ADD_SEND = 405;//添加好友
		int FRIEND_ADD_PASSED_SEND = 417;//同意好友申请
		int BLACKLIST_ADD_SEND = 411;//添加黑名单
		int BLACKLIST_REMOVE_SEND = 413;//删除黑名单
		
		int CHAT_DBID_SEND = 103;//发送文本获取服务器数据库ID
		int CHAT_SEND = 101;//发送文本消息
		int OFFLINE_MESSAGE_SEND = 105;//离线消息发送
		int FRIEND_SYNC_SEND = 401;//同心随缘
		int FANS_SYNC_SEND = 403;//同步粉丝
		int BLACKLIST_SYNC_SEND = 409;//同步黑名单
		int CONTACT_SYNC_SEND = 415;//同步手机通讯录列表
		
		
		int SHARE_DELETE_SEND = 1305;//删除分享
		int SHARE_INFO_SEND = 1303;//查看分享详情
		int SHARE_STATISTICS_SEND = 1307;//查看最近报道的人数
		int SHARE_MARK_SEND = 1309;//收藏分享
		int SHARE_COMMENT_LIST_SEND = 1311;//获取评论列表
		int SHARE_COMMENT_SEND = 1313;//评论/回复
		int SHARE_OF_USER_SEND = 1315;//查看用户的分享列表（TA的分享）
		int SHARE_LIST_SEND = 1317;//获取分享列表（修行）
		int SHARE_MY_JOIN_SEND = 1319;//我的参与中（分享列表带有是否参与状态）
		int SHARE_CLICK_COUNT_SEND = 1321;//点击量统计
		
		int SUTRA_LIST_SEND = 1401;//经轮列表
		int SUTRA_INFO_SEND = 1403;//经轮详情
		int SUTRA_NUM_UPDATE_SEND = 1405;//经轮捐赠粮票
		
		int REALIZE_LIST_SEND = 1322;//成就信息列表
		int REALIZE_LIST_MONITORING_SEND = 1324;//成就详情监听
		int SHARE_RELEASE_SEND = 1326;//分享推送
		
		int SEARCH_USER_SEND = 1101;//查询用户
		int SEARCH_ROOM_SEND = 1103;//查询房间
		int CHANNEL_SINGLE_SEND = 1001;//美女列表
		int CHANNEL_SINGLE_RECOMMEND_SEND = 1003;//推荐美女列表
		int CHANNEL_ROOM_SEND = 1005; //房间列表
		int CHANNEL_STAR_SEND = 1007;//获取天使频道
		
		int DONGUA_INVITE_SEND = 55;//发送邀请短信
		
		int BIND_SEND = 25;//领养绑定
		int SERVER_INFO_SEND = 17;//直联地址信息
		int SERVER_CONNECT_SEND = 19;//直联地址连接服务器
		int BIND_LIST_SEND = 23;//领养绑定列表
		int CHECK_UPDATE_SEND = 12;//检测更新
		int LOGOUT_SEND = 10;//退出
		int THIRD_PARTY_LOGIN_SEND = 22;//接收第三方登陆返回码
		int LOGIN_SEND = 2;//登录
		int REGISTER_SEND = 4;//注册
		int PASSWORD_FIND_BY_MOBILE_SEND = 6;//通过手机修改密码
		int PASSWORD_FIND_BY_EMAIL_SEND = 8;//通过邮件修改密码
		int MODIFY_EMAIL_SEND = 516;//修改邮箱
		
		/**新VoIP接口*/
		int CALL_DIALUP_SEND = 201;//拨号，呼叫，发送
		int CALL_RING_FEEDBACK_SEND = 204;//拨号回调，发送
		int CALL_ACCEPT_SEND = 206;//接听，发送
		int CALL_STATUS_SEND = 208;//通话双方获取对方状态，发送
		int CALL_HANGUP_SEND = 210;//挂断，发送
		int BUSY_SEND = 212;//通话中，发送
		
		int UPLOAD_SEND = 107;//大文件上传
		int BROKENPOINT_UPLOAD_SEND = 111;//大文件断点续传
		int PHOTO_DELETE_SEND = 524;//删除图片
		int PHOTO_SAVE_SEND =522;//设置图片
		int COIN_QUERY_SEND =520;//查询缘币
		int GIFT_SEND = 801;//赠送礼物
		int ROOM_GIFT_SEND = 804;//房间赠送礼物
		int GIFT_ID_GET_SEND = 809;//期望获取的礼物组ID
		int GIFT_MENU_SEND = 807;//获取礼物菜单
		int GIFT_HEAT_SEND = 812;//红心礼物
		int GIFT_BOX_SEND = 813;//获取礼盒
		int SHARE_GIFT_SEND = 821;//分享送礼
		int SHARE_GIFT_LIST_SEND = 823;// 分享礼物列表套餐选择(分享送礼)
		int GIFT_INFO_SEND = 815;//执行获取礼物信息
		int GIFT_DBID_SEND = 817;//保存礼物日志
		int USER_GIFTS_SEND = 818;//我的资产（送礼）
		int AVATAR_SAVE_SEND = 501;//头像上传
		int SETTING_SAVE_SEND = 503;//设置保存
		
		int SETTING_SYNC_SEND = 505;//同步设置
		int PASSWORD_MODIFY_SEND = 507;//修改密码
		int USER_INFO_SEND = 518;//查询用户信息
		
		int VERIFY_MOBILE_SEND = 512;//发送手机验证码
		int VERIFY_MOBILE_RESULT_SEND = 514;//手机验证
		int INVITER_SEND = 526;//发选邀请码给服务器获取用户ID
		int NEARBY_SEND = 901;//发送附近的人
		int BUMP_SEND = 903;//碰一下
		int BUMP_STATUS_SEND = 905;//设置碰一下状态
	}
	
	
	
	/**自定义广播*/
	public interface Action {
		/**
		 * Android delivers a broadcast only to receivers whose filter names the exact action
		 * string, so senders and receivers must share these constants. The prefixes are not
		 * uniform: most use "cn.syrario.action.", some use "cn.syrario.android." and
		 * some neither. Copy a string from here rather than rebuilding it from a pattern, and a
		 * changed value must change on both sides at once.
		 */
		String SYNC = "cn.syrario.action.service.sync";
		
		String BUMP_INTERCEPT = "cn.syrario.action.bump.intercept";//碰一下被拦截
		
		String BUMP = "cn.syrario.action.bump";//碰一下
		String BUMP_STATUS = "cn.syrario.action.bump.status";//碰一下状态设置
		String OFFLINE = "cn.syrario.action.offline";//TCP通道断开并且重连失败后发给聊天界面，表示对方离线
		String NOT_SUPPORT = "cn.syrario.action.notsupport";//修改了密码等现象为对方不支持
		String LOGOUT = "cn.syrario.action.logout";
		String SHARE_DELETE = "cn.syrario.action.share.delete";//删除修行点
		String SHARE_STATISTICS = "cn.syrario.action.share.statistics";//报道人数
		String SHARE_MARK = "cn.syrario.action.share.mark";//收藏分享
		String SHARE_COMMENT_LIST = "cn.syrario.action.share.comment.list";//获取评论列表
		String SHARE_COMMENT = "cn.syrario.action.share.comment";//评论/回复短信
		String SHARE_OF_USER = "cn.syrario.action.share.of.user";//用户的所有修行点（TA）
		String SHARE_LIST = "cn.syrario.action.share.list";//随处修行列表
		String SHARE_MY_JOIN = "cn.syrario.action.share.my.join";//我的参与中
		String SHARE_RELEASE = "cn.syrario.action.share.release";//新修行点短信
		
		String REALIZE_LIST = "cn.syrario.action.realize.list";//成就信息列表
		String REALIZE_LIST_MONITORING = "cn.syrario.action.realize.list.monitoring";//成就详情监听
		String START_LIST = "cn.syrario.action.start.list";//成就详情-check-in中的成功故事数量
		
		String SUTRA_LIST = "cn.syrario.action.sutra.list";//经轮列表
		String SUTRA_INFO = "cn.syrario.action.sutra.info";//经轮详情
		String SUTRA_NUM_UPDATE = "cn.syrario.action.sutra.num.update";//经轮捐赠粮票
		
		String VERSION_NOT_UPDATE = "cn.syrario.action.version.not.update";//版本不需要更新
		String VERSION_UPDATE = "cn.syrario.action.version.update";//版本更新
		
		String ANCHOR_SEARCH = "cn.syrario.action.anchor.search";//主播搜索
		
		String GIFT_SMS = "cn.syrario.action.gift.sms";//礼物短信
		String ROOM_GIFT_SMS = "cn.syrario.action.room.gift.sms";//房间礼物短信
		String BIND_LIST = "cn.syrario.action.bind.list";//领养绑定列表
		String BIND = "cn.syrario.action.bind";//执行领养绑定或者领养未成功显示
		String SHARE_INFO = "cn.syrario.action.share.info";//获取分享详情
		String SHARE_GIFT_LIST =  "cn.syrario.action.share.gift.list";//获取分享礼物列表（分享送礼）
		String BUSY = "cn.syrario.action.busy";//通话中，机顶转发
		String ROOM_ACT_STATUS = "cn.syrario.action.room.act.status";//发送活动状态
		
		String INVITER = "cn.syrario.action.inviter";//接收服务器邀请码返回用户ID
		String USER_INFO = "cn.syrario.action.user.info";//查询用户信息
		
		String ROOM_JOIN_RESULT = "cn.syrario.action.room.join.result";//加入房间
		String ROOM_MEMBER = "cn.syrario.action.room.member";//房间成员列表
		String ROOM_INFO =  "cn.syrario.action.room.info";//请求房间信息
		String ROOM_INFO_MODIFY = "cn.syrario.action.room.info.modify";//修改房间信息
		String ROOM_LOGO_SETTING = "cn.syrario.action.room.logo.setting";//设置房间LOGO
		String ROOM_SMS = "cn.syrario.action.room.sms";//房间消息
		String ROOM_KICK_OUT = "cn.syrario.action.room.kick.out";//用户离开房间
		
		String PHOTO_DELETE = "cn.syrario.action.photo.delete";//删除照片
		String PHOTO_SETTING = "cn.syrario.action.photo.setting";//设置用户照片
		String BPUPLOAD_UPDATE = "cn.syrario.android.bpupload.update";//断点续传进度
		String AVATAR_SETTING = "cn.syrario.action.avatar.setting";//用户头像配置
		String BROKENPOINT_UPLOAD_RESULT = "cn.syrario.action.brokenpoint.upload";//断点续传结果
		String UPLOAD_FAIL = "cn.syrario.action.upload.fail.receive";
		String CHAT_SEND_SUCCESS = "cn.syrario.action.chat.send.success";//远程发送短信成功
		String UPDATE_BASEACTIVITY_TALKS = "cn.syrario.android.base.activity.talks";//更新未读消息数量显示
		String INEXISTENCE = "cn.syrario.action.inexistence";//对方不存在
		String USER_GIFTS_RECEIVED = "cn.syrario.action.user.gifts";//收到了用户的礼物
		String ADD_BLACKLIST = "cn.syrario.add.blacklist";//添加黑名单
		String REMOVE_BLACKLIST = "cn.syrario.remove.blacklist";//删除黑名单
		
		String EXIT_TO_DESKTOP = "cn.syrario.android.exittodesktop";
		String SETTING_MODIFY = "cn.syrario.action.setting.modify";//从其他界面跳转到设置页面
		
		String GIFT_BOX = "cn.syrario.action.gift.box";//发送礼盒短信
		String GIFT_INFO = "cn.syrario.action.gift.info";//礼物信息
		String GIFT_MENU = "cn.syrario.action.gift.menu";//礼物菜单
		String GIFT_LIST = "cn.syrario.action.gift.list";//礼物套餐列表
		String COIN_REFRESH = "cn.syrario.action.user.coin.refresh";//刷新缘币余额
		String VERIFY_MOBILE_RESULT = "cn.syrario.verify.mobile.result";//手机验证结果
		String GIFT_SEND_STATUS = "cn.syrario.action.gift.send.status";//发送礼物状态
		String ROOM_GIFT_SEND_STATUS = "cn.syrario.action.room.gift.send.status";//发送礼物状态
		String SHARE_GIFT_SEND_STATUS = "cn.syrario.action.share.gift.send.status";//发送礼物状态(异常)
		String RECEIVE_GIFT = "cn.syrario.action.gift.receive";//接收到礼物成功
		String TCP_NET_ERROR = "cn.syrario.action.tcp.net.error";//连接错误
		String TCP_SEND_FAIL = "cn.syrario.action.tcp.send.fail";//发送失败
		String FORCE_EXIT = "cn.syrario.android.force.exit";//强制退出
		String MODIFY_PASSWORD = "cn.syrario.rework.password";//重置密码
		String MODIFY_EMAIL = "cn.syrario.action.modify.email";//修改邮箱
		String PASSWORD_FIND_EMAIL = "cn.syrario.action.password.find.email";//通过邮件找回密码
		String PASSWORD_FIND_PHONE = "cn.syrario.action.password.find.phone";//通过手机找回密码
		String VERIFY_MOBILE = "cn.syrario.verify.mobile";
		String RING_FEEDBACK = "cn.syrario.action.ring.feedback";
		
		String NEARBY_LIST =  "cn.syrario.action.nearby.list";
		String BLACK_LIST =  "cn.syrario.action.black.list";
		String FANS_LIST =  "cn.syrario.action.fans.list";
		String USER_SEARCH =  "cn.syrario.action.user.search";
		String SERVICE =  "cn.syrario.action.service";
		String NOTIFICATION =  "cn.syrario.action.notification";
		String SMS =  "cn.syrario.action.sms";
		String CALL_ACCEPT =  "cn.syrario.action.call.accept";
		String CALL_DIALUP_RESULT = "cn.syrario.action.call.dialup.result";//拨号成功
		String CALL_CONNECT_STATUS = "cn.syrario.action.call.connect.status";//呼叫状态
		String CALL_HANGUP = "cn.syrario.action.call.hangup";//挂断
		String SYNC_SETTING_INFO = "cn.syrario.sync.setting.info";
		String ADD_FRIENDS = "cn.syrario.add.friends";
		String FRIEND_ADD_PASSED = "cn.syrario.action.friend.add.passed";//同意好友添加
		String DELETE_FRIEND = "cn.syrario.delete.friend";
		String CONTACT = "cn.syrario.action.contact";//同步手机通讯录列表
		String FRIENDS_LIST = "cn.syrario.action.friends.list";//联系人页面"同心随缘"菜单
		String BLACKLIST_REFUSE = "cn.syrario.action.blacklist.refuse";//拒绝陌生人添加
		
		String VIDEO_CHAT_BY_WORDS =  "cn.syrario.action.video.chat.by.words";
		String VIDEO_DIALUP =  "cn.syrario.action.video.dialup";
		String VIDEO_RING =  "cn.syrario.action.video.ring";//网络电话来电广播
		String VOIP_CALL = "cn.syrario.voip.all";//VoIP广播集合，onReceive方法内部的判断使用
		String VIDEO_START_PLAY =  "cn.syrario.action.video.play";
		
		String LOGIN = "cn.syrario.action.login";
		String REGISTER = "cn.syrario.action.register";
		
		String CHANNEL_SINGLE = "cn.syrario.action.channel.single";
		String CHANNEL_SINGLE_RECOMMEND = "cn.syrario.action.channel.single.recommend";
		String CHANNEL_ROOM = "cn.syrario.action.channel.room";
	}
	/**
	 * 一些标示
	 *
	 */
	public interface Flag {
	}
	
	/**
	 * Lookups go by the string value, not the constant name. DATA is stored under "jdata",
	 * MESSAGE_USERNAME under "message_srcname" and DB_ID under "dbid", so a key spelled from the
	 * constant name will not match.
	 */
	public interface Parameter {
		String DATA = "jdata";//数据
		
		String ROOM_ID = "room_id";
		String MASTER_ID = "master_id";
		
		String COMMAND = "command";//指令
		String RESPONSE = "response";//指令
		String PUSH_TYPE = "push_type";//推送类型
		String CALL_ID = "call_id";// 呼叫ID
		String CAMERA_POSITION = "camera_position";// 摄像头方向
		String ENTRY = "entry";// 推流地址
		String PLAY_TIME = "play_time";//播放时间
		String STREAM_URL_PUSH = "stream_url_push";// 本地摄像头的RTMP地址
		String STREAM_URL_LIVE = "stream_url_live";// 对方摄像头的HLS地址
		String TAG = "tag";//话题标签
		
		String RESULT = "result";//指令操作结果
		String EMAIL = "email";//邮箱
		String PHONE = "phone";//手机号码
		
		String STYLE = "style";//风格

		String ACCOUNT = "account";//账号
		String ACCOUNT_TYPE = "account_type";//账号类型
		String MOBILE = "mobile";//注册所填写的手机号码
		String PASSWORD = "password";//密码	
		String OLD_PASSWORD = "old_password";//旧密码
		String NEW_PASSWORD = "new_password";//新密码
		String FLAG = "flag";//用来区分登陆注册找回密码
		String RANCODE = "rancode";//验证码
		String STATUS = "status";//同步好友信息(好友系数)
		String ID = "id";//用户ID
		String VERSION = "version";//客户端版本信息
		
		String NET_ERROR_KEY = "net_err_key";//记录连接异常返回键值
		String NET_ERROR_OBJ = "net_err_obj";//记录连接异常返回的数据
		
		String TYPE = "type";//类型，主要用于聊天界面的指令携带信息类型
		String MESSAGE_USERNAME = "message_srcname";//聊天时，存储消息发送者的名称
		
		String NAME = "name";//名字
		String BIRTHDAY = "birthday";//生日
		String SEX = "sex";//sex
		String SCORE = "score";//score
		String MY_SCORE = "my_score";//我的评分
		String SCORE_TIMES = "score_times";//评分次数
		String AVATAR_URL = "avatar_url";//头像
		String COIN = "coin";//缘币
		String MUST_UPDATE = "must_update";//0：不必须更高,1:必须更新
		String INSTALLURL = "installurl";//点击下载任务
		String FRIEND_STATUS = "friend_status";//(搜索用户结果显示用)好友状态
		String KEY = "key";//键名
		String EVENT = "event";
		String NUM = "num";//经轮数
		String CURRENT_NUM = "current_num";//当前数量
		String GUIDE = "guide";
		String INVITE_TYPE = "invite_type";//邀请方式:短信，邮件，微信
		
		String URL = "url";//URL链接
		String HEIGHT = "height";//高度
		String WIDTH = "width";//宽度
		
		String GIFT_THUMB_URL = "gift_thumb_url";//礼物草稿缩略图URL
		String GIFT_ID = "gift_id";//礼物草稿礼物ID
		String GIFT_RECEIVER_NUM = "gift_receiver_num";//礼物接收人数
		String DB_ID = "dbid";//草稿ID主键
		String TOKEN = "token";//授权标识
		
		String CONTENT = "content";//聊天中保存短信内容
		String PICTURE_TYPE = "picture_type";//图片类型
		String PICTURE_PATH = "picture_path";//图片地址
		String PICTURE_URL = "picture_url";//图片链接
		
		String USER_ID=	"user_id";//用户ID
		String ACT_ID=	"act_id";//成就活动ID
		String ACT_STATUS="act_status" ; //该成就点对该用户的状态
		String TOTAL_AMOUNT	="total_amount" ; //参与成就点的用户数
		String VIEW_COUNT="view_count"; //成就点participate点击量
		/** 图集ID */
		String PHOTO_ID = "photo_id";
		
		/** 图集*/
		String PHOTO = "photo";
		
		/** 提示信息支持位数*/
		String MAX_NUM = "max_num";
		
		/** 提示信息*/
		String DESCRIPTION = "description";
		
		/** 类目ID */
		String CATEGORY_ID = "category_id";
		
		/** 分享标识 */
		String SHARE_ID = "share_id";
		
		/** 经络主键标识  */
		String SUTRA_ID = "sutra_id";
		
		/** 九个字节的修行点ID */
		String START_ID = "start_id";
		
		/** 删除评论列表唯一ID */
		String COMMENT_ID = "comment_id";
		
		/** 评论数 */
		String COMMENT_COUNT  = "comment_count";
		
		/**视频地址**/
		String VIDEO_URL = "video_url";
		
		/**缘币**/
		String PRICE = "price";
		
		/** 时间 */
		String TIME = "time";
		
		/** 天数 */
		String DAYS = "days";
	}
	
	
	/**
	 * 设置项key值
	 */
	public interface Setting {
		/**
		 * Each number names one stored setting, so a new key needs a number not already in use
		 * here (7, 9, 11, 12, 13, 14). The declaration order does not follow the numbers.
		 */
		int GIFT_MENU_UPDATE_TIME = 7;//礼物套餐列表更新时间
		int GIFT_BOX_UPDATE_TIME = 9;//礼盒更新时间
		
		int STRANGER_CONTACT_STATUS = 11;//陌生人联系是否被拒绝
		
		int ALLOW_DAY_CHAT_VALUE = 13;
		int ALLOW_CHAT_VALUE = 12;
		int ALLOW_CHAT_TIME = 14;
	}
	
	public interface Notification {
		/**
		 * Where these serve as NotificationManager ids, posting again under the same id and tag
		 * replaces the earlier notification rather than adding one. The three values therefore
		 * need to stay distinct, or one kind would replace another.
		 */
		int SMS_ID = 100001;
		int GROUP_SMS_ID = 100002;
		int CALL_ID = 100003;
	}
	
	int SHARE_CMD_VERSION = 1;//分享版本协议
	
	String SHARE_LIKE_COMMENT = "喜爱这个感悟！";//点赞时的默认评论
	
	/**
	 * Sync intervals are milliseconds multiplied in int arithmetic, e.g. 3 * 60 * 1000 = 180,000
	 * for three minutes. An int holds at most 2,147,483,647, so a product past about 24.8 days
	 * overflows before any widening: 25 * 86,400,000 = 2,160,000,000. A 1000L factor, as in
	 * COIN_REFRESH_TIME, makes the product long.
	 */
	int BLACKLIST_SYNC_TIME = 3 * 60 * 1000;//黑名单同步时间
	int CHANNEL_SYNC_TIME = 5 * 60 * 1000;//聊天频道的同步时间
	int REALIZELIST_SYNC_TIME = 3 * 60 * 1000;//成就信息列表同步时间
	int FANS_SYNC_TIME = 5 * 60 * 1000;//粉丝同步时间
	int FRIEND_SYNC_TIME = 5 * 60 * 1000;//随缘同步时间
	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms, or twelve hours, the same value as HALF_OF_THE_DAY.
	 */
	int NEARBY_SYNC_TIME = 12 * 60 * 60 * 1000;//附近同步时间
	int SHAREINFO_SYNC_TIME = 30 * 1000;//分享详情同步时间
	/**
	 * 300 * 1000 = 300,000 ms, the same five minutes that CHANNEL_SYNC_TIME writes as 5 * 60 *
	 * 1000.
	 */
	int ROOM_MEMBER_SYNC_TIME = 300 * 1000;//房间成员同步时间
	int ROOMINFO_SYNC_TIME = 60 * 1000;//房间信息同步时间
	int USERINFO_SYNC_TIME = 60 * 1000;//用户信息同步时间
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, equal to ONE_DAY. It is still within int range.
	 */
	int GIFTINFO_SYNC_TIME = 24 * 60 * 60 * 1000;//礼物信息同步时间
	int GIFT_SYNC_TIME = 24 * 60 * 60 * 1000;//礼物菜单同步时间
	int START_SYNC_TIME = 12 * 60 * 60 * 1000;//发壹点同步时间
	long COIN_REFRESH_TIME = 60 * 1000L;//缘币余额刷新间隔
	
	int AVATAR_SAVE_SIZE = 640;//头像压缩尺寸
	
	long SYNC_CONACT_TIME = 889032704;//通讯录同步时间
	int CHAT_PERSIZE = 50;//聊天记录列表加载时的分页数量
	
	String FEEDBACK_NAME = "菩提行愿客服";//客服好友默认名称
	int FEEDBACK_ID = 10000;//客服好友的默认ID
	
	/**
	 * The prefix includes its trailing "-", so the digits follow it directly as "+86-" plus the
	 * number.
	 */
	String MOBILE_SPLIT = "+86-";//手机号码前缀
	String STATUS_SPLIT = ",";//状态分割符
	
	/**两次检测更新的时间间隔*/
	long CHECK_VERSION_TIME = 12 * 60 * 60 * 1000;
	
	/**每次应用加载所获取所圣堂信息数*/
	int BUDDHIST_GET_DATA_NUM = 6;
	int RECOMMENT_GET_DATA_NUM = 12;
	int MASTER_GET_DATA_NUM = 6;
	int REALIZE_GET_DATA_NUM = 6;
	
	
	int GET_DATA_NUM = 36;
	int PERSIZE = 24; //同时访圣堂加载数
	int COMMENT_DATA_NUM = 10; //圣堂留言加载数
	
	/**获取网络图片的最大超时时间*/
	int GET_NET_PICTURE_TIMEOUT = 30 * 1000;
	
	/** 日志 开关 */
	boolean LOGINFILE = false;
	
	/**所获取附近的人的距离*/
	int LOCATION_DISTANCE_MAX = 1000;
	
	/**获取分享礼物列表默认获取的-分享送礼-最多条数*/
	int GET_SHARE_GIFT_NUM = 8;
	
	/**用户赠送礼物时获取的个数*/
	int USER_RECEIVE_GIFTS_NUM = 12;
	
	/**礼物盒*/
	int GIFT_GET_NUM = 24;
	
	/**
	 * The share text is appended straight after "title=", so it has to be percent-encoded first. A
	 * raw "&" or "#" in the title would end or cut off the parameter.
	 */
	String SINA_SHARE_URL = "http://v.t.sina.com.cn/share/share.php?title=";
	
	/**
	 * The link parameter comes before title and holds a bare URL. The title appended at the end
	 * still needs percent-encoding.
	 */
	String RENREN_SHARE_URL=  "http://share.renren.com/share/buttonshare.do?link=http://m.sharesite.example&title=";
	
	String REGISTER_ARGUMENT_URL = "http://m.appsite.example/argument_client.html";
	
	String ARGUMENT_URL = "http://m.appsite.example/argument.html";
	
	String DONGUA_URL = "http://m.appsite.example/";
	
	String HELP_URL = "http://m.appsite.example/help.html";
	
	String ANCHOR_APPLY_URL = "http://www.paysite.example/wap/AnchorReg/reg.aspx";
	
	/**
	 * This ends with "txtUserId=", so the user id is appended directly. RECHARGE_RECORD_URL,
	 * PURCHASE_HISTORY_URL and STAR_INTRODUCE_URL likewise end with "userId=".
	 */
	String RECHARGE_URL = "http://wap.appsite.example/wap/Trade.aspx?txtUserId=";//充值地址
	
	String RECHARGE_RECORD_URL = "http://wap.appsite.example/wap/cz.aspx?userId=";//充值记录查询地址
	
	String WITHDRAW_URL = "http://www.paysite.example/wap/tixian.aspx";//申请提现
	
	String WITHDRAW_RECORD_URL = "http://www.paysite.example/wap/tx.aspx";//提现记录查询
	
	String PURCHASE_HISTORY_URL = "http://www.paysite.example/wap/xf.aspx?userId=";//购物历史记录对账接口
	
	String EXCHANGE_URL = "http://www.paysite.example/wap/ExchangeGoods/goodslist.aspx";//积分兑换接口地址
	
	String STAR_INTRODUCE_URL = "http://www.paysite.example/wap/UserExtend.aspx?userId=";//天使数据简介接口地址
	
	String PORTAL_URL = "http://d.portalsite.example/portal.html";//首页URL
	
	//uemeng 官网统计需要事件常量
	String UMENG_EVENT_REG_OK = "_WebA";//手机注册
	
	/**
	 * final fixes only the array reference. Its elements can still be overwritten, and such a
	 * write is seen by every reader of ARRAY_EMAIL. Each entry already starts with "@".
	 */
	String[] ARRAY_EMAIL = { "@qq.com","@163.com","@sina.com",
			"@vip.sina.com", "@sina.cn","@sohu.com", "@gmail.com",
			"@hotmail.com", "@139.com","@126.com","@yahoo.com.cn",
			"@yahoo.cn","@wo.com.cn","@taobao.com","@189.cn","@21.cn.com" };//常用邮件
	
	
	/**每次同步多少数据回来*/
	int FRIEND_SYNC_PER_NUMBER = 36;
	int FANS_SYNC_PER_NUMBER = 36;
	int BLACK_SYNC_PER_NUMBER = 36;
	int CONTACT_SYNC_PER_NUMBER = 50;
	
	int FRIEND_ADD_TIME = 24 * 60 * 60 * 1000;
	
	int FRIEND_ADD_MAX_NUM = 3;
	
	int CALL_TIMEOUT = 60 * 1000;//网络电话呼叫超时
	
	/**半天的时间*/
	int HALF_OF_THE_DAY = 12 * 60 * 60 * 1000;

	/**一天的时间*/
	int ONE_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * 红心ID
	 */
	int HEAT_GIFTID = 1;
}
