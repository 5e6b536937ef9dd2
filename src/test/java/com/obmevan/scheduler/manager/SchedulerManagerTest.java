package com.obmevan.scheduler.manager;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SchedulerManagerTest {

	static {
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
	}

	@Test
	public void startsWithShippedSettingsAndStops() throws Exception {
		SchedulerManager manager = new SchedulerManager();
		manager.start();
		manager.stop();
		assertTrue(new File("var/scheduler.mv.db").exists());
	}
}
