package dorrador.com.driver_order.modules.models;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LastLocationTest {
    @Test
    public void savedLocationIsRestoredAndNullKeepsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(LastLocation.getBaseObjDataCached(activity));

        LastLocation location = new LastLocation();
        location.setLastLat(10.77);
        location.setLastLon(106.70);
        LastLocation.saveBaseObjDataCached(location, activity);
        LastLocation.saveBaseObjDataCached(null, activity);

        LastLocation restored = LastLocation.getBaseObjDataCached(activity);
        assertEquals(10.77, restored.getLastLat(), 0);
        assertEquals(106.70, restored.getLastLon(), 0);
    }
}
