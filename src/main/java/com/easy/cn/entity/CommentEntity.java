/*
 * Holds one driver comment from a server reply: its date, level, text and the commenting phone
 * number, filled through the setters when the reply is read.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 司机评论
 */
public class CommentEntity extends BaseResultEntity<CommentEntity> {

	private static final long serialVersionUID = 1L;
	/**
	 * Date and level are strings as sent, so sorting or counting by them needs parsing first.
	 */
	private String commentDate;
	private String level;
	private String content;
	private String phoneNumber;

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
