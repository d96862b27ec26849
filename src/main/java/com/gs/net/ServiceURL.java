package com.gs.net;

/**
 * The default server address and port, used when no domain is configured; IpConfig replaces them
 * with the address it connected to.
 */
public class ServiceURL {
	public static String DEFAULTIP = "www.app-server.example";
	public static String DEFAULTDUANKOU = "80";
}
