/*
 * Holds one integer resource ID, read statically like the view IDs.
 */
package com.solbelix;

public final class R$integer
{

	public static final int default_circle_indicator_orientation = 2131296256;

	public R$integer()
	{
	}
}
