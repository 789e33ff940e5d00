/*
 * Base for outgoing messages. It keeps the four header fields and builds the shared RFIDMessage
 * document, which subclasses extend with a Params element before calling asXML. The base
 * toXMLString emits only that header.
 */
package com.valdanix.rfid.hk.protocol.message;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 请求响应消息父类
 * 
 */
public class RequestMessage implements Message {

	private String version;

	private String sequence;

	private String commandType;

	private String command;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public RequestMessage(String version, String sequence, String commandType,
			String command) {
		this.version = version;
		this.sequence = sequence;
		this.commandType = commandType;
		this.command = command;
	}

	/**
	 * Creates a fresh document on every call, so each serialization starts empty. Children are
	 * added in the fixed order Version, Sequence, CommandType, Command, and subclasses append
	 * their own elements after them.
	 */
	public Document getCommonXml() {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("RFIDMessage");
		Element version = root.addElement("Version");
		version.setText(this.getVersion());
		Element sequence = root.addElement("Sequence");
		sequence.setText(this.getSequence());
		Element commandtype = root.addElement("CommandType");
		commandtype.setText(this.getCommandType());
		Element command = root.addElement("Command");
		command.setText(this.getCommand());
		return document;

	}

	/**
	 * 创建Element，如果变量obj不等于null，则为Element添加text。
	 * 
	 * @param el 要添加text的元素Element
	 * @param obj 创建text的对象Object
	 */
	@Override
	public void setElementText(Element el, Object obj) {
		// A null value leaves the element in place but empty, so the tag still appears in the
		// output, for example an empty TID element when no TID is known.
		if (obj != null) {
			el.setText(obj.toString());
		}
	}

	/**
	 * 将对象RequestMessage解析成XML
	 */
	@Override
	public String toXMLString() {
		Document document = this.getCommonXml();
		return document.asXML();
	}
}
