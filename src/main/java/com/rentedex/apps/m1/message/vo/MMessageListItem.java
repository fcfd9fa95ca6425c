/*
 * One entry in a message list: sender and receiver, message type and module, content, the id of
 * the referenced object, send time, importance, icon, attachments and a map of extra attributes.
 * Accessors only store and return fields, with no checks. Most fields start at zero, false or
 * null; the exceptions are receiverAction, which starts at 100, and archiveID, which starts at the
 * string "-1".
 */
package com.rentedex.apps.m1.message.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;
import java.util.Map;

public class MMessageListItem extends MBaseVO{
	private static final long serialVersionUID = 4547441305366960313L;

	/**
	 * 接受者动作
	 */
	private int receiverAction=100;
	/**
	 * 消息ID
	 */
	private long messageID;
	/**
	 * 发送者ID
	 */
	private long senderID;
	/**
	 * 发送者名称
	 */
	private String senderName;
	/**
	 * 消息类型/模板ID/应用ID
	 */
	private int messageType;
	/**
	 * 模块类型
	 */
	private int messageModule;
	/**
	 * 消息内容
	 */
	private String messageContent;
	/**
	 * 消息关联对象ID(如协同ID\公文ID\新闻ID等)
	 */
	private long reference;
	/**
	 * 发送时间
	 */
	private String sendDate;
	/**
	 * 重要程度
	 */
	private int importantLeve;
	/**
	 * 消息对应的icon
	 */
	private MMemberIcon icon;
	/**
	 * 是否有系统消息触发
	 */
	private boolean hasSystemTrigger;
	/**
	 * 其他属性
	 */
	private Map<String, Object> extrasAttrs;

	//编目
	private String archiveID="-1";
	//判断是否编目，只显示公文的内容，默认false
	private boolean onlyShowEdocContent = false;
	/**
	 * messageLinkType, receiverID and reference are primitives, so an unset value reads 0, not
	 * null.
	 */
	private int messageLinkType;   
	private long receiverID;
	private String receiverName;
	
	private List<MAttachment> attachment;
	   
	
	public boolean isOnlyShowEdocContent() {
		return onlyShowEdocContent;
	}
	public void setOnlyShowEdocContent(boolean onlyShowEdocContent) {
		this.onlyShowEdocContent = onlyShowEdocContent;
	}
	public String getArchiveID() {
		// Returns the string "-1" until setArchiveID is called; the default is a string, not a
		// number.
		return archiveID;
	}
	public void setArchiveID(String archiveID) {
		this.archiveID = archiveID;
	}	
	public long getReceiverID() {
		return receiverID;
	}
	public void setReceiverID(long receiverID) {
		this.receiverID = receiverID;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	
	
	public List<MAttachment> getAttachment() {
		// Returns the stored list itself, not a copy; null until set.
		return attachment;
	}
	public void setAttachment(List<MAttachment> attachment) {
		this.attachment = attachment;
	}
	
	public int getMessageLinkType() {
		return messageLinkType;
	}
	public void setMessageLinkType(int messageLinkType) {
		this.messageLinkType = messageLinkType;
	}	
	public int getReceiverAction() {
		// Returns 100 until setReceiverAction is called, unlike the other int fields, which start
		// at 0.
		return receiverAction;
	}
	public void setReceiverAction(int receiverAction) {
		this.receiverAction = receiverAction;
	}
	public long getMessageID() {
		return messageID;
	}
	public void setMessageID(long messageID) {
		this.messageID = messageID;
	}
	public long getSenderID() {
		return senderID;
	}
	public void setSenderID(long senderID) {
		this.senderID = senderID;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public int getMessageModule() {
		return messageModule;
	}
	public void setMessageModule(int messageModule) {
		this.messageModule = messageModule;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public long getReference() {
		return reference;
	}
	public void setReference(long reference) {
		this.reference = reference;
	}
	/**
	 * sendDate is a preformatted string; nothing here parses or checks it as a date.
	 */
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	/**
	 * Accessor names follow the field spelling importantLeve, so reflection-based mapping sees a
	 * property with that exact name.
	 */
	public int getImportantLeve() {
		return importantLeve;
	}
	public void setImportantLeve(int importantLeve) {
		this.importantLeve = importantLeve;
	}
	public MMemberIcon getIcon() {
		return icon;
	}
	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
	public boolean isHasSystemTrigger() {
		return hasSystemTrigger;
	}
	public void setHasSystemTrigger(boolean hasSystemTrigger) {
		this.hasSystemTrigger = hasSystemTrigger;
	}
	public Map<String, Object> getExtrasAttrs() {
		// Returns the stored map itself, not a copy, so changes through it affect this item; null
		// until set.
		return extrasAttrs;
	}
	public void setExtrasAttrs(Map<String, Object> extrasAttrs) {
		this.extrasAttrs = extrasAttrs;
	}
}
