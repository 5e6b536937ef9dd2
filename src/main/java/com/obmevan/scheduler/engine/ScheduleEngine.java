/*
 * Computes a schedule's next run time, and returns null when the schedule is absent, expired, or
 * lacks a current time or counter. The interval types add the first minute or hour value to the
 * current time. On its first call, the NORMAL type scans forward minute by minute to a matching
 * time and stores it as digits in the schedule's GeneralNumber. Later calls increment those digits
 * and map them back to calendar fields, so state carries between calls through the ScheduleData.
 */
package com.obmevan.scheduler.engine;

import java.io.Serializable;
import java.util.Calendar;

public class ScheduleEngine implements Serializable {

	public Calendar findNextTime(ScheduleData scheduleObj) {

		if (scheduleObj == null)
			return null;

		if (scheduleObj.hasExpired())
			return null;

		Calendar nextTime = scheduleObj.nextTime();
		if (nextTime == null)
			return null;

		GeneralNumber next = scheduleObj.getGeneralNumber();

		if (next == null)
			return null;

		switch (scheduleObj.getType()) {
		case ScheduleData.NORMAL:

			boolean isReset = false;
			boolean moveToNext = false;

			if (scheduleObj.isFirstTime()) {

				// this is the first time this method is being called for this
				// schedule
				// all subsequent calls should come out of 'else'

				while (true) {

					try {
						// Calendar is lenient by default, so adding one to the minute rolls over,
						// e.g. 10:59 becomes 11:00.
						nextTime.set(nextTime.get(Calendar.YEAR), nextTime
								.get(Calendar.MONTH), nextTime
								.get(Calendar.DAY_OF_MONTH), nextTime
								.get(Calendar.HOUR_OF_DAY), nextTime
								.get(Calendar.MINUTE) + 1);

						if (scheduleObj.hasExpired(nextTime)) {
							nextTime = null;
							break;
						}

						if (scheduleObj.matches(nextTime)) {

							scheduleObj.setFirstTime(false);

							// The day is stored zero-based, e.g. the 5th becomes 4; minute, hour
							// and month become positions in the schedule's lists.
							int minute = scheduleObj.getMinute().getPosition(
									nextTime.get(Calendar.MINUTE));
							int hour = scheduleObj.getHour().getPosition(
									nextTime.get(Calendar.HOUR_OF_DAY));
							int day = nextTime.get(Calendar.DAY_OF_MONTH) - 1;
							int month = scheduleObj.getMonth().getPosition(
									nextTime.get(Calendar.MONTH));
							int year = nextTime.get(Calendar.YEAR);

							next.setNumber(new int[] { minute, hour, day,
									month, year });

							break;

						}
					} catch (RuntimeException re) {
						System.err.println("In second while loop");
						re.printStackTrace();
					}
				}

				break;

			} else {

				next.increment();

				do {

					try {
						// move on to the next day
						if (moveToNext || isReset)
							next.add(2, 1);

						int[] digits = next.getDigits();
						System.err.println("digits: "+digits);
						int minute = scheduleObj.getMinute().getValAtPosn(
								digits[0]);
						int hour = scheduleObj.getHour().getValAtPosn(
								digits[1]);
						int day = 1 + digits[2];
						int month = scheduleObj.getMonth().getValAtPosn(
								digits[3]);
						int year = digits[4];

						nextTime.set(year, month, day, hour, minute);

						// True when set normalised an impossible date, e.g. February 30 reading
						// back as a March day, which forces another pass.
						isReset = !(year == nextTime.get(Calendar.YEAR)
								&& month == nextTime.get(Calendar.MONTH)
								&& day == nextTime.get(Calendar.DAY_OF_MONTH)
								&& hour == nextTime
										.get(Calendar.HOUR_OF_DAY) && minute == nextTime
								.get(Calendar.MINUTE));

						if (!isReset) {

							if (scheduleObj.hasExpired(nextTime)) {
								nextTime = null;
								break;
							}

							moveToNext = !scheduleObj.matches(nextTime);
						}

					} catch (RuntimeException re) {
						re.printStackTrace();
					}

				} while (isReset
						|| (!scheduleObj.hasExpired(nextTime) && moveToNext));

				break;
			}

		case ScheduleData.EVERY_N_MIN:

			// The first configured minute value is the step, e.g. 15 gives the current time plus
			// 15 minutes.
			nextTime.add(Calendar.MINUTE, scheduleObj.getMinute().getValues(0));
			if (scheduleObj.hasExpired(nextTime))
				nextTime = null;
			break;

		case ScheduleData.EVERY_N_HOUR:

			nextTime.add(Calendar.HOUR_OF_DAY, scheduleObj.getHour().getValues(
					0));
			if (scheduleObj.hasExpired(nextTime))
				nextTime = null;
			break;

		case ScheduleData.INTERVAL:
			// INTERVAL steps exactly like EVERY_N_MIN.
			nextTime.add(Calendar.MINUTE, scheduleObj.getMinute().getValues(0));
			if (scheduleObj.hasExpired(nextTime))
				nextTime = null;
			break;
		}

		return nextTime;

	}
}
