/*
 * Exercises the SchedulerAgent client calls add, monitor, edit and delete against one
 * SchedulerManager that is started once for the whole class in this JVM. Tests add jobs through
 * add(), which records each name so the @After method deletes it. add() then waits for the job's
 * Expander thread before anything is checked, since that thread stores the further occurrences.
 * Schedules start an hour ahead, so no job runs during a test.
 */
package com.obmevan.scheduler.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obmevan.scheduler.common.AgentException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.def.DefaultUser;
import com.obmevan.scheduler.def.GeneralizedJob;
import com.obmevan.scheduler.engine.Minute;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.manager.SchedulerManager;
import com.obmevan.scheduler.storage.jdbc.JDBCAdapter;

/** The client API against the server in this JVM, with the shipped api settings and H2. */
public class SchedulerAgentTest {

	static final UserInfoIfc USER = new DefaultUser();
	static SchedulerAgent agent;
	/**
	 * This is an instance field, and JUnit creates a fresh instance for each test, so each test
	 * cleans up only its own jobs.
	 */
	final List<String> added = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
		// Started once per class; the static agent is shared by every test.
		new SchedulerManager().start();
		agent = new SchedulerAgent();
		agent.connect();
	}

	static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/** Every 30 minutes from an hour on, so no occurrence is due while the test looks. */
	static ScheduleData later() {
		return new ScheduleData(new Minute(30), new Date(System.currentTimeMillis() + 3600000));
	}

	/** Waits for the job's Expander thread, which stores the further occurrences. */
	static void settle(String name) throws InterruptedException {
		// Only threads alive in this snapshot are joined; if the Expander has already finished,
		// nothing is waited for.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Expander:" + name))
				t.join();
	}

	boolean add(String name, String command) throws Exception {
		boolean stored = agent.addJob(command, later(), name, USER, USER);
		// The name is recorded only after addJob returns, so a call that throws, as with the empty
		// name, leaves nothing to clean up.
		added.add(name);
		settle(name);
		return stored;
	}

	@After
	public void deleteAdded() throws Exception {
		// Jobs are deleted in the order they were added. A false result is ignored, for example
		// for a job the test itself has already deleted.
		for (String name : added)
			agent.deleteJob(name, USER, USER);
	}

	static GeneralizedJob job(String name, String command) {
		GeneralizedJob job = new GeneralizedJob();
		job.setName(name);
		job.setUserInfo(USER);
		job.setSchedule(later());
		job.addProperty("executionString", command);
		return job;
	}

	/**
	 * Monitor may answer a missing job with null or with an empty array, and both count as none.
	 */
	static boolean none(JobIfc[] jobs) {
		return jobs == null || jobs.length == 0;
	}

	@Test
	public void addStoresTheJob() throws Exception {
		String name = unique("add");
		assertTrue(add(name, "true"));
		assertFalse(none(agent.monitorJobs(name, USER, USER)));
	}

	@Test
	public void monitorReturnsTheStoredJobOrNone() throws Exception {
		String name = unique("mon");
		add(name, "echo monitored");
		JobIfc job = agent.monitorJobs(name, USER, USER)[0];
		assertEquals(name, job.getName());
		assertEquals("echo monitored", job.getValue("executionString"));
		// A freshly added job reports status 0.
		assertEquals(0, job.getStatus());
		assertTrue(none(agent.monitorJobs(unique("nojob"), USER, USER)));
	}

	@Test
	public void editReplacesTheCommand() throws Exception {
		String name = unique("edit");
		add(name, "echo old");
		assertTrue(agent.editJob(job(name, "echo new"), USER));
		settle(name);
		for (JobIfc stored : agent.monitorJobs(name, USER, USER))
			assertEquals("echo new", stored.getValue("executionString"));
		// Editing a name that was never added returns false instead of throwing.
		assertFalse(agent.editJob(job(unique("nojob"), "echo new"), USER));
		// Marks every stored occurrence as executed directly through the JDBC storage and then
		// edits again, so the edit path also runs over executed rows.
		JDBCAdapter storage = new JDBCAdapter();
		storage.connect();
		for (JobIfc stored : agent.monitorJobs(name, USER, USER)) {
			stored.setStatus(JobIfc.STATUS_EXECUTED);
			assertTrue(storage.updateJob(stored));
		}
		storage.disconnect();
		assertTrue(agent.editJob(job(name, "echo newer"), USER));
		settle(name);
	}

	@Test
	public void deleteRemovesRowsAndJobFiles() throws Exception {
		String name = unique("del");
		add(name, "true");
		assertTrue(agent.deleteJob(name, USER, USER));
		assertTrue(none(agent.monitorJobs(name, USER, USER)));
		// The job's files under var/jobs start with the job name, and none may remain after the
		// delete.
		assertEquals(0, new File("var/jobs").list((dir, file) -> file.startsWith(name)).length);
		// A second delete finds nothing and returns false.
		assertFalse(agent.deleteJob(name, USER, USER));
	}

	@Test
	public void rejectsAnEmptyNameAndAZeroStep() throws Exception {
		try {
			add("", "true");
			fail("empty name accepted");
		} catch (AgentException e) {
			assertEquals("Job's name is null or empty", e.getMessage());
		}
		try {
			// A zero step is already refused while the schedule is built, before any agent call.
			new ScheduleData(new Minute(0));
			fail("zero step accepted");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().endsWith("value of zero is invalid"));
		}
	}
}
