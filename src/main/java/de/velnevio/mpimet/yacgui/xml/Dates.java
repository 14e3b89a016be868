/*
 * Holds a coupling's start and end dates as text together with its calendar, and compares them
 * field by field.
 */
package de.velnevio.mpimet.yacgui.xml;

/**
 * Representation of dates element in XML-file: start date, end date and calendar
 */
public class Dates {
	private String startDate;
	private String endDate;
	private Calendar calendar;

	public Dates(String startDate, String endDate, Calendar calendar) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.calendar = calendar;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode uses the same three fields as equals, so equal Dates give equal hashes.
		result = prime * result + ((calendar == null) ? 0 : calendar.hashCode());
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Dates))
			return false;
		Dates other = (Dates) obj;
		// The calendar is compared with !=, so two Dates match only when they hold the same
		// Calendar instance, or both hold null.
		if (calendar != other.calendar)
			return false;
		if (endDate == null) {
			if (other.endDate != null)
				return false;
		} else if (!endDate.equals(other.endDate))
			return false;
		if (startDate == null) {
			if (other.startDate != null)
				return false;
		} else if (!startDate.equals(other.startDate))
			return false;
		return true;
	}
}
