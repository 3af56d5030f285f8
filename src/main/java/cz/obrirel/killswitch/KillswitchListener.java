package cz.obrirel.killswitch;

import cz.obrirel.killswitch.model.Action;

/**
 * Listener given to Killswitch.init: told the outcome of a check once, and each action button the
 * user clicks in KillswitchActivity.
 */
public interface KillswitchListener {

	/**
	 * Called with the result of a check; not for the clicks that follow.
	 */
	void onKillswitchResolved(Killswitch.Result result);

	/**
	 * Runs on each click, so it may be called many times after one result.
	 */
	void onActionClicked(Action action);
}
