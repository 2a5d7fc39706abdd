package com.eldarex.appmodel;

public final class DeviceIdKeys {
	
	/*
	 * This class contains key for DeviceIDs
	 */
	
	public static String systemIdKey="SystemID";
	/**
	 * SystemID and SysID are distinct keys and cannot be used in place of each other.
	 */
	public static String sysIdKey="SysID";
}
