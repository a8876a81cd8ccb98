/*
 * Drives a set of wheel views that let the user pick a year, month and day, plus hour and minute
 * when showTime is set, and reads the choice back as text. The constructors only store the root
 * view and capture the current moment. setDateTime must run before any other method touches the
 * wheels, because it finds them under the root view, gives each a numeric adapter and attaches the
 * change listeners. In past mode the offered range ends at the captured moment; in relative mode
 * it starts there. The listeners rebuild the lower wheels' adapters whenever a higher wheel moves,
 * and getSelectedDateTime formats the wheel positions as a string.
 */
package com.meltatec.enterprise.utils;

import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.wheelview.OnWheelChangedListener;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker {

	/**
	 * Default year bounds; every constructor replaces them through initCurrentDate.
	 */
	private int minYear = 2010;
	private int maxYear = 2020;
	private int currentMonth = 1;
	/**
	 * Snapshot of the moment the picker was built, with a 1-based month; these values start the
	 * month, day, hour and minute ranges in relative mode and end them in past mode.
	 */
	private int currentDay = 1, currentMinute = 1, currentHour = 1;
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private View rootView;
	/**
	 * relativeRange makes the selectable window start at the captured moment instead of ending
	 * there; showTime adds the hour and minute wheels.
	 */
	private boolean compact, relativeRange = false, showTime = false,
			hideWheels;
	/**
	 * Screen density read by setDateTime to size the wheel text; assign it before that call, or
	 * the computed text size is 0.
	 */
	public int density;
	/**
	 * Month number that the month listener keeps in relative mode while the real year is shown,
	 * moved by the difference between the new and old wheel positions.
	 */
	int selectedMonth = currentMonth;

	private TextView displayView;
	/**
	 * True while the year wheel shows the real calendar year; the year listener updates it.
	 */
	private boolean isCurrentYear = false;

	/**
	 * The wheels are not bound here; setDateTime does that. When displayView is set, the year and
	 * month listeners rewrite its text.
	 */
	public DateTimePicker(View view, TextView tv, boolean compact) {

		initCurrentDate();
		this.rootView = view;
		this.compact = compact;
		this.displayView = tv;
		setRootView(view);

	}

	public DateTimePicker(View view, boolean compact) {

		this.rootView = view;
		this.compact = compact;
		initCurrentDate();
		setRootView(view);

	}

	/**
	 * relativeRange is assigned before initCurrentDate because that call picks the year window
	 * from it.
	 */
	public DateTimePicker(View view, boolean compact, boolean showTime,
			boolean showFuture) {

		this.compact = compact;
		this.showTime = showTime;
		this.relativeRange = showFuture;
		this.rootView = view;
		initCurrentDate();
		setRootView(view);
	}

	public void setRootView(View view) {
		this.rootView = view;
	}

	/**
	 * Example: in 2024, past mode gives years 2019..2024 and relative mode gives 2024..2029.
	 * Calendar.MONTH counts from 0, so adding 1 makes currentMonth 1..12.
	 */
	private void initCurrentDate() {
		isCurrentYear = true;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		if (relativeRange) {
			maxYear = currentYear + 5;
			minYear = currentYear;
		} else {
			maxYear = currentYear;
			minYear = maxYear - 5;
		}
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		selectedMonth = currentMonth;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);

	}

	public void setDisplayView(TextView tv) {
		this.displayView = tv;
	}

	/**
	 * m is a zero-based month index and d a 1-based day, matching how setDateTime positions the
	 * wheels.
	 */
	public void setDate(int y, int m, int d) {
		setDateTime(y, m, d, 0, 0);

	}

	public void setYearMonth(int year, int month) {
		setDateTime(year, month, 0, 0, 0);
	}

	/**
	 * yearWheel and monthWheel stay null until setDateTime has run, so call that first; month is a
	 * wheel index, not a month number.
	 */
	public void setCurrentYearMonth(int year, int month) {

		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setCurrentItem(month);

	}

	/**
	 * In past mode the wheels are positioned from the arguments; in relative mode each starts at
	 * its first item, which is the captured moment. y must lie within minYear..maxYear for y -
	 * minYear to be a valid year index.
	 */
	public void setDateTime(final int y, final int m, final int d, final int H,
			final int M) {
		// Months with 31 and 30 days are kept as strings so they can be matched against
		// String.valueOf of a month number; any month in neither list is February.
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// year
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		if (relativeRange)
			yearWheel.setCurrentItem(y - minYear);
		else
			yearWheel.setCurrentItem(y - minYear);

		// month
		monthWheel = (WheelView) rootView.findViewById(R.id.month);

		// Only months from the current one to December are offered. The wheel loops only when more
		// than four follow, e.g. currentMonth 7 gives 12-7=5 and loops, while 9 gives 3 and does
		// not.
		if (relativeRange) {
			monthWheel.setAdapter(new NumericWheelAdapter(currentMonth, 12));
			if ((12 - currentMonth) > 4)
				monthWheel.setCyclic(true);
			else
				monthWheel.setCyclic(false);
		} else {
			// In maxYear the month list ends at the current month, e.g. in June it offers 1..6.
			// Whether the wheel loops depends only on currentMonth.
			monthWheel.setAdapter(new NumericWheelAdapter(1, y == maxYear ? currentMonth : 12));
			if (4 < currentMonth)
				monthWheel.setCyclic(true);
			else
				monthWheel.setCyclic(false);
		}

		// Past mode uses m as the index, which equals the month minus one because the adapter
		// starts at 1.
		if (relativeRange)
			monthWheel.setCurrentItem(0);
		else
			monthWheel.setCurrentItem(m);

		// day
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(false);

			/**
			 * 当前月份判断大小月及闰年天数
			 */
			int monthlen = 28;
			// Day count for month m+1 of year y. Leap rule: divisible by 4 but not by 100, or
			// divisible by 400, so 2000 gives 29 and 1900 gives 28.
			if (list_big.contains(String.valueOf(m + 1))) {
				monthlen = 31;
			} else if (list_little.contains(String.valueOf(m + 1))) {
				monthlen = 30;
			} else {
				if (((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0)) {
					monthlen = 29;
				} else {
					monthlen = 28;
				}
			}

		if (relativeRange) {
			// Offers currentDay..monthlen; on the 20th of a 30-day month that is 11 entries,
			// starting at today.
			dayWheel.setAdapter(new NumericWheelAdapter(currentDay, monthlen));
			dayWheel.setCurrentItem(0);
		} else {

			// The list is cut at today only when y and m+1 are the current year and month; d - 1
			// converts the day number to an index.
			dayWheel.setAdapter(new NumericWheelAdapter(1, (y == maxYear && m + 1 == currentMonth) ? currentDay : monthlen));
			dayWheel.setCurrentItem(d - 1);
		}

		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		minuteWheel = (WheelView) rootView.findViewById(R.id.mins);

		if (hideWheels) {
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
		}

		if (showTime) {

			/**
			 * Hour 设置小时的值，比如：0-23小时
			 */

			if (relativeRange) {
				hourWheel.setAdapter(new NumericWheelAdapter(currentHour, 23));
				hourWheel.setCurrentItem(0);
			} else {
				// These adapters start at 0, so H and M serve directly as indexes.
				hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
				hourWheel.setCurrentItem(H);
			}

			hourWheel.setCyclic(true);

			if (relativeRange) {
				minuteWheel
						.setAdapter(new NumericWheelAdapter(currentMinute, 59));
				minuteWheel.setCurrentItem(0);
			} else {
				minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
				minuteWheel.setCurrentItem(M);
			}

			minuteWheel.setCyclic(true);
		}

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes minYear..maxYear, so adding minYear gives the year.
				int year_num = newValue + minYear;

				if (year_num == Calendar.getInstance().get(Calendar.YEAR)) {
					isCurrentYear = true;
				} else {
					isCurrentYear = false;
				}

				// month_num stays 1 in past mode, so maxDays below is 31 there. In relative mode
				// the month wheel is first reset to index 0, and month_num becomes currentMonth in
				// the current year or 1 otherwise.
				int month_num = 1;
				if (relativeRange) {
					monthWheel.setCurrentItem(0);
					dayWheel.setCurrentItem(0);
					if (showTime) {
						hourWheel.setCurrentItem(0);
						minuteWheel.setCurrentItem(0);
					}
					if (isCurrentYear) {
						selectedMonth = currentMonth;
						month_num = currentMonth + monthWheel.getCurrentItem();
					} else {
						month_num = 1 + monthWheel.getCurrentItem();
					}

				}

				/**
				 * 判断大小月及是否闰年,用来确定"日"的数据
				 */

				int maxDays = 31;
				if (list_big.contains(String.valueOf(month_num))) {
					maxDays = 31;
				} else if (list_little.contains(String.valueOf(month_num))) {
					maxDays = 30;
				} else {

					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0)) {
						maxDays = 29;
					} else {
						maxDays = 28;
					}
				}

				// In relative mode, minYear (the current year) makes month, day, hour and minute
				// start at the captured moment; later years get full ranges.
				if (relativeRange) {
					if (year_num == minYear) {
						monthWheel.setAdapter(new NumericWheelAdapter(
								currentMonth, 12));
						monthWheel.setCurrentItem(0);
						dayWheel.setAdapter(new NumericWheelAdapter(
								currentDay, maxDays));
						dayWheel.setCurrentItem(0);

						if (showTime) {
							hourWheel.setAdapter(new NumericWheelAdapter(
									currentHour, 23));
							minuteWheel.setAdapter(new NumericWheelAdapter(
									currentMinute, 59));
						}

					} else {
						monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
						monthWheel.setCurrentItem(0);
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
						dayWheel.setCurrentItem(0);
						if (showTime) {
							hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
							minuteWheel.setAdapter(new NumericWheelAdapter(0,
									59));
						}

					}

				} else {

					// In past mode, for maxYear (the current year) months end at currentMonth.
					// Days are cut at currentDay only when January is the sole month offered,
					// since index 0 is then the current month.
					if (year_num == maxYear) {
						monthWheel.setAdapter(new NumericWheelAdapter(1, currentMonth));
						monthWheel.setCurrentItem(0);
						dayWheel.setAdapter(new NumericWheelAdapter(1, currentMonth == 1 ? currentDay : maxDays));
						dayWheel.setCurrentItem(0);
					}else {
						
						monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
						monthWheel.setCurrentItem(0);
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
						dayWheel.setCurrentItem(0);
					}
					

				}
				// Replaces the first four characters of the shown text with the year; substring
				// throws if the text is shorter than four characters.
				if (displayView != null) {
					String date = displayView.getText().toString().trim();
					date = date.substring(4);
					displayView.setText(year_num + date);
				}

			}

		};

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据

				if (relativeRange && isCurrentYear) {
					// Here the adapter starts at currentMonth, so the index is not month-1. The
					// month is instead tracked by adding the wheel's movement: with currentMonth
					// 9, moving from index 0 to 2 gives 11.
					selectedMonth += newValue - oldValue;
					month_num = selectedMonth;
				} else
					month_num = newValue + 1;

				int maxDays = 31;
				String monString = String.valueOf(month_num);
				if (list_big.contains(monString)) {
					maxDays = 31;
				} else if (list_little.contains(monString)) {
					maxDays = 30;
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
							.getCurrentItem() + minYear) % 100 != 0)
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
						maxDays = 29;

					} else {
						maxDays = 28;

					}

				}
				if (relativeRange) {

					// A wheel text equal to currentMonth in the current year means the captured
					// month is selected, so days, and time when shown, start at the captured
					// values.
					if (wheel.getItemText(newValue).equals(""
							+ currentMonth)
							&& isCurrentYear) {

						dayWheel.setAdapter(new NumericWheelAdapter(
								currentDay, maxDays));
						dayWheel.setCurrentItem(0);

						if (showTime) {
							hourWheel.setAdapter(new NumericWheelAdapter(currentHour, 23));
							minuteWheel.setAdapter(new NumericWheelAdapter(currentMinute, 59));
						}

					} else {

						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
						dayWheel.setCurrentItem(0);
						
						if (showTime) {
							hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
							minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
						}

					}

				} else {

					// In past mode, in the current year and month, days end at today.
					if (month_num == currentMonth && isCurrentYear) {

						dayWheel.setAdapter(new NumericWheelAdapter(1,
								currentDay));
						dayWheel.setCurrentItem(0);
					} else {

						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays));
						dayWheel.setCurrentItem(0);

					}

				}

				// Keeps the first five characters of the shown text and appends the month number;
				// substring throws if the text is shorter than five characters.
				if (displayView != null) {
					String date = displayView.getText().toString().trim();
					date = date.substring(0, 5);
					displayView.setText(date + month_num);
				}

			}
		};

		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);

		if (showTime) {

			// In relative mode, picking today in the current year and month makes hours start at
			// currentHour and minutes at currentMinute; any other day offers 0..23 and 0..59.
			// Either way both wheels return to their first item.
			OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					String string = wheel.getItemText(newValue);

					if (showTime) {

						if (relativeRange && isCurrentYearMonth() && string.equals("" + currentDay)) {
							hourWheel.setAdapter(new NumericWheelAdapter(
									currentHour, 23));
							hourWheel.setCyclic(true);
							hourWheel.setCurrentItem(0);
							minuteWheel.setAdapter(new NumericWheelAdapter(
									currentMinute, 59));
							minuteWheel.setCyclic(true);
							minuteWheel.setCurrentItem(0);
						} else {

							hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
							hourWheel.setCyclic(true);
							hourWheel.setCurrentItem(0);
							minuteWheel
									.setAdapter(new NumericWheelAdapter(0, 59));
							minuteWheel.setCyclic(true);
							minuteWheel.setCurrentItem(0);
						}
					}
				}
			};

			dayWheel.addChangingListener(wheelListener_day);

			OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					// Minutes start at currentMinute only when year, month, day and hour all match
					// the captured moment. Item text is compared because relative adapters do not
					// start at 0 or 1.
					if (relativeRange && isCurrentYearMonth()
							&& dayWheel.getItemText(dayWheel.getCurrentItem()).equals("" + currentDay)
							&& wheel.getItemText(newValue).equals("" + currentHour)) {
						minuteWheel.setAdapter(new NumericWheelAdapter(
								currentMinute, 59));
						minuteWheel.setCyclic(true);
						minuteWheel.setCurrentItem(0);
					} else {
						minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
						minuteWheel.setCyclic(true);
						minuteWheel.setCurrentItem(0);
					}
				}
			};

			hourWheel.addChangingListener(wheelListener_hour);

		}

		int textSize = 0;
		if (compact) {
			// density / 160 is integer division, e.g. density 480 gives 3 * 4 = 12, and any
			// density under 160 gives 0.
			textSize = (density / 160) * 4;
		}
		else {
			textSize = (density / 160) * 4;
		}

		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		if (showTime) {
			hourWheel.textSize = textSize;
			minuteWheel.textSize = textSize;
		}
	}

	/**
	 * Compares the year wheel with the live calendar year, but compares the month with the month
	 * captured at construction.
	 */
	private boolean isCurrentYearMonth() {
		return yearWheel.getCurrentItem() + minYear == Calendar.getInstance().get(Calendar.YEAR)
				&& monthWheel.getItemText(monthWheel.getCurrentItem()).equals("" + currentMonth);
	}

	/**
	 * Builds a yyyy-MM-dd string followed by two spaces, then HH:mm when showTime is set; each
	 * part is zero-padded to two digits.
	 */
	public String getSelectedDateTime() {

		int month = 0, day = 0, hour = 0, minute = 0;
		StringBuffer curDate = new StringBuffer();

		if (relativeRange) {

			// Relative adapters start at the captured values, so a position is not a value and the
			// item text is parsed instead, e.g. a month adapter 9..12 at index 1 yields 10.
			String dmonth = monthWheel.getItemText(monthWheel.getCurrentItem())
					.toString().trim();

			String dday = dayWheel.getItemText(dayWheel.getCurrentItem()).toString()
					.trim();

			month = Integer.parseInt(dmonth);
			day = Integer.parseInt(dday);

			if (showTime) {

				String dhour = hourWheel.getItemText(hourWheel.getCurrentItem());
				String dmin = minuteWheel.getItemText(minuteWheel.getCurrentItem());
				hour = Integer.parseInt(dhour);
				minute = Integer.parseInt(dmin);
			}

		} else {

			// Past-mode adapters start at 1 for month and day and at 0 for hour and minute, so
			// each index converts to its value directly.
			month = monthWheel.getCurrentItem() + 1;
			day = dayWheel.getCurrentItem() + 1;

			if (showTime) {
				hour = hourWheel.getCurrentItem();
				minute = minuteWheel.getCurrentItem();
			}
		}

		String month_str = month < 10 ? "0" + month : String.valueOf(month);
		String day_str = day < 10 ? "0" + day : String.valueOf(day);

		String hour_str = "";
		String min_str = "";
		if (showTime) {
			hour_str = hour < 10 ? "0" + hour : String.valueOf(hour);
			min_str = minute < 10 ? "0" + minute : String.valueOf(minute);
		}
		if (!compact) {
			curDate.append(yearWheel.getCurrentItem() + minYear).append("-")
					.append(month_str).append("-").append(day_str)
					.append("  ");
		} else {
			curDate.append(yearWheel.getCurrentItem() + minYear).append("-")
					.append(month_str).append("-").append(day_str)
					.append("  ");
		}

		if (showTime) {
			curDate.append(hour_str).append(":").append(min_str);

		}
		return curDate.toString();
	}

}
