/*
 * Supplies an UptimeClock through the Factory<Clock> interface: get and the static provide both
 * build a fresh clock via ProviderFactories.createClientService, failing on a null result.
 */
package app.inject;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

public final class ClientServiceProvider implements Factory<Clock> {
  private abstract static class ClientHolder {
    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialization guarantees this happens once.
     */
    private static final ClientServiceProvider INSTANCE = new ClientServiceProvider();
  }

  public static ClientServiceProvider getInstance() {
    return ClientHolder.INSTANCE;
  }

  public static Clock provide() {
      return Preconditions.checkNotNull(ProviderFactories.createClientService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provide();
  }
}
