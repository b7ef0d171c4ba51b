/*
 * Builds the per-screen dependency graph that fills in fields of BaseActivity and BaseFragment,
 * layered over an AppComponent. The CompositeDisposable, NetworkChangeReceiver, InputMethodManager
 * and Handler are DoubleCheck-wrapped, so one component hands the same instances to every activity
 * and fragment it injects. Bus, Context and NetworkUtils are not cached here; small provider
 * classes forward each get to the AppComponent. The Builder must receive an AppComponent before
 * build, and it creates a default ViewModule if none was given.
 */
package com.library.di.component;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.squareup.otto.Bus;

import com.library.di.module.ViewModule;
import com.library.di.module.ViewModule_ProvideCompositeDisposableFactory;
import com.library.di.module.ViewModule_ProvideInputMethodManagerFactory;
import com.library.di.module.ViewModule_ProvideSafeHandlerFactory;
import com.library.ui.base.BaseActivity;
import com.library.ui.base.BaseActivity_MembersInjector;
import com.library.ui.base.BaseFragment;
import com.library.ui.base.BaseFragment_MembersInjector;
import com.library.util.network.NetworkChangeReceiver;
import com.library.util.network.NetworkChangeReceiver_Factory;
import com.library.util.network.NetworkUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerViewComponent implements ViewComponent
{
	private Provider<CompositeDisposable> provideCompositeDisposableProvider;
	
	private Provider<Bus> provideBusProvider;
	
	private Provider<Context> provideContextProvider;
	
	private Provider<NetworkUtils> provideNetworkUtilsProvider;
	
	private Provider<NetworkChangeReceiver> networkChangeReceiverProvider;
	
	private Provider<InputMethodManager> provideInputMethodManagerProvider;
	
	private Provider<Handler> provideSafeHandlerProvider;
	
	/**
	 * The injection methods use this to ask for the Bus directly, not through provideBusProvider.
	 */
	private final AppComponent appComponent;
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	@SuppressWarnings("unchecked")
	private void initialize(final ViewModule viewModule, final AppComponent appComponent)
	{
		this.provideCompositeDisposableProvider =
				DoubleCheck.provider(ViewModule_ProvideCompositeDisposableFactory.create(viewModule));
		// These forwarding providers must exist before the NetworkChangeReceiver factory is
		// created, because it captures them at that moment.
		this.provideBusProvider = new BusProvider(appComponent);
		this.provideNetworkUtilsProvider = new NetworkUtilsProvider(appComponent);
		this.networkChangeReceiverProvider =
				DoubleCheck.provider(NetworkChangeReceiver_Factory.create(provideBusProvider, provideNetworkUtilsProvider));
		this.provideContextProvider = new ContextProvider(appComponent);
		this.provideInputMethodManagerProvider =
				DoubleCheck.provider(ViewModule_ProvideInputMethodManagerFactory.create(viewModule, provideContextProvider));
		this.provideSafeHandlerProvider = DoubleCheck.provider(ViewModule_ProvideSafeHandlerFactory.create(viewModule));
	}
	
	/**
	 * Sets five fields in turn. The Bus comes straight from the AppComponent and fails with a
	 * NullPointerException if it is null.
	 */
	private BaseActivity injectBaseActivity(BaseActivity instance)
	{
		BaseActivity_MembersInjector.injectMCompositeDisposable(instance, provideCompositeDisposableProvider.get());
		BaseActivity_MembersInjector
				.injectMBus(instance, Preconditions.checkNotNull(appComponent.provideBus(), "Cannot return null from a non-@Nullable component method"));
		BaseActivity_MembersInjector.injectMNetworkChangeReceiver(instance, networkChangeReceiverProvider.get());
		BaseActivity_MembersInjector.injectMInputMethodManager(instance, provideInputMethodManagerProvider.get());
		BaseActivity_MembersInjector.injectMSafeHandler(instance, provideSafeHandlerProvider.get());
		return instance;
	}
	
	@Override
	public void inject(BaseActivity activity)
	{
		  // The returned instance is discarded; the work is done on the object passed in.
		  injectBaseActivity(activity);
	}
	
	/**
	 * Fragments get a subset of what activities get: the same CompositeDisposable and Handler from
	 * this component, and the Bus, but no network receiver or input method manager.
	 */
	private BaseFragment injectBaseFragment(BaseFragment instance)
	{
		BaseFragment_MembersInjector.injectMCompositeDisposable(instance, provideCompositeDisposableProvider.get());
		BaseFragment_MembersInjector
				.injectMBus(instance, Preconditions.checkNotNull(appComponent.provideBus(), "Cannot return null from a non-@Nullable component method"));
		BaseFragment_MembersInjector.injectMSafeHandler(instance, provideSafeHandlerProvider.get());
		return instance;
	}
	
	@Override
	public void inject(BaseFragment fragment)
	{
		  injectBaseFragment(fragment);
	}
	
	/**
	 * appComponent is stored before initialize runs, so the injection methods can reach it;
	 * initialize itself takes it as a parameter.
	 */
	private DaggerViewComponent(ViewModule viewModule, AppComponent appComponent)
	{
		this.appComponent = appComponent;
		initialize(viewModule, appComponent);
	}
	
	/**
	 * Not wrapped in DoubleCheck, so each get asks the AppComponent again; with DaggerAppComponent
	 * that still returns the same Bus object.
	 */
	private static class BusProvider implements Provider<Bus>
	{
		private final AppComponent appComponent;
		
		BusProvider(AppComponent appComponent)
		{
			this.appComponent = appComponent;
		}
		
		@Override
		public Bus get()
		{
			return Preconditions.checkNotNull(appComponent.provideBus(), "Cannot return null from a non-@Nullable component method");
		}
	}
	
	private static class ContextProvider implements Provider<Context>
	{
		private final AppComponent appComponent;
		
		ContextProvider(AppComponent appComponent)
		{
			this.appComponent = appComponent;
		}
		
		@Override
		public Context get()
		{
			// A null Context from the AppComponent raises a NullPointerException with this message
			// instead of being passed on.
			return Preconditions.checkNotNull(appComponent.provideContext(), "Cannot return null from a non-@Nullable component method");
		}
	}
	
	private static class NetworkUtilsProvider implements Provider<NetworkUtils>
	{
		private final AppComponent appComponent;
		
		NetworkUtilsProvider(AppComponent appComponent)
		{
			this.appComponent = appComponent;
		}
		
		@Override
		public NetworkUtils get()
		{
			return Preconditions.checkNotNull(appComponent.provideNetworkUtils(), "Cannot return null from a non-@Nullable component method");
		}
	}
	
	public static final class Builder
	{
		private ViewModule viewModule;
		
		private AppComponent appComponent;
		
		private Builder()
		{
		}
		
		/**
		 * Here the required part is the AppComponent, and a missing ViewModule is replaced by a
		 * new default instance.
		 */
		public ViewComponent build()
		{
			if(viewModule == null)
			{
				this.viewModule = new ViewModule();
			}
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerViewComponent(viewModule, appComponent);
		}
		
		public Builder viewModule(ViewModule viewModule)
		{
			this.viewModule = Preconditions.checkNotNull(viewModule);
			return this;
		}
		
		public Builder appComponent(AppComponent appComponent)
		{
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}
	}
}
