/*
 * Paging fields that Gson fills from a reply's pageInfo object; hasNext and hasPrev arrive as
 * ints.
 */
package dev.jk.com.piano.http;

public class MobilePageInfo {

	public long page ;
	
	public long pageSize = 0;
	
	public long total;
	
	public int hasNext;
	
	public int hasPrev;
}
