package unnamed;

import cz.obrirel.killswitch.model.AbstractResponse;

/**
 * Owner of a kill switch check (Killswitch): told the parsed answer of the server or the failure.
 */
public interface RequestListener {

	/**
	 * One of these two methods is called per check, possibly off the UI thread.
	 */
	void onRequestFail(Exception e);

	void onResponse(AbstractResponse response);
}
