/*
 * Builds the clocks the two providers hand out: a WallTimeClock for the shared service and an
 * UptimeClock for the client service, new each call.
 */
package app.inject;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

public abstract class ProviderFactories {

  static Clock createSharedService() {
    return new WallTimeClock();
  }

  static Clock createClientService() {
    return new UptimeClock();
  }

}
