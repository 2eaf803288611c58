/*
 * Persists app settings, per-user sync bookkeeping, drafts and login/registration fields in
 * Android SharedPreferences, with each nested class naming its own preference file and keys. All
 * writes go through the varargs save, which takes alternating key/value pairs and commits them in
 * one editor. All reads go through the typed read helpers, which return 0, false or "" when a key
 * is absent. Sync keeps, per user and per data kind, a last-refresh timestamp and a start id, and
 * resets both to 0 when they grow stale. Login and the registration classes pass values through
 * encode/decode, which DES-encrypt with KEY and store hex text.
 */
package com.syrario.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrario.codec.DES;
import com.syrario.core.PacketDigest;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.util.AndroidUtil;
import com.syrario.util.ByteConvert;
import com.syrario.util.CompareUtil;
import com.syrario.util.StringUtils;

/**
 * ClassName: Config
 * Description: 配置信息类
 */
public final class Config {

    /**
     * 密钥
     */
    private static final byte[] KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /* ##################################################################################################### */

    public static class Global {
        

        
        /**
         * 参数配置文件
         */
        private static String PREF_NAME = "dg_config";
        
        /**
         * Holds the app version string recorded by isShowGuide; it starts absent, so the first
         * read yields "".
         */
        private static final String GUIDE = "guide";

        private static final String NEW_UPDATE_VERSION = "newUpdateVersion";

        private static final String FORCE_UPDATE_VERSION = "forceUpdate";

        private static final String FORCE_UPDATE_URL = "forceUpdateUrl";

        private static final String FORCE_UPDATE_DESCRIPTION = "forceUpdateDescription";

        private static final String CREATE_SHORTCUT = "createShortcut";

        private static final String CHECK_VERSION = "checkVersion";

        private static final String MAX_CONTACT_ID = "maxContactId";

        private static final String CALL_BELL = "call_bell";

        private static final String CALL_BELL_NAME = "call_bell_name";

        private static final String CHAT_BELL_NAME = "chat_bell_name";

        private static final String CHAT_BELL = "chat_bell";

        private static final String MESSAGE_REMIND = "messageRemind";

        private static final String CALL_REMIND = "callRemind";

        private static final String CHOICE_SEX = "choice_sex";

        private static final String CHOICE_TIME = "choice_time";

        private static final String OTHER_ISFIRSTIN = "other_isfirstin";

        private static final String HOMEPAGE_ISFIRSTIN = "homepage_isfirstin_116";

        private static final String NOTICE_SHOWED = "notice_showed";

        private static final String NEW_REALIZE_REMIND = "new_realize_remind";

        private static final String FRIEND_ADD_NUM = "friend_add_num";

        private static final String FRIEND_ADD_TIME = "friend_add_time";
        
        private static final String CURRENT_LAT = "current_lat";
        
        private static final String CURRENT_LON = "current_lon";

        /**
         * Forwards alternating key/value arguments to Config.save against the "dg_config" file, so
         * every Global setting lives in that one preference file.
         */
        private static void save(Context context, Object... values) {
            Config.save(context, PREF_NAME, values);
        }


        /**
         * Yields "" rather than null for a key never written, which isShowGuide relies on when it
         * calls equals on the result.
         */
        private static String readString(Context context, String key) {
            return Config.readString(context, PREF_NAME, key);
        }

        private static long readLong(Context context, String key) {
            return Config.readLong(context, PREF_NAME, key);
        }

        /**
         * Yields 0 for a missing key, and SharedPreferences throws ClassCastException if the key
         * was stored with a type other than int, so each key here must be written as an Integer.
         */
        private static int readInt(Context context, String key) {
            return Config.readInt(context, PREF_NAME, key);
        }

        private static boolean readBoolean(Context context, String key) {
            return Config.readBoolean(context, PREF_NAME, key);
        }



        /**
         * Stored as an int by setNewRealizeRemind and narrowed to byte here, so only the low 8
         * bits survive: a stored 1 reads back as 1, but 300 would read back as 44.
         */
        public static byte getNewRealizeRemind(Context context) {
            return (byte)readInt(context, NEW_REALIZE_REMIND);
        }

        public static void setNewRealizeRemind(Context context, int isShow) {
            save(context, NEW_REALIZE_REMIND, isShow);
        }

        /**
         * The key is the constant with the user id appended, e.g. user 42 reads
         * "friend_add_num42", so each user keeps a separate counter in the same file; an unset
         * counter reads as 0.
         */
        public static int getFriendAddNum(Context context, int userId) {
            return readInt(context, FRIEND_ADD_NUM + userId);
        }

        public static void setFriendAddNum(Context context, int userId, int num) {
            save(context, FRIEND_ADD_NUM + userId, num);
        }

