/*
 * Parses the heartbeat body, which carries only a 4-byte device code stored as hex under
 * deviceCode.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳报文
 * 
 * 
 */
public class Packet0x0003 extends PacketYyczRfid {
	private static final Logger logger = LoggerFactory
			.getLogger(Packet0x0003.class);

	public Packet0x0003() {
		super("0003");
	}

	/**
	 * Reads only the first four bytes and ignores any after them; fewer than four makes readBytes
	 * throw.
	 */
	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);

		// 设备码
		byte[] tmpBytes = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
	}

}
