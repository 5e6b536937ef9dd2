package com.obmevan.scheduler.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ScheduleEngineTest {

	private final ScheduleEngine engine = new ScheduleEngine();
	private final Date now = new Date();

	private Date inMinutes(int minutes) {
		return new Date(now.getTime() + minutes * 60000L);
	}

	/** The first occurrence is due; the next one lies past the end date. */
	private void endsAfterOneOccurrence(ScheduleData schedule) {
		assertNotNull(engine.findNextTime(schedule));
		assertNull(engine.findNextTime(schedule));
	}

	@Test
	public void endDateIsRespectedForEveryType() {
		ScheduleData everyTwoMinutes = new ScheduleData(new Minute(2), now, inMinutes(1));
		assertEquals(ScheduleData.EVERY_N_MIN, everyTwoMinutes.getType());
		endsAfterOneOccurrence(everyTwoMinutes);

		ScheduleData everyTwoHours = new ScheduleData(new Hour(2), now, inMinutes(60));
		assertEquals(ScheduleData.EVERY_N_HOUR, everyTwoHours.getType());
		endsAfterOneOccurrence(everyTwoHours);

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
		assertEquals(first + 60000, engine.findNextTime(schedule).getTimeInMillis());
	}

	@Test
	public void monthZeroIsJanuary() {
		Calendar next = engine.findNextTime(new ScheduleData(new Minute(30), new Hour(10),
				new DayOfMonth(15), new Month(0), new DayOfWeek(Field.EVERY)));
		assertEquals(Calendar.JANUARY, next.get(Calendar.MONTH));
		assertEquals(15, next.get(Calendar.DAY_OF_MONTH));
	}
}
