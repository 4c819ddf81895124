/*
 * Holds an empty main entry point that does nothing when run.
 */
package com.oblevan.android.game.g20110726169;

public class DataBaseTest 
{
	public static void main(String[] args) 
	{
	}


}
