package com.raltafen.clm.cnam.core;

import org.apache.log4j.Logger;

public final class ErrorHelper {
	private static final Logger logger = Logger.getLogger(ErrorHelper.class);

	private ErrorHelper() {
	}

	/**
	 * @return the exception itself when it is of that class, else a new one of that class, built by its constructor
	 *         (String code, Throwable cause, String... args), with the code, the cause and its message
	 */
	public static CNAMException handleException(Exception exception, String code, Class<? extends CNAMException> exceptionClass) {
		if (exceptionClass.isInstance(exception)) {
			return (CNAMException) exception;
		}
		logger.error(exception.getMessage(), exception);
		try {
			return exceptionClass.getConstructor(String.class, Throwable.class, String[].class).newInstance(code, exception,
					new String[] { exception.getMessage() });
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

}
