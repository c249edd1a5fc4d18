/*
 * Builds AddRequestViewModel objects for Dagger from two providers, one for the
 * AddRequestRepository and one for the Application. get resolves both on each call and passes them
 * to newInstance in constructor order, so a fresh view model comes back every time.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel;

import android.app.Application;

import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddRequestViewModel_Factory implements Factory<AddRequestViewModel> {
  private final Provider<AddRequestRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  public AddRequestViewModel_Factory(Provider<AddRequestRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AddRequestViewModel get() {
    // The repository is resolved before the application, and the arguments must stay in the order
    // the AddRequestViewModel constructor expects.
    return newInstance(repositoryProvider.get(), applicationProvider.get());
  }

  public static AddRequestViewModel_Factory create(
      Provider<AddRequestRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    return new AddRequestViewModel_Factory(repositoryProvider, applicationProvider);
  }

  public static AddRequestViewModel newInstance(AddRequestRepository repository,
      Application application) {
    return new AddRequestViewModel(repository, application);
  }
}
