package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for TimeSelector (org.feezu.liuli.timeselector, not served by any registry): a dialog
 * picking a date and time between a start and an end time, answering the ResultHandler with the
 * choice as "yyyy-MM-dd HH:mm". In YMD mode only the date is picked and the time is 00:00; a
 * choice outside the range is moved to its nearer end.
 */
public class TimeSelector {

    /** What the dialog lets the user pick. */
    public enum MODE {
        /** The date alone. */
        YMD
    }

    /** Told the picked time, as "yyyy-MM-dd HH:mm". */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private MODE mode;

    /**
     * @param startDate the earliest time, "yyyy-MM-dd HH:mm" (seconds after it are ignored)
     * @param endDate   the latest time, in the same form
     */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** Opens the dialog on the end time. */
    public void show() {
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(end.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(end.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        if (mode != MODE.YMD) {
            content.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        boolean withTime = mode != MODE.YMD;
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                withTime ? timePicker.getHour() : 0, withTime ? timePicker.getMinute() : 0);
                        if (picked.before(start)) {
                            picked = start;
                        } else if (picked.after(end)) {
                            picked = end;
                        }
                        handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
                    }
                })
                .show();
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time of the form " + FORMAT + ": " + time, e);
        }
        return calendar;
    }
}