        /**
         * Uses the same per-user suffix scheme as the counter, e.g. "friend_add_time42"; returns 0
         * when no time was saved.
         */
        public static long getFriendAddLastestTime(Context context, int userId) {
            return readLong(context, FRIEND_ADD_TIME + userId);
        }

        public static void setFriendAddLastestTime(Context context, int userId, long time) {
            save(context, FRIEND_ADD_TIME + userId, time);
        }

        /**
         * 比较版本号是否变大，如果变大返回true
         */
        public static boolean getNewVersion(Context context) {
            // Passes the stored update version ("" if none was ever saved) to
            // CompareUtil.compareVersion along with the context and returns its answer unchanged.
            String currentVersion = getNewUpdateVersion(context);
            boolean result = CompareUtil.compareVersion(context, currentVersion);
            return result;
        }

        public static String getNewUpdateVersion(Context context) {
            return readString(context, NEW_UPDATE_VERSION);
        }

        public static void modifyNewUpadateVersion(Context context, String newVersion) {
            save(context, NEW_UPDATE_VERSION, newVersion);
        }

        public static long getLastestCheckVersionTime(Context context) {
            return readLong(context, CHECK_VERSION);
        }

        public static void modifyLastestCheckVersionTime(Context context, long current) {
            save(context, CHECK_VERSION, current);
        }

        /**
         * 比较版本号是否变大，如果变大返回true
         */
        public static boolean getMustUpadate(Context context) {
            // Same check as getNewVersion, but driven by the version saved under the forced-update
            // key.
            String currentVersion = getForceUpadateVersion(context);
            boolean result = CompareUtil.compareVersion(context, currentVersion);
            return result;
        }

        public static String getForceUpadateVersion(Context context) {
            return readString(context, FORCE_UPDATE_VERSION);
        }

        public static void modifyForceUpadateVersion(Context context, String newVersion) {
            save(context, FORCE_UPDATE_VERSION, newVersion);
        }
        
        public static String getForceUpadateUrl(Context context) {
            return readString(context, FORCE_UPDATE_URL);
        }

        public static void modifyForceUpadateUrl(Context context, String newVersion) {
            save(context, FORCE_UPDATE_URL, newVersion);
        }

        public static String getForceUpadateDescription(Context context) {
            return readString(context, FORCE_UPDATE_DESCRIPTION);
        }

        public static void modifyForceUpadateDescription(Context context, String newVersion) {
            save(context, FORCE_UPDATE_DESCRIPTION, newVersion);
        }

        /**
         * Returns false until setCreateShortCut has run once, because readBoolean defaults to
         * false; there is no method that clears the flag.
         */
        public static boolean getShortCut(Context context) {
            return readBoolean(context, CREATE_SHORTCUT);
        }

        public static void setCreateShortCut(Context context) {
            save(context, CREATE_SHORTCUT, true);
        }

        public static long getMaxContactId(Context context) {
            return readLong(context, MAX_CONTACT_ID);
        }

        public static void setMaxContactId(Context context, long maxContactId) {
            save(context, MAX_CONTACT_ID, maxContactId);
        }

        public static String getCallBellPath(Context context) {
            return readString(context, CALL_BELL);
        }

        public static void setCallBell(Context context, String ringUrl) {
            save(context, CALL_BELL, ringUrl);
        }

        public static String getCallBellName(Context context) {
            return readString(context, CALL_BELL_NAME);
        }

        public static void setCallBellName(Context context, String ringName) {
            save(context, CALL_BELL_NAME, ringName);
        }

        public static String getChatBellName(Context context) {
            return readString(context, CHAT_BELL_NAME);
        }

        public static void setChatBellName(Context context, String ringName) {
            save(context, CHAT_BELL_NAME, ringName);
        }

        public static String getChatBellPath(Context context) {
            return readString(context, CHAT_BELL);
        }

        public static void setChatBell(Context context, String ringUrl) {
            save(context, CHAT_BELL, ringUrl);
        }

        public static byte getMessageRemind(Context context) {
            return (byte)readInt(context, MESSAGE_REMIND);
        }

        public static void modifyMessageRemind(Context context, int isRemind) {
            save(context, MESSAGE_REMIND, isRemind);
        }

        public static byte getCallRemind(Context context) {
            return (byte)readInt(context, CALL_REMIND);
        }

        /**
         * The explicit int cast matters because save only handles Integer, String, Long, Boolean
         * and Float, so a boxed Byte would match no branch and be silently skipped.
         */
        public static void modifyCallRemind(Context context, byte isRemind) {
            // 以int保存，与getCallRemind的读取方式一致
            save(context, CALL_REMIND, (int) isRemind);
        }

