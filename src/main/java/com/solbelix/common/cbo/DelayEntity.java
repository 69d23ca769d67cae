/*
 * Plain mutable holder of three int values, sequence, time and uri, with no behaviour of its own.
 */
package com.solbelix.common.cbo;

public class DelayEntity {

	public int sequence;
	public int time;
	public int uri;
}
