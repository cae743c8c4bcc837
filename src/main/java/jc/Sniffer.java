/*
 * Reads the Java system properties to tell which platform and virtual machine the code runs on.
 */
package jc;

/**
 * Static queries about the running JVM and operating system.
 */
public class Sniffer {

	/** True when the operating system is a Mac OS. */
	public static boolean isMac() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	/** True when the virtual machine is Microsoft's. */
	public static boolean isMicrosoftVM() {
		return System.getProperty("java.vendor", "").indexOf("Microsoft") > -1;
	}

	/**
	 * The specification version as a number: "1.8" gives 1.8 and "17" gives 17.0.
	 */
	public static double getJVMVersion() {
		String v = System.getProperty("java.specification.version", "1.1");
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 1.1;
		}
	}
}
