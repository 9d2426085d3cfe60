/*
 * Binds the main layout's root FrameLayout to typed references for its banner ad view and its game
 * container. inflate builds the view tree from R.layout.main and passes it to bind, which looks up
 * both required children by id. bind throws if either child is missing, so every binding it
 * constructs holds both views.
 */
package xyz.brivonia.floatingworm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mobile.ads.banner.BannerAdView;

import xyz.brivonia.floatingworm.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerAdView adContainerView;

  @NonNull
  public final FrameLayout gameView;

  private MainBinding(@NonNull FrameLayout rootView, @NonNull BannerAdView adContainerView,
      @NonNull FrameLayout gameView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params; attaching
    // happens explicitly below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that was not
    // found, so the exception below can name it.
    missingId: {
      id = R.id.ad_container_view;
      BannerAdView adContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.gameView;
      FrameLayout gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      return new MainBinding((FrameLayout) rootView, adContainerView, gameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
