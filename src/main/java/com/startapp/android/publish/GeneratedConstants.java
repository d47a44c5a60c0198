package com.startapp.android.publish;

/**
 * This class is holding generated constants.
 */
public class GeneratedConstants {

	/**
	 * Packaging of the InApp SDK the project uses (JAR, AAR, etc.).
	 */
	@SuppressWarnings("unused")
	public static final String INAPP_PACKAGING = "jar";

	/**
	 * Version of the InApp SDK the project uses.
	 */
	public static final String INAPP_VERSION = "3.6.7";

	/**
	 * Flavor of the InApp SDK the project uses.
	 */
	@SuppressWarnings("unused")
	public static final String INAPP_FLAVOR = "1111111111";

}
