/*
 * Wraps a Calendar for use as a key in hashed collections, with equality down to the minute. Both
 * equals and hashCode read the wrapped calendar's fields at call time, so changing that calendar
 * after insertion changes the key.
 */
package com.obmevan.scheduler.util;

import java.util.Calendar;

/**
   * Wraps a Calendar so that two instances are equal when their minute, hour,
   * day of month, day of week, month and year match
   */
public class ContainCal {

    Calendar cal;

    public ContainCal(Calendar cal) {
        this.cal = cal;
    }

    public Calendar getCalendar() {
        return(cal);
    }

    public boolean equals(Object o) {
        if (o == null) return(false);
        if (!(o instanceof ContainCal)) return (false);
        ContainCal temp = (ContainCal) o;
        return(equalCals(temp.getCalendar(), cal));
    }

    private boolean equalCals(Calendar c1, Calendar c2) {
        // Two instances that both wrap null are not equal, since this comparison needs both
        // calendars.
        if ((c1 != null) && (c2 != null)) {
            boolean flag = ((c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)) &&
                            (c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)) &&
                            (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) &&
                            (c1.get(Calendar.DAY_OF_WEEK) == c2.get(Calendar.DAY_OF_WEEK)) &&
                            (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) &&
                            (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)));
            if (flag) return(true);
        }
        return(false);
    }

    public String toString() {
        if (cal != null) {
            return (cal.toString());
        }
        else
            return(null);
    }

    public int hashCode() {
        // Multiplying by 12, 31, 24 and 60 packs year, month, day, hour and minute into one int.
        // Past roughly year 4008 the product overflows and wraps, which only changes how hashes
        // spread.
        if (cal != null) {
            // built from the same fields that equals compares
            return(((((cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH)) * 31
                    + cal.get(Calendar.DAY_OF_MONTH)) * 24
                    + cal.get(Calendar.HOUR_OF_DAY)) * 60
                    + cal.get(Calendar.MINUTE)));
        }
        else
            return(Integer.MIN_VALUE);
    }

}
