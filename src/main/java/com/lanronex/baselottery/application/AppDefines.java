/*
 * Integer status codes for an HTTP outcome: success, no connection, timeout, or a general failure.
 */
package com.lanronex.baselottery.application;

public class AppDefines
{
	public static final int HTTP_NO_ERROR				= 0;
	public static final int HTTP_NO_CONNECTION			= 1;
	public static final int HTTP_CONNECTION_TIMEOUT		= 2;
	public static final int HTTP_GENERAL_ERROR			= 3;
}
