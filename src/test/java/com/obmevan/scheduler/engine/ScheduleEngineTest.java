/*
 * Unit tests for ScheduleEngine.findNextTime and the schedule field types. Repeated calls on the
 * same ScheduleData return successive occurrences, so a test reads consecutive runs from one
 * object; a null return means no further occurrence falls before the end date. Further tests cover
 * field positions and equality, and the ScheduleDataConstructor that builds schedules from
 * Parameter values.
 */
package com.obmevan.scheduler.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import com.obmevan.scheduler.common.converter.Parameter;
import com.obmevan.scheduler.common.converter.ScheduleDataConstructor;

public class ScheduleEngineTest {

	private final ScheduleEngine engine = new ScheduleEngine();
	/**
	 * One fixed instant per test instance, so the start and end dates within a test agree.
	 */
	private final Date now = new Date();

	private Date inMinutes(int minutes) {
		return new Date(now.getTime() + minutes * 60000L);
	}

	/** The first occurrence is due; the next one lies past the end date. */
	private void endsAfterOneOccurrence(ScheduleData schedule) {
		// The second call steps on by one period and must land past the end. For example, every 2
		// minutes from now with the end at now+1 minute gives a next run at now+2, which is past
		// the end, so the result is null.
		assertNotNull(engine.findNextTime(schedule));
		assertNull(engine.findNextTime(schedule));
	}

	@Test
	public void endDateIsRespectedForEveryType() {
		ScheduleData everyTwoMinutes = new ScheduleData(new Minute(2), now, inMinutes(1));
		// ScheduleData derives its type from its constructor arguments: a lone Minute step gives
		// EVERY_N_MIN.
		assertEquals(ScheduleData.EVERY_N_MIN, everyTwoMinutes.getType());
		endsAfterOneOccurrence(everyTwoMinutes);

		ScheduleData everyTwoHours = new ScheduleData(new Hour(2), now, inMinutes(60));
		assertEquals(ScheduleData.EVERY_N_HOUR, everyTwoHours.getType());
		endsAfterOneOccurrence(everyTwoHours);

		// An Interval of 90 with every hour, day, month and weekday is typed INTERVAL, and its
		// second occurrence must lie past the end 60 minutes on.
		ScheduleData interval = new ScheduleData(new Interval(90), new Hour(Field.EVERY),
				new DayOfMonth(Field.EVERY), new Month(Field.EVERY), new DayOfWeek(Field.EVERY),
				now, inMinutes(60));
		assertEquals(ScheduleData.INTERVAL, interval.getType());
		endsAfterOneOccurrence(interval);
	}

	@Test
	public void normalScheduleWhoseOnlyMatchIsPastTheEndNeverRuns() {
		Calendar match = Calendar.getInstance();
		match.setTime(inMinutes(5));
		// A fixed minute and hour taken from five minutes ahead make a NORMAL schedule whose only
		// match falls after the end one minute ahead, so even the first call returns null.
		ScheduleData schedule = new ScheduleData(new Minute(match.get(Calendar.MINUTE)),
				new Hour(match.get(Calendar.HOUR_OF_DAY)), new DayOfMonth(Field.EVERY),
				new Month(Field.EVERY), new DayOfWeek(Field.EVERY), now, inMinutes(1));
		assertEquals(ScheduleData.NORMAL, schedule.getType());
		assertNull(engine.findNextTime(schedule));
	}

	@Test
	public void everyMinuteFieldStepsOneMinute() {
		ScheduleData schedule = new ScheduleData(new Minute(Field.EVERY));
		long first = engine.findNextTime(schedule).getTimeInMillis();
		// Field.EVERY in the minute field gives consecutive runs exactly 60000 ms apart.
		assertEquals(first + 60000, engine.findNextTime(schedule).getTimeInMillis());
	}

	@Test
	public void monthZeroIsJanuary() {
		// Month values count from 0, as Calendar does, so Month(0) lands in January.
		Calendar next = engine.findNextTime(new ScheduleData(new Minute(30), new Hour(10),
				new DayOfMonth(15), new Month(0), new DayOfWeek(Field.EVERY)));
		assertEquals(Calendar.JANUARY, next.get(Calendar.MONTH));
		assertEquals(15, next.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void fieldPositionsAndEquality() {
		// Equality compares the whole value lists, not only the first value.
		assertFalse(new Minute(new int[] {5}).equals(new Minute(new int[] {5, 10})));
		// Positions index the value list from 0, and the limit of a DayOfWeek is 7.
		assertEquals(2, new DayOfWeek(new int[] {2, 6}).getValAtPosn(0));
		assertEquals(7, new DayOfWeek(Field.EVERY).getLimit());
		try {
			// A position past the end of the list raises IllegalArgumentException rather than an
			// array index error.
			new Minute(new int[] {5, 10}).getValAtPosn(2);
			throw new AssertionError("position past the list accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Builds a validated Parameter that runs at one specific minute of each hour.
	 */
	private Parameter everyHourAt(int minute) throws Exception {
		Parameter parameter = new Parameter();
		parameter.rMin = Parameter.PARAM_JOB_SPEC_MIN;
		parameter.sMinute = minute;
		parameter.validate();
		return parameter;
	}

	@Test
	public void reusedConstructorForgetsTheEarlierStartDate() throws Exception {
		ScheduleDataConstructor constructor = new ScheduleDataConstructor();
		Parameter withStart = everyHourAt(10);
		withStart.startYear = 2100;
		withStart.startMon = 0;
		withStart.startDay = 1;
		withStart.startHour = 9;
		withStart.startMin = 0;
		// The first schedule starts in January 2100. The second call sets no start, so its start
		// date must come earlier, which shows the constructor dropped the earlier start.
		Date start = constructor.constructSchedule(withStart).getStartDate();
		assertTrue(constructor.constructSchedule(everyHourAt(20)).getStartDate().before(start));
	}
}
