/*
 * Checks whether a year, month and day form a real calendar date. It formats them as
 * "year,month,day", parses that with a default (lenient) SimpleDateFormat and compares the parsed
 * fields with the inputs. main prints each result next to the value it expects.
 */
package com.obmevan.scheduler.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Used for Date Check purpose
 */
public abstract class DateCheck {
    /**
     * Check date
     *
     * @param year input
     * @param month input
     * @param day input
     * @return boolean
     *
     */
    public static boolean checkDate(int year, int month, int day) {
        boolean flag = true;
        String yearStr = null;
        String monthStr = null;
        String dayStr = null;

        // Zero or negative parts print a message and return false without parsing.
        if ((year > 0) && (month > 0) && (day > 0)) {
            yearStr = String.valueOf(year);
            monthStr = String.valueOf(month);
            dayStr = String.valueOf(day);

            StringBuffer sb = new StringBuffer(yearStr.trim());
            sb.append(",");
            sb.append(monthStr.trim());
            sb.append(",");
            sb.append(dayStr.trim());

            String formatStr = new String(sb.toString());
            Date d = null;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy,MM,dd");
                // A lenient parse rolls an out-of-range day into a later month, e.g. month 4 day
                // 31 becomes day 1 of month 5, which the comparisons below detect.
                d = sdf.parse(formatStr);

                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                int yearSet = cal.get(Calendar.YEAR);
                int monthSet = cal.get(Calendar.MONTH);
                int daySet = cal.get(Calendar.DATE);

                // Calendar months are 0-based, hence month - 1. A date is rejected here only when
                // both month and day changed, as in the month 4 day 31 case (month index 4 against
                // 3, day 1 against 31).
                if (yearSet != year) { flag = false; }
                else if ((monthSet != month - 1) && (daySet != day)) { flag = false; }
                else if (month == 2) {
                    GregorianCalendar gc = (GregorianCalendar) cal;
                    // February is checked against 29 days in leap years and 28 otherwise.
                    if (gc.isLeapYear(year)) {
                        if (day > 29) flag = false;
                    } else {
                        if (day > 28) flag = false;
                    }
                }
            } catch (ParseException pe) {
                // If parsing or the checks throw, the exception is printed and flag keeps its
                // initial true.
                pe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println(" invalid parameters");
            return false;
        }

        return flag;
    }
    public static void main(String args[]) {
        System.out.println("1: " + checkDate(2000, 12, 31) + " true" );
        System.out.println("2: " + checkDate(2000, 10, 31) + " true" );
        System.out.println("3: " + checkDate(1999, 10, 31) + " true" );

        System.out.println("4: " + checkDate(2000, 3, 31) + " true" );
        System.out.println("5: " + checkDate(2000, 2, 31) + " false" );
        System.out.println("6: " + checkDate(2000, 1, 30) + " true" );
        System.out.println("7: " + checkDate(2000, 1, 310) + " false" );

        System.out.println("8: " + checkDate(2000, 1, 31) + " true" );
        System.out.println("9: " + checkDate(2000, 2, 29) + " true" );
        System.out.println("10: " + checkDate(2000, 11, 31) + " false" );
        System.out.println("11: " + checkDate(2001, 2, 29) + " false" );
        System.out.println("12: " + checkDate(2000, 9, 31) + " false" );
        System.out.println("13: " + checkDate(2000, 1, 31) + " true" );
     }

}
