/*
 * Declares the Dagger component tree behind Hilt injection for this app. SingletonC is the root
 * and installs the app modules plus the builder modules for ActivityRetainedC and ServiceC.
 * ActivityRetainedC is the parent of ActivityC and ViewModelC, ActivityC is the parent of
 * FragmentC and ViewC, and FragmentC is the parent of ViewWithFragmentC. Each child exposes a
 * Builder, and a small module installed in its parent binds that Builder to the matching Hilt
 * builder interface. The injector interfaces each component implements decide which activities,
 * fragments and other classes can be injected at that level.
 */
package com.calvodex.sdp.msp.util;

import com.calvodex.sdp.msp.activity.AddAssetActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.AddAssetSummaryActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.AssetDetailsActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.AssetListActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.EditAssetActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.RequestDetailsActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.ScanAsset_GeneratedInjector;
import com.calvodex.sdp.msp.activity.ScannerActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.WebRDPRemoteSessionActivity_GeneratedInjector;
import com.calvodex.sdp.msp.activity.WebRdpActivity_GeneratedInjector;
import com.calvodex.sdp.msp.di.ApiClientNew;
import com.calvodex.sdp.msp.di.ApplicationModule;
import com.calvodex.sdp.msp.fragment.DepartmentChooserFragment_GeneratedInjector;
import com.calvodex.sdp.msp.fragment.ManageAssetsSubFragment_GeneratedInjector;
import com.calvodex.sdp.msp.fragment.ProductChooserFragment_GeneratedInjector;
import com.calvodex.sdp.msp.fragment.RequestDetailFragment_GeneratedInjector;
import com.calvodex.sdp.msp.fragment.UserChooserFragment_GeneratedInjector;
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity_GeneratedInjector;
import com.calvodex.sdp.msp.request.addrequest.viewmodel.AddRequestViewModel_HiltModules;
import com.calvodex.sdp.msp.request.bottomsheetfragments.BasePickValuesBottomSheet_GeneratedInjector;
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickServiceApproverFragment_GeneratedInjector;
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickValuesBottomSheet_GeneratedInjector;
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickValuesViewModel_HiltModules;
import com.calvodex.sdp.msp.request.bottomsheetfragments.ResourceDetailsViewFragment_GeneratedInjector;
import com.calvodex.sdp.msp.request.bottomsheetfragments.SDPUserValuesBottomSheet_GeneratedInjector;
import com.calvodex.sdp.msp.request.bottomsheetfragments.ViewResourceDetailsFragment_GeneratedInjector;
import com.calvodex.sdp.msp.viewmodel.AssetDetailsViewModel_HiltModules;
import com.calvodex.sdp.msp.viewmodel.AssetViewModel_HiltModules;
import com.calvodex.sdp.msp.viewmodel.EditAssetViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A collection of components that are built as part of the Android roots.
 */
public final class AppDelegate_HiltComponents {
  /**
   * The private constructor leaves this class as a namespace only, so its nested components are
   * never reached through an instance.
   */
  private AppDelegate_HiltComponents() {
  }

