/*
 * Receives messages from a Spring JMS listener, casts each one to a text message and prints its
 * body to standard output, logging the body as well when debug logging is enabled.
 */
package com.torvalor.yo.mq.listener;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.listener.SessionAwareMessageListener;

/**
 * 接收队列中的文本消息并输出报文内容
 */

public class QueueReceiverListener implements
		SessionAwareMessageListener<Message> {

	private static Logger log = LoggerFactory.getLogger(QueueReceiverListener.class);

	public void onMessage(Message message, Session session)throws JMSException {
		// A message that is not a TextMessage fails this cast with a ClassCastException.
		TextMessage msg = (TextMessage) message;
		if (log.isDebugEnabled()) {
			log.info("QueueReceiverListener接收到报文："+msg.getText());
		}
		System.out.println("wwwwwwwwwwwwwww:"+msg.getText());
	}



}
