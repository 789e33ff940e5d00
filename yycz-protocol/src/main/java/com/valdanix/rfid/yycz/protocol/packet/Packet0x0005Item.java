/*
 * Parses one 17-byte tag record: 1-byte type and 6-byte ID as hex, then state and battery as
 * unsigned bytes. Entry and exit times follow as unsigned 32-bit seconds times 1000, stored as
 * long milliseconds, so 2 becomes 2000.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 单个RFID标签信息
 * 
 */
public class Packet0x0005Item extends PacketYyczRfid {
	public Packet0x0005Item() {
		super("0005Item");
	}

	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);

		byte[] tmpBytes = new byte[1];
		// 标签类型
		byteBuf.readBytes(tmpBytes);
		super.put("tagType", ByteUtil.bytesToHexString(tmpBytes));
		// 标签ID
		tmpBytes = new byte[6];
		byteBuf.readBytes(tmpBytes);
		super.put("tagId", ByteUtil.bytesToHexString(tmpBytes));

		// 标签状态
		super.put("tagState", byteBuf.readUnsignedByte());
		// 电池状态
		super.put("battery", byteBuf.readUnsignedByte());

		// 标签入场时间
		super.put("tagInTime", byteBuf.readUnsignedInt() * 1000);
		// 标签出场时间
		super.put("tagOutTime", byteBuf.readUnsignedInt() * 1000);
	}

}
