/*
 * Names the identifiers of array entries as constant integers, though the declaration order
 * differs from the numeric order.
 */
package com.solbelix;

public final class R$array {
    public static final int db_business = 2131427328;
    public static final int preference_entries_iat_engine = 2131427330;
    public static final int preference_values_iat_engine = 2131427331;
    /**
     * qq_face takes the number between db_business and preference_entries_iat_engine, even though
     * it is declared last.
     */
    public static final int qq_face = 2131427329;
}
