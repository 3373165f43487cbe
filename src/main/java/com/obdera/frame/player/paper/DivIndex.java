package com.obdera.frame.player.paper;

import java.util.Map;
import java.util.TreeMap;

/**
 * 讲义索引：秒 -> 段落 id
 */
public class DivIndex {
	private final TreeMap<Integer, String> divs = new TreeMap<Integer, String>();

	public void put(int second, String id) {
		divs.put(second, id);
	}

	/** 该秒或之前开始的最后一段，没有则 null */
	public String getDivId(int second) {
		Map.Entry<Integer, String> e = divs.floorEntry(second);
		return e == null ? null : e.getValue();
	}
}
