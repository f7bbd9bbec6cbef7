/*
 * Loads the spring/spring-test.xml context, takes the dynamicQueueSender bean and sends one map
 * message with type "1" and content "0001,00000001" to queue.to.xfb.
 */
package com.torvalor.yo.mq.test;

import com.torvalor.yo.mq.sender.impl.DynamicQueueSender;

import javax.jms.JMSException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TestSender {
	
	 public static void main(String[] args) throws JMSException{
		ApplicationContext applicationContext = new ClassPathXmlApplicationContext("spring/spring-test.xml");
		DynamicQueueSender queueSender = (DynamicQueueSender) applicationContext.getBean("dynamicQueueSender");
		//发送消息类型和消息
		queueSender.send("1","0001,00000001","queue.to.xfb");
		// This line prints even when the send failed, because DynamicQueueSender logs JmsException
		// instead of throwing it.
		System.out.println("成功发送了一条JMS消息");
	}
}
