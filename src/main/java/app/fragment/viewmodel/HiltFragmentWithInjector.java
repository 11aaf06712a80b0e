package app.fragment.viewmodel;

import R6.c_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentWithInjector extends WebViewTabFragment
    implements c_2 {

  /** Whether the fragment has been injected already or not. */
  private boolean injected = false;

  private volatile P6.f_2 componentManager;

  /** Context wrapper created on first attach and returned by {@link #getContext()}. */
  private ContextWrapper componentContext;
  /**
   * When set, {@link #getContext()} keeps returning {@link #componentContext} after the fragment
   * has been detached.
   */
  private boolean contextInitialized;
  private final Object componentLock = new Object();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    R6.d_2.c(
        componentContext == null
            || P6.f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");

    initializeContext();
    injectOnce();
  }

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = P6.f_2.b(super.getContext(), /*fragment=*/this);
      contextInitialized = L6.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextInitialized) {
      return null;
    } else {
      initializeContext();
      return componentContext;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return O6.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Override {@link #createComponentManager()} instead of this method. {@link #createComponentManager()}
   * is only called the first time {@link #getComponentManager()} is called, and its result is cached.
   */
  @Override
  public final Object n() {
    return getComponentManager().n();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(P6.f_2.c(inflater, this));
  }

  public final P6.f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. This method can be overridden to provide a custom component. */
  protected P6.f_2 createComponentManager() {
    return new P6.f_2(this);
  }

  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((HomeFragmentInjector) n()).inject((SupportFragment) R6.e_2.a(this));
    }
  }
}
