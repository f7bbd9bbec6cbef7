/*
 * Loads the spring/spring-test.xml context, takes the dynamicQueueSender bean and sends the text
 * "00000008" to VISITING_END_NOTICE_QUEUE.
 */
package com.torvalor.yo.mq.test;

import com.torvalor.yo.mq.sender.impl.DynamicQueueSender;

import javax.jms.JMSException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TestSender1 {
	
	 public static void main(String[] args) throws JMSException{
		ApplicationContext applicationContext = new ClassPathXmlApplicationContext("spring/spring-test.xml");
		DynamicQueueSender queueSender = (DynamicQueueSender) applicationContext.getBean("dynamicQueueSender");
		// The two-argument overload sends a plain TextMessage rather than a MapMessage.
		queueSender.send("00000008","VISITING_END_NOTICE_QUEUE");
		System.out.println("成功发送了一条JMS消息");
	}
}
