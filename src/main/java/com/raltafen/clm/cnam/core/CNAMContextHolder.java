/*
 * Gives each thread its own CNAMContext, created on first use and kept until the thread ends,
 * since nothing removes it.
 */
package com.raltafen.clm.cnam.core;

public final class CNAMContextHolder {

	private static final ThreadLocal<CNAMContext> CONTEXT = ThreadLocal.withInitial(CNAMContext::new);

	private CNAMContextHolder() {
	}

	/**
	 * @return the calling thread's context
	 */
	public static CNAMContext currentContext() {
		return CONTEXT.get();
	}

}
