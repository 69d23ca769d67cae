/*
 * Gives two boolean entries fixed integer identifiers that differ by one.
 */
package com.solbelix;

public final class R$bool {
    public static final int default_circle_indicator_centered = 2131361792;
    public static final int default_circle_indicator_snap = 2131361793;
}
