package com.jaltatix.function.check;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonCheck {
	private List<Point> pointList;

	public List<Point> getPointList() {
		return pointList;
	}

	public static Map<String, String> getNames(JsonCheck jsonCheck, int pointId, int eventId, int resultId) {
		Map<String, String> names = new HashMap<String, String>();
		if (jsonCheck == null || jsonCheck.pointList == null) {
			return names;
		}
		for (Point point : jsonCheck.pointList) {
			if (point.getId() != pointId) {
				continue;
			}
			names.put("point", point.getName());
			for (Event event : point.getEventList()) {
				if (event.getId() != eventId) {
					continue;
				}
				names.put("event", event.getEventMsg());
				for (Result result : event.getResultList()) {
					if (result.getId() == resultId) {
						names.put("result", result.getMsg());
					}
				}
			}
		}
		return names;
	}
}
