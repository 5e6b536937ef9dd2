/*
 * Checks that two JDBCAdapter instances on the same storage keep working after one of them
 * disconnects and reconnects.
 */
package com.obmevan.scheduler.storage.jdbc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import org.junit.Test;

import com.obmevan.scheduler.def.DefaultUser;
import com.obmevan.scheduler.def.GeneralizedJob;
import com.obmevan.scheduler.engine.Minute;
import com.obmevan.scheduler.engine.ScheduleData;

public class JDBCAdapterTest {

	@Test
	public void adapterWorksAfterAnotherOrItselfDisconnected() throws Exception {
		new File("var/jobs").mkdirs();
		GeneralizedJob job = new GeneralizedJob();
		job.setName("adapter" + System.nanoTime());
		job.setUserInfo(new DefaultUser());
		job.setSchedule(new ScheduleData(new Minute(30), new Date(System.currentTimeMillis() + 3600000)));
		JDBCAdapter first = new JDBCAdapter();
		first.connect();
		JDBCAdapter second = new JDBCAdapter();
		second.connect();
		// Disconnecting the second adapter must leave the first usable, and reconnecting the
		// second must make it usable again.
		second.disconnect();
		second.connect();
		assertTrue(first.addJob(job));
		// Adding the same job through each adapter succeeds both times, and a single delete by
		// name afterwards also succeeds.
		assertTrue(second.addJob(job));
		assertTrue(first.deleteJob(job.getName(), job.getUserInfo()));
		first.disconnect();
		second.disconnect();
	}
}