        /**
         * Returns 0 when nothing was chosen, which is also the value isCurrentChoice compares
         * against for an unset preference.
         */
        public static int getChoiceSex(Context context) {
            return readInt(context, CHOICE_SEX);
        }

        public static void setChoiceSex(Context context, int choiceSex) {
            save(context, CHOICE_SEX, choiceSex);
        }

        /**
         * The stored value is in hours; isCurrentChoice and isNotCurrentChoice scale it to
         * milliseconds before comparing.
         */
        public static int getChoiceTime(Context context) {
            return readInt(context, CHOICE_TIME);
        }

        public static void setChoiceTime(Context context, int choiceTime) {
            save(context, CHOICE_TIME, choiceTime);
        }

        /**
         * True only when both the sex and the time match the stored choice. The stored hour count
         * is multiplied by 60*60*1000 first, so a stored 2 matches a choiceTime of 7,200,000.
         */
        public static boolean isCurrentChoice(Context context, byte choiceSex, long choiceTime) {
            if (getChoiceSex(context) == choiceSex
                    && getChoiceTime(context) * 60 * 60 * 1000 == choiceTime) {
                return true;
            }
            return false;
        }

        /**
         * Exact logical negation of isCurrentChoice: true as soon as either the sex or the scaled
         * time differs.
         */
        public static boolean isNotCurrentChoice(Context context, byte choiceSex, long choiceTime) {
            if (getChoiceSex(context) != choiceSex
                    || getChoiceTime(context) * 60 * 60 * 1000 != choiceTime) {
                return true;
            }
            return false;
        }
        
        /**
         * Latitude is kept as text, so callers parse it themselves; an unset value reads back as
         * "".
         */
        public static void setCurrentLat(Context context, String lat) {
            save(context, CURRENT_LAT, lat);
        }
        
        public static String getCurrentLat(Context context) {
            return readString(context, CURRENT_LAT);
        }
        
        public static void setCurrentLon(Context context, String lon) {
            save(context, CURRENT_LON, lon);
        }
        
        public static String getCurrentLon(Context context) {
            return readString(context, CURRENT_LON);
        }

        /**
         * Returns true once per installed version. The first call after a fresh install or an
         * upgrade records the new version and reports true, and later calls under the same version
         * report false.
         */
        public static boolean isShowGuide(Context context) {

            boolean isFirst = false;
            // 记录目前使用时的版本
            String versionOld = readString(context, GUIDE);
            // 获取现在的版本
            String versionNew = AndroidUtil.getVersion(context);
            // Substituting the literal "null" keeps a null from reaching save, where
            // value.getClass() would throw; it also lets the comparison and the stored value stay
            // consistent across calls.
            if (versionNew == null)
                versionNew = "null";
            // On a fresh install the stored value is "", which never equals a real version string,
            // so the guide is reported as new.
            if (!versionOld.equals(versionNew)) {
                // 如果不等，表示是新装app，或者版本升级
                save(context, GUIDE, versionNew);
                isFirst = true;
            }

            return isFirst;

        }

        /**
         * One-way flag: it is only ever set to true, and getOtherFirstIn reads false until then.
         */
        public static void setOtherFirstIn(Context context) {
            save(context, OTHER_ISFIRSTIN, true);
        }

        public static boolean getOtherFirstIn(Context context) {
            return readBoolean(context, OTHER_ISFIRSTIN);
        }

        public static void setHomePageFirstIn(Context context) {
            save(context, HOMEPAGE_ISFIRSTIN, true);
        }

        public static boolean getHomePageFirstIn(Context context) {
            return readBoolean(context, HOMEPAGE_ISFIRSTIN);
        }

        public static void setNoticeShowed(Context context) {
            save(context, NOTICE_SHOWED, true);
        }

        public static boolean isNoticeShowed(Context context) {
            return readBoolean(context, NOTICE_SHOWED);
        }
    }

    /* ##################################################################################################### */
    
    public static class Channel{
        
        /**
         * 记录最后一次全量直播时间
         */
        private static String PREF_NAME = "channel";

