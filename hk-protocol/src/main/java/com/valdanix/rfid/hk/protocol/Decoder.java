/*
 * Splits an incoming byte stream into XML frames that run from the first "<?xml" to the first
 * "</RFIDMessage>" after it, and passes each on as a retained slice. Bytes that cannot form a
 * frame are passed on too, behind a marker: UnusualConfig.TOO_LONG_ERROR for over-long data,
 * HEAD_ERROR for data with no head, and INVALID_ERROR when the tail comes before the head. Netty
 * calls decode repeatedly on the accumulated buffer, and whatever the reader index leaves unread
 * is kept for the next call.
 */
package com.valdanix.rfid.hk.protocol;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.rfid.hk.protocol.unusual.UnusualConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Decoder extends ByteToMessageDecoder{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);
	/**
	 * 最大帧长度,设置为10k
	 */
	private static final int MAX_FRAME_LENGTH = 10240;
	
	private static final byte[] HEAD = "<?xml".getBytes();
	private static final byte[] TAIL = "</RFIDMessage>".getBytes();


	/**
	 * 按xml头尾拆帧; 超长、无头、头尾错位的数据加上前缀标记后交给下游处理
	 */
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		int readableBytes = in.readableBytes();
		// At 10240 buffered bytes with no tail in the first 10240, the whole buffer is drained and
		// passed on with an "l_e" prefix; frames that end sooner are cut first.
		if (readableBytes >= MAX_FRAME_LENGTH
				&& findFirstTail(ByteBufUtil.getBytes(in, in.readerIndex(), MAX_FRAME_LENGTH)) < 0) {
			byte[] buf = new byte[in.writerIndex() - in.readerIndex()];
			in.readBytes(buf);
			LOGGER.error("frame exceeds max length[{}], drop data[{}]", MAX_FRAME_LENGTH, ByteUtil.bytesToHexString(buf));
			out.add(Unpooled.copiedBuffer(ByteUtil.getBytes(UnusualConfig.TOO_LONG_ERROR), buf));
			return;
		}
		
		// Mark and reset copy all readable bytes into bs without consuming them, so an offset in
		// bs is an offset from the current reader index.
		in.markReaderIndex();
		byte[] bs = new byte[readableBytes];
		in.readBytes(bs);
		in.resetReaderIndex();
		
		int headIndex = findFirstHead(bs);
		if (headIndex < 0) {
			// An end of bs that starts the head may be a head cut by the read: it stays buffered.
			int keep = Math.min(bs.length, HEAD.length - 1);
			while (keep > 0 && !Arrays.equals(bs, bs.length - keep, bs.length, HEAD, 0, keep)) {
				keep--;
			}
			in.readerIndex(in.writerIndex() - keep);
			// If every byte could be the start of a head, nothing is emitted.
			if (keep < bs.length) {
				out.add(Unpooled.copiedBuffer(ByteUtil.getBytes(UnusualConfig.HEAD_ERROR), Arrays.copyOf(bs, bs.length - keep)));
			}
			return;
		}
		// Bytes before the head are skipped and never passed on.
		in.readerIndex(in.readerIndex() + headIndex);
		
		// The tail is searched for from the start of bs rather than from the head, so a tail lying
		// before the head is the one found.
		int tailIndex = findFirstTail(bs);
		if (tailIndex < 0) {
			// With a head but no tail yet, the reader waits on the head until more bytes arrive.
			return;
		}
		if (headIndex >= tailIndex) {
			out.add(Unpooled.copiedBuffer(ByteUtil.getBytes(UnusualConfig.INVALID_ERROR), bs));
			return;
		}
		
		// For a head at 3 and a tail at 100, the slice is 100 + 14 - 3 = 111 bytes. Retaining it
		// keeps it valid after the cumulation buffer is released.
		ByteBuf slice = in.readRetainedSlice(tailIndex + TAIL.length - headIndex);
		out.add(slice);
	}
	
	/**
	 * 没有找到返回-1
	 * @param bytes
	 * @return
	 */
	private int findFirstHead(byte[] bytes) {
		return getIndexOf(bytes, HEAD);
	}
	
	/**
	 * 没有找到返回-1
	 * @param bytes
	 * @return
	 */
	private int findFirstTail(byte[] bytes) {
		return getIndexOf(bytes, TAIL);
	}
	
	/**
	 * Naive search that returns the first match offset, or -1 for null or empty input. The loop
	 * bound keeps i + j inside original, so an original shorter than searched returns -1 without
	 * reading past its end.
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
