package app.fragment.viewmodel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Adds a Hilt component context to WebViewTabFragment and injects members on first attach. The
 * instance must be a PrizeHistoryFragment, because injectOnce casts it to that type unchecked.
 */
public abstract class HiltFragmentWithCallbacks extends WebViewTabFragment
    implements GeneratedComponentManagerHolder {

  /** Whether the fragment has been injected already or not. */
  private boolean injected = false;

  /**
   * Volatile, so the unlocked read in componentManager() never sees a partly built manager.
   */
  private volatile FragmentComponentManager componentManager;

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

    // Null means first attach. A retained fragment reattached to another activity would keep a
    // wrapper bound to the old one, so it fails here instead.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");

    initializeContext();
    injectOnce();
  }

  /**
   * Must run after super.onAttach so that super.getContext() is non-null. Later calls leave the
   * first wrapper and flag unchanged.
   */
  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/this);
      contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before the first attach, and after detach unless the flag was set.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    } else {
      initializeContext();
      return componentContext;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Override {@link #createComponentManager()} instead of this method. {@link #createComponentManager()}
   * is only called the first time {@link #componentManager()} is called, and its result is cached.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater gets its own component wrapper, so inflated views can reach this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    // The unlocked check is the fast path once the manager exists; the second check stops two
    // threads creating one each.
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before injecting, so the other onAttach overload skips injection if it runs in the
      // same attach. A component that is not a DetailFragmentInjector throws ClassCastException.
      injected = true;
      ((DetailFragmentInjector) generatedComponent()).inject((PrizeHistoryFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
