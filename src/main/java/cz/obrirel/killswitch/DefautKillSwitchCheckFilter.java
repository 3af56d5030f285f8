package cz.obrirel.killswitch;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Default state check filter: no check while the kill switch dialog itself is the visible activity.
 */
public class DefautKillSwitchCheckFilter implements Killswitch.KillSwitchStateCheckFilter {

	@Override
	public boolean canCheckAppState(@NonNull Activity activity) {
		// Every activity but KillswitchActivity allows the state check.
		return !(activity instanceof KillswitchActivity);
	}
}
