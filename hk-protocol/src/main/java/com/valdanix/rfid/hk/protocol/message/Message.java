/*
 * Contract for messages that render themselves as XML text and fill element text from objects.
 */
package com.valdanix.rfid.hk.protocol.message;

import java.io.Serializable;

import org.dom4j.Element;

/**
 * 请求响应消息实体
 * 
 */
public interface Message extends Serializable{


	public void setElementText(Element el, Object obj);

	public String toXMLString();
}
