/*
 * Parses the RFID tag upload body: a 4-byte device code, a one-byte count, then 17-byte tag
 * records, each handed to Packet0x0005Item. Besides the item list under data, it stores a fixed
 * sub-protocol code, the tag IDs as epsIdList, the first tag's entry time and the business data
 * type.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.vehicle.common.RfidAcsSourceEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RFID标签信息上传报文
 * 
 */
public class Packet0x0005 extends PacketYyczRfid {
	private static final Logger logger = LoggerFactory.getLogger(Packet0x0005.class);
	
	/** RFID标签信息 */
	private List<Packet0x0005Item> list = Lists.newArrayList();

	public Packet0x0005() {
		super("0005");
	}

	public void unpack(byte[] bytes) {
		super.put("acsSource", RfidAcsSourceEnum.RFIDY);
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);

		// 设备码
		byte[] tmpBytes = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
		
		// 车牌数量
		short num = byteBuf.readUnsignedByte();
		
		Packet0x0005Item item = null;
		List<String> tagIdList = Lists.newArrayList();
		// The loop runs on the bytes left, not on the count field, which is only stored as num; 4
		// + 1 + 34 bytes yield two items, and a trailing partial record is skipped.
		while (byteBuf.readableBytes() >= 17) {
			tmpBytes = new byte[17];
			byteBuf.readBytes(tmpBytes);
			item = new Packet0x0005Item();
			item.unpack(tmpBytes);
			// list is an instance field, so a second unpack on the same object appends to the
			// items already there.
			list.add(item);
			tagIdList.add(item.get("tagId"));
		}

		super.put("data", list);
		
		// 子协议编码
		super.put("subProtocolCode", "RfidYycz");
		super.put("num", num);
		// 子协议生成时间
		if (list.size() > 0) {
			// Only the first record's entry time is used, already in milliseconds; with no records
			// this key is not set.
			super.put("subProtocolTime", list.get(0).get("tagInTime"));
		}
		// 业务ID列表
		super.put("epsIdList", tagIdList);
		// 业务数据分类
		super.put("businessDataType", 
				BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID));
	}
}
