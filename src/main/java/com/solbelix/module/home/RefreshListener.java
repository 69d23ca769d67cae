package com.solbelix.module.home;

/**
 * Declares no methods; RefreshableView only keeps a reference to one.
 */
public interface RefreshListener {
}
