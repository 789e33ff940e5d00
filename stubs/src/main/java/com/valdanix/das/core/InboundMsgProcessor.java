package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the device-access platform's hook for messages from devices: true sends the
 * message on to the queue.
 */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
