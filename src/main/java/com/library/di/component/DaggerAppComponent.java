/*
 * Implements the application dependency graph by linking factory providers together once, at
 * construction. The Builder requires an AppModule and supplies a default NetworkModule, then
 * passes both to initialize. initialize wraps every factory in DoubleCheck, so each dependency is
 * created lazily on its first get and reused for the life of this component. The network chain
 * runs from the Application through the OkHttp client builder and client, then the Retrofit
 * builder and Retrofit, to the API interface and ApiManager. The public provide methods only call
 * get on the matching provider.
 */
package com.library.di.component;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import com.google.gson.Gson;
import com.library.General;
import com.library.api.API;
import com.library.api.ApiManager;
import com.library.api.ApiManager_Factory;
import com.library.di.module.AppModule;
import com.library.di.module.AppModule_ProvideAppFactory;
import com.library.di.module.AppModule_ProvideBusFactory;
import com.library.di.module.AppModule_ProvideContextFactory;
import com.library.di.module.AppModule_ProvideGsonFactory;
import com.library.di.module.NetworkModule;
import com.library.di.module.NetworkModule_ProvideAPIFactory;
import com.library.di.module.NetworkModule_ProvideCalLAdapterFactoryFactory;
import com.library.di.module.NetworkModule_ProvideConverterFactoryFactory;
import com.library.di.module.NetworkModule_ProvideHttpClientBuilderFactory;
import com.library.di.module.NetworkModule_ProvideHttpClientFactory;
import com.library.di.module.NetworkModule_ProvideRetrofitBuilderFactory;
import com.library.di.module.NetworkModule_ProvideRetrofitFactory;
import com.library.di.module.StorageModule;
import com.library.helper.MasterGson;
import com.library.helper.MasterGson_Factory;
import com.library.helper.analytics_helper.AnalyticsHelper;
import com.library.helper.analytics_helper.AnalyticsHelper_Factory;
import com.library.util.datetime.DateTimeUtils;
import com.library.util.datetime.DateTimeUtils_Factory;
import com.library.util.file.FileUtils;
import com.library.util.file.FileUtils_Factory;
import com.library.util.network.NetworkUtils;
import com.library.util.network.NetworkUtils_Factory;
import com.library.util.permission.PermissionUtils;
import com.library.util.permission.PermissionUtils_Factory;
import com.library.util.preference.PrefUtils;
import com.library.util.preference.PrefUtils_Factory;
import com.library.util.validation.ValidationUtils;
import com.library.util.validation.ValidationUtils_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings("unused")
public final class DaggerAppComponent implements AppComponent
{
	/**
	 * Each provider field is assigned once, in initialize, and the provide methods depend on that
	 * having run in the constructor.
	 */
	private Provider<Context> provideContextProvider;
	
	private Provider<Gson> provideGsonProvider;
	
	private Provider<Bus> provideBusProvider;
	
	private Provider<Application> provideAppProvider;
	
	private Provider<OkHttpClient.Builder> provideHttpClientBuilderProvider;
	
	private Provider<OkHttpClient> provideHttpClientProvider;
	
	private Provider<Converter.Factory> provideConverterFactoryProvider;
	
	private Provider<CallAdapter.Factory> provideCalLAdapterFactoryProvider;
	
	private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;
	
	private Provider<Retrofit> provideRetrofitProvider;
	
	private Provider<API> provideAPIProvider;
	
	private Provider<ApiManager> apiManagerProvider;
	
	private Provider<ValidationUtils> validationUtilsProvider;
	
	private Provider<PrefUtils> prefUtilsProvider;
	
	private Provider<FileUtils> fileUtilsProvider;
	
	private Provider<PermissionUtils> permissionUtilsProvider;
	
	private Provider<NetworkUtils> networkUtilsProvider;
	
	private Provider<MasterGson> masterGsonProvider;
	
	private Provider<AnalyticsHelper> analyticsHelperProvider;
	
	private Provider<DateTimeUtils> dateTimeUtilsProvider;
	
	/**
	 * To construct: set appModule, optionally set networkModule, then call build.
	 */
	public static Builder builder()
	{
		return new Builder();
	}
	
