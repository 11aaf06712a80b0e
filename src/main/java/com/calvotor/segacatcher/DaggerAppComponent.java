/*
 * Builds and wires the app's object graph for Dagger Hilt. A builder creates the application-level
 * component, which hands out builders for retained-activity, activity, view-model, fragment and
 * service components, each keeping references to the components above it. Four of these components
 * create objects through a nested SwitchingProvider whose integer id picks one constructor or
 * factory call. The provider is wrapped in DoubleCheck or SingleCheck when one instance per
 * component is wanted. Providers are only created, never called, while components are built, so
 * each object is made on its first get(). The application, activities, fragments and services are
 * filled through inject methods, while view models are looked up in maps keyed by class name.
 */
package com.calvotor.segacatcher;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.ads.levelplay.LevelPlayAds;

import app.api.GigoApi;
import io.ktor.client.HttpClient;
import app.api.WebViewServerApi;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.calvotor.segacatcher.activity.AuthActivity;
import com.calvotor.segacatcher.activity.GameActivity;
import com.calvotor.segacatcher.activity.NoticeWebpageActivity;
import com.calvotor.segacatcher.activity.OfferWallWebPageActivity;
import com.calvotor.segacatcher.activity.PaymentWebViewActivity;
import com.calvotor.segacatcher.activity.PopUpGendaIdLoginActivity;
import com.calvotor.segacatcher.activity.PurchaseActivity;
import com.calvotor.segacatcher.activity.ShowHtmlActivity;
import com.calvotor.segacatcher.activity.ShowOnlyWebActivity;
import com.calvotor.segacatcher.activity.ShowOnlyWebActivityFieldInjector;
import com.calvotor.segacatcher.activity.SplashActivity;
import com.calvotor.segacatcher.activity.SplashActivityFieldInjector;
import com.calvotor.segacatcher.activity.WithdrawalActivity;
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils;
import com.calvotor.segacatcher.global.Globals;
import com.calvotor.segacatcher.global.Prefs;
import com.calvotor.segacatcher.service.GocFirebaseMessagingService;
import com.calvotor.segacatcher.service.NewSocketNetworkService;
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel;
import com.calvotor.segacatcher.viewmodel.SearchRouterViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import app.device.DeviceInformation;

import app.di.PrefsModule;
import app.di.AdjustUtilsProvider;
import app.di.AnalyticsConfigProvider;
import app.di.AnalyticsTrackerProvider;
import app.di.AutoLoginProvider;
import app.di.AutoLoginUseCaseProvider;
import app.di.GigoApiProvider;
import app.di.GigoLeaderboardRepositoryProvider;
import app.di.GigoPrefsRepositoryProvider;
import app.di.GigoRepositoryProvider;
import app.di.GigoSessionRepositoryProvider;
import app.di.GigoTicketRepositoryProvider;
import app.di.GigoUserRepositoryProvider;
import app.di.GigoWebViewRepositoryProvider;
import app.di.GlobalsProvider;
import app.di.HookUrlUseCaseProvider;
import app.di.HttpClientProvider;
import app.di.LevelPlayAdsProvider;
import app.di.LocalStoreProvider;
import app.di.LoginUriParserProvider;
import app.di.LoginUseCaseProvider;
import app.di.LogoutActionProvider;
import app.di.NetworkMonitorProvider;
import app.di.PrefsProvider;
import app.di.PrizePaymentUseCaseProvider;
import app.di.PrizeRequestUseCaseProvider;
import app.di.PrizeSourceProvider;
import app.di.ReportRecorderProvider;
import app.di.ReportRepositoryProvider;
import app.di.ReportSubmitterProvider;
import app.di.SessionRepositoryProvider;
import app.di.StorageProvider;
import app.di.WebViewServerApiProvider;

import app.usecase.PrizePaymentUseCase;
import app.usecase.PrizeRequestUseCase;
import app.usecase.SessionEventHandler;
import app.usecase.SessionSyncUseCase;

import app.fragment.viewmodel.FragmentInjectionHelper;
import app.fragment.viewmodel.HomeRouterFragment;
import app.fragment.viewmodel.MyPageFragment;
import app.fragment.viewmodel.PrizeHistoryFragment;
import app.fragment.viewmodel.SearchFragment;
import app.fragment.viewmodel.SupportFragment;

import java.util.Map;
import java.util.Set;

import app.api.AnalyticsRepository;
import app.api.TicketSpRepository;
import app.api.PollingSource;
import app.api.BrazeRepository;
import app.api.PrizesRepository;
import app.api.CrashlyticsRepository;
import app.api.ReportRepository;
import app.api.RewardVideoInfoRepository;
import app.api.UserPreferencesRepository;
import app.api.PrizesSearchCategoryListRepository;
import app.api.PrizeSearchRepository;
import app.api.ReportSubmitter;
import app.api.RankingPrizesRepository;
import app.remoteconfig.RemoteConfigRepository;
import app.api.SessionRepository;
import app.api.PlayingPrizeInfoRepo;
import app.api.WebViewSource;

import services.ServiceBrazeInjector;
import services.ServicePrefsInjector;


import app.login.AutoLogin;
import app.login.LogoutAction;
import app.login.AutoLoginUseCase;
import app.login.HookUrlUseCase;
import app.login.LoginUseCase;
import app.login.LoginUriParser;

