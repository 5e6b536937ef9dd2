/*
 * Checks that the scheduler manager starts and stops with the default settings. It also checks
 * that a start with the rmi settings and no storage server running ends the JVM with exit status
 * 1.
 */
package com.obmevan.scheduler.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SchedulerManagerTest {

	static {
		// The static block creates the working directories before any test runs.
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
	}

	@Test
	public void startsWithShippedSettingsAndStops() throws Exception {
		SchedulerManager manager = new SchedulerManager();
		manager.start();
		manager.stop();
		// With the default settings, the manager leaves an H2 database file under var.
		assertTrue(new File("var/scheduler.mv.db").exists());
	}

	/** With the rmi settings and no storage server running, the start fails. */
	@Test
	public void failedStartExitsWithErrorStatus() throws Exception {
		// Runs the manager's main in a child JVM, so its exit status can be read without ending
		// the test JVM.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.security.policy=conf/rmi/scheduler.policy", "-cp",
				"conf/rmi" + File.pathSeparator + System.getProperty("java.class.path"),
				SchedulerManager.class.getName()).redirectErrorStream(true)
				.redirectOutput(File.createTempFile("manager", ".out")).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, process.exitValue());
	}
}
