/*
 * Holds one comment on a share, with the commenter's name, avatar and sex, and can be written to
 * and rebuilt from an Android Parcel. writeToParcel writes the nine fields in a fixed order. The
 * private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.syrario.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的一条评论（sharecomment 表的一行，带评论人的名称、头像、性别）。
 * Parcelable：评论列表通过广播的 "jdata" 传给页面。
 */
public class ShareComment implements Parcelable {
	private int commentId;// 评论 id
	private int shareId;// 分享 id
	private int userId;// 评论人 id
	private String commentContent;// 评论内容
	private byte isReply;// 是否回复
	private long commentTime;// 评论时间
	private String userName;// 评论人名称
	private String avatar;// 评论人头像
	private byte sex;// 评论人性别

	public ShareComment() {
	}

	/**
	 * These reads must match writeToParcel field for field and type for type. Swapping two int
	 * reads, such as shareId and userId, would silently swap their values, and a type mismatch
	 * misaligns every later field.
	 */
	private ShareComment(Parcel in) {
		commentId = in.readInt();
		shareId = in.readInt();
		userId = in.readInt();
		commentContent = in.readString();
		isReply = in.readByte();
		commentTime = in.readLong();
		userName = in.readString();
		avatar = in.readString();
		sex = in.readByte();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(commentId);
		dest.writeInt(shareId);
		dest.writeInt(userId);
		dest.writeString(commentContent);
		dest.writeByte(isReply);
		dest.writeLong(commentTime);
		dest.writeString(userName);
		dest.writeString(avatar);
		dest.writeByte(sex);
	}

	/**
	 * Parcelable requires this public static CREATOR field; Android looks it up by name to rebuild
	 * single objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ShareComment> CREATOR = new Parcelable.Creator<ShareComment>() {
		@Override
		public ShareComment createFromParcel(Parcel in) {
			return new ShareComment(in);
		}

		@Override
		public ShareComment[] newArray(int size) {
			return new ShareComment[size];
		}
	};

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setIsReply(byte isReply) {
		this.isReply = isReply;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

}
