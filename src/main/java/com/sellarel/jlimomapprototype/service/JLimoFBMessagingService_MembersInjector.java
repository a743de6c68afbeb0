/*
 * Sets the notificationManager field of a JLimoFBMessagingService from a provider. injectMembers
 * resolves the provider once per call and delegates to the static injectNotificationManager, which
 * also accepts a ready instance directly.
 */
package com.sellarel.jlimomapprototype.service;

import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JLimoFBMessagingService_MembersInjector implements MembersInjector<JLimoFBMessagingService> {
  private final Provider<IJLimoNotificationManager> notificationManagerProvider;

  public JLimoFBMessagingService_MembersInjector(
      Provider<IJLimoNotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<JLimoFBMessagingService> create(
      Provider<IJLimoNotificationManager> notificationManagerProvider) {
    return new JLimoFBMessagingService_MembersInjector(notificationManagerProvider);
  }

  @Override
  public void injectMembers(JLimoFBMessagingService instance) {
    // Overwrites the field on every call without checking whether it is already set.
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static void injectNotificationManager(JLimoFBMessagingService instance,
      IJLimoNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
