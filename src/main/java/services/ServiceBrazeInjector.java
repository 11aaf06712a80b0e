package services;

import app.api.BrazeRepository;

import com.calvotor.segacatcher.service.GocFirebaseMessagingService;

public abstract class ServiceBrazeInjector {
  public static void injectBraze(GocFirebaseMessagingService instance, BrazeRepository brazeRepository) {
    instance.brazeRepository = brazeRepository;
  }
}
