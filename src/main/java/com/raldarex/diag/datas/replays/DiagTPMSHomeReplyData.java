/*
 * Builds the reply for the "TPMSVEHICLE" screen. replyData sets action 1, the visual id, and the
 * chosen vehicle id under "VehicleID". It also sets an area key and value on the reply itself
 * rather than on its FeedbackData.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiagTPMSHomeReplyData extends BaseReplyData<DiagTPMSHomeReplyData.FeedbackData>
{
	public static class FeedbackData extends BaseFeedbackData
	{

		@JsonProperty("VehicleID")
		private String vehicleId;

		public String getVehicleId()
		{
			return vehicleId;
		}

		public void setVehicleId(String vehicleId)
		{
			this.vehicleId = vehicleId;
		}
	}

	public static DiagTPMSHomeReplyData replyData(String vehicleId, String visualId, String key, String val)
	{
		DiagTPMSHomeReplyData replyData = new DiagTPMSHomeReplyData();
		DiagTPMSHomeReplyData.FeedbackData feedbackData = new DiagTPMSHomeReplyData.FeedbackData();
		feedbackData.setUiType("TPMSVEHICLE");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(1);
		feedbackData.setVehicleId(vehicleId);
		replyData.setFeedbackData(feedbackData);
		// The area key and value go on the BaseReplyData, outside the feedback block.
		replyData.setAreaKey(key);
		replyData.setAreaVal(val);
		return replyData;
	}

}
