/*
 * Drives the details form in Robolectric and checks what it stores and starts. Text goes straight
 * into the form's fields, and the date and time are picked through Flow's dialog helpers. The test
 * then checks the started screen, the "MyPref" shared preferences and the static date and time
 * fields on CreateCardAcivity. The second test presses both buttons with no date picked and checks
 * that nothing starts and nothing is stored.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import belratra.greetingcards.invitation.activity.CreateCardAcivity;
import belratra.greetingcards.invitation.activity.CustomCardActivity;
import belratra.greetingcards.invitation.activity.ListCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsFormTest {

    /**
     * The cast assumes every id passed here names an EditText.
     */
    private static void type(CreateCardAcivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theFormStoresWhatWasTypedAndTheDatesTheCardsRead() {
        CreateCardAcivity form = Flow.open(CreateCardAcivity.class);
        type(form, R.id.editName1, "Anna");
        type(form, R.id.editName2, "Ben");
        type(form, R.id.editPlace, "Rose Hall");
        type(form, R.id.editNotes, "Dinner at eight");
        // Flow.pickDate sets 12 May 2027, so every expected date string below comes from that one
        // pick, including the weekday "Wednesday".
        Flow.pickDate(form);
        form.findViewById(R.id.btnCustomCard).performClick();

        Flow.started(form, CustomCardActivity.class);
        SharedPreferences prefs = form.getSharedPreferences("MyPref", 0);
        assertEquals("Anna", prefs.getString("name1", null));
        assertEquals("Ben", prefs.getString("name2", null));
        assertEquals("Rose Hall", prefs.getString("location", null));
        assertEquals("Dinner at eight", prefs.getString("notes", null));
        // Before a time is picked, "date" holds only the date3 form.
        assertEquals("12 May 2027", prefs.getString("date", null));
        assertEquals("May 12, 2027", CreateCardAcivity.date1);
        assertEquals("12/05/2027", CreateCardAcivity.date2);
        assertEquals("12 May 2027", CreateCardAcivity.date3);
        assertEquals("Wednesday", CreateCardAcivity.DayName);
        // time2 is still empty here, so the stored date has no time part yet.
        assertEquals("", CreateCardAcivity.time2);

        // Flow.pickTime sets 18:30, which appears below in 12-hour form as 06:30 PM.
        Flow.pickTime(form);
        form.findViewById(R.id.btnReadyCards).performClick();
        Flow.started(form, ListCardActivity.class);
        assertEquals("06:30 PM", CreateCardAcivity.time2);
        // After the ready-cards click, the stored date is date3, a space, then time2.
        assertEquals("12 May 2027 06:30 PM", prefs.getString("date", null));
    }

    @Test
    public void withoutADateNoCardOpens() {
        CreateCardAcivity form = Flow.open(CreateCardAcivity.class);
        type(form, R.id.editName1, "Anna");
        // Both buttons are pressed with no date picked, and neither may start a screen.
        form.findViewById(R.id.btnReadyCards).performClick();
        form.findViewById(R.id.btnCustomCard).performClick();

        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("Please pick the date first", ShadowToast.getTextOfLatestToast());
        // name1 was typed, yet nothing reached the preferences, because the missing date stopped
        // the form before it stored anything.
        assertNull(form.getSharedPreferences("MyPref", 0).getString("name1", null));
    }
}
