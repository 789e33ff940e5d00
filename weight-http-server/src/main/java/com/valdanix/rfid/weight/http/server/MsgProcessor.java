/*
 * Spring component that fills the inbound message processor hook with a handler returning false
 * for every message without reading it.
 */
package com.valdanix.rfid.weight.http.server;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;

import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor
{
    @Override
    public boolean processInboundMsg(final IMsg msg, final boolean wasError) {
        return false;
    }
}
