/*
 * Base for queue senders that holds an injected JmsTemplate; its one-argument send puts a text
 * message on the template's default destination and logs Spring JMS failures instead of rethrowing
 * them.
 */
package com.torvalor.yo.mq.sender;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public abstract class AbstractQueueSender implements IQueueSender {
	private static final Logger logger = LoggerFactory
			.getLogger(AbstractQueueSender.class);

	/**
	 * Protected so subclasses and same-package code, such as the test, can read or replace it.
	 */
	@Autowired
	protected JmsTemplate jmsTemplate;

	/**
	 * 发送到JmsTemplate的默认队列
	 */
	public void send(final String message) throws JMSException {
		// JmsTemplate reports send failures as the unchecked JmsException; catching it here means
		// the caller sees no exception, only a log entry naming the default queue.
		try{
		jmsTemplate.send(new MessageCreator() {

			public Message createMessage(Session session) throws JMSException {
				return session.createTextMessage(message);
			}
		});
		}catch(JmsException e){
			logger.error("To Queue '" + jmsTemplate.getDefaultDestinationName()+"' send msg fail!", e);
		}
	}
}
