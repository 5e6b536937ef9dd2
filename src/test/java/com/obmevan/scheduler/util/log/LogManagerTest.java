package com.obmevan.scheduler.util.log;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class LogManagerTest {

	@Test
	public void messagesWrittenEarlierAreReadBackFromTheFiles() throws Exception {
		new File("var/logs").mkdirs();
		String app = "Test" + System.nanoTime();
		LogManager writer = new LogManager();
		writer.startManager();
		writer.writeLog(app, "bob", "first");
		writer.writeLog(app, "bob", "second");
		writer.flushAllLogs();
		writer.stopManager();

		LogManager reader = new LogManager();
		reader.startManager();
		LogMessage[] last = reader.getLastNLogMessages(5, app, "bob");
		LogMessage[] since = reader.getAllLogMessagesSince(1, app, "bob");
		reader.stopManager();
		assertEquals(2, last.length);
		assertEquals("second", last[1].message);
		assertEquals(1, since.length);
		assertEquals("second", since[0].message);
	}
}