import app.webview.PrizeViewModel;
import viewmodels.CategoryViewModelBindsKey;
import viewmodels.CategoryViewModelKeyModule;
import viewmodels.CategoryViewModelProvideKey;
import viewmodels.HomeRouterViewModelBindsKey;
import viewmodels.HomeRouterViewModelKeyModule;
import viewmodels.HomeRouterViewModelProvideKey;
import app.webview.HomeViewModel;
import viewmodels.HomeViewModelBindsKey;
import viewmodels.HomeViewModelKeyModule;
import viewmodels.HomeViewModelProvideKey;
import app.webview.LaunchViewModel;
import viewmodels.LaunchViewModelBindsKey;
import viewmodels.LaunchViewModelKeyModule;
import viewmodels.LaunchViewModelProvideKey;
import app.webview.LoginViewModel;
import viewmodels.LoginViewModelBindsKey;
import viewmodels.LoginViewModelKeyModule;
import viewmodels.LoginViewModelProvideKey;
import app.webview.LogoutViewModel;
import viewmodels.LogoutViewModelBindsKey;
import viewmodels.LogoutViewModelKeyModule;
import viewmodels.LogoutViewModelProvideKey;
import app.webview.PaymentViewModel;
import viewmodels.PaymentViewModelBindsKey;
import viewmodels.PaymentViewModelKeyModule;
import viewmodels.PaymentViewModelProvideKey;
import app.webview.PlayViewModel;
import viewmodels.PlayViewModelBindsKey;
import viewmodels.PlayViewModelKeyModule;
import viewmodels.PlayViewModelProvideKey;
import app.webview.PrizeSearchViewModel;
import viewmodels.PrizeSearchViewModelBindsKey;
import viewmodels.PrizeSearchViewModelKeyModule;
import viewmodels.PrizeSearchViewModelProvideKey;
import app.webview.RankingViewModel;
import viewmodels.RankingViewModelBindsKey;
import viewmodels.RankingViewModelKeyModule;
import viewmodels.RankingViewModelProvideKey;
import app.webview.RewardAdViewModel;
import viewmodels.RewardAdViewModelBindsKey;
import viewmodels.RewardAdViewModelKeyModule;
import viewmodels.RewardAdViewModelProvideKey;
import app.webview.HomeViewModel2;
import viewmodels.SearchResultViewModelBindsKey;
import viewmodels.SearchResultViewModelKeyModule;
import viewmodels.SearchResultViewModelProvideKey;
import viewmodels.SearchRouterViewModelBindsKey;
import viewmodels.SearchRouterViewModelKeyModule;
import viewmodels.SearchRouterViewModelProvideKey;
import app.webview.SplashViewModel;
import viewmodels.SplashViewModelBindsKey;
import viewmodels.SplashViewModelKeyModule;
import viewmodels.SplashViewModelProvideKey;
import app.webview.LoginViewModel2;
import viewmodels.WebLoginViewModelBindsKey;
import viewmodels.WebLoginViewModelKeyModule;
import viewmodels.WebLoginViewModelProvideKey;
import app.webview.WebViewViewModel2;
import viewmodels.WebPageViewModelBindsKey;
import viewmodels.WebPageViewModelKeyModule;
import viewmodels.WebPageViewModelProvideKey;
import app.webview.WebViewModel;
import viewmodels.WebViewModelBindsKey;
import viewmodels.WebViewModelKeyModule;
import viewmodels.WebViewModelProvideKey;
import app.webview.WebViewViewModel;
import viewmodels.WebViewViewModelBindsKey;
import viewmodels.WebViewViewModelKeyModule;
import viewmodels.WebViewViewModelProvideKey;

/**
 * Entry point of the graph. It cannot be instantiated and only exposes builder(), so every
 * component tree starts from a Builder.
 */
public abstract class DaggerAppComponent {
  /**
   * Each call returns a fresh Builder. Components built from different builders share no cached
   * instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules the application component needs. The private constructor means builder()
   * is the only way to obtain one.
   */
  public static final class Builder {
    /**
     * Required module. build() refuses to run while this is still null.
     */
    private ApplicationContextModule appModule;

    /**
     * Optional module. It stays null until build() fills it with a default, because no setter
     * assigns it.
     */
    private PrefsModule prefsModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, which throws NullPointerException. A bad call
     * therefore fails here rather than later in build().
     */
    public Builder appModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Returns the root component typed as ReceiverComponentBase. Calling it twice yields two
     * independent AppComponentImpl objects, each with its own set of app-wide singletons.
     */
    public ReceiverComponentBase build() {
      // Throws IllegalStateException if appModule() was never called. Every app-level binding that
      // needs the Application or Context reads this module.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // The prefs module has no setter; a default instance is used.
      if (prefsModule == null) {
        this.prefsModule = new PrefsModule();
      }
      // Both modules are final fields of the component from here on. Providers read them lazily
      // inside SwitchingProvider.get().
      return new AppComponentImpl(appModule, prefsModule);
    }
  }

  /**
   * Application-scoped component. Its provider fields hold the objects shared by every activity,
   * fragment, view model and service built beneath it. Child components read these fields directly
   * through their appComponentImpl reference, so the fields are package-visible rather than
   * private.
   */
  private static final class AppComponentImpl extends ReceiverComponentBase {
    /**
     * Built by case 0 of the switch below. DoubleCheck keeps one instance for the life of this
     * component, and most other app bindings and many child bindings pull it in.
     */
    Provider<CrashlyticsRepository> appConfigProvider;

    /**
     * Built by case 1. Its single cached instance is shared by every GigoApi and WebViewServerApi
     * made anywhere in the graph.
     */
    Provider<HttpClient> apiClientProvider;

    /**
     * Built by case 2 from the prefs module and the Application. It is the most widely shared
     * object in the graph: nearly every view model, repository and activity injection reads it.
     */
    Provider<Prefs> prefsProvider;

    /**
     * Built by case 3. It needs Prefs, so its first get() also triggers the Prefs provider if that
     * has not run yet.
     */
    Provider<AnalyticsRepository> analyticsHelperProvider;

    /**
     * Built by case 4 from the Application, Prefs and the case 0 object.
     */
    Provider<LevelPlayAds> adHelperProvider;

    Provider<AdjustUtils> adjustUtilsProvider;

    Provider<SessionRepository> repositoryProvider;

    /**
     * App-level GigoApi, made by case 8. In the shown code only case 7 reads this field, and the
     * view-model and activity components build their own GigoApi through separate providers.
     */
    Provider<GigoApi> databaseHelperProvider;

    /**
     * Built by case 7. It depends on the app-level GigoApi, so the first get() here also creates
     * that object.
     */
    Provider<BrazeRepository> messagingHelperProvider;

    Provider<RemoteConfigRepository> moduleProvider;

    Provider<Globals> globalsProvider;

    /**
     * Self-reference handed to each SwitchingProvider and child builder, so they can reach this
     * component's fields at get() time.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Kept so case 2 can pass it to PrefsProvider on first use.
     */
    private final PrefsModule prefsModule;

    /**
     * Kept so several switch cases can derive the Application or Context from it whenever they
     * run.
     */
    private final ApplicationContextModule appModule;

    /**
     * Stores both modules before initialize() runs. The providers created there capture only the
     * component reference and read the modules later.
     */
    AppComponentImpl(ApplicationContextModule appModuleParam, PrefsModule prefsModuleParam) {
      this.prefsModule = prefsModuleParam;
      this.appModule = appModuleParam;
      initialize(appModuleParam, prefsModuleParam);
    }

