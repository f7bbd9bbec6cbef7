/*
 * Loads the spring/spring-test.xml Spring context, which stays open, then prints a startup line.
 */
package com.torvalor.yo.mq.test;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TestConsumer {
	public static void main(String[] args) {
		new ClassPathXmlApplicationContext("spring/spring-test.xml");
		System.out.println("初始化消息消费者");
	}
}
