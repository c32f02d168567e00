/*
 * A one-method callback that receives an updated Location.
 */
package dorrador.com.agps;

import android.location.Location;

public interface SimpleLocationListener {

  void onLocationChanged(Location location);
}
