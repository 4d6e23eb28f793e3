/*
 * Enum singleton holding one DatatypeFactory, made once, that builds XML calendar values: the
 * current instant in the default zone or in UTC, and an xs:date from an ISO string.
 */
package com.raltafen.clm.cnam.core.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.joda.time.DateTime;

public enum DateUtils {
	INSTANCE;

	private final DatatypeFactory datatypeFactory;

	DateUtils() {
		try {
			// If no JAXP implementation is found, class initialisation fails with
			// IllegalStateException.
			datatypeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public XMLGregorianCalendar currentXMLDateTime() {
		return datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar());
	}

	public XMLGregorianCalendar currentXMLDateUTC() {
		return datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar(TimeZone.getTimeZone("UTC")));
	}

	/**
	 * @param date
	 *            an ISO date, such as 2026-12-17
	 * @return its day, as an xs:date
	 */
	public XMLGregorianCalendar parseToXMLDate(String date) {
		// Joda parses the text as a start of day in the default zone; only year, month and day are
		// kept, and FIELD_UNDEFINED leaves the timezone out.
		DateTime dateTime = new DateTime(date);
		return datatypeFactory.newXMLGregorianCalendarDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
				DatatypeConstants.FIELD_UNDEFINED);
	}

}
