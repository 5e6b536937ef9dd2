/*
 * Checks that a stored job really runs its shell command at its scheduled minute, and that
 * stopping the manager ends the pooled worker threads. The command touches a temp file whose path
 * was freed beforehand, so the file's existence shows that the job ran and its modification time
 * shows when.
 */
package com.obmevan.scheduler.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.def.DefaultUser;
import com.obmevan.scheduler.engine.Minute;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.manager.SchedulerManager;

public class JobRunTest {

	@Test
	public void jobRunsAtItsMinuteAndStopEndsTheRunner() throws Exception {
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
		File out = File.createTempFile("ran", "");
		// Only the unique path is kept; deleting the file lets its reappearance mark the run.
		out.delete();
		SchedulerManager manager = new SchedulerManager();
		manager.start();
		SchedulerAgent agent = new SchedulerAgent();
		agent.connect();
		// The schedule starts one minute ahead, so with a one-minute step the run must not come
		// before this; the later lastModified check allows one second of clock slack.
		Date from = new Date(System.currentTimeMillis() + 60000);
		String name = "run" + System.nanoTime();
		DefaultUser user = new DefaultUser();
		agent.addJob("touch " + out, new ScheduleData(new Minute(1), from), name, user, user);
		// Polls once a second for up to 150 seconds.
		for (int i = 0; i < 150 && !out.exists(); i++)
			Thread.sleep(1000);
		assertTrue("the job's command did not run", out.exists());
		assertTrue("the job ran early", out.lastModified() >= from.getTime() - 1000);
		// Delete once the run is written back, so no further occurrence is stored after it.
		for (int i = 0; i < 30 && Arrays.stream(agent.monitorJobs(name, user, user))
				.noneMatch(job -> job.getStatus() == JobIfc.STATUS_EXECUTED); i++)
			Thread.sleep(1000);
		agent.deleteJob(name, user, user);

		manager.stop();
		// Gives the workers half a second to end before threads are checked by their name prefix.
		Thread.sleep(500);
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t.getName() + " still alive", t.getName().startsWith("ThreadpoolWorker"));
	}
}
