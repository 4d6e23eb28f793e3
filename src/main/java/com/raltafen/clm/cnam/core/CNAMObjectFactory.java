/*
 * Enum singleton holding one shared BeanConverter, which builds a ContexteLPS from the calling
 * thread's context parameters.
 */
package com.raltafen.clm.cnam.core;

import com.raltafen.clm.cnam.core.util.BeanConverter;

import siram.lps.ctxlps.ContexteLPS;

public enum CNAMObjectFactory {
	INSTANCE;

	private final BeanConverter beanConverter = new BeanConverter();

	/**
	 * @return a ContexteLPS filled from the context's "contexteLPS." parameters
	 */
	public ContexteLPS createContextLPS() {
		ContexteLPS contexteLPS = new ContexteLPS();
		// A fresh converter carries the prefix, so the shared converter keeps its empty prefix for
		// other callers.
		BeanConverter lpsConverter = new BeanConverter();
		lpsConverter.setPrefix("contexteLPS.");
		lpsConverter.putMetadata(contexteLPS, CNAMContextHolder.currentContext().getParameters());
		return contexteLPS;
	}

	public BeanConverter getBeanConverter() {
		return beanConverter;
	}

}
