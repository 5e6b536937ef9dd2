/*
 * Checks how XMLReader parses action list documents. Each test wraps its elements in an ActionList
 * with one ActionInfo, writes the result to a temp file and reads it back by URL. For a valid list
 * readDocument returns an ActionInfo array, and readJob takes the job from its first Add action.
 */
package com.obmevan.scheduler.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.converter.ActionInfo;
import com.obmevan.scheduler.engine.ScheduleData;

public class XMLReaderTest {

	static Object read(String actions) throws Exception {
		File file = File.createTempFile("actions", ".xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?><ActionList><ActionInfo>" + actions
				+ "</ActionInfo></ActionList>");
		return XMLReader.getInstance().readDocument(file.toURI().toURL());
	}

	static JobIfc readJob(String scheduleData) throws Exception {
		// The cast holds for an action list, and the single Add gives exactly one ActionInfo.
		ActionInfo[] actions = (ActionInfo[]) read("<Add><Job jobname=\"j\" timeout=\"5000\">"
				+ "<ExecutionString value=\"touch x\"/>" + scheduleData + "</Job></Add>");
		return actions[0].job;
	}

	static int hourOfDay(java.util.Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void jobKeepsItsCommandAndAfternoonDates() throws Exception {
		// Dates use a 12-hour clock with AM/PM, so 02:30 PM and 05:00 PM must come back as hours
		// 14 and 17.
		JobIfc job = readJob("<ScheduleData startdate=\"01/05/2099 02:30:00 PM\" enddate=\"01/05/2099 05:00:00 PM\">"
				+ "<MIN><Option type=\"Specific\" from=\"30\"/></MIN></ScheduleData>");
		assertEquals("touch x", job.getValue("executionString"));
		assertEquals(14, hourOfDay(job.getSchedule().getStartDate()));
		assertEquals(17, hourOfDay(job.getSchedule().getEndDate()));
	}

	@Test
	public void rangeWithoutStepTakesEveryValue() throws Exception {
		ScheduleData schedule = readJob("<ScheduleData><MIN><Option type=\"Specific\" from=\"5\"/></MIN>"
				+ "<HOUR><Option type=\"Specific\" from=\"6\"/></HOUR>"
				+ "<DAYOFWEEK><Option type=\"Range\" from=\"2\" to=\"4\"/></DAYOFWEEK></ScheduleData>").getSchedule();
		// A Range from 2 to 4 with no step yields each value in it, three in all.
		assertEquals(3, schedule.getDayOfWeek().getValues().length);
	}

	@Test
	public void unknownElementIsRefusedByName() throws Exception {
		try {
			read("<Frobnicate/>");
			fail("unknown element accepted");
		} catch (XMLException e) {
			// The error message names the unknown element in upper case.
			assertTrue(e.getMessage(), e.getMessage().contains("FROBNICATE"));
		}
	}
}