	@SuppressWarnings("unchecked")
	private void initialize(final AppModule appModule, final NetworkModule networkModule)
	{
		// A provider that feeds another must be assigned before the factory that takes it, because
		// create receives the current field value; a field not yet assigned would be captured as
		// null.
		this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModule));
		this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModule));
		this.permissionUtilsProvider = DoubleCheck.provider(PermissionUtils_Factory.create());
		this.provideBusProvider = DoubleCheck.provider(AppModule_ProvideBusFactory.create(appModule));
		// NetworkUtils depends on the Context provider assigned above.
		this.networkUtilsProvider = DoubleCheck.provider(NetworkUtils_Factory.create(provideContextProvider));
		this.provideAppProvider = DoubleCheck.provider(AppModule_ProvideAppFactory.create(appModule));
		// Nothing is built yet. These lines only link providers, and the first provideApiManager
		// call creates the client builder, client, Retrofit builder, Retrofit and API in
		// dependency order.
		this.provideHttpClientBuilderProvider =
				DoubleCheck.provider(NetworkModule_ProvideHttpClientBuilderFactory.create(networkModule, provideAppProvider));
		this.provideHttpClientProvider = DoubleCheck
				.provider(NetworkModule_ProvideHttpClientFactory.create(networkModule, provideHttpClientBuilderProvider));
		this.provideConverterFactoryProvider =
				DoubleCheck.provider(NetworkModule_ProvideConverterFactoryFactory.create(networkModule));
		this.provideCalLAdapterFactoryProvider =
				DoubleCheck.provider(NetworkModule_ProvideCalLAdapterFactoryFactory.create(networkModule));
		// The Retrofit builder combines the HTTP client with the converter and call adapter
		// factories, so all three providers must already be set.
		this.provideRetrofitBuilderProvider = DoubleCheck
				.provider(NetworkModule_ProvideRetrofitBuilderFactory.create(networkModule, provideHttpClientProvider,
						provideConverterFactoryProvider, provideCalLAdapterFactoryProvider));
		this.provideRetrofitProvider = DoubleCheck
				.provider(NetworkModule_ProvideRetrofitFactory.create(networkModule, provideRetrofitBuilderProvider));
		this.provideAPIProvider = DoubleCheck.provider(NetworkModule_ProvideAPIFactory.create(networkModule, provideRetrofitProvider));
		this.apiManagerProvider = DoubleCheck.provider(ApiManager_Factory.create(provideAPIProvider));
		this.validationUtilsProvider = DoubleCheck.provider(ValidationUtils_Factory.create(provideContextProvider));
		// PrefUtils and MasterGson receive the same Gson object, because the DoubleCheck-wrapped
		// provider returns one instance per component.
		this.prefUtilsProvider = DoubleCheck.provider(PrefUtils_Factory.create(provideContextProvider, provideGsonProvider));
		this.fileUtilsProvider = DoubleCheck.provider(FileUtils_Factory.create(provideContextProvider));
		this.masterGsonProvider = DoubleCheck.provider(MasterGson_Factory.create(provideGsonProvider));
		this.analyticsHelperProvider = DoubleCheck.provider(AnalyticsHelper_Factory.create(provideContextProvider));
		this.dateTimeUtilsProvider = DoubleCheck.provider(DateTimeUtils_Factory.create());
	}
	
	/**
	 * The body is empty, so this call sets no fields on the General instance.
	 */
	@Override
	public void inject(General general)
	{
	
	}
	
	@Override
	public Context provideContext()
	{
		// Repeated calls return the same Context, and the same holds for every provide method
		// below, because each provider is DoubleCheck-wrapped.
		return provideContextProvider.get();
	}
	
	@Override
	public Bus provideBus()
	{
		return provideBusProvider.get();
	}
	
	@Override
	public Gson provideGson()
	{
		return provideGsonProvider.get();
	}
	
	@Override
	public ApiManager provideApiManager()
	{
		return apiManagerProvider.get();
	}
	
	@Override
	public ValidationUtils provideValidationUtils()
	{
		return validationUtilsProvider.get();
	}
	
	@Override
	public PrefUtils providePrefUtils()
	{
		return prefUtilsProvider.get();
	}
	
	@Override
	public FileUtils provideFileUtils()
	{
		return fileUtilsProvider.get();
	}
	
	@Override
	public PermissionUtils providePermissionUtils()
	{
		return permissionUtilsProvider.get();
	}
	
	@Override
	public NetworkUtils provideNetworkUtils()
	{
		return networkUtilsProvider.get();
	}
	
	@Override
	public MasterGson provideMasterGson()
	{
		return masterGsonProvider.get();
	}
	
	@Override
	public AnalyticsHelper provideAnalyticsHelper()
	{
		return analyticsHelperProvider.get();
	}
	
	@Override
	public DateTimeUtils provideDateTimeUtils()
	{
		return dateTimeUtilsProvider.get();
	}
	
	/**
	 * Private, so instances come only from Builder.build, which has already checked the modules.
	 */
	private DaggerAppComponent(AppModule appModule, NetworkModule networkModule)
	{
		initialize(appModule, networkModule);
	}
	
	public static final class Builder
	{
		private AppModule appModule;
		
		private NetworkModule networkModule;
		
		private Builder()
		{
		}
		
		/**
		 * Throws an IllegalStateException if appModule was never set. If networkModule is missing,
		 * it is created with its no-arg constructor instead.
		 */
		public AppComponent build()
		{
			Preconditions.checkBuilderRequirement(appModule, AppModule.class);
			if(networkModule == null)
			{
				this.networkModule = new NetworkModule();
			}
			return new DaggerAppComponent(appModule, networkModule);
		}
		
		public Builder appModule(AppModule appModule)
		{
			// A null argument fails here with a NullPointerException, so the error points at the
			// caller and not at build.
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}
		
		public Builder networkModule(NetworkModule networkModule)
		{
			this.networkModule = Preconditions.checkNotNull(networkModule);
			return this;
		}
		
		/**
		 * The module is null-checked and then dropped, because initialize takes only the app and
		 * network modules.
		 */
		@Deprecated
		public Builder storageModule(StorageModule storageModule)
		{
			Preconditions.checkNotNull(storageModule);
			return this;
		}
	}
}
