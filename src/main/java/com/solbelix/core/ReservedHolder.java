/*
 * Final class with no members, holding neither data nor behaviour.
 */
package com.solbelix.core;

public final class ReservedHolder {
	


}
