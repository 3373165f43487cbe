/*
 * Holds a static final constant, DECRYPT_KEY, that other classes read without an instance.
 */
package com.obdera.g12e.phone.app.config;

public class Constants {
	public static final String DECRYPT_KEY = null;
}