    /**
     * Assigns every app-level provider field. The assignment order does not affect dependencies,
     * because no provider is called here; a SwitchingProvider looks up its sibling fields only
     * when its own get() runs, after construction has finished.
     */
    private void initialize(final ApplicationContextModule appModuleParam,
        final PrefsModule prefsModuleParam) {
      // DoubleCheck guarantees a single instance even when several threads call get() at the same
      // time.
      this.appConfigProvider = DoubleCheck.provider(new SwitchingProvider<CrashlyticsRepository>(appComponentImpl, 0));
      this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(appComponentImpl, 1));
      this.prefsProvider = DoubleCheck.provider(new SwitchingProvider<Prefs>(appComponentImpl, 2));
      this.analyticsHelperProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(appComponentImpl, 3));
      this.adHelperProvider = DoubleCheck.provider(new SwitchingProvider<LevelPlayAds>(appComponentImpl, 4));
      this.adjustUtilsProvider = DoubleCheck.provider(new SwitchingProvider<AdjustUtils>(appComponentImpl, 5));
      this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<SessionRepository>(appComponentImpl, 6));
      // SingleCheck also caches the first result but, unlike DoubleCheck, does not lock.
      // Concurrent first calls may each run case 8 before one result is kept.
      this.databaseHelperProvider = SingleCheck.provider(new SwitchingProvider<GigoApi>(appComponentImpl, 8));
      this.messagingHelperProvider = DoubleCheck.provider(new SwitchingProvider<BrazeRepository>(appComponentImpl, 7));
      this.moduleProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigRepository>(appComponentImpl, 9));
      this.globalsProvider = DoubleCheck.provider(new SwitchingProvider<Globals>(appComponentImpl, 10));
    }

    /**
     * Sets the application's field through a static setter helper. It runs only when
     * injectApplication is called.
     */
    private MyApplication injectMyApplication(MyApplication instance) {
      MyApplicationSetters.setCrashlyticsRepository(instance, appConfigProvider.get());
      return instance;
    }

    /**
     * Each call returns a new builder, and each built service component reads this component's
     * singletons.
     */
    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(appComponentImpl);
    }

    /**
     * Public hook through which the application instance is filled. Nothing reaches the
     * application object until this has been called.
     */
    @Override
    public void injectApplication(MyApplication myApplication) {
      injectMyApplication(myApplication);
    }

    /**
     * An empty set means Hilt's fragment getContext() fix stays enabled for every fragment.
     */
    @Override
    public Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Each call returns a new builder. Each retained component built from it keeps its own
     * ActivityRetainedLifecycle while sharing this component's singletons.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    /**
     * One class serves all eleven app-level bindings. Each instance is bound to one id, and the
     * unchecked cast in get() relies on that id matching the type parameter it was created with; a
     * mismatch would surface as a ClassCastException where the value is used.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the switch branch. Valid values are 0 to 10, and each one is used by exactly one
       * field.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      // Creates the binding registered under this provider's id.
      @Override
      public T get() {
        // Each branch reads its dependencies through the component's cached providers. For
        // example, the first analyticsHelperProvider.get() runs case 3, which calls
        // prefsProvider.get() and runs case 2 once; later calls to either provider return the
        // cached objects.
        switch (id) {
          case 0:
          return (T) AnalyticsConfigProvider.provideAnalyticsConfig();

          case 1:
          return (T) HttpClientProvider.provideHttpClient();

          case 2:
          // Builds Prefs from the optional module and the Application taken from appModule. This
          // is why appModule must be set before build().
          return (T) PrefsProvider.providePrefs(appComponentImpl.prefsModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 3:
          // Context and cached Prefs feed the analytics object. If Prefs creation throws,
          // DoubleCheck caches nothing and a later get() tries again.
          return (T) AnalyticsTrackerProvider.provideAnalyticsTracker(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), appComponentImpl.prefsProvider.get());

          case 4:
          // Combines the Application, Prefs and the case 0 object, so the first ad-helper request
          // can build up to two other singletons.
          return (T) LevelPlayAdsProvider.provideLevelPlayAds(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule), appComponentImpl.prefsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 5:
          return (T) AdjustUtilsProvider.provideAdjustUtils(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 6:
          return (T) SessionRepositoryProvider.provideSessionRepository();

          case 7:
          // Needs the app-level GigoApi. The first call here therefore runs case 8, which in turn
          // pulls cases 1, 2 and 0.
          return (T) StorageProvider.provideStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), appComponentImpl.databaseHelperProvider.get());

          case 8:
          // Shares the single HttpClient, Prefs and case 0 object. Child components call the same
          // factory with the same arguments but store the result in their own providers.
          return (T) GigoApiProvider.provideGigoApi(appComponentImpl.apiClientProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 9:
          // Chains through case 3, and so through Prefs, plus case 0.
          return (T) ReportRecorderProvider.provideReportRecorder(appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.appConfigProvider.get());

          case 10:
          return (T) GlobalsProvider.provideGlobals(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          // Any id without a branch fails here at get() time, not when the provider is created.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. It has no providers of its own; each injection reads the app
   * component's singletons, so all services share the same instances.
   */
  private static final class ServiceComponentImpl extends FragmentComponentBase {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Only the parent reference is stored. Everything injected into a service therefore lives as
     * long as the application component.
     */
    ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Passes the app-wide object from case 7 to the service through a static injector helper.
     */
    private GocFirebaseMessagingService injectGocFirebaseMessagingService(
        GocFirebaseMessagingService instance) {
      ServiceBrazeInjector.injectBraze(instance, appComponentImpl.messagingHelperProvider.get());
      return instance;
    }

    /**
     * Hands the service the same Prefs instance that activities and view models receive.
     */
    private NewSocketNetworkService injectNewSocketNetworkService(NewSocketNetworkService instance) {
      ServicePrefsInjector.injectPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    /**
     * Public entry point the service calls to receive its fields. The overload is chosen by the
     * service's static type.
     */
    @Override
    public void inject(NewSocketNetworkService newSocketNetworkService) {
      injectNewSocketNetworkService(newSocketNetworkService);
    }

    @Override
    public void inject(GocFirebaseMessagingService gocFirebaseMessagingService) {
      injectGocFirebaseMessagingService(gocFirebaseMessagingService);
    }
  }

  /**
   * Component that outlives activity configuration changes. Its only binding of its own is the
   * ActivityRetainedLifecycle, and it passes both itself and the app component to every activity
   * component it builds.
   */
  private static final class ActivityRetainedComponentImpl extends ServiceComponentBase {
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Keeps the parent reference and builds the lifecycle provider. The provider is only wrapped
     * here, so no lifecycle object exists before its first get().
     */
    ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(savedStateHandleHolderParam);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes every getActivityRetainedLifecycle() call on this component return the
      // same lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    /**
     * Each call builds a separate activity component. All of them see this retained component's
     * lifecycle and the app singletons.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Used by Hilt to tie retained state to this component. The first call creates the lifecycle
     * and later calls reuse it.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Mirrors the app-level switching provider but has a single binding. Any id other than 0 ends
     * in AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0:
          // The factory takes no arguments; the caching comes entirely from the DoubleCheck
          // wrapper around this provider.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-view-model component. A fresh instance is built for each view model the factory creates.
   * Its scoped providers, such as GigoApi and the login use case, are therefore shared only among
   * the objects built for one view model, not across screens.
   */
  private static final class ViewModelComponentImpl extends ActivityComponentBase {
    /**
     * View-model providers in this class are stored unwrapped. Every get() constructs a new view
     * model, and keeping it alive is left to the caller.
     */
    Provider<LoginViewModel> loginViewModelProvider;

    Provider<PlayViewModel> playViewModelProvider;

    Provider<HomeViewModel2> searchResultViewModelProvider;

    Provider<PrizeSearchViewModel> prizeSearchViewModelProvider;

    Provider<PrizeViewModel> categoryViewModelProvider;

    Provider<HomeRouterViewModel> homeRouterViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<WebViewViewModel> webViewViewModelProvider;

    Provider<RewardAdViewModel> rewardAdViewModelProvider;

    Provider<PaymentViewModel> paymentViewModelProvider;

    Provider<LoginViewModel2> webLoginViewModelProvider;

    Provider<WebViewViewModel2> webPageViewModelProvider;

    Provider<RankingViewModel> rankingViewModelProvider;

    Provider<SearchRouterViewModel> searchRouterViewModelProvider;

    Provider<LaunchViewModel> launchViewModelProvider;

    Provider<WebViewModel> webViewModelProvider;

    Provider<SplashViewModel> splashViewModelProvider;

    Provider<LogoutViewModel> logoutViewModelProvider;

    /**
     * This component's own GigoApi from case 3. It is cached per view-model component and feeds
     * cases 2, 9, 10, 15, 18, 20, 21, 22, 24, 31 and 39.
     */
    Provider<GigoApi> databaseHelperProvider;

    Provider<DeviceInformation> networkMonitorProvider;

    Provider<ReportRepository> deviceProvider;

    Provider<UserPreferencesRepository> localStoreProvider;

    /**
     * Holds the raw switching provider for case 5. Calling get() on it directly skips the cache
     * and builds a new SessionSyncUseCase each time.
     */
    Provider<SessionEventHandler> sessionSyncUseCaseSwitchingProvider;

    /**
     * Caching wrapper around the field above. Case 1 reads this one, so a component uses a single
     * SessionSyncUseCase.
     */
    Provider<SessionEventHandler> sessionSyncUseCaseProvider;

    Provider<LoginUseCase> loginUseCaseProvider;

    Provider<LoginUriParser> purchaseProvider;

    Provider<TicketSpRepository> configProvider;

    Provider<WebViewServerApi> httpProvider;

    Provider<PlayingPrizeInfoRepo> networkProvider;

    Provider<PrizePaymentUseCase> analyticsReportProvider;

    Provider<PrizeRequestUseCase> sessionReportProvider;

    Provider<PrizesRepository> searchProvider;

    Provider<PrizeSearchRepository> categoryProvider;

    Provider<ReportSubmitter> rankingProvider;

    Provider<PrizesSearchCategoryListRepository> prizeDaiProvider;

    Provider<PollingSource> authRepositoryProvider;

    Provider<RewardVideoInfoRepository> historyProvider;

    Provider<AutoLoginUseCase> loginProvider;

    Provider<AutoLogin> authProvider;

    Provider<LogoutAction> migrationProvider;

    Provider<HookUrlUseCase> logoutProvider;





    Provider<RankingPrizesRepository> prizeSearchProvider;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Both initializers must run in the constructor, before any get(). Every provider field is
     * then assigned by the time the view-model map hands out its first provider.
     */
    ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initializeBindings(savedStateHandleParam, viewModelLifecycleParam);
      initializeMoreBindings(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Assigns the first batch of provider fields. Because the providers look up sibling fields
     * only at get() time, a binding may be created here before the providers it depends on.
     */
    private void initializeBindings(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // SingleCheck keeps one GigoApi per view-model component, separate from the app-level and
      // activity-level GigoApi objects.
      this.databaseHelperProvider = SingleCheck.provider(new SwitchingProvider<GigoApi>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3));
      this.networkMonitorProvider = SingleCheck.provider(new SwitchingProvider<DeviceInformation>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4));
      this.deviceProvider = SingleCheck.provider(new SwitchingProvider<ReportRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2));
      this.localStoreProvider = SingleCheck.provider(new SwitchingProvider<UserPreferencesRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6));
      // Stores the raw provider in one field and its SingleCheck wrapper in another in a single
      // statement, so both refer to the same case 5 provider.
      this.sessionSyncUseCaseProvider = SingleCheck.provider(this.sessionSyncUseCaseSwitchingProvider = new SwitchingProvider<SessionEventHandler>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5));
      // DoubleCheck makes the login use case a single instance within this component. Cases 0, 23,
      // 25, 26 and 36 all receive that same object.
      this.loginUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<LoginUseCase>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1));
      this.purchaseProvider = DoubleCheck.provider(new SwitchingProvider<LoginUriParser>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7));
      // No caching wrapper, so each request for this view model runs case 0 again.
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.configProvider = SingleCheck.provider(new SwitchingProvider<TicketSpRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9));
      this.httpProvider = SingleCheck.provider(new SwitchingProvider<WebViewServerApi>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11));
      this.networkProvider = SingleCheck.provider(new SwitchingProvider<PlayingPrizeInfoRepo>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10));
      this.analyticsReportProvider = DoubleCheck.provider(new SwitchingProvider<PrizePaymentUseCase>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12));
      this.sessionReportProvider = DoubleCheck.provider(new SwitchingProvider<PrizeRequestUseCase>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13));
      this.playViewModelProvider = new SwitchingProvider<PlayViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.searchProvider = SingleCheck.provider(new SwitchingProvider<PrizesRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15));
      this.searchResultViewModelProvider = new SwitchingProvider<HomeViewModel2>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.prizeSearchViewModelProvider = new SwitchingProvider<PrizeSearchViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.categoryProvider = SingleCheck.provider(new SwitchingProvider<PrizeSearchRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18));
      this.categoryViewModelProvider = new SwitchingProvider<PrizeViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.rankingProvider = SingleCheck.provider(new SwitchingProvider<ReportSubmitter>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20));
      this.prizeDaiProvider = SingleCheck.provider(new SwitchingProvider<PrizesSearchCategoryListRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21));
      this.authRepositoryProvider = SingleCheck.provider(new SwitchingProvider<PollingSource>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22));
      this.homeRouterViewModelProvider = new SwitchingProvider<HomeRouterViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.historyProvider = SingleCheck.provider(new SwitchingProvider<RewardVideoInfoRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24));
    }

    /**
     * Assigns the remaining provider fields. It is called right after initializeBindings, so
     * together they cover every field the switch reads.
     */
    private void initializeMoreBindings(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.loginProvider = DoubleCheck.provider(new SwitchingProvider<AutoLoginUseCase>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25));
      this.authProvider = DoubleCheck.provider(new SwitchingProvider<AutoLogin>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26));
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      // Cached so that HookUrlUseCase (case 28) and LogoutViewModel (case 44) built in the same
      // component share one LogoutAction.
      this.migrationProvider = DoubleCheck.provider(new SwitchingProvider<LogoutAction>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29));
      this.logoutProvider = DoubleCheck.provider(new SwitchingProvider<HookUrlUseCase>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28));
      this.webViewViewModelProvider = new SwitchingProvider<WebViewViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27);
      this.rewardAdViewModelProvider = new SwitchingProvider<RewardAdViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30);
      this.paymentViewModelProvider = new SwitchingProvider<PaymentViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31);
      this.webLoginViewModelProvider = new SwitchingProvider<LoginViewModel2>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
      this.webPageViewModelProvider = new SwitchingProvider<WebViewViewModel2>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37);
      this.prizeSearchProvider = SingleCheck.provider(new SwitchingProvider<RankingPrizesRepository>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39));
      this.rankingViewModelProvider = new SwitchingProvider<RankingViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
      this.searchRouterViewModelProvider = new SwitchingProvider<SearchRouterViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 40);
      this.launchViewModelProvider = new SwitchingProvider<LaunchViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 41);
      this.webViewModelProvider = new SwitchingProvider<WebViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 42);
      this.splashViewModelProvider = new SwitchingProvider<SplashViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 43);
      this.logoutViewModelProvider = new SwitchingProvider<LogoutViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 44);
    }

    /**
     * Maps each view model's class-name key to its provider. Hilt resolves the requested class
     * through this map and calls get() on the matching provider.
     */
    @Override
    public Map getHiltViewModelMap() {
      // The expected size of 18 matches the number of entries. Guava's build() throws
      // IllegalArgumentException if two entries share a key, so each key must be unique.
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(18)
          .put(LoginViewModelBindsKey.lazyClassKeyName, loginViewModelProvider)
          .put(PlayViewModelBindsKey.lazyClassKeyName, playViewModelProvider)
          .put(SearchResultViewModelBindsKey.lazyClassKeyName, searchResultViewModelProvider)
          .put(PrizeSearchViewModelBindsKey.lazyClassKeyName, prizeSearchViewModelProvider)
          .put(CategoryViewModelBindsKey.lazyClassKeyName, categoryViewModelProvider)
          .put(HomeRouterViewModelBindsKey.lazyClassKeyName, homeRouterViewModelProvider)
          .put(HomeViewModelBindsKey.lazyClassKeyName, homeViewModelProvider)
          .put(WebViewViewModelBindsKey.lazyClassKeyName, webViewViewModelProvider)
          .put(RewardAdViewModelBindsKey.lazyClassKeyName, rewardAdViewModelProvider)
          .put(PaymentViewModelBindsKey.lazyClassKeyName, paymentViewModelProvider)
          .put(WebLoginViewModelBindsKey.lazyClassKeyName, webLoginViewModelProvider)
          .put(WebPageViewModelBindsKey.lazyClassKeyName, webPageViewModelProvider)
          .put(RankingViewModelBindsKey.lazyClassKeyName, rankingViewModelProvider)
          .put(SearchRouterViewModelBindsKey.lazyClassKeyName, searchRouterViewModelProvider)
          .put(LaunchViewModelBindsKey.lazyClassKeyName, launchViewModelProvider)
          .put(WebViewModelBindsKey.lazyClassKeyName, webViewModelProvider)
          .put(SplashViewModelBindsKey.lazyClassKeyName, splashViewModelProvider)
          .put(LogoutViewModelBindsKey.lazyClassKeyName, logoutViewModelProvider).build());
    }

    /**
     * Empty, so no view model in this graph is created with assisted injection.
     */
    @Override
    public Map getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    /**
     * Switch-based factory for this component's 41 bindings. Ids 0 to 31 and 36 to 44 each have a
     * branch. The cast in get() depends on each field pairing an id with the matching type.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      // Creates the binding registered under this provider's id.
      @Override
      public T get() {
        // Dependencies come either from this component's fields (per view model) or from the app
        // component's fields (process-wide). The choice of field decides how widely an object is
        // shared.
        switch (id) {
          case 0:
          // The login use case and URI parser come from this component's cached providers, while
          // the Application is read from the app module on every call.
          return (T) new LoginViewModel(viewModelComponentImpl.loginUseCaseProvider.get(), viewModelComponentImpl.purchaseProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 1:
          // First get() builds the report repository (case 2, which pulls cases 3 and 4) and the
          // session use case (case 5, which pulls case 6 and the app session repository), then
          // combines them with three app singletons.
          return (T) LoginUseCaseProvider.provideLoginUseCase(viewModelComponentImpl.deviceProvider.get(), appComponentImpl.analyticsHelperProvider.get(), viewModelComponentImpl.sessionSyncUseCaseProvider.get(), appComponentImpl.appConfigProvider.get(), appComponentImpl.messagingHelperProvider.get());

          case 2:
          // Pulls this component's GigoApi and network monitor, plus the shared Prefs.
          return (T) ReportRepositoryProvider.provideReportRepository(viewModelComponentImpl.databaseHelperProvider.get(), appComponentImpl.prefsProvider.get(), viewModelComponentImpl.networkMonitorProvider.get());

          case 3:
          // Same factory and arguments as the app-level case 8, but the result is cached only
          // within this view-model component.
          return (T) GigoApiProvider.provideGigoApi(appComponentImpl.apiClientProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 4:
          return (T) NetworkMonitorProvider.provideNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 5:
          // Built with a direct constructor, not a factory. It combines the local store from case
          // 6 with the app-wide session repository from case 6 of the app switch.
          return (T) new SessionSyncUseCase(viewModelComponentImpl.localStoreProvider.get(), appComponentImpl.repositoryProvider.get());

          case 6:
          return (T) LocalStoreProvider.provideLocalStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 7:
          return (T) LoginUriParserProvider.provideLoginUriParser();

          case 8:
          // Widest view model in the graph with ten arguments. Its first construction can trigger
          // cases 9 to 13 here and cases 2 to 5 at app level, while HttpClient is reused from the
          // app singleton.
          return (T) new PlayViewModel(appComponentImpl.prefsProvider.get(), viewModelComponentImpl.configProvider.get(), viewModelComponentImpl.networkProvider.get(), viewModelComponentImpl.analyticsReportProvider.get(), viewModelComponentImpl.sessionReportProvider.get(), appComponentImpl.adjustUtilsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.adHelperProvider.get(), appComponentImpl.appConfigProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 9:
          return (T) GigoPrefsRepositoryProvider.provideGigoPrefsRepository(viewModelComponentImpl.databaseHelperProvider.get(), appComponentImpl.prefsProvider.get());

          case 10:
          return (T) GigoWebViewRepositoryProvider.provideGigoWebViewRepository(viewModelComponentImpl.databaseHelperProvider.get(), viewModelComponentImpl.httpProvider.get());

          case 11:
          return (T) WebViewServerApiProvider.provideWebViewServerApi(appComponentImpl.apiClientProvider.get(), appComponentImpl.prefsProvider.get());

          case 12:
          return (T) PrizePaymentUseCaseProvider.providePrizePaymentUseCase(appComponentImpl.messagingHelperProvider.get(), appComponentImpl.adjustUtilsProvider.get(), appComponentImpl.analyticsHelperProvider.get());

          case 13:
          return (T) PrizeRequestUseCaseProvider.providePrizeRequestUseCase(appComponentImpl.messagingHelperProvider.get(), appComponentImpl.adjustUtilsProvider.get(), appComponentImpl.analyticsHelperProvider.get());

          case 14:
          // Reads the prize repository from case 15 together with four app singletons, including
          // the case 9 app object from moduleProvider.
          return (T) new HomeViewModel2(viewModelComponentImpl.searchProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.moduleProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.appConfigProvider.get());

          case 15:
          return (T) GigoRepositoryProvider.provideGigoRepository(viewModelComponentImpl.databaseHelperProvider.get());

          case 16:
          return (T) new PrizeSearchViewModel(viewModelComponentImpl.categoryProvider.get(), appComponentImpl.moduleProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.appConfigProvider.get());

          case 17:
          return (T) new PrizeViewModel(viewModelComponentImpl.searchProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 18:
          return (T) GigoSessionRepositoryProvider.provideGigoSessionRepository(viewModelComponentImpl.databaseHelperProvider.get());

          case 19:
          // Shares the cached repositories from cases 18, 20, 21, 15 and 22 with any other view
          // model built in the same component.
          return (T) new HomeRouterViewModel(viewModelComponentImpl.categoryProvider.get(), viewModelComponentImpl.rankingProvider.get(), viewModelComponentImpl.prizeDaiProvider.get(), viewModelComponentImpl.searchProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), viewModelComponentImpl.authRepositoryProvider.get());

          case 20:
          return (T) ReportSubmitterProvider.provideReportSubmitter(viewModelComponentImpl.databaseHelperProvider.get());

          case 21:
          return (T) PrizeSourceProvider.providePrizeSource(viewModelComponentImpl.databaseHelperProvider.get());

          case 22:
          return (T) GigoUserRepositoryProvider.provideGigoUserRepository(viewModelComponentImpl.databaseHelperProvider.get());

          case 23:
          // Worked path: loginProvider runs case 25, authProvider runs case 26, and both receive
          // the same cached LoginUseCase that this case also passes last. A single case 1 object
          // therefore backs all three arguments.
          return (T) new HomeViewModel(appComponentImpl.prefsProvider.get(), appComponentImpl.globalsProvider.get(), appComponentImpl.repositoryProvider.get(), appComponentImpl.analyticsHelperProvider.get(), viewModelComponentImpl.historyProvider.get(), viewModelComponentImpl.loginProvider.get(), viewModelComponentImpl.authProvider.get(), viewModelComponentImpl.loginUseCaseProvider.get());

          case 24:
          return (T) GigoTicketRepositoryProvider.provideGigoTicketRepository(viewModelComponentImpl.databaseHelperProvider.get());

          case 25:
          // Depends on the cached login use case, so it reuses the instance built for case 1.
          return (T) AutoLoginUseCaseProvider.provideAutoLoginUseCase(viewModelComponentImpl.loginUseCaseProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.adjustUtilsProvider.get());

          case 26:
          return (T) AutoLoginProvider.provideAutoLogin(appComponentImpl.prefsProvider.get(), appComponentImpl.adjustUtilsProvider.get(), viewModelComponentImpl.loginUseCaseProvider.get());

          case 27:
          // Takes the app-wide ad helper and this component's HookUrlUseCase from case 28, which
          // in turn pulls LogoutAction from case 29.
          return (T) new WebViewViewModel(appComponentImpl.adHelperProvider.get(), viewModelComponentImpl.logoutProvider.get());

          case 28:
          // The first argument is the cached case 29 result, so the hook use case and a
          // LogoutViewModel built in the same component share one LogoutAction.
          return (T) HookUrlUseCaseProvider.provideHookUrlUseCase(viewModelComponentImpl.migrationProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.adjustUtilsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 29:
          return (T) LogoutActionProvider.provideLogoutAction(appComponentImpl.prefsProvider.get());

          case 30:
          return (T) new RewardAdViewModel(appComponentImpl.adHelperProvider.get());

          case 31:
          // Uses both API objects of this component, the WebViewServerApi from case 11 and the
          // GigoApi from case 3, together with the shared Prefs.
          return (T) new PaymentViewModel(appComponentImpl.prefsProvider.get(), viewModelComponentImpl.httpProvider.get(), viewModelComponentImpl.databaseHelperProvider.get());





          case 36:
          // Same dependencies as case 0, so within one component the two login view models share
          // the login use case and URI parser.
          return (T) new LoginViewModel2(viewModelComponentImpl.loginUseCaseProvider.get(), viewModelComponentImpl.purchaseProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 37:
          return (T) new WebViewViewModel2(appComponentImpl.adHelperProvider.get(), viewModelComponentImpl.logoutProvider.get());

          case 38:
          // The leaderboard repository comes from case 39 and is cached per component.
          return (T) new RankingViewModel(viewModelComponentImpl.prizeSearchProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.analyticsHelperProvider.get());

          case 39:
          return (T) GigoLeaderboardRepositoryProvider.provideGigoLeaderboardRepository(viewModelComponentImpl.databaseHelperProvider.get());

          case 40:
          // Shares cases 18, 20, 21 and 22 with HomeRouterViewModel, but takes no prize repository
          // or Prefs.
          return (T) new SearchRouterViewModel(viewModelComponentImpl.categoryProvider.get(), viewModelComponentImpl.rankingProvider.get(), viewModelComponentImpl.prizeDaiProvider.get(), appComponentImpl.analyticsHelperProvider.get(), viewModelComponentImpl.authRepositoryProvider.get());

          case 41:
          return (T) new LaunchViewModel(appComponentImpl.globalsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), viewModelComponentImpl.rankingProvider.get(), viewModelComponentImpl.loginProvider.get());

          case 42:
          return (T) new WebViewModel(appComponentImpl.adHelperProvider.get(), viewModelComponentImpl.logoutProvider.get());

          case 43:
          // The first AutoLoginUseCase request runs case 25, which pulls the cached login use
          // case.
          return (T) new SplashViewModel(appComponentImpl.globalsProvider.get(), appComponentImpl.analyticsHelperProvider.get(), appComponentImpl.adHelperProvider.get(), viewModelComponentImpl.loginProvider.get());

          case 44:
          return (T) new LogoutViewModel(viewModelComponentImpl.migrationProvider.get());

          // Ids 32 to 35, and any value above 44, fall through to here and throw when get() is
          // called.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It owns seven SingleCheck providers for the repositories that
   * activities receive, and reaches the app singletons through appComponentImpl. Each activity
   * instance gets its own repository objects, while Prefs and the other app singletons are shared.
   */
  private static final class ActivityComponentImpl extends AppComponentBase {
    /**
     * GigoApi for this activity, made by case 1. Cases 0, 3, 5 and 6 read it, so all four
     * repositories share one API object.
     */
    Provider<GigoApi> deviceParamsToJsonConvertorProvider;

    Provider<DeviceInformation> socketNetworkClientProvider;

    Provider<ReportRepository> userLogEventProvider;

    Provider<WebViewServerApi> customTimeTrackerProvider;

    Provider<PlayingPrizeInfoRepo> tokenServiceProvider;

    Provider<RewardVideoInfoRepository> appSettingsProvider;

    Provider<TicketSpRepository> configProvider;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(activityParam);
    }

    /**
     * Fills five fields through static setters. The same five-setter sequence is used for most
     * activity types below, so a change to the shared fields has to be repeated in each method.
     */
    private ShowHtmlActivity injectShowHtmlActivity(ShowHtmlActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    /**
     * Receives only app-level objects, so none of this component's repositories are created for
     * it.
     */
    private ShowOnlyWebActivity injectShowOnlyWebActivity(ShowOnlyWebActivity instance) {
      ShowOnlyWebActivityFieldInjector.injectPrefs(instance, appComponentImpl.prefsProvider.get());
      ShowOnlyWebActivityFieldInjector.injectAdjustUtils(instance, appComponentImpl.adjustUtilsProvider.get());
      ShowOnlyWebActivityFieldInjector.injectEventSink(instance, appComponentImpl.appConfigProvider.get());
      return instance;
    }

    /**
     * Needs only the adjust utilities. Injecting a SplashActivity therefore builds no repository
     * and no Prefs.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivityFieldInjector.injectAdjustUtils(instance, appComponentImpl.adjustUtilsProvider.get());
      return instance;
    }

    private WithdrawalActivity injectWithdrawalActivity(WithdrawalActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    /**
     * Provider order here does not matter: case 0 reads the GigoApi and network-monitor fields
     * only when it is first called, long after this method returns.
     */
    private void initialize(final Activity activityParam) {
      this.deviceParamsToJsonConvertorProvider = SingleCheck.provider(new SwitchingProvider<GigoApi>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 1));
      this.socketNetworkClientProvider = SingleCheck.provider(new SwitchingProvider<DeviceInformation>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 2));
      this.userLogEventProvider = SingleCheck.provider(new SwitchingProvider<ReportRepository>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0));
      this.customTimeTrackerProvider = SingleCheck.provider(new SwitchingProvider<WebViewServerApi>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 4));
      this.tokenServiceProvider = SingleCheck.provider(new SwitchingProvider<PlayingPrizeInfoRepo>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 3));
      this.appSettingsProvider = SingleCheck.provider(new SwitchingProvider<RewardVideoInfoRepository>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 5));
      this.configProvider = SingleCheck.provider(new SwitchingProvider<TicketSpRepository>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 6));
    }

    /**
     * Same five setters as the concrete activities. The first call here creates each of the four
     * repositories once for this component.
     */
    private Activity_Base injectActivity_Base(Activity_Base instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    private GameActivity injectGameActivity(GameActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    /**
     * Uses a different setter helper and only app-wide objects, so none of this component's
     * repositories are created for it.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityFieldSetters.setMainPrefs(instance, appComponentImpl.prefsProvider.get());
      MainActivityFieldSetters.setAnalyticsRepository(instance, appComponentImpl.analyticsHelperProvider.get());
      MainActivityFieldSetters.setIronSourceHelper(instance, appComponentImpl.adHelperProvider.get());
      MainActivityFieldSetters.setCrashlyticsRepository(instance, appComponentImpl.appConfigProvider.get());
      return instance;
    }

    private NoticeWebpageActivity injectNoticeWebpageActivity(NoticeWebpageActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    private OfferWallWebPageActivity injectOfferWallWebPageActivity(
        OfferWallWebPageActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    private PaymentWebViewActivity injectPaymentWebViewActivity(PaymentWebViewActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    private PopUpGendaIdLoginActivity injectPopUpGendaIdLoginActivity(
        PopUpGendaIdLoginActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    private PurchaseActivity injectPurchaseActivity(PurchaseActivity instance) {
      ActivityFieldSetters.setReportRepository(instance, userLogEventProvider.get());
      ActivityFieldSetters.setUserRepository(instance, tokenServiceProvider.get());
      ActivityFieldSetters.setGameRepository(instance, appSettingsProvider.get());
      ActivityFieldSetters.setSettingsRepository(instance, configProvider.get());
      ActivityFieldSetters.setPrefs(instance, appComponentImpl.prefsProvider.get());
      return instance;
    }

    /**
     * Pairs the view-model key map with a new view-model component builder. Each view model Hilt
     * creates through this factory therefore gets its own ViewModelComponentImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Public entry point the activity calls to receive its fields. The overload is chosen by the
     * activity's static type.
     */
    @Override
    public void inject(OfferWallWebPageActivity offerWallWebPageActivity) {
      injectOfferWallWebPageActivity(offerWallWebPageActivity);
    }

    /**
     * Marks which view-model classes Hilt may create. The 18 keys match the 18 provider entries in
     * getHiltViewModelMap, and a class missing from either map cannot be created through this
     * factory.
     */
    @Override
    public Map getViewModelKeys() {
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(18)
          .put(LoginViewModelProvideKey.lazyClassKeyName, LoginViewModelKeyModule.provide())
          .put(PlayViewModelProvideKey.lazyClassKeyName, PlayViewModelKeyModule.provide())
          .put(SearchResultViewModelProvideKey.lazyClassKeyName, SearchResultViewModelKeyModule.provide())
          .put(PrizeSearchViewModelProvideKey.lazyClassKeyName, PrizeSearchViewModelKeyModule.provide())
          .put(CategoryViewModelProvideKey.lazyClassKeyName, CategoryViewModelKeyModule.provide())
          .put(HomeRouterViewModelProvideKey.lazyClassKeyName, HomeRouterViewModelKeyModule.provide())
          .put(HomeViewModelProvideKey.lazyClassKeyName, HomeViewModelKeyModule.provide())
          .put(WebViewViewModelProvideKey.lazyClassKeyName, WebViewViewModelKeyModule.provide())
          .put(RewardAdViewModelProvideKey.lazyClassKeyName, RewardAdViewModelKeyModule.provide())
          .put(PaymentViewModelProvideKey.lazyClassKeyName, PaymentViewModelKeyModule.provide())
          .put(WebLoginViewModelProvideKey.lazyClassKeyName, WebLoginViewModelKeyModule.provide())
          .put(WebPageViewModelProvideKey.lazyClassKeyName, WebPageViewModelKeyModule.provide())
          .put(RankingViewModelProvideKey.lazyClassKeyName, RankingViewModelKeyModule.provide())
          .put(SearchRouterViewModelProvideKey.lazyClassKeyName, SearchRouterViewModelKeyModule.provide())
          .put(LaunchViewModelProvideKey.lazyClassKeyName, LaunchViewModelKeyModule.provide())
          .put(WebViewModelProvideKey.lazyClassKeyName, WebViewModelKeyModule.provide())
          .put(SplashViewModelProvideKey.lazyClassKeyName, SplashViewModelKeyModule.provide())
          .put(LogoutViewModelProvideKey.lazyClassKeyName, LogoutViewModelKeyModule.provide()).build());
    }

    @Override
    public void inject(GameActivity gameActivity) {
      injectGameActivity(gameActivity);
    }

    @Override
    public void inject(WithdrawalActivity withdrawalActivity) {
      injectWithdrawalActivity(withdrawalActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(ShowHtmlActivity showHtmlActivity) {
      injectShowHtmlActivity(showHtmlActivity);
    }

    @Override
    public void inject(PopUpGendaIdLoginActivity popUpGendaIdLoginActivity) {
      injectPopUpGendaIdLoginActivity(popUpGendaIdLoginActivity);
    }

    @Override
    public void inject(Activity_Base activityBase) {
      injectActivity_Base(activityBase);
    }

    @Override
    public void inject(PurchaseActivity purchaseActivity) {
      injectPurchaseActivity(purchaseActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(PaymentWebViewActivity paymentWebViewActivity) {
      injectPaymentWebViewActivity(paymentWebViewActivity);
    }

    /**
     * Deliberately empty: an AuthActivity receives no injected fields from this component.
     */
    @Override
    public void inject(AuthActivity authActivity) {
    }

    @Override
    public void inject(ShowOnlyWebActivity showOnlyWebActivity) {
      injectShowOnlyWebActivity(showOnlyWebActivity);
    }

    @Override
    public void inject(NoticeWebpageActivity noticeWebpageActivity) {
      injectNoticeWebpageActivity(noticeWebpageActivity);
    }

    /**
     * Each call returns a new builder, which in turn creates a separate view-model component.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Passes this activity component along, so fragments can reach its view-model factory and the
     * app singletons.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Switch-based factory for the activity's seven bindings. The GigoApi is taken from the
     * activity's own cached provider, so each repository reuses it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.id = id;
      }

      // Creates the binding registered under this provider's id.
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Uses the activity's own GigoApi and network monitor, so a second ReportRepository
          // elsewhere in the graph does not share these objects.
          return (T) ReportRepositoryProvider.provideReportRepository(activityComponentImpl.deviceParamsToJsonConvertorProvider.get(), appComponentImpl.prefsProvider.get(), activityComponentImpl.socketNetworkClientProvider.get());

          case 1:
          return (T) GigoApiProvider.provideGigoApi(appComponentImpl.apiClientProvider.get(), appComponentImpl.prefsProvider.get(), appComponentImpl.appConfigProvider.get());

          case 2:
          return (T) NetworkMonitorProvider.provideNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 3:
          // Combines the activity's GigoApi with its WebViewServerApi from case 4. Both are cached
          // per activity component.
          return (T) GigoWebViewRepositoryProvider.provideGigoWebViewRepository(activityComponentImpl.deviceParamsToJsonConvertorProvider.get(), activityComponentImpl.customTimeTrackerProvider.get());

          case 4:
          return (T) WebViewServerApiProvider.provideWebViewServerApi(appComponentImpl.apiClientProvider.get(), appComponentImpl.prefsProvider.get());

          case 5:
          return (T) GigoTicketRepositoryProvider.provideGigoTicketRepository(activityComponentImpl.deviceParamsToJsonConvertorProvider.get());

          case 6:
          return (T) GigoPrefsRepositoryProvider.provideGigoPrefsRepository(activityComponentImpl.deviceParamsToJsonConvertorProvider.get(), appComponentImpl.prefsProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-fragment component with no providers of its own. Fragments receive app singletons
   * directly, and their view models through the parent activity's factory.
   */
  private static final class FragmentComponentImpl extends ViewModelComponentBase {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * Two static setters fill the fragment with the app-wide analytics object and adjust
     * utilities. The same pair is used for the prize-history and support fragments.
     */
    private MyPageFragment injectMyPageFragment(MyPageFragment instance) {
      FragmentInjectionHelper.setTrackingListener(instance, appComponentImpl.analyticsHelperProvider.get());
      FragmentInjectionHelper.setAdjustUtils(instance, appComponentImpl.adjustUtilsProvider.get());
      return instance;
    }

    private PrizeHistoryFragment injectPrizeHistoryFragment(PrizeHistoryFragment instance) {
      FragmentInjectionHelper.setTrackingListener(instance, appComponentImpl.analyticsHelperProvider.get());
      FragmentInjectionHelper.setAdjustUtils(instance, appComponentImpl.adjustUtilsProvider.get());
      return instance;
    }

    private SupportFragment injectSupportFragment(SupportFragment instance) {
      FragmentInjectionHelper.setTrackingListener(instance, appComponentImpl.analyticsHelperProvider.get());
      FragmentInjectionHelper.setAdjustUtils(instance, appComponentImpl.adjustUtilsProvider.get());
      return instance;
    }

    /**
     * Delegates to the activity, so fragments and their host activity use the same set of
     * view-model keys and providers.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(MyPageFragment myPageFragment) {
      injectMyPageFragment(myPageFragment);
    }

    /**
     * Intentionally empty: a SearchFragment receives no fields, though its view models still come
     * from the shared factory.
     */
    @Override
    public void inject(SearchFragment fragment) {
    }

    @Override
    public void inject(PrizeHistoryFragment receivePrizeFragment) {
      injectPrizeHistoryFragment(receivePrizeFragment);
    }

    @Override
    public void inject(HomeRouterFragment fragment) {
    }

    @Override
    public void inject(SupportFragment supportFragment) {
      injectSupportFragment(supportFragment);
    }
  }

  /**
   * Collects the Service before a service component is built. Each builder is tied to the app
   * component that created it.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private Service service;

    private final AppComponentImpl appComponentImpl;

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentComponentBase build() {
      // Throws IllegalStateException if service() was not called with a non-null value first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Requires both the SavedStateHandle and the ViewModelLifecycle. build() checks each one and
   * fails on the first missing value.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Builds a new component, with new scoped providers, on every call. Builders are not reused
      // across view models.
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Collects the Fragment for a fragment component built beneath a specific activity component.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private FragmentComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewModelComponentBase build() {
      // Throws IllegalStateException when fragment() was not called first.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Collects the Activity for a new activity component under the given retained component.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppComponentBase build() {
      // Throws IllegalStateException if activity() was not called; a null argument to activity()
      // has already been rejected by checkNotNull.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Collects the SavedStateHandleHolder before a retained component is built for an activity.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException if savedStateHandleHolder() was not called, so every retained
      // component is created with a non-null holder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }
}
