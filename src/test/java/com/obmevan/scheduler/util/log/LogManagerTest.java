/*
 * Checks that LogManager reads back, from its files under var/logs, what an earlier manager wrote
 * and flushed. Each test writes through one manager and stops it, then starts a fresh one to read,
 * so nothing comes from memory. Application names carry a nanoTime suffix, so files from earlier
 * runs are not matched.
 */
package com.obmevan.scheduler.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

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
		// Flushing before the stop puts both records on disk for the new reader.
		writer.flushAllLogs();
		writer.stopManager();

		LogManager reader = new LogManager();
		reader.startManager();
		LogMessage[] last = reader.getLastNLogMessages(5, app, "bob");
		// Records are numbered from 1, as the file lines show, and asking for those since 1 leaves
		// out record 1, so only the second comes back.
		LogMessage[] since = reader.getAllLogMessagesSince(1, app, "bob");
		reader.stopManager();
		assertEquals(2, last.length);
		assertEquals("second", last[1].message);
		assertEquals(1, since.length);
		assertEquals("second", since[0].message);
	}

	private void write(String app, String user, String message) {
		LogManager manager = new LogManager();
		manager.startManager();
		manager.writeLog(app, user, message);
		manager.flushAllLogs();
		manager.stopManager();
	}

	/** An empty user name and an empty newer file; a last line that is no record. */
	@Test
	public void oddLinesAndFilesKeepTheNumbersAndMessages() throws Exception {
		new File("var/logs").mkdirs();
		String app = "Odd" + System.nanoTime();
		write(app, "", "first, with a comma");
		// An empty file with a higher number sits beside the written one and must not hide its
		// record.
		new File(LogConfig.getConfigDir(), app + "002.log").createNewFile();
		LogManager reader = new LogManager();
		reader.startManager();
		LogMessage[] since = reader.getAllLogMessagesSince(0, app, "");
		reader.stopManager();
		assertEquals(1, since.length);
		assertEquals("first, with a comma", since[0].message);

		File log = new File(LogConfig.getConfigDir(), app + "Torn001.log");
		write(app + "Torn", "bob", "first");
		// A line without a record number is appended between two writes; the second write must
		// still be numbered 2, on the third line.
		Files.writeString(log.toPath(), "not a record\n", StandardOpenOption.APPEND);
		write(app + "Torn", "bob", "second");
		List<String> lines = Files.readAllLines(log.toPath());
		assertTrue(lines.get(0).startsWith("1,"));
		assertTrue(lines.get(2).startsWith("2,"));
	}
}
