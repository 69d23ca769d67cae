/*
 * Three connection stages: not connected, pending, and established.
 */
package com.solbelix.core;

enum ConnectState {
	NOT_CONNECT, CONNECT_PENDING, CONNECT_OK
}
