/*
 * Serializable bean for one reply to a report, holding ids, text, time, images and the replier's
 * role, all as strings.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * 报修回复实体类
 */
public class SuggestionReview implements Serializable{
	
	/**
	 * feedbackPkno shares its name with the field in Feedbacks, but nothing here enforces that a
	 * reply points at an existing report.
	 */
	private String feedbackPkno;
	private String userPkno;
	private String replyContent;
	private String replyTime;
	/**
	 * imgs is a single String, unlike the String array Feedbacks uses for images, so any split
	 * into several images is up to the caller.
	 */
	private String imgs;
	private String replyPkno;
	/**
	 * replyRole is text, and nothing here limits its values.
	 */
	private String replyRole;
	
	
	
	public String getReplyPkno() {
		return replyPkno;
	}
	public void setReplyPkno(String replyPkno) {
		this.replyPkno = replyPkno;
	}
	public String getReplyRole() {
		return replyRole;
	}
	public void setReplyRole(String replyRole) {
		this.replyRole = replyRole;
	}
	public String getFeedbackPkno() {
		return feedbackPkno;
	}
	public void setFeedbackPkno(String feedbackPkno) {
		this.feedbackPkno = feedbackPkno;
	}
	public String getUserPkno() {
		return userPkno;
	}
	public void setUserPkno(String userPkno) {
		this.userPkno = userPkno;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	 
	
 	
	
}
