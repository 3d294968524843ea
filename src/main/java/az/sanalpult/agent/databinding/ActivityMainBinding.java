package az.sanalpult.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import az.sanalpult.agent.R;

/**
 * Holds direct references to the seven views of activity_main so callers skip repeated id lookups;
 * every field is non-null once built.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button accessibilityButton;

  @NonNull
  public final TextView accessibilityStatus;

  @NonNull
  public final Button imeButton;

  @NonNull
  public final TextView pinText;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView status;

  @NonNull
  public final Button stopButton;

  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull Button accessibilityButton,
      @NonNull TextView accessibilityStatus, @NonNull Button imeButton, @NonNull TextView pinText,
      @NonNull Button startButton, @NonNull TextView status, @NonNull Button stopButton) {
    this.rootView = rootView;
    this.accessibilityButton = accessibilityButton;
    this.accessibilityStatus = accessibilityStatus;
    this.imeButton = imeButton;
    this.pinText = pinText;
    this.startButton = startButton;
    this.status = status;
    this.stopButton = stopButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view manually, so bind() always runs on the layout root
    // itself; passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so on a break the exception names the first view
    // not found, in this order.
    missingId: {
      id = R.id.accessibilityButton;
      Button accessibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityButton == null) {
        break missingId;
      }

      id = R.id.accessibilityStatus;
      TextView accessibilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityStatus == null) {
        break missingId;
      }

      id = R.id.imeButton;
      Button imeButton = ViewBindings.findChildViewById(rootView, id);
      if (imeButton == null) {
        break missingId;
      }

      id = R.id.pinText;
      TextView pinText = ViewBindings.findChildViewById(rootView, id);
      if (pinText == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView, otherwise ClassCastException.
      return new ActivityMainBinding((ScrollView) rootView, accessibilityButton,
          accessibilityStatus, imeButton, pinText, startButton, status, stopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
