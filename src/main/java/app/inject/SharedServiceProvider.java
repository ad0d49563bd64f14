/*
 * Supplies a WallTimeClock through the Factory<Clock> interface: get and the static provide both
 * build a fresh clock via ProviderFactories.createSharedService, failing on a null result.
 */
package app.inject;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.time.Clock;

public final class SharedServiceProvider implements Factory<Clock> {
  private abstract static class SharedHolder {
    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialization guarantees this happens once.
     */
    private static final SharedServiceProvider INSTANCE = new SharedServiceProvider();
  }

  public static SharedServiceProvider getInstance() {
    return SharedHolder.INSTANCE;
  }

  public static Clock provide() {
      return Preconditions.checkNotNull(ProviderFactories.createSharedService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provide();
  }
}
