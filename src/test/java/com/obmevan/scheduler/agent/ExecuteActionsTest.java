/*
 * Drives the agent's batch path end to end. It starts a scheduler in this JVM, writes an XML
 * action list to a temporary file and passes the file's URL to SchedulerAgent.execute, then checks
 * one ResultInfo per action in document order. The list adds a job, edits it, monitors it, deletes
 * it and monitors it again, so each result depends on the earlier actions having been applied
 * first.
 */
package com.obmevan.scheduler.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.manager.SchedulerManager;

public class ExecuteActionsTest {

	/**
	 * Every ActionInfo carries both user blocks ahead of its action element, and ForWhom and
	 * ByWhom name different users here.
	 */
	static final String USERS = "<ForWhom><UserInfo><Property name=\"user\" value=\"alice\"/></UserInfo></ForWhom>"
			+ "<ByWhom><UserInfo><Property name=\"user\" value=\"admin\"/></UserInfo></ByWhom>";

	static String job(String name, String command) {
		// Start and end date are the same instant in 2099, and the Specific minute 30 matches that
		// instant, so the job cannot come due while the test runs.
		return "<Job jobname=\"" + name + "\" timeout=\"5000\"><ExecutionString value=\"" + command + "\"/>"
				+ "<ScheduleData startdate=\"01/05/2099 02:30:00 PM\" enddate=\"01/05/2099 02:30:00 PM\">"
				+ "<MIN><Option type=\"Specific\" from=\"30\"/></MIN></ScheduleData></Job>";
	}

	static String action(String body) {
		return "<ActionInfo>" + USERS + body + "</ActionInfo>";
	}

	@Test
	public void executeAddsEditsMonitorsAndDeletes() throws Exception {
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
		new SchedulerManager().start();
		SchedulerAgent agent = new SchedulerAgent();
		agent.connect();
		// The nanoTime suffix keeps the job name apart from jobs left in the same storage by
		// earlier runs.
		String name = "xml" + System.nanoTime();
		File file = File.createTempFile("actions", ".xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?><ActionList>"
				+ action("<Add>" + job(name, "echo old") + "</Add>")
				+ action("<Edit>" + job(name, "echo new") + "</Edit>")
				+ action("<Monitor jobname=\"" + name + "\"/>")
				+ action("<Delete jobname=\"" + name + "\"/>")
				+ action("<Monitor jobname=\"" + name + "\"/>")
				+ "</ActionList>");

		ResultInfo[] results = agent.execute(file.toURI().toURL());

		// Five actions give five results. Index 2 is the first Monitor, which must see the edited
		// command. Index 4 comes after the Delete and yields a null array, not an empty one.
		assertEquals(5, results.length);
		assertTrue(results[0].getBooleanResult());
		assertTrue(results[1].getBooleanResult());
		JobIfc[] monitored = results[2].getArrayResult();
		assertEquals(1, monitored.length);
		assertEquals("echo new", monitored[0].getValue("executionString"));
		assertTrue(results[3].getBooleanResult());
		assertNull(results[4].getArrayResult());
	}
}
