/*
 * Holds the state of one server check: the listener that receives the result, the application
 * context, and the running flag that Killswitch reads.
 */
package cz.obrirel.killswitch;

import android.app.Application;
import android.content.Context;

import unnamed.RequestListener;

/**
 * State of a single app state check request.
 */
public final class CheckTask {

	public final RequestListener owner;
	public final Context context;

	public boolean running;

	public CheckTask(RequestListener owner, Application application) {
		this.owner = owner;
		context = application.getApplicationContext();
	}
}
