/*
 * A one-method callback that receives a Location which has been ignored.
 */
package dorrador.com.agps;

import android.location.Location;

public interface IgnoredLocationListener {

  void onLocationIgnored(Location ignoredLocation);
}
