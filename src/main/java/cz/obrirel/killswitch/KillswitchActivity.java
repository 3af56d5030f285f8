/*
 * Shows a server response as a dialog-style activity that ignores back presses and outside
 * touches, with one button per action. It reads the response from the "response" extra, fills in
 * the title and message, and gives each action button a SwitchClickListener. While alive it
 * registers itself for application lifecycle callbacks. When another app activity is resumed after
 * it, it starts a fresh copy with the same response and finishes, which brings the dialog back in
 * front. It unregisters in onDestroy and before finishing in that relaunch path.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Action;

import java.util.List;

import unnamed.SwitchClickListener;

public final class KillswitchActivity extends AppCompatActivity implements Application.ActivityLifecycleCallbacks {

	public static final int INITIAL_INDEX = 0;
	public AbstractResponse response;
	/**
	 * Class name of the last resumed activity. It is null until the first resume after
	 * registration, and that first resume only records the name.
	 */
	public String currentActivityName;

	public final void unregisterSelf() {
		getApplication().unregisterActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	/**
	 * Brings the dialog back in front when another activity of the app gets resumed.
	 *
	 * @param activity the resumed activity
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		synchronized (this) {
			String activityName = activity.getClass().getName();
			boolean sameActivity = KillswitchActivity.class.getName().equals(activityName) && KillswitchActivity.class.getName().equals(currentActivityName);
			// A relaunch happens only when a previous resume was recorded and the newly resumed
			// activity is not this dialog class. For example, another activity resuming after the
			// dialog starts a new dialog, while the dialog's own resume only updates the name.
			if (currentActivityName != null && !KillswitchActivity.class.getName().equals(activityName) && !sameActivity) {
				Intent intent = new Intent(activity, KillswitchActivity.class);
				intent.putExtra("response", response);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// Unregistering before finishing stops this instance from reacting to further
				// resumes while the new copy takes over.
				unregisterSelf();
				finish();
			}
			currentActivityName = activityName;
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	/**
	 * Disable back button.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog);
		setFinishOnTouchOutside(false);

		// The extra is set either by DefaultResponseHandler or by the relaunch in
		// onActivityResumed.
		response = getIntent().getParcelableExtra("response");
		TextView titleView = findViewById(R.id.alertTitle);
		titleView.setText(response.getTitle());
		TextView contentView = findViewById(R.id.message);
		contentView.setText(response.getMessage());
		List<Action> actions = response.getActions();

		final ViewGroup actionContainer = findViewById(R.id.actionContainer);

		for (int actionIndex = INITIAL_INDEX; actionIndex < actions.size(); actionIndex++) {
			Action action = actions.get(actionIndex);
			// Inflating with a parent attaches the template and returns the parent itself. So
			// getChildAt(actionIndex) picks the view just added, as long as the container holds
			// one child per earlier action.
			final ViewGroup buttonContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.action_template, actionContainer);
			final Button button = (Button) buttonContainer.getChildAt(actionIndex);
			button.setText(action.getLabel());
			button.setOnClickListener(new SwitchClickListener(this, action, 12));
		}

		// Registering after setup makes this dialog's own resume the first one recorded in
		// currentActivityName.
		getApplication().registerActivityLifecycleCallbacks(this);
	}

	@Override
	protected void onDestroy() {
		unregisterSelf();
		super.onDestroy();
	}

}
