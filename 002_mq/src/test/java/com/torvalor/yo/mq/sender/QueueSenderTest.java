/*
 * Integration tests that load a Spring context with a sender bean, send unique UUID text, and
 * check the result either in captured console output or by receiving from the queue directly.
 * Standard output and error are redirected once into a shared buffer before the context starts, so
 * printed listener lines and logged send failures can both be searched. The last test swaps in a
 * template aimed at an unreachable broker so that every send fails.
 */
package com.torvalor.yo.mq.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jms.core.JmsTemplate;

public class QueueSenderTest {
	private static ClassPathXmlApplicationContext context;
	private static IQueueSender sender;
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() {
		// Must happen before the context is built so that output from its listeners lands in the
		// buffer.
		System.setOut(new PrintStream(out, true));
		System.setErr(System.out);
		context = new ClassPathXmlApplicationContext("spring/spring-test.xml");
		sender = (IQueueSender) context.getBean("dynamicQueueSender");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds, because the listener prints
	 * asynchronously; the final assertion fails if the marker line never appears.
	 */
	private static void assertPrinted(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !out.toString().contains("wwwwwwwwwwwwwww:" + text); i++) {
			Thread.sleep(100);
		}
		assertTrue(out.toString().contains("wwwwwwwwwwwwwww:" + text));
	}

	@Test
	public void textSentToQueueIsPrintedByListener() throws Exception {
		String text = UUID.randomUUID().toString();
		sender.send(text, "VISITING_END_NOTICE_QUEUE");
		assertPrinted(text);
	}

	@Test
	public void oneArgumentSendGoesToDefaultQueue() throws Exception {
		String text = UUID.randomUUID().toString();
		sender.send(text);
		assertPrinted(text);
	}

	@Test
	public void typedSendArrivesAsMapMessage() throws Exception {
		String content = UUID.randomUUID().toString();
		sender.send("1", content, "queue.to.xfb");
		JmsTemplate receiver = new JmsTemplate(context.getBean(ConnectionFactory.class));
		receiver.setReceiveTimeout(5000);
		MapMessage map;
		// Older messages may still sit on the queue, so receiving continues until the one carrying
		// this test's UUID arrives.
		do {
			map = (MapMessage) receiver.receive("queue.to.xfb");
		} while (!content.equals(map.getString("content")));
		assertEquals("1", map.getString("type"));
	}

	@Test
	public void failedSendIsLoggedNotThrown() throws Exception {
		AbstractQueueSender dynamic = (AbstractQueueSender) sender;
		JmsTemplate template = dynamic.jmsTemplate;
		// Port 1 on localhost gives a factory whose connections fail, so each send meets a JMS
		// error.
		dynamic.jmsTemplate = new JmsTemplate(new ActiveMQConnectionFactory("tcp://localhost:1"));
		// The one-argument send logs the template's default destination name, so this sets which
		// queue name its failure message carries.
		dynamic.jmsTemplate.setDefaultDestinationName("VISITING_END_NOTICE_QUEUE");
		try {
			sender.send("x", "VISITING_END_NOTICE_QUEUE");
			sender.send("1", "x", "queue.to.xfb");
			sender.send("x");
		} finally {
			// Restoring in finally keeps the shared sender usable by other tests even if a send
			// throws.
			dynamic.jmsTemplate = template;
		}
		// Passing means the failures were logged under each queue name and none escaped the try
		// block.
		for (String queue : new String[] {"VISITING_END_NOTICE_QUEUE", "queue.to.xfb"}) {
			assertTrue(out.toString().contains("To Queue '" + queue + "' send msg fail!"));
		}
	}
}
