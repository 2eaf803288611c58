/*
 * Byte widths of packet body fields. Message serializers use them twice: to size the body array
 * and to advance the write offset after each field. Widths of 1, 2, 4 and 8 match a byte, short,
 * int and long. For ACCOUNT and STRING_TYPE, as the request classes use them, the width is that of
 * the one-byte length prefix written before the string bytes, not of the string. Every constant is
 * implicitly public static final because it is declared in an interface.
 */
package com.syrario.packet;

/**
 * Description: 数据报中不同数据段的长度
 */
public interface FieldLength {
    /**
     * Changing a value here resizes the body and moves every later field in each serializer that
     * uses it.
     */
    static final int SIZE = 1;
    static final int TYPE = 1;
    static final int KEY = 1;
    static final int DATA = 2;
    static final int JDATA = 1;
    static final int COMMAND = 2;
    static final int CLIENT_ID = 1;
    /**
     * Four bytes: the int count that BlacklistSyncReqMsg writes after its eight-byte start id.
     */
    static final int NUM = 4;
    /**
     * One byte. AvatarSetReqMsg and CallDialupReqMsg use it as the length prefix before their
     * string bytes.
     */
    static final int ACCOUNT = 1;
    static final int CATEGORY_ID = 4;
    static final int MESSAGE_REMIND = 1;
    static final int VERSION = 1;
    static final int STATUS = 1;
    static final int AVATAR = 1;
    static final int COVER_URL = 1;
    static final int ACT_STATUS = 1;
    static final int NAME = 1;
    /**
     * The names ending in 2 (NAME2, DESCRIPTION2, VERSION2) are two bytes where the plain name is
     * one.
     */
    static final int NAME2 = 2;
    static final int CAREER = 1;
    static final int SCHOOL = 1;
    static final int EMAIL = 1;
    static final int GIFT_ID = 4;
    static final int GIFT_NUM = 4;
    static final int GIFT_BOX_ID = 4;
    static final int GIFT_CATEGORY_ID = 4;
    static final int GIFT_NAME = 1;
    static final int GIFT_URL = 1;
    static final int INTRO = 2;
    static final int IS_REBATE = 1;
    static final int MASTER = 2;
    static final int GIFT_TYPE = 1;
    static final int REBATE_PRICE = 4;
    static final int RECYCLING_PRICE = 4;
    static final int REBATE_RECYCLING_PRICE = 4;
    static final int REBATE_CONDITION = 4;
    static final int REBATE_EXPIRY_TIME = 8;
    static final int PICTURE = 1;
    /**
     * Eight bytes. It also sizes BlacklistSyncReqMsg's long start id, although START_ID has the
     * same value.
     */
    static final int TIME = 8;
    static final int START_ID = 8;
    static final int PRICE = 4;
    static final int REMIND = 1;
    static final int ID = 1;
    static final int SEX = 1;
    static final int ATTENTION_NUM = 4;
    static final int FANS_NUM = 4;
    static final int COIN_NUM = 4;
    static final int RELATION = 1;
    static final int STATE = 1;
    static final int DBID = 2;
    static final int SMSCNUM = 1;
    static final int DES = 1;
    static final int FILE_ID = 8;
    static final int FILE_TYPE = 1;
    static final int BIRTHDAY = 1;
    static final int SIGNATURE = 1;
    static final int BALANCE = 4;
    static final int CALL_REMIND = 1;
    static final int SMALL_IMG_URL = 1;
    static final int BIG_IMG_URL = 1;
    static final int LIVE_URL = 1;
    static final int PUSH_URL = 1;
    static final int THUMB_URL = 1;
    static final int PHOTO = 2;
    static final int LECTION = 2;
    static final int MOBILE = 1;
    static final int MOBILE_VERIFIED = 1;
    static final int EMAIL_VERIFIED = 1;
    /**
     * Four bytes: the int user id in the blacklist and call requests.
     */
    static final int USER_ID = 4;
    static final int IP = 1;
    static final int LAT = 1;
    static final int LON = 1;
    static final int INVITER_ID = 4;
    /**
     * Eight bytes: the long call id that the call requests write at offset 0.
     */
    static final int CALL_ID = 8;
    /**
     * One-byte length prefix that BindReqMsg writes before each of its two strings.
     */
    static final int STRING_TYPE = 1;
    static final int CONTENT_TYPE = 1;
    static final int CONTENT = 2;
    static final int DES_KEY = 8;
    static final int TOKEN = 1;
    static final int CHAT_ID = 4;
    static final int FOND = 1;
    static final int EVENT = 1;
    static final int RESPONSE = 1;
    static final int MEMBERS_ID = 1;
    static final int TIME_OUT = 2;
    static final int FILE_EXT = 1;
    static final int CONTENT_STYLE = 1;
    static final int DESCRIPTION = 1;
    static final int DESCRIPTION2 = 2;
    static final int LASTUP_TIME = 8;
    static final int WIDTH = 4;
    static final int HEIGHT = 4;
    static final int AUDIO_URL = 2;
    static final int COMMENT_ID = 4;
    static final int VIEW_COUNT = 4;
    static final int COMMENT_COUNT = 4;
    static final int SHARE_ID = 4;
    static final int GROUPID = 4;
    static final int USER_TYPE = 1;
    static final int HAUNT=1;
    static final int CHAT_CATEGORY = 1;
    static final int CONTENT_ID = 8;
    static final int MY_SCORE = 1;
    static final int PASSWD = 1;
    static final int EXP = 4;
    static final int VERSION2 = 2;
    static final int RANCODE = 1;
    static final int SUTRA_ID = 4;
    static final int ACCOUNT_TYPE = 1;
    static final int TOKEN_CODE = 2;
    /**
     * Generic widths matching a Java short, int and long.
     */
    static final int SIZE_SHORT = 2;
    static final int SIZE_INT = 4;
    static final int SIZE_LONG = 8;
    static final int SCORE = 4;
    static final int BUMP = 1;
    static final int CALL_TYPE = 1;
    static final int UNIT = 1;
    static final int RANK = 4;
    /**
     * Eight bytes: the long local call id at the start of CallDialupReqMsg's body. That body
     * totals 8 + 1 + 1 + 1 + n bytes for an n-byte account.
     */
    static final int LOCAL_ID = 8;
    static final int URL = 1;
    static final int PLAY_TIMETIME = 4;
    static final int CALLER_TYPE = 1;
    static final int CALL_LOCAL_STATUS = 1;
    static final int LOGIN_TYPE = 1;
    static final int DAYS = 4;
    static final int PEOPLE_NUM = 4;
    static final int TOTAL_PRICE = 4;
    static final int IN_PRICE = 4;
    static final int ROOM_ID = 4;
    static final int SCORE_TIMES = 4;
    static final int PHOTO_ID = 4;
    static final int TOTAL_AMOUNT = 4;
    static final int GIFT_RECORD_ID = 8;
}
