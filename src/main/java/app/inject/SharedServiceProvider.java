package app.inject;

import q2.NullChecks;
import q2.ObjectFactory;

public final class SharedServiceProvider implements ObjectFactory {
  private abstract static class SharedHolder {
    private static final SharedServiceProvider INSTANCE = new SharedServiceProvider();
  }

  public static SharedServiceProvider getInstance() {
    return SharedHolder.INSTANCE;
  }

  public static ServiceProvider provide() {
      return (ServiceProvider) NullChecks.checkNotNull(ProviderFactories.createSharedService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ServiceProvider get() {
    return provide();
  }
}