        /**
         * Channel, Realize, RoomMember, Portal, Friend, Sutra, Anchor, BlackList and Recomment
         * each use a separate preference file, so their identically named "time" keys do not
         * collide.
         */
        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            // The time is stored as a long, so getTime must read it with readLong; it returns 0 if
            // nothing was saved.
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class Realize{
        
        /**
         * 记录最后一次全量实现时间
         */
        private static String PREF_NAME = "realize";

        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class RoomMember{
        
        /**
         * 记录最后一次全量房间成员时间
         */
        private static String PREF_NAME = "member";

        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class Portal{
        
        /**
         * 保存门户数据及时间
         */
        private static String PREF_NAME = "portal";
        
        private static String DATA = "data";

        private static String TIME = "time";
        
        /**
         * Stores the raw string as given; getData returns "" when nothing was saved, so callers
         * must treat an empty result as "no cached data".
         */
        public static void saveData(Context context, String data) {
            Config.save(context, PREF_NAME, DATA, data);
        }

        public static String getData(Context context) {
            return Config.readString(context, PREF_NAME, DATA);
        }
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class Friend{
        
        /**
         * 保存好友同步时间
         */
        private static String PREF_NAME = "friend";
        
        private static String TIME = "time";
        
        public static void saveTime(Context context, UserTypes ut, long time) {
            // Appends ut.getValue() to "time", so each user type keeps a separate sync time in the
            // "friend" file.
            Config.save(context, PREF_NAME, TIME+ut.getValue(), time);
        }

        public static long getTime(Context context, UserTypes ut) {
            return Config.readLong(context, PREF_NAME, TIME+ut.getValue());
        }
    }

    public static class Sutra{
        
        /**
         * 保存经文同步时间
         */
        private static String PREF_NAME = "sutra";
        
        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class Anchor{
        
        /**
         * 保存主播同步时间
         */
        private static String PREF_NAME = "anchor";
        
        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class BlackList{
        
        /**
         * 保存黑名单同步时间
         */
        private static String PREF_NAME = "blacklist";
        
        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    public static class BindMobile {
        
        /**
         * 保存用户未验证的手机号
         */
        private static String PREF_NAME = "bind_mobile";
        
        private static String NOT_VERIFIED_MOBILE = "not_verified_mobile";
        
        public static String getNotVerifiedMobile(Context context, int userId) {
            // The file name itself carries the user id, e.g. "bind_mobile42", so each user's
            // pending mobile number sits in its own preference file; an unset number reads as "".
            return Config.readString(context, PREF_NAME + userId, NOT_VERIFIED_MOBILE);
        }
        
        public static void setNotVerifiedMobile(Context context, int userId, String mobile) {
            Config.save(context, PREF_NAME + userId, NOT_VERIFIED_MOBILE, mobile);
        }
    }
    
    public static class Recomment {
        
        /**
         * 保存推荐同步时间
         */
        private static String PREF_NAME = "recomment";
        
        private static String TIME = "time";
        
        public static void saveTime(Context context, long time) {
            Config.save(context, PREF_NAME, TIME, time);
        }

        public static long getTime(Context context) {
            return Config.readLong(context, PREF_NAME, TIME);
        }
    }
    
    /**
     * 刷新同步类
     */
    public static class Sync {
        /* #######################################服务器配置########################################## */
        /**
         * 保存服务器返回的头start和最后一次刷新时间
         */
        // 渠道刷新
        private static String PREF_NAME = "sync_";

        /**
         * Most keys get a type byte appended as decimal text, e.g. "crlt" + (byte) 3 becomes
         * "crlt3" and a type of -1 becomes "crlt-1", giving each type its own entry.
         */
        private static String CHANNEL_ROOM_LATEST_TIME = "crlt";

        private static String CHANNEL_ROOM_START_ID = "crsi";

        private static String CHANNEL_STAR_LATEST_TIME = "cslt";

        private static String CHANNEL_STAR_START_ID = "cssi";

        private static String CHANNEL_ANCHOR_LATEST_TIME = "calt";

        private static String CHANNEL_ANCHOR_START_ID = "casi";
        
        // 位置刷新
        private static String LOCATION_LATEST_TIME = "llt";

        private static String LOCATION_START_ID = "lsi";

        // 好友刷新
        private static String FRIEND_LATEST_TIME = "flt";

        private static String FRIEND_STAR_ID = "fsi";
        
        private static String FANS_LATEST_TIME = "fanslt";

        private static String FANS_STAR_ID = "fansid";
        
        private static String BLACK_LATEST_TIME = "blt";

        private static String BLACK_STAR_ID = "bsi";
        
        // 礼物刷新
        private static String GIFT_MENU_TIME = "gmt";
        
        // 分享刷新
        private static String SHARE_LATEST_TIME = "slt";

        private static String SHARE_START_ID = "ssi";

        // 实现刷新
        private static String REALIZE_LATEST_TIME = "Rlt";

        private static String REALIZE_START_ID = "Rsi";
        
        private static String SUTRA_LATEST_TIME = "slt";

        private static String SUTRA_START_ID = "ssi";
        
        // 保存通讯录最后一次更新时间
        private static String SAVE_CONTACT_LATEST_TIME = "save_contact_latest_time";

        /* ##################################### 判断是否需要刷新################################################# */

        public static boolean refreshRoomData(Context context, byte type) {
            // The checks that follow share one pattern: read the last refresh time, subtract it
            // from now, and when the gap exceeds the threshold, reset that entry and report true.
            boolean isRefresh = false;
            // An entry that was never saved reads as 0, so the gap equals the current epoch
            // milliseconds and the first call always refreshes.
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_ROOM_LATEST_TIME
                            + type);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            // The threshold is 1000*60*5 = 300,000 ms. A time saved 4 minutes ago gives a gap of
            // about 240,000 and no refresh; 6 minutes ago gives 360,000 and a reset. If the clock
            // moved backwards the gap is negative and nothing is reset.
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initRoomConfig(context, type);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshSutraData(Context context) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SUTRA_LATEST_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initSutraConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshStarData(Context context, byte type) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_STAR_LATEST_TIME
                            + type);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initStarConfig(context, type);
                isRefresh = true;
            }
            return isRefresh;
        }

        public static boolean refreshAnchorData(Context context, byte type) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_ANCHOR_LATEST_TIME
                            + type);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initAnchorConfig(context, type);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        /**
         * The threshold here is 1000*60*60*12 = 43,200,000 ms, twelve hours, which still fits in
         * an int.
         */
        public static boolean refreshLocationData(Context context) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), LOCATION_LATEST_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 60 * 12) {
                // 超过十二小时
                initLocationConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }

        /**
         * Unlike the other checks, this one only reports staleness and resets nothing, so the
         * caller must call saveContactLatestTime after syncing or it keeps returning true.
         */
        public static boolean updataSyncContact(Context context){
            long latestData = Config.readLong(context, PREF_NAME + PacketDigest.instance().getUserId(), SAVE_CONTACT_LATEST_TIME);
            long current = System.currentTimeMillis();
            // The constant is 60L*24*60*60*1000 = 5,184,000,000 ms, sixty days; the L suffix makes
            // the product long, since it exceeds the int maximum of 2,147,483,647.
            return current - latestData > 60L * 24 * 60 * 60 * 1000;
        }

        public static boolean refreshFriendData(Context context, byte type) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FRIEND_LATEST_TIME + type);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initFriendConfig(context, type);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        public static boolean refreshShareData(Context context, byte type) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SHARE_LATEST_TIME + type);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            // Share data goes stale after only 1000*30 = 30,000 ms, much sooner than the
            // five-minute lists.
            if (micro > 1000 * 30) {
                // 超过三十秒
                initShareInfoConfig(context, type);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        public static boolean refreshRealizeData(Context context) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), REALIZE_LATEST_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            // Uses the same 30,000 ms limit as share data, but without a type suffix, so there is
            // a single realize entry per user.
            if (micro > 1000 * 30) {
                // 超过三十秒
                initRealizeInfoConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        public static boolean refreshFansData(Context context) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FANS_LATEST_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 5) {
                // 超过五分钟
                initFansConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        public static boolean refreshBlackData(Context context) {
            boolean isRefresh = false;
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), BLACK_LATEST_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            // The blacklist threshold is 1000*60*3 = 180,000 ms.
            if (micro > 1000 * 60 * 3) {
                // 超过三分钟
                initBlackConfig(context);
                isRefresh = true;
            }
            return isRefresh;
        }
        
