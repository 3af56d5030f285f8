/*
 * Wraps the dialog_media_playback_speed layout: an OK and a cancel action, a CustomSeekBar for
 * speed, min and max labels, label and value texts, and two LinearLayout groups. bind checks nine
 * ids under the RelativeLayout root in a fixed order. It stops at the first missing one and throws
 * with that id's resource name; only when all nine are found does it build the holder. Callers
 * read the views through the public final fields and never repeat the lookups.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.widget.CustomSeekBar;

public final class DialogMediaPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final TextView maxSpeed;

  @NonNull
  public final TextView minSpeed;

  @NonNull
  public final TextView okAction;

  /**
   * The speed slider is the app's own CustomSeekBar type; the lookup relies on the found view
   * being that type.
   */
  @NonNull
  public final CustomSeekBar playbackSpeed;

  @NonNull
  public final TextView playbackSpeedLabel;

  @NonNull
  public final TextView playbackSpeedText;

  /**
   * Container views are kept as well, so callers can reach whole groups and not just the
   * individual controls.
   */
  @NonNull
  public final LinearLayout speedControlGroup;

  @NonNull
  public final LinearLayout speedLabelGroup;

  public DialogMediaPlaybackSpeedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelAction, @NonNull TextView maxSpeed, @NonNull TextView minSpeed,
      @NonNull TextView okAction, @NonNull CustomSeekBar playbackSpeed,
      @NonNull TextView playbackSpeedLabel, @NonNull TextView playbackSpeedText,
      @NonNull LinearLayout speedControlGroup, @NonNull LinearLayout speedLabelGroup) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.maxSpeed = maxSpeed;
    this.minSpeed = minSpeed;
    this.okAction = okAction;
    this.playbackSpeed = playbackSpeed;
    this.playbackSpeedLabel = playbackSpeedLabel;
    this.playbackSpeedText = playbackSpeedText;
    this.speedControlGroup = speedControlGroup;
    this.speedLabelGroup = speedLabelGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; parent.addView below runs
    // only for attachToParent true, so parent must be non-null then.
    View root = inflater.inflate(R.layout.dialog_media_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaPlaybackSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for diagnostics: the ids are checked cancel, max, min, ok, slider, label,
    // value text, control group, label group. If both max_speed and speed_label_group are missing,
    // only max_speed is reported.
    missingId: {
      id = R.id.cancel_action;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.max_speed;
      TextView maxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeed == null) {
        break missingId;
      }

      id = R.id.min_speed;
      TextView minSpeed = ViewBindings.findChildViewById(rootView, id);
      if (minSpeed == null) {
        break missingId;
      }

      id = R.id.ok_action;
      TextView okAction = ViewBindings.findChildViewById(rootView, id);
      if (okAction == null) {
        break missingId;
      }

      // If this lookup is the one that returns null, the break leaves id equal to
      // R.id.playback_speed, and getResourceName turns it into the name in the message.
      id = R.id.playback_speed;
      CustomSeekBar playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.playback_speed_label;
      TextView playbackSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedLabel == null) {
        break missingId;
      }

      id = R.id.playback_speed_text;
      TextView playbackSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedText == null) {
        break missingId;
      }

      id = R.id.speed_control_group;
      LinearLayout speedControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedControlGroup == null) {
        break missingId;
      }

      id = R.id.speed_label_group;
      LinearLayout speedLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedLabelGroup == null) {
        break missingId;
      }

      // This is the only success path, reached only after all nine non-null checks pass; the root
      // must also be a RelativeLayout or the cast throws.
      return new DialogMediaPlaybackSpeedBinding((RelativeLayout) rootView, cancelAction, maxSpeed,
          minSpeed, okAction, playbackSpeed, playbackSpeedLabel, playbackSpeedText,
          speedControlGroup, speedLabelGroup);
    }
    // getResourceName expects an id that exists in the app's resources; every id set above comes
    // from R, so the message can always be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
