/*
 * Small checks of the util package: the thread pool, process timeouts, property hashing, resource
 * lookup, date parsing, file moves and reflective invocation. Failing and Counting are job objects
 * that a Container hands to a pool thread, which calls their execute method.
 */
package com.obmevan.scheduler.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.obmevan.scheduler.util.threadPool.Container;
import com.obmevan.scheduler.util.threadPool.ThreadpoolManager;

public class UtilTest {

	public static class Failing {
		public void execute() {
			throw new IllegalStateException("job failed");
		}
	}

	public static class Counting {
		/**
		 * Counted down when a pool thread runs this job, so the test can wait for it.
		 */
		final CountDownLatch done = new CountDownLatch(1);

		public void execute() {
			done.countDown();
		}
	}

	@Test
	public void aFailingPooledJobLeavesThePoolRunning() throws Exception {
		// With a single worker, the second job can only run if that worker survived the first
		// job's exception.
		ThreadpoolManager pool = new ThreadpoolManager(1);
		pool.getThreadpoolThread(new Container(new Failing())).start();
		Counting next = new Counting();
		pool.getThreadpoolThread(new Container(next)).start();
		assertTrue(next.done.await(10, TimeUnit.SECONDS));
		pool.cleanup();
	}

	@Test(timeout = 10000)
	public void processWithTimeoutZeroDoesNotWait() throws Exception {
		// A timeout of 0 must not block for the five-second sleep, and the test's 10-second limit
		// catches any wait.
		new AZProcess("sleeper", "sleep 5", 0).shutdown();
	}

	@Test
	public void equalPropertiesHashAlike() throws Exception {
		Set<AZProperty> properties = new HashSet<>();
		// new String gives distinct but equal values, so the set holds one element only if
		// equality and hashing use the content.
		properties.add(new AZProperty("a", new String("b")));
		properties.add(new AZProperty("a", new String("b")));
		assertEquals(1, properties.size());
	}

	@Test(expected = AZResourceException.class)
	public void bundleNeverAddedIsAResourceError() throws Exception {
		new AZResourceManager().getResource("never.added", "key");
	}

	@Test
	public void defaultDateTimeFormatReadsNoonAsNoon() {
		Calendar noon = Calendar.getInstance();
		// A dotted, year-first date with hour 12 must read as noon, not midnight.
		noon.setTime(DateHelper.getDateTime("2026.12.17 12:30:00"));
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void moveFileToABareFileName() throws Exception {
		File source = File.createTempFile("move", ".txt");
		File target = new File("moved" + System.nanoTime() + ".txt");
		// The target is a bare file name with no directory part.
		assertTrue(IOHelper.moveFile(source.getAbsolutePath(), target.getName()));
		assertTrue(target.delete());
	}

	@Test
	public void invokerCallsMethodsWhoseResultTypeCannotBeBuilt() {
		// The result of getClass on the String argument comes back at index 0 of getReturnValues.
		GenericEventInvoker invoker = new GenericEventInvoker(new Object[] {"x"}, "getClass", null);
		invoker.run();
		assertEquals(String.class, invoker.getReturnValues()[0]);
	}
}
