/*
 * Holds the single TrendsMessageDao, built when this class first initializes.
 */
package com.solbelix.module.trends.db;

final class TrendsMessageDaoHolder {

	static public TrendsMessageDao instance = new TrendsMessageDao((byte) 0);
	
}
