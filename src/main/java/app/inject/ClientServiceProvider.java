package app.inject;

import q2.NullChecks;
import q2.ObjectFactory;

public final class ClientServiceProvider implements ObjectFactory {
  private abstract static class ClientHolder {
    private static final ClientServiceProvider INSTANCE = new ClientServiceProvider();
  }

  public static ClientServiceProvider getInstance() {
    return ClientHolder.INSTANCE;
  }

  public static ServiceProvider provide() {
      return (ServiceProvider) NullChecks.checkNotNull(ProviderFactories.createClientService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ServiceProvider get() {
    return provide();
  }
}