  /**
   * A Hilt component for a {@link View} that was created with a {@link Fragment}. Instances of this
   * component are created from {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ViewWithFragmentC.Builder}.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

    /**
     * ViewWithFragmentC installs no modules and implements no injectors. Its builder is reached
     * only through ViewWithFragmentCBuilderModule, which FragmentC installs, so views tied to a
     * fragment can see fragment-level bindings.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A Hilt component for a {@link Fragment}. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.FragmentC.Builder}.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements DepartmentChooserFragment_GeneratedInjector,
      ManageAssetsSubFragment_GeneratedInjector,
      ProductChooserFragment_GeneratedInjector,
      RequestDetailFragment_GeneratedInjector,
      UserChooserFragment_GeneratedInjector,
      BasePickValuesBottomSheet_GeneratedInjector,
      PickServiceApproverFragment_GeneratedInjector,
      PickValuesBottomSheet_GeneratedInjector,
      ResourceDetailsViewFragment_GeneratedInjector,
      SDPUserValuesBottomSheet_GeneratedInjector,
      ViewResourceDetailsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentC implements eleven fragment and bottom-sheet injectors; a fragment missing from
     * that list has no injection method here. FragmentEntryPoint supplies default ViewModel
     * factories to fragments, and the ViewWithFragment builder entry point lets views obtain the
     * child component.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A Hilt component for a {@link View}. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ViewC.Builder}.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {

    /**
     * ViewC is built through ViewCBuilderModule, which ActivityC installs, so plain views sit
     * under an activity rather than under a fragment and see only activity-level bindings.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A Hilt component for a {@link ViewModel}. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ViewModelC.Builder}.
   */
  @Subcomponent(
      modules = {
          AddRequestViewModel_HiltModules.BindsModule.class,
          AssetDetailsViewModel_HiltModules.BindsModule.class,
          AssetViewModel_HiltModules.BindsModule.class,
          EditAssetViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          PickValuesViewModel_HiltModules.BindsModule.class
       }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelC takes the BindsModule of five view models plus the Hilt factory module. Each of
    // those view models also has a KeyModule in ActivityRetainedC, so adding a view model means
    // listing both modules. Its builder module sits in ActivityRetainedC, so view models outlive a
    // single activity instance.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A Hilt component for an {@link Activity}. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ActivityC.Builder}.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
       }
  )
  public abstract static class ActivityC implements AddAssetActivity_GeneratedInjector,
      AddAssetSummaryActivity_GeneratedInjector,
      AssetDetailsActivity_GeneratedInjector,
      AssetListActivity_GeneratedInjector,
      EditAssetActivity_GeneratedInjector,
      RequestDetailsActivity_GeneratedInjector,
      ScanAsset_GeneratedInjector,
      ScannerActivity_GeneratedInjector,
      WebRDPRemoteSessionActivity_GeneratedInjector,
      WebRdpActivity_GeneratedInjector,
      AddRequestActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityC implements eleven activity injectors and installs the FragmentC and ViewC builder
    // modules, which makes both of them its children. The ActivityEntryPoint and
    // ActivityCreatorEntryPoint give activities access to the ViewModel factories. An activity
    // left out of the injector list cannot be injected through this component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A Hilt component retained across activity configuration changes. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ActivityRetainedC.Builder}.
   */
  @Subcomponent(
      modules = {
          AddRequestViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AssetDetailsViewModel_HiltModules.KeyModule.class,
          AssetViewModel_HiltModules.KeyModule.class,
          EditAssetViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          PickValuesViewModel_HiltModules.KeyModule.class
       }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedC survives configuration changes. It installs the ActivityC and ViewModelC
    // builder modules, the view models' KeyModules, the lifecycle module and
    // SavedStateHandleModule, so ViewModelC can receive a SavedStateHandle. Its
    // ActivityComponentBuilderEntryPoint is how each new activity instance gets its ActivityC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A Hilt component for a {@link Service}. Instances of this component are created from
   * {@link com.calvodex.sdp.msp.util.AppDelegate_HiltComponents.ServiceC.Builder}.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceC installs no modules and implements no injector interface, so no service is injected
     * through it; MyFirebaseMessagingService in this document reads AppDelegate.delegate
     * statically instead. Its builder is bound by ServiceCBuilderModule, which the root SingletonC
     * installs.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The root Hilt component, scoped to {@link Singleton}.
   */
  @Component(
      modules = {
          ApiClientNew.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          ApplicationModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
       }
  )
  @Singleton
  public abstract static class SingletonC implements AppDelegate_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * FragmentC is declared here, and ActivityC installs this module, so every FragmentC is created
   * inside an activity's component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager looks up FragmentComponentBuilder through ActivityC's entry point
     * and receives this FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, so views without a fragment get their component from the
   * activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * ViewComponentManager resolves ViewComponentBuilder to ViewC.Builder through ActivityC's
     * ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so view models are built from the retained component
   * and not from ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory asks for ViewModelComponentBuilder and receives ViewModelC.Builder
     * here, then builds a ViewModelC for each view model it creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each ActivityC can reach bindings from the retained
   * component and the root.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager gets ActivityComponentBuilder through ActivityRetainedC's entry
     * point, and Dagger supplies ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC installs this module, which makes ActivityRetainedC a direct child of the root
   * component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * The retained-component manager gets ActivityRetainedComponentBuilder through SingletonC's
     * entry point and receives ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * SingletonC installs this module, so services get their components straight from the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager resolves ServiceComponentBuilder to ServiceC.Builder through
     * SingletonC's ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
