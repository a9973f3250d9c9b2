/*
 * Checks the ten ready designs against the typed details. The form is filled and its ready-cards
 * intent is replayed into ListCardActivity. Each list row is clicked, and the intent it starts
 * opens that design's screen. The text under myCardFrame must then contain both names and some
 * form of the date. A second test checks card ten's weekday line after Flow.pickDateAndTime.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import belratra.greetingcards.invitation.activity.CreateCardAcivity;
import belratra.greetingcards.invitation.activity.DefaultCardTenActivity;
import belratra.greetingcards.invitation.activity.ListCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadyCardsTest {

    /**
     * Depth first, it collects every TextView's text, one per line. It does not look inside a
     * TextView's children, and other non-group views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachDesignOpensFromTheListAndShowsTheTypedDetails() {
        CreateCardAcivity form = Flow.open(CreateCardAcivity.class);
        ((EditText) form.findViewById(R.id.editName1)).setText("Anna");
        ((EditText) form.findViewById(R.id.editName2)).setText("Ben");
        ((EditText) form.findViewById(R.id.editPlace)).setText("Rose Hall");
        Flow.pickDate(form);
        form.findViewById(R.id.btnReadyCards).performClick();
        // The form's started intent is passed to open, so the list receives the same extras the
        // form sent.
        ListCardActivity list = Flow.open(ListCardActivity.class, Flow.started(form, ListCardActivity.class));
        RecyclerView designs = list.findViewById(R.id.card_recyclerview);

        for (int n = 0; n < Flow.DESIGNS.length; n++) {
            // Scrolling first lays out row n; findViewHolderForAdapterPosition returns null for
            // rows that are not laid out.
            designs.scrollToPosition(n);
            Flow.settle();
            designs.findViewHolderForAdapterPosition(n).itemView.performClick();
            Intent intent = Flow.started(list, Flow.DESIGNS[n]);
            Activity card = Flow.open((Class<Activity>) Flow.DESIGNS[n], intent);
            String shown = texts(card.findViewById(R.id.myCardFrame));
            assertTrue(n + 1 + ": " + shown, shown.contains("Anna") && shown.contains("Ben"));
            // (?s) lets the dot match newlines; "12", "May" or "MAY" anywhere passes, so each
            // design may format the date its own way.
            assertTrue(n + 1 + ": " + shown, shown.matches("(?s).*(12|May|MAY).*"));
        }
    }

    @Test
    public void cardTenShowsTheWeekdayBeforeTheDate() {
        Flow.pickDateAndTime();
        DefaultCardTenActivity card = Flow.open(DefaultCardTenActivity.class);
        String shown = ((TextView) card.findViewById(R.id.text10_4)).getText().toString();
        // The expected text has two spaces after "On", and only this prefix is checked, so
        // whatever follows the date is not tested.
        assertTrue(shown, shown.startsWith("On  Wednesday, 12 May 2027"));
    }
}
