/*
 * Sends strings to ActiveMQ queues named at call time through the inherited jmsTemplate, either as
 * a text message or as a map message with type and content entries; Spring JmsException failures
 * are logged rather than rethrown.
 */
package com.torvalor.yo.mq.sender.impl;

import com.torvalor.yo.mq.sender.AbstractQueueSender;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.command.ActiveMQQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.MessageCreator;
import org.springframework.stereotype.Component;

@Component
public class DynamicQueueSender extends AbstractQueueSender  {
	private static final Logger logger = LoggerFactory
			.getLogger(DynamicQueueSender.class);
	 
	@Override
	public void send(final String message, String queueName) throws JMSException {
		// The destination is built from the given name on every call, so the target queue is
		// chosen per call rather than fixed by the template.
		Destination destination = new ActiveMQQueue(queueName);
		try{
		jmsTemplate.send(destination, new MessageCreator() {

			public Message createMessage(Session session) throws JMSException {
				return session.createTextMessage(message);
			}
		});
		}catch(JmsException e){
			// Only Spring's unchecked JmsException is caught, so the caller gets no signal that
			// the send failed.
			logger.error("To Queue '" + queueName+"' send msg fail!", e);
		}
	}

	@Override
	public void send(final String dataType, final String message, String queueName)
			throws JMSException {
		Destination destination = new ActiveMQQueue(queueName);
		try{
		jmsTemplate.send(destination, new MessageCreator() {

			public Message createMessage(Session session) throws JMSException {
				// Both strings travel in one map message, e.g. type "1" and content
				// "0001,00000001" as TestSender sends them.
				MapMessage map = session.createMapMessage();
				map.setString("type", dataType);
				map.setString("content", message);
				return map;
			}
		});
		}catch(JmsException e){
			logger.error("To Queue '" + queueName+"' send msg fail!", e);
		}
		
	}

}
