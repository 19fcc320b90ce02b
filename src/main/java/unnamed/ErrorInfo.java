/*
 * Maps a numeric speech error code to a title and a detail string resource id for display;
 * fromCode is the only way to build an instance, and the getters hand the two ids to callers such
 * as SpeechHandler's error path.
 */
package unnamed;

import com.iflytek.translate.R;

public final class ErrorInfo {
	private int code;
	private int titleResId;
	private int detailResId;

	private ErrorInfo() {
	}

	public static ErrorInfo fromCode(int error) {

		int titleResultId = R.string.tip;
		int detailResultId = R.string.tip_no_result;
		// Listed codes win over the ranges in the default branch: 10118 lies in the 10100–11999
		// range but still gets the speech-out pair.
		switch (error) {

		case 800010:
		case 10118: {
			titleResultId = R.string.custom_title_speech_out;
			detailResultId = R.string.tip_no_speech_input;
			break;

		}
		case 800001:
			titleResultId = R.string.custom_title_recorder_error;
			detailResultId = R.string.tip_no_audio_record;
			break;
		case 800004:
			titleResultId = R.string.custom_title_network_time_out;
			detailResultId = R.string.tip_network_error;
			break;
		case 800005:
			titleResultId = R.string.custom_title_speech_init_error;
			detailResultId = R.string.tip_speech_init_error;
			break;
		case 800006:
		case 800007:
		case 800009:
			detailResultId = R.string.tip_service_busy;
			break;
		case 800008:
			titleResultId = R.string.custom_title_no_network;
			detailResultId = R.string.tip_no_network;
			break;
		case 800011:
		case 800012:
		case 800013:
		case 800022:
			titleResultId = R.string.custom_title_no_result;
			detailResultId = R.string.tip_no_result;
			break;
		default:
			// Unlisted codes keep the tip title; 10500 gets tip_network_transfer_fail, 50000 gets
			// tip_msp_service_error, and negatives or 800000 and above keep tip_no_result.
			if ((error >= 10100) && (error < 12000)) {
				// 网络转发错误
				detailResultId = R.string.tip_network_transfer_fail;
			} else if ((error >= 12000) && (error < 800000)) {
				detailResultId = R.string.tip_msp_service_error;
			}
		}
		ErrorInfo ret = new ErrorInfo();
		ret.titleResId = titleResultId;
		ret.detailResId = detailResultId;
		ret.code = error;
		return ret;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public int getDetailResId() {
		return detailResId;
	}
}
