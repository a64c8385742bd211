/*
 * Holds the full name of this package's C2D_MESSAGE permission, under Manifest.permission.
 */
package com.dorsarex.learnteluguquickly;

public final class Manifest 
{

	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.dorsarex.learnteluguquickly.permission.C2D_MESSAGE";
	}
}
