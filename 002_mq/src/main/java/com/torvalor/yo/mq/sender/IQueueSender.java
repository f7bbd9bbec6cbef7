package com.torvalor.yo.mq.sender;

import javax.jms.JMSException;

/**
 * Every method may throw JMSException, though the dynamic implementation catches send failures and
 * only logs them.
 */
public interface IQueueSender {
	/**
	 * 只发送消息内容
	 *
	 * @param message
	 */
	public void send(final String message)throws JMSException;

	/**
	 * 发送目标队列和消息内容
	 *
	 * @param message
	 * @param queueName
	 */
	public void send(final String message, String queueName)
			throws JMSException;
	
	/**
	 * 发送消息类型和消息内容到目标队列
	 *
	 * @param dataType
	 * @param message
	 * @param queueName
	 */
	public void send(final String dataType, final String message, String queueName)
			throws JMSException;
}
