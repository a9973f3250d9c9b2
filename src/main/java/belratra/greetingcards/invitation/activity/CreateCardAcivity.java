/*
 * Collects the event details and hands them on two ways: static date strings on this class and
 * string entries in the "MyPref" preferences. The date and time dialogs both write into the one
 * Calendar, so picking a time keeps the date and picking a date keeps the time. openCard formats
 * every string from that Calendar, saves the preferences and only then starts the chosen screen.
 */
package belratra.greetingcards.invitation.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import belratra.greetingcards.invitation.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The details form: names, date, time, place and notes. Opening a card stores them in the
 * "MyPref" preferences and fills the date texts that the card screens read; no card opens
 * before a date is picked.
 */
public class CreateCardAcivity extends Activity implements View.OnClickListener {

    /** The picked date in the formats the cards show, the time and the weekday. */
    public static String date1, date2, date3, date5, date6, date7, time2, DayName;

    EditText editName1, editName2, editPlace, editNotes;
    Button btnDate, btnTime;
    final Calendar calendar = Calendar.getInstance();
    /**
     * The date is required before any card opens; the time is optional.
     */
    boolean isDatePicked = false, isTimePicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        editName1 = findViewById(R.id.editName1);
        editName2 = findViewById(R.id.editName2);
        editPlace = findViewById(R.id.editPlace);
        editNotes = findViewById(R.id.editNotes);
        btnDate = findViewById(R.id.btnDate);
        btnTime = findViewById(R.id.btnTime);
        btnDate.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        findViewById(R.id.btnReadyCards).setOnClickListener(this);
        findViewById(R.id.btnCustomCard).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDate:
                // The dialog opens at the Calendar's value: today at first, later the last pick.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        // set(year, month, day) leaves the hour and minute as they were, so an
                        // earlier time survives.
                        calendar.set(year, month, dayOfMonth);
                        isDatePicked = true;
                        btnDate.setText(format("EEEE, dd MMMM yyyy"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnTime:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        isTimePicked = true;
                        // hh and a give a 12-hour clock with AM or PM, matching the 12-hour picker
                        // below.
                        btnTime.setText(format("hh:mm a"));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                break;
            case R.id.btnReadyCards:
                openCard(ListCardActivity.class);
                break;
            case R.id.btnCustomCard:
                openCard(CustomCardActivity.class);
                break;
        }
    }

    private void openCard(Class<?> screen) {
        if (!isDatePicked) {
            Toast.makeText(this, R.string.date_first, Toast.LENGTH_SHORT).show();
            return;
        }
        date1 = format("MMMM dd, yyyy");
        date2 = format("dd/MM/yyyy");
        date3 = format("dd MMMM yyyy");
        date5 = format("dd.MM.yyyy");
        date6 = format("dd MMM yyyy");
        date7 = format("dd-MM-yyyy");
        // An empty time2 leaves a trailing space in the stored "date", which trim removes.
        time2 = isTimePicked ? format("hh:mm a") : "";
        DayName = format("EEEE");
        // apply updates the in-memory preferences at once, so the screen started next already
        // reads the new values.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                .putString("name1", editName1.getText().toString())
                .putString("name2", editName2.getText().toString())
                .putString("date", (date3 + " " + time2).trim())
                .putString("notes", editNotes.getText().toString())
                .putString("location", editPlace.getText().toString())
                .apply();
        startActivity(new Intent(this, screen));
    }

    private String format(String pattern) {
        // Month and weekday names follow the device's default locale.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