        /**
         * 刷新礼物信息，24小时刷新一次
         * 
         * @return
         *         返回false不进行刷新
         */
        public static boolean refreshGiftMenuData(Context context) {
            // Only reports whether 86,400,000 ms (24 hours) have passed since
            // saveGiftMenuLatestTime; there is no start id or reset for gifts, so a true result
            // persists until that save happens.
            long latestData = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), GIFT_MENU_TIME);
            long current = System.currentTimeMillis();
            long micro = current - latestData;
            if (micro > 1000 * 60 * 60 * 24) {
                return true;
            }

            return false;
        }

        /* #########################################初始化配置#################################################### */
        public static void initRoomConfig(Context context, byte type) {
            // Writes both keys in one commit: the latest time and the start id for this type both
            // become 0L. They must be Long values so readLong can read them back.
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_LATEST_TIME + type, 0L, CHANNEL_ROOM_START_ID + type, 0L);
        }

        public static void initStarConfig(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_LATEST_TIME + type, 0L, CHANNEL_STAR_START_ID + type, 0L);
        }

        public static void initAnchorConfig(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + type, 0L, CHANNEL_ANCHOR_START_ID + type, 0L);
        }
        
        public static void initShareInfoConfig(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_LATEST_TIME + type, 0L, SHARE_START_ID + type, 0L);
        }
        
        public static void initRealizeInfoConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_LATEST_TIME, 0L, REALIZE_START_ID, 0L);
        }

        public static void initLocationConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_LATEST_TIME, 0L, LOCATION_START_ID, 0L);
        }
        
        public static void initSutraConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_LATEST_TIME, 0L, SUTRA_START_ID, 0L);
        }

        public static void initFriendConfig(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_LATEST_TIME + type, 0L, FRIEND_STAR_ID + type, 0L);
        }
        
        public static void initFansConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_LATEST_TIME, 0L, FANS_STAR_ID, 0L);
        }
        
        public static void initBlackConfig(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_LATEST_TIME, 0L, BLACK_STAR_ID, 0L);
        }

        /* ###############################是否初始化过############################################################## */
        public static boolean isRoomRefresh(Context context, byte type) {
            // A 0 timestamp means either never fetched or reset by initRoomConfig; any successful
            // saveRoomLatestTime makes this false again.
            long refresh = Config.readLong(context, PREF_NAME
                    + PacketDigest.instance().getUserId(), CHANNEL_ROOM_LATEST_TIME + type);
            return refresh == 0;
        }
        
        public static boolean isAnchorRefresh(Context context, byte type) {
            long refresh = Config.readLong(context, PREF_NAME
                    + PacketDigest.instance().getUserId(), CHANNEL_ANCHOR_LATEST_TIME + type);
            return refresh == 0;
        }
        
        public static boolean isShareListRefresh(Context context, byte flag) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SHARE_LATEST_TIME + flag);
            return refresh == 0;
        }
        
        public static boolean isRealizeListRefresh(Context context) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), REALIZE_LATEST_TIME);
            return refresh == 0;
        }
        
        public static boolean isSutraListRefresh(Context context) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SUTRA_LATEST_TIME);
            return refresh == 0;
        }
        
        public static boolean isStarRefresh(Context context, byte type) {
            long refresh = Config.readLong(context, PREF_NAME
                    + PacketDigest.instance().getUserId(), CHANNEL_STAR_LATEST_TIME + type);
            return refresh == 0;
        }
        
        public static boolean isLocationRefresh(Context context) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), LOCATION_LATEST_TIME);
            return refresh == 0;
        }

        public static boolean isFriendRefresh(Context context, byte type) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FRIEND_LATEST_TIME + type);
            return refresh == 0;
        }
        
        public static boolean isFansRefresh(Context context) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FANS_LATEST_TIME);
            return refresh == 0;
        }
        
        public static boolean isBlackRefresh(Context context) {
            long refresh = Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), BLACK_LATEST_TIME);
            return refresh == 0;
        }

        /* ##########################################################在获取start数据后保存start信息################## */
        public static void saveRoomStart(Context context, byte type, long start) {
            // Records the start value the server returned for this type so the next fetch can
            // continue from it; it goes back to 0 only through initRoomConfig.
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_START_ID + type, start);
        }
        
        public static void saveAnchorStart(Context context, byte type, long start) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_START_ID + type, start);
        }
        
        public static void saveShareStart(Context context, byte type, long start) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_START_ID + type, start);
        }
        
        public static void saveRealizeStart(Context context, long start) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_START_ID, start);
        }
        
        public static void saveSutraStart(Context context, long start) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_START_ID, start);
        }

        public static void saveStarStart(Context context, byte type, long star) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_START_ID + type, star);
        }

        public static void saveLocationStart(Context context, long star) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_START_ID, star);
        }

        public static void saveFriendStart(Context context, byte type, long star) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_STAR_ID + type, star);
        }
        
        public static void saveFansStart(Context context, long star) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_STAR_ID, star);
        }
        
        public static void saveBlackStart(Context context, long star) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_STAR_ID, star);
        }

        /* ##########################################################获取start信息####################################### */

        public static long getRoomStart(Context context, byte type) {
            // Returns 0 both when nothing was saved and after a reset, so callers cannot tell
            // those two cases apart from this value.
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_ROOM_START_ID + type);
        }
        
        public static long getSutraStart(Context context) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SUTRA_START_ID);
        }

        public static long getAnchorStart(Context context, byte type) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_ANCHOR_START_ID + type);
        }
        
        public static long getShareStart(Context context, byte type) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), SHARE_START_ID + type);
        }
        
        public static long getRealizeStart(Context context) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), REALIZE_START_ID);
        }

        public static long getStarStart(Context context, byte type) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), CHANNEL_STAR_START_ID + type);
        }

        public static long getLocationStart(Context context) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), LOCATION_START_ID);
        }

        public static long getFriendStart(Context context, byte type) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FRIEND_STAR_ID + type);
        }
        
        public static long getFansStart(Context context) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), FANS_STAR_ID);
        }
        
        public static long getBlackStart(Context context) {
            return Config.readLong(context,
                    PREF_NAME + PacketDigest.instance().getUserId(), BLACK_STAR_ID);
        }

        /* ##############################################在获取数据成功后保存最新刷新时间###################################### */
        /**
         * 更新最后一次刷新频道信息时间
         */
        public static void saveRoomLatestTime(Context context, byte type) {
            // Stamping the current time is what ends the "needs refresh" state: isRoomRefresh
            // turns false, and refreshRoomData stays false for the next five minutes.
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ROOM_LATEST_TIME + type, System.currentTimeMillis());
        }

        public static void saveStarLatestTime(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_STAR_LATEST_TIME + type, System.currentTimeMillis());
        }

        public static void saveAnchorLatestTime(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    CHANNEL_ANCHOR_LATEST_TIME + type, System.currentTimeMillis());
        }
        
        public static void saveLocationLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    LOCATION_LATEST_TIME,
                    System.currentTimeMillis());
        }
        
        public static void saveContactLatestTime(Context context){
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SAVE_CONTACT_LATEST_TIME,
                    System.currentTimeMillis());
        }
        
        public static void saveShareLatestTime(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SHARE_LATEST_TIME + type, System.currentTimeMillis());
        }
        
        public static void saveRealizeLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    REALIZE_LATEST_TIME, System.currentTimeMillis());
        }
        
        public static void saveSutraLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    SUTRA_LATEST_TIME, System.currentTimeMillis());
        }

        public static void saveFriendLatestTime(Context context, byte type) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FRIEND_LATEST_TIME + type, System.currentTimeMillis());
        }
        
        public static void saveFansLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    FANS_LATEST_TIME, System.currentTimeMillis());
        }
        
        public static void saveBlackLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    BLACK_LATEST_TIME, System.currentTimeMillis());
        }
        
        /**
         * The timestamp read by refreshGiftMenuData; until it is called, that check keeps
         * returning true.
         */
        public static void saveGiftMenuLatestTime(Context context) {
            Config.save(context, PREF_NAME + PacketDigest.instance().getUserId(),
                    GIFT_MENU_TIME, System.currentTimeMillis());
        }
    }

    /* ##################################################################################################### */
    
    /**
     * 存放用户的编辑信息
     * 
     */
    public static class EditStatus {

        /**
         * 正在编辑
         */
        private static final int INPUT = 0x01;
        /**
         * 正在录音
         */
        private static final int RECORD = 0x02;

        /**
         * Each user's draft state lives in a separate file, "u_" plus the user id.
         */
        private static String PREF_NAME = "u_";

        private static String FIELD_INPUT_STATUS = "input_status";

        private static String FIELD_INPUT_CONTENT = "input_content";

        /**
         * A stored 0, which is also what an absent key reads as, is treated as INPUT, so a user
         * with no saved state counts as typing rather than recording.
         */
        private static int read(Context context, int userId) {
            int status = Config.readInt(context, PREF_NAME + userId, FIELD_INPUT_STATUS);
            if (status == 0)
                status = INPUT;
            return status;
        }

        private static void save(Context context, int userId, int status) {
            Config.save(context, PREF_NAME + userId, FIELD_INPUT_STATUS, status);
        }

        /**
         * True for INPUT and for users with no saved status; false only after record has stored
         * RECORD.
         */
        public static boolean isInput(Context context, int userId) {
            return read(context, userId) == INPUT;
        }

        public static void input(Context context, int userId) {
            save(context, userId, INPUT);
        }

        public static void record(Context context, int userId) {
            save(context, userId, RECORD);
        }

        /**
         * The draft text is stored as given; getContent returns "" when none exists.
         */
        public static void saveContent(Context context, int userId, String content) {
            Config.save(context, PREF_NAME + userId, FIELD_INPUT_CONTENT, content);
        }

        public static String getContent(Context context, int userId) {

            return Config.readString(context, PREF_NAME + userId, FIELD_INPUT_CONTENT);
        }

    }

    public static class Login {
        
        /**
         * 保存登录的账号和密码
         */
        private static String PREF_NAME = "login";

        private static String ACCOUNT = "account";

        private static String PASSWORD = "password";

        /**
         * Encodes both values before storing them, so the preference file holds hex text; an empty
         * or null argument is stored as "".
         */
        public static void save(Context context, String account, String password) {
            Config.save(context, PREF_NAME, ACCOUNT, encode(account), PASSWORD, encode(password));
        }

        public static String getAccount(Context context) {
            // Decodes the stored hex. A missing entry reads as "", and decode maps "" straight to
            // "", so no DES call is made.
            return decode(Config.readString(context, PREF_NAME, ACCOUNT));
        }

        public static String getPassword(Context context) {
            return decode(Config.readString(context, PREF_NAME, PASSWORD));
        }

    }
    
    public static class Register {
        
        /**
         * 记录注册时信息
         */
        private static String PREF_NAME = "register1";

        private static String REGISTER_EMAIL = "registerEmail";

        private static String REGISTER_PASSWORD = "registerPassword";

        private static String AGAIN_PASSWORD = "againPassword";

        /**
         * All three fields go through encode and are written in one commit to the "register1"
         * file.
         */
        public static void save(Context context, String registerEmail, String registerPassword, String agianPassword) {
            Config.save(context, PREF_NAME, REGISTER_EMAIL, encode(registerEmail), REGISTER_PASSWORD, encode(registerPassword), AGAIN_PASSWORD, encode(agianPassword));
        }

        public static String getRegisterEmail(Context context) {
            return decode(Config.readString(context, PREF_NAME, REGISTER_EMAIL));
        }

        public static String getRegisterPassword(Context context) {
            return decode(Config.readString(context, PREF_NAME, REGISTER_PASSWORD));
        }
        
        public static String getAgainPassword(Context context) {
            return decode(Config.readString(context, PREF_NAME, AGAIN_PASSWORD));
        }
    }
    
    public static class Register2 {
        
        /**
         * 记录注册的单位名称和生日
         */
        private static String PREF_NAME = "register2";

        private static String UNIT_NAME = "unitName";

        private static String BIRTH = "birth";

        /**
         * Stores the unit name and birth date encoded, in the "register2" file.
         */
        public static void save(Context context, String unitName, String birth) {
            Config.save(context, PREF_NAME, UNIT_NAME, encode(unitName), BIRTH, encode(birth));
        }

        public static String getUnitName(Context context) {
            return decode(Config.readString(context, PREF_NAME, UNIT_NAME));
        }

        public static String getBirth(Context context) {
            return decode(Config.readString(context, PREF_NAME, BIRTH));
        }
    }

    /* ##################################################################################################### */

    public static int readInt(Context context, String prefName, String key) {
        // Opens the named preference file in MODE_PRIVATE and returns 0 for a missing key; every
        // typed int reader in the nested classes ends here.
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public static boolean readBoolean(Context context, String prefName, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Returns 0f for a missing key; save can write Float values for it to read.
     */
    public static float readFloat(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(key, 0f);
    }

    /**
     * Every timestamp and start id in Sync is read here, so each one must have been written as a
     * Long, which is why the init methods pass 0L rather than 0.
     */
    public static long readLong(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * The default is "", never null, which encode, decode and isShowGuide all rely on.
     */
    public static String readString(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Takes alternating key and value arguments, e.g. ("time", 5L, "data", "x"), and writes them
     * all in one editor transaction.
     */
    public static void save(Context context, String prefName, Object... objects) {
        // A missing, empty or odd-length argument list returns without writing anything, so one
        // stray argument silently drops the whole batch.
        if (objects == null || objects.length == 0 || objects.length % 2 != 0) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The loop advances i twice per pass, once inside objects[i++] for the key and once in the
        // for header, so it always lands on the next key.
        for (int i = 0; i < objects.length; i++) {
            // The key is produced with toString, so any object can act as a key; a null key would
            // throw here.
            String key = objects[i++].toString();
            Object value = objects[i];
            // Values are dispatched on their exact boxed class. A type outside Integer, String,
            // Long, Boolean and Float, such as Byte or Double, matches no branch and is skipped,
            // and a null value throws on getClass.
            if (value.getClass().equals(Integer.class)) {
                editor.putInt(key, (Integer)value);
            } else if (value.getClass().equals(String.class)) {
                editor.putString(key, value.toString());
            } else if (value.getClass().equals(Long.class)) {
                editor.putLong(key, (Long)value);
            } else if (value.getClass().equals(Boolean.class)) {
                editor.putBoolean(key, (Boolean)value);
            } else if (value.getClass().equals(Float.class)) {
                editor.putFloat(key, (Float)value);
            }
        }
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here.
        editor.commit();
    }

    /**
     * 加密
     */
    public static String encode(String info) {
        // Empty or null input short-circuits to "", so DES is never run on empty data and an empty
        // field round-trips as "".
        if (StringUtils.isEmpty(info))
            return "";
        DES des = new DES();
        // Encrypts the default-charset bytes with KEY and renders the ciphertext as a hex string,
        // so it can be stored through putString.
        return ByteConvert.byteArrayToHexString(des.encrypt(KEY, info.getBytes()));
    }

    /**
     * 解密
     */
    public static String decode(String info) {
        // Mirrors encode: "" or null yields "" without decrypting.
        if (StringUtils.isEmpty(info))
            return "";
        // A null from the hex conversion yields "" instead of passing null into DES.
        byte[] data = ByteConvert.hexStringToByteArray(info);
        if (data == null)
            return "";
        DES des = new DES();
        // Rebuilds the string with the platform default charset, the same one encode used for
        // getBytes, so text round-trips on the same device.
        return new String(des.decrypt(KEY, data));
    }

}
