/*
 * Sorted map from second to lecture section id. Example: with entries 0 and 60, second 59 gives
 * the first id and 60 gives the second.
 */
package com.obdera.frame.player.paper;

import java.util.Map;
import java.util.TreeMap;

/** 讲义索引：秒 -> 段落 id */
public class DivIndex extends TreeMap<Integer, String> {
	/** 该秒或之前开始的最后一段，没有则 null */
	public String getDivId(int second) {
		Map.Entry<Integer, String> e = floorEntry(second);
		return e == null ? null : e.getValue();
	}
}
