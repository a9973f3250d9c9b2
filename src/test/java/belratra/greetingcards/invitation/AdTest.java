/*
 * Checks under Robolectric that the banner's text view says "Ad" on a ready card while a network
 * is active, and stays empty once no network is active, on both a ready card and the custom
 * editor.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import belratra.greetingcards.invitation.activity.DefaultCardNineActivity;
import belratra.greetingcards.invitation.activity.MainWeddingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void theBannerLoadsOnlyWhenTheNetworkIsUp() {
        Flow.pickDateAndTime();
        DefaultCardNineActivity online = Flow.open(DefaultCardNineActivity.class);
        assertEquals("Ad", ((TextView) online.findViewById(R.id.adView)).getText().toString());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes every later screen see the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        DefaultCardNineActivity offline = Flow.open(DefaultCardNineActivity.class);
        assertEquals("", ((TextView) offline.findViewById(R.id.adView)).getText().toString());
        // The custom editor is checked only while offline.
        MainWeddingCardActivity custom = Flow.open(MainWeddingCardActivity.class);
        assertEquals("", ((TextView) custom.findViewById(R.id.adView)).getText().toString());
    }
}
