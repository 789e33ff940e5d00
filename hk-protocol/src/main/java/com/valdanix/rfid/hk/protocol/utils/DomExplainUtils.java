/*
 * Parses XML request text with dom4j into typed request objects; all methods are static and share
 * no state. getRoot turns the message string into a root element, and each converter takes such a
 * root. A converter reads the header fields into a RequestMessage through getRequestHeaderMessage,
 * then reads the Params child into its own params object. Absent leaf elements come back as null
 * through getElementText, but an absent Params element, or an absent field inside an inventory
 * item, ends in a NullPointerException rather than a DocumentException.
 */
package com.valdanix.rfid.hk.protocol.utils;

import com.valdanix.rfid.hk.protocol.message.CKeepAliveReq;
import com.valdanix.rfid.hk.protocol.message.CKeepAliveReqParams;
import com.valdanix.rfid.hk.protocol.message.InventoryReportReq;
import com.valdanix.rfid.hk.protocol.message.InventoryReportReqParams;
import com.valdanix.rfid.hk.protocol.message.RegisterReq;
import com.valdanix.rfid.hk.protocol.message.RegisterReqParams;
import com.valdanix.rfid.hk.protocol.message.RequestMessage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DomExplainUtils {

	public DomExplainUtils() {
		super();
	}

	/**
	 * 根据消息道德xml获得根节点
	 * @param message
	 * @return
	 * @throws DocumentException
	 */
	public static Element getRoot(String message) throws DocumentException{
		SAXReader reader = new SAXReader();
		try {
			// 禁止加载外部实体和外部DTD
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Rewraps the SAXException so callers handle only DocumentException, the same type
			// read throws for malformed XML.
			throw new DocumentException(e.getMessage(), e);
		}
		// Parses the whole string at once; text that is not well-formed XML throws
		// DocumentException here.
		Document request = reader.read(new StringReader(message));
		return request.getRootElement();
	}

		
	/**
	 * 从根节点读取报文头（Version、Sequence、CommandType、Command），生成RequestMessage
	 * @param root 报文根节点
	 * @throws DocumentException 
	 */
	public static RequestMessage getRequestHeaderMessage(final Element root) throws DocumentException{
		// A missing header field yields null in the RequestMessage instead of an error.
		String version = getElementText(root, "Version");
		String sequence =  getElementText(root, "Sequence");
		String commandType =  getElementText(root, "CommandType");
		String command =  getElementText(root, "Command");
		return new RequestMessage(version, sequence, commandType, command);
	}
	
	/**
	 * 解析报文为RegisterReq实例
	 * @param root
	 * @return
	 * @throws DocumentException 
	 */
	public static RegisterReq DomChangeToRegisterReq(final Element root) throws DocumentException{
		// If the message has no Params child, params is null and the first getElementText call
		// throws a NullPointerException.
		Element params = root.element("Params");		
		RequestMessage requestMessage = getRequestHeaderMessage(root);
		RegisterReq registerReq = new RegisterReq(requestMessage);
				
		String devtype = getElementText(params, "DevType"); 
		String deviceid = getElementText(params, "DeviceID"); 
		String password = getElementText(params, "Password"); 
		String hostswversion = getElementText(params, "HostSWVersion"); 
		String localip  = getElementText(params, "LocalIP");
		String localport =  getElementText(params, "LocalPort");
						
		RegisterReqParams registerReqParams = new RegisterReqParams(devtype, deviceid, password, hostswversion, localip, localport);
		registerReq.setRegisterReqParams(registerReqParams);
		return registerReq;
	}
	
	/**
	 * 解析报文为CKeepAliveReq实例
	 * @param root
	 * @return
	 * @throws DocumentException 
	 */
	public static CKeepAliveReq DomChangeToCKeepAliveReq(final Element root) throws DocumentException{
		RequestMessage requestMessage = getRequestHeaderMessage(root);
		CKeepAliveReq cKeepAliveReq = new CKeepAliveReq(requestMessage);
		
		Element params = root.element("Params");	
		String deviceid = getElementText(params, "DeviceID"); 
		CKeepAliveReqParams ck = new CKeepAliveReqParams(deviceid);
		cKeepAliveReq.setcKeepAliveReqParams(ck);
		
		return cKeepAliveReq;
	}
	
	/**
	 * 解析报文为InventoryReportReq实例
	 * @param root
	 * @return
	 * @throws DocumentException 
	 */
	public static InventoryReportReq DomChangeToInventoryReportReq(final Element root) throws DocumentException{
		RequestMessage requestMessage = getRequestHeaderMessage(root);
		
		Element params = root.element("Params");	
		// Walks only direct children of Params, in document order, so a repeated DeviceID or
		// TimeStamp keeps the last value, while every OpResultItem adds one entry.
		List<Element> lists = params.elements();
		String _deviceid = null;
		String _timeStamp = null;
		List<Map<String, String>> _opResultItem = new ArrayList<Map<String,String>>();
		for(Element ele : lists){
			String name = ele.getName();
			if(name.equals("DeviceID")){
				_deviceid = ele.getText() ;
			}else if(name.equals("TimeStamp")){
				_timeStamp = ele.getText(); 
			}else if(name.equals("OpResultItem")){
				// Each item map holds exactly the keys AntennaID, EPC, RSSI, Frequency and TID; if
				// any of these children is missing, getText is called on null and throws.
				Map<String, String> map = new HashMap<String, String>(); 
				Element _antennaID = ele.element("AntennaID");
				map.put("AntennaID", _antennaID.getText());
				Element _ePC = ele.element("EPC");
				map.put("EPC", _ePC.getText());
				Element _rSSI = ele.element("RSSI");
				map.put("RSSI", _rSSI.getText());
				Element _frequency = ele.element("Frequency");
				map.put("Frequency", _frequency.getText());
				Element _tID = ele.element("TID");
				map.put("TID", _tID.getText());
				
				_opResultItem.add(map);
			}
		}
		// DeviceID and TimeStamp stay null when absent, and the item list is empty, not null, when
		// no OpResultItem appears.
		InventoryReportReqParams inventoryReportReqParams = new InventoryReportReqParams(_deviceid, _timeStamp, _opResultItem);
		return new InventoryReportReq(requestMessage, inventoryReportReqParams);
	}
	
	/**
	 * 获得节点中子节点的值
	 * @param root
	 * @return
	 * @throws DocumentException 
	 */
	public static String getElementText(Element root, String elementName) throws DocumentException {
		// Takes the first direct child with that name. For example,
		// <Params><DeviceID>R1</DeviceID></Params> gives "R1" for "DeviceID" and null for
		// "LocalIP"; a null root throws a NullPointerException.
		Element command = root.element(elementName);
		String result_command = null;
		if(command != null){
			result_command = command.getText();
		}
		return result_command;
	}
	
}
