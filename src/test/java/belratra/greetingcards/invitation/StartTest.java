/*
 * Resolves the app's launcher intent from the package manager and builds the form with it. It then
 * walks the visible view tree, collecting each TextView's text, or its hint when the text is
 * empty, and checks for two expected labels.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belratra.greetingcards.invitation.activity.CreateCardAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app by its launcher and prints what the first screen shows (the README's start). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDetailsForm() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and its component must be
        // the form.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The form class is built directly; the component check after it ties this to the
        // manifest.
        Activity activity = Robolectric.buildActivity(CreateCardAcivity.class, intent).setup().visible().get();
        assertEquals(CreateCardAcivity.class.getName(), intent.getComponent().getClassName());
        StringBuilder shown = new StringBuilder();
        print(activity.getWindow().getDecorView(), shown);
        System.out.println("First screen: " + activity.getTitle() + "\n" + shown);
        assertTrue(shown.toString().contains("Pick the date"));
        // Either label may come from a hint, since print falls back to hints for empty fields.
        assertTrue(shown.toString().contains("Your name"));
    }

    private static void print(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // When the text is empty the hint is used, and a null hint is appended as "null".
            out.append("  [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
