/*
 * Parses an update reply of "point,event,result,status" records separated by "|" into UpdateResult
 * objects, e.g. "3,7,12,0|3,7,13,1" gives two entries. The time is kept as given.
 */
package com.jaltatix.function.check;

import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UpdateEventResult {
	private String time;
	private List<UpdateResult> updateResultList = new ArrayList<UpdateEventResult.UpdateResult>();

	public UpdateEventResult(String time, String resultStr) {
		Log.d("UpdateEventResult: ", "time:" + time + "  resultStr:" + resultStr);
		this.time = time;
		// split drops trailing empty pieces, so a final "|" adds no entry. An empty string still
		// yields one piece, which becomes one entry.
		String[] tmpData = resultStr.split("\\|");
		for (int i = 0; i < tmpData.length; i++) {
			UpdateResult one = new UpdateResult(tmpData[i]);
			updateResultList.add(one);
		}
	}

	public class UpdateResult {
		private int pointId;
		private int eventId;
		private int resultId;
		private int statusId;

		public UpdateResult(String str) {
			Log.d("UpdateEventResult: ", str);
			String[] tmp = str.split(",");
			// A piece without exactly four fields keeps all ids at 0. A non-numeric field throws
			// NumberFormatException out of the constructor.
			if (tmp.length == 4) {
				this.pointId = Integer.valueOf(tmp[0]);
				this.eventId = Integer.valueOf(tmp[1]);
				this.resultId = Integer.valueOf(tmp[2]);
				this.statusId = Integer.valueOf(tmp[3]);
			}
		}

		public int getEventId() {
			return eventId;
		}

		public int getPointId() {
			return pointId;
		}

		public int getResultId() {
			return resultId;
		}

		public int getStatusId() {
			return statusId;
		}

		public void setPointId(int pointId) {
			this.pointId = pointId;
		}

		public void setEventId(int eventId) {
			this.eventId = eventId;
		}

		public void setResultId(int resultId) {
			this.resultId = resultId;
		}

		public void setStatusId(int statusId) {
			this.statusId = statusId;
		}

		@Override
		public String toString() {
			String str = String.valueOf(pointId);
			str += (" " + eventId + " " + resultId);
			return str;
		}
	}

	public String getTime() {
		return time;
	}

	public List<UpdateResult> getUpdateResultList() {
		return updateResultList;
	}
}
