/*
 * Turns frames from Decoder into packets and turns packets back into XML bytes. decode first
 * checks for the three marker prefixes that Decoder adds and wraps the remaining bytes in a
 * PacketUnusual. Otherwise it parses the XML with DomExplainUtils and sends REQUEST messages by
 * command name to builders that copy the parsed bean into a PacketReq. encode marshals the packet
 * with JAXB, then splices in a Params element that mapToXml builds from the packet's "Params" map.
 */
package com.valdanix.rfid.hk.protocol;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.rfid.yycz.protocol.AbstractFrameCodec;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.rfid.hk.protocol.message.CKeepAliveReq;
import com.valdanix.rfid.hk.protocol.message.InventoryReportReq;
import com.valdanix.rfid.hk.protocol.message.RegisterReq;
import com.valdanix.rfid.hk.protocol.message.RequestMessage;
import com.valdanix.rfid.hk.protocol.packet.PacketHkRfid;
import com.valdanix.rfid.hk.protocol.packet.PacketReq;
import com.valdanix.rfid.hk.protocol.packet.PacketUnusual;
import com.valdanix.rfid.hk.protocol.unusual.UnusualConfig;
import com.valdanix.rfid.hk.protocol.utils.DomExplainUtils;
import com.valdanix.vehicle.common.RfidAcsSourceEnum;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections.MapUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FrameCodec extends AbstractFrameCodec<PacketHkRfid> {
	private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

	@Override
	public PacketHkRfid decode(ByteBuffer buffer) {
		// This reads every remaining byte, so afterwards the buffer's position sits at its limit.
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		
		// Each marker counts only at offset 0, where Decoder puts it, and is stripped off. A
		// k-byte marker on an n-byte frame leaves n - k body bytes.
		byte[] errorKeyBytes = ByteUtil.getBytes(UnusualConfig.HEAD_ERROR);
		if (getIndexOf(bytes, errorKeyBytes) == 0) {
			PacketUnusual packetUnusual = new PacketUnusual(UnusualConfig.HEAD_ERROR);
			byte[] messageBody = new byte[bytes.length - errorKeyBytes.length];
			System.arraycopy(bytes, errorKeyBytes.length, messageBody, 0, messageBody.length);
			packetUnusual.setMessageBody(messageBody);
			return packetUnusual;
		}
		
		errorKeyBytes = ByteUtil.getBytes(UnusualConfig.TOO_LONG_ERROR);
		if (getIndexOf(bytes, errorKeyBytes) == 0) {
			PacketUnusual packetUnusual = new PacketUnusual(UnusualConfig.TOO_LONG_ERROR);
			byte[] messageBody = new byte[bytes.length - errorKeyBytes.length];
			System.arraycopy(bytes, errorKeyBytes.length, messageBody, 0, messageBody.length);
			packetUnusual.setMessageBody(messageBody);
			return packetUnusual;
		}
		errorKeyBytes = ByteUtil.getBytes(UnusualConfig.INVALID_ERROR);
		if (getIndexOf(bytes, errorKeyBytes) == 0) {
			PacketUnusual packetUnusual = new PacketUnusual(UnusualConfig.INVALID_ERROR);
			byte[] messageBody = new byte[bytes.length - errorKeyBytes.length];
			System.arraycopy(bytes, errorKeyBytes.length, messageBody, 0, messageBody.length);
			packetUnusual.setMessageBody(messageBody);
			return packetUnusual;
		}
		
		// The frame is treated as ASCII text before parsing.
		String xmlData = ByteUtil.getAsciiString(bytes);
		
		PacketHkRfid packet = null;
		try {
			Element root = DomExplainUtils.getRoot(xmlData);
			String commandType = DomExplainUtils.getElementText(root,"CommandType");
			// Only REQUEST is decoded. RESPONSE and any other value return null, and any parse or
			// mapping exception is logged and also returns null.
			if ("REQUEST".equals(commandType)) {
				packet = decodeForRequest(root);
			}else if("RESPONSE".equals(commandType)){
			}
		} catch (Exception e) {
			LOGGER.error(e.toString(), e);
		}
		return packet;
	}
	   
	private PacketHkRfid decodeForRequest(Element root) throws Exception {
		PacketHkRfid packet = null;
		RequestMessage requestHeaderMessage = DomExplainUtils.getRequestHeaderMessage(root);
		String command =  requestHeaderMessage.getCommand();
		// Only REGISTER, KEEPALIVE and INVENTORYREPORT produce a packet, and every other command
		// returns null. READREPORT has no break and falls into the WRITEREPORT break with the same
		// result. A null command makes the switch throw, which decode logs.
		switch (command) {
		case "REGISTER":{
			packet = decodeForREGISTER(root, requestHeaderMessage);
			break;
		}
		case "KEEPALIVE":{
			packet = decodeForKEEPALIVE(root, requestHeaderMessage);
			break;
		}
		case "INVENTORYREPORT":{
			packet = decodeForINVENTORYREPORT(root, requestHeaderMessage);
			break;
		}
		case "READREPORT" : {
			
		}
		case "WRITEREPORT" : {
			break;
		}
		case "LOCKREPORT" : {
			break;
		}
		case "KILLREPORT" : {
			break;
		}
		case "BLOCKWRITEREPORT" : {
			break;
		}
		case "BLOCKERASE" : {
			break;
		}
		case "QTREPORT" : {
			break;
		}
		case "ERRORCODEREPORT" : {
			break;
		}
		case "ACCESSREPORT" : {
			break;
		} 
		}
		return packet;
	}
	
	private PacketHkRfid decodeForREGISTER(Element root, RequestMessage requestHeaderMessage) throws Exception {
		RegisterReq registerReq = DomExplainUtils.DomChangeToRegisterReq(root);
		// The header fields are copied into a new PacketReq, and the packet id is set to the
		// command name.
		PacketReq req = BeanUtil.copy(registerReq, PacketReq.class);
		req.setPacketId(requestHeaderMessage.getCommand());
		// The register parameters bean becomes a map that is merged into paramMap, with its keys
		// overwriting any entries of the same name.
		req.getParamMap().putAll(BeanUtil.transBean2Map(registerReq.getRegisterReqParams()));
		return req;
	}

	private PacketHkRfid decodeForKEEPALIVE(Element root, RequestMessage requestHeaderMessage) throws Exception {
		CKeepAliveReq cKeepAliveReq = DomExplainUtils.DomChangeToCKeepAliveReq(root);
		PacketReq req = BeanUtil.copy(cKeepAliveReq, PacketReq.class);
		req.setPacketId(requestHeaderMessage.getCommand());
		// Of the keep-alive parameters, only the device id is carried over, under "deviceID".
		req.put("deviceID", cKeepAliveReq.getcKeepAliveReqParams().getDeviceid());
		return req;
	}
	
	private PacketHkRfid decodeForINVENTORYREPORT(Element root, RequestMessage requestHeaderMessage) throws Exception {
		InventoryReportReq inventoryReportReq = DomExplainUtils.DomChangeToInventoryReportReq(root);
		LOGGER.info("inventoryReportReq:{}", inventoryReportReq);
		PacketReq req = BeanUtil.copy(inventoryReportReq, PacketReq.class);
		req.setPacketId(requestHeaderMessage.getCommand());
		req.put("acsSource", RfidAcsSourceEnum.RFHKW);
		String timeStamp = inventoryReportReq.getInventoryReportReqParams().getTimeStamp();
		// The timestamp must match "yyyy-MM-dd HH:mm:ss". A failure in parsing surfaces in decode,
		// which logs it.
		req.put("subProtocolTime", DateUtil.parse(timeStamp, "yyyy-MM-dd HH:mm:ss"));
		List<String> epsIdList = Lists.newArrayList();
		List<Map<String, String>> mapList = inventoryReportReq.getInventoryReportReqParams().getOpResultItem();
		// Each item's EPC is added in order, and an item without an "EPC" key adds null. The same
		// list object is put on each pass, so the packet ends up holding the full list, while an
		// empty item list leaves no "epsIdList" entry at all.
		for (Map<String, String> map : mapList) {
			epsIdList.add(map.get("EPC"));
			req.put("epsIdList", epsIdList);
		}
		req.put("businessDataType",BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID));
		return req;
	}

	/**
	 * REQUEST报文
	 * @param xmlData
	 * @return
	 * @throws Exception
	 */
	private static PacketHkRfid convertXmlToObject(String xmlData) throws Exception {
		// Parses the XML into a map of header fields plus one entry per Params child, then builds
		// the packet by reflection.
		Map<String, String> params = Maps.newHashMap();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		// 禁止解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder(); // 获取一个解析的 DocumentBuilder 对象
		Reader reader = new StringReader(xmlData);
		Document doc = db.parse(new InputSource(reader)); // 获取 XML 文档对象

		XPathFactory factory = XPathFactory.newInstance(); // 创建 XPathFactory 对象
		XPath xpath = factory.newXPath(); // 创建 XPath 对象
		String expression = "/RFIDMessage/Version";
		// When the element is absent, evaluate returns null and getTextContent then throws.
		Node node = (Node) xpath.evaluate(expression, doc, XPathConstants.NODE);
		params.put("version", node.getTextContent());
		expression = "/RFIDMessage/Sequence";
		node = (Node) xpath.evaluate(expression, doc, XPathConstants.NODE);
		params.put("sequence", node.getTextContent());
		expression = "/RFIDMessage/CommandType";
		node = (Node) xpath.evaluate(expression, doc, XPathConstants.NODE);
		params.put("commandType", node.getTextContent());
		expression = "/RFIDMessage/Command";
		node = (Node) xpath.evaluate(expression, doc, XPathConstants.NODE);
		params.put("command", node.getTextContent());
		expression = "/RFIDMessage/Params/*";
		NodeList nodeList = (NodeList) xpath.evaluate(expression, doc, XPathConstants.NODESET);
		String key = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			key = nodeList.item(i).getNodeName();
			// The first letter of each Params child name is lowercased to form the property key,
			// so "DeviceID" becomes "deviceID".
			key = key.substring(0, 1).toLowerCase() + key.substring(1);
			params.put(key, nodeList.item(i).getTextContent());
		}

		// node still holds the Command element from the earlier query, so the command text is the
		// simple class name. The class must have a public no-arg constructor and must be a
		// PacketHkRfid.
		Class<?> packetClass = Class.forName("com.valdanix.hk.rfid.server.message.packet." + node.getTextContent()); // 动态加载类对象
		Object instance = packetClass.newInstance();
		BeanUtil.populate(instance, params);

		return (PacketHkRfid) instance;
	}

	@Override
	public ByteBuffer encode(PacketHkRfid packet) {
		String xml = parseBeanToXml(packet.getClass(),packet);
		Map<String, Object> params = packet.get("Params");
		if(MapUtils.isNotEmpty(params)){
			StringBuffer sb = new StringBuffer();
			mapToXml(params, sb);
			int lastIndexOf = xml.lastIndexOf("RFIDMessage");
			// lastIndexOf finds the name in the closing tag, and the index minus 2 lands on its
			// "</". In "<RFIDMessage>...</RFIDMessage>", the Params element is inserted just
			// before "</RFIDMessage>".
			xml = xml.substring(0,lastIndexOf-2) + "<Params>" + sb.toString() + "</Params>" + xml.substring(lastIndexOf-2);
		}
		// Removes the standalone attribute that the marshaller writes into the XML declaration.
		xml = xml.replaceAll("standalone=\"yes\"", "");
		// getBytes uses the platform default charset.
		ByteBuffer byteBuffer = ByteBuffer.wrap(xml.getBytes());
		// With the position set to the limit, remaining() is zero until the buffer is flipped.
		byteBuffer.position(byteBuffer.limit());
		return byteBuffer;
	}
	
	/** 
	 * 利用递归进行对map的解析,转为xml字符串
	 *        解析hashmap时，集合要多加一层元素
	 */
	@SuppressWarnings("unchecked")
	private static void mapToXml(@SuppressWarnings("rawtypes") Map map,StringBuffer sb) {  
	     Set set = map.keySet();  
	     for (Iterator it = set.iterator(); it.hasNext();) {  
	          String key = (String) it.next();  
	          Object value = map.get(key); 
	          // A null value is written as an empty element.
	          if (null == value)  
	               value = "";  
		          // Only an exact java.util.ArrayList is matched, and its elements are cast to
		          // HashMap. The element maps share one wrapper with no tag per element, so key
		          // "Items" holding {EPC=A} and {EPC=B} gives
		          // "<Items><EPC>A</EPC><EPC>B</EPC></Items>".
		          if (value.getClass().getName().equals("java.util.ArrayList")) {  
		               @SuppressWarnings("rawtypes")
					ArrayList list = (ArrayList) map.get(key);  
		               sb.append("<"+key+">");
		               for (int i = 0; i < list.size(); i++) {
		            	    @SuppressWarnings("rawtypes")
							HashMap hm = (HashMap) list.get(i);  
		                    mapToXml(hm,sb);  
		               }
		               sb.append("</"+key+">");
		          }else if (value instanceof HashMap) {  
		               sb.append("<"+key+">");
		               mapToXml((HashMap)value,sb);  
		               sb.append("</"+key+">");
		          } else {  
		              // Leaf values are written using their toString form.
		              sb.append("<"+key+">"+value+"</"+key+">");
		          }
	     }
	    
	  }  


	public static String parseBeanToXml(Class clazz, Object bean) {
		StringWriter sw = null;
		try {
			// A new JAXBContext is built on every call, for the runtime class of the packet.
			JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			sw = new StringWriter();
			// With fragment mode off, the XML declaration is emitted, which is the declaration
			// encode then edits.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
			jaxbMarshaller.marshal(bean, sw);
		} catch (JAXBException e) {
			// JAXB failures are rethrown unchecked, so encode fails rather than returning partial
			// XML.
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}

	/**
	 * 返回searched首次出现的索引, 没有找到返回-1
	 * @param original
	 * @param searched
	 * @return
	 */
	private int getIndexOf(byte[] original, byte[] searched) {
		if (original == null || searched == null) return -1;
		if (original.length == 0 || searched.length == 0) return -1;
		for (int i = 0; i < original.length - searched.length + 1; i++) {
			if (original[i] == searched[0]) {
				int j = 1;
				while (j < searched.length && original[i + j] == searched[j]) {
					j++;
				}
				if (j == searched.length)
					return i;
			}
		}
		return -1;
	}

}
