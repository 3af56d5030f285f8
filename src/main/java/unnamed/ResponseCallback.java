package unnamed;

import androidx.annotation.NonNull;

import cz.obrirel.killswitch.CheckTask;
import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;
import cz.obrirel.killswitch.model.Kill;
import cz.obrirel.killswitch.model.Run;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the kill switch server's answer into Run, Info or Kill (by its "state") and hands it to the
 * owner of the check task; a failed call, an error status or an unreadable answer is a failure.
 */
public final class ResponseCallback implements Callback {

	public final CheckTask task;

	public ResponseCallback(CheckTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(@NonNull Call call, @NonNull IOException e) {
		task.owner.onRequestFail(e);
	}

	@Override
	public void onResponse(@NonNull Call call, @NonNull Response response) {
		AbstractResponse result;
		try {
			// An error status fails before the body is read.
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			JSONObject json = new JSONObject(response.body().string());
			// A missing or unknown state fails just like an unreadable body.
			String state = json.optString("state");
			if ("run".equals(state)) {
				result = new Run(json);
			} else if ("info".equals(state)) {
				result = new Info(json);
			} else if ("kill".equals(state)) {
				result = new Kill(json);
			} else {
				throw new JSONException("Unknown state: " + state);
			}
		} catch (IOException | JSONException e) {
			task.owner.onRequestFail(e);
			return;
		} finally {
			// The response is closed on every path, including the early return, so the body is
			// always released.
			response.close();
		}
		// This call comes after the response is closed and outside the try, so an exception from
		// the owner is not reported as a request failure.
		task.owner.onResponse(result);
	}
}
