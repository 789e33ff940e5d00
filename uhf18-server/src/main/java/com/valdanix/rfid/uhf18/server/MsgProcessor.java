/*
 * Accepts every inbound message without acting on it: processInboundMsg ignores the message and
 * the hasThrow flag.
 */
package com.valdanix.rfid.uhf18.server;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgProcessor.class);



    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
        // Always true, whatever the message or flag.
        return true;
    }
}
