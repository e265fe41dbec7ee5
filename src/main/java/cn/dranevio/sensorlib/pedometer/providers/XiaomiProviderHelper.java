/*
 * Reads step records from the steps content provider at CONTENT_URI and adds up their step counts
 * in one of four ways: over every row, from a start time onward, for one calendar day, or per day
 * across a date range. The public methods either pass no selection, for the total, or build one in
 * getStepsByTime or getStepsByRange. getAllSteps then runs the query and copies each cursor row
 * into a Step, and sumSteps adds their step fields. Day boundaries come from DateUtils in the
 * default time zone and are compared as milliseconds against the provider's begin and end columns.
 */
package cn.dranevio.sensorlib.pedometer.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import cn.dranevio.sensorlib.pedometer.bean.StepData;
import cn.dranevio.sensorlib.pedometer.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.content.ContentValues.TAG;

public class XiaomiProviderHelper{


    public static final String ID = "_id";

    // Timestamps
    public static final String BEGIN_TIME = "_begin_time";

    public static final String END_TIME = "_end_time";

    /**
     * Values of the MODE column. Step.isValid treats only values above MODE_REST, which are
     * walking and running, as valid.
     */
    public static final int MODE_NOT_SUPPORT = 0;

    public static final int MODE_REST = 1;

    public static final int MODE_WALKING = 2;

    public static final int MODE_RUNNING = 3;

    public static final String MODE = "_mode";

    public static final String STEPS = "_steps";

    public static final String DEFAULT_SORT_ORDER = "_id ASC";

    public static final String AUTHORITY = "com.miui.providers.steps";

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.miui.providers.steps/item");

    public static final String SUPPORT_FIELD = "support_steps_provider";

    /**
     * getAllSteps reads columns by position in this exact order, so reordering or extending the
     * array changes which value lands in each Step field.
     */
    public static String[] projection = { ID, BEGIN_TIME, END_TIME, MODE,
            STEPS };

    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd");

    //查询语句 ==》 查询从当前时间开始了多少步
    private final static String SELECT_BEGIN = BEGIN_TIME + ">=?";

    //查询语句 ==》 查询 某两个时间段 共多少步
    private final static String SELECT_RANGE = BEGIN_TIME + ">=? AND " + END_TIME + "<=?" ;



    /**
     * Get all recorded steps
     *
     * @param context
     * @return total steps, or -1 if the step provider is not supported
     */
    public static int collectStepsTotalCount(final Context context) {
        // The support check only looks for a step detector sensor. When it fails the caller gets
        // -1, which can be told apart from a real total of 0.
        if (!supportStepsProvider(context)) {
            Log.w(TAG, "The Phone don't support Step Provider");
            return -1;
        }

        int totalSteps = 0;


        // With no selection and no arguments, the query is not narrowed by any condition.
        List<Step> steps = getAllSteps(context, null, null);

        for (int i = 0; i < steps.size(); i++) {
            totalSteps += steps.get(i).step;
        }

        return totalSteps;
    }

    /**
     * 查询 今日 从开始时间到当前时间 共走了多少步
     * @param context
     * @param fromDate From date , in default timezone (TimeZone.getDefault())
     * @return 该时间段共走了多少步
     */
    public static int collectStepCountByTime(final Context context, long fromDate) {
        if (!supportStepsProvider(context)) {
            Log.w(TAG, "The Phone don't support Step Provider");
            return -1;
        }

        List<Step> steps = getStepsByTime(context, fromDate);

        return sumSteps(steps);
    }


    /**
     * 时间戳
     * @param context
     * @param fromDate
     * @return
     */
    private static List<Step> getStepsByTime(Context context, long fromDate) {
        String selection = "";

        String[] selectionArgs;

        // A fromDate of zero or less adds no lower bound: the selection stays empty and the
        // arguments stay null. A positive value, such as today's midnight in millis, keeps rows
        // whose begin time is at or after it.
        int size = (fromDate > 0) ? 1 : 0;
        selectionArgs = (size > 0) ? new String[size] : null;

        if (fromDate > 0) {
            selection = SELECT_BEGIN;
            selectionArgs[0] = String.valueOf(fromDate);
        }

        return getAllSteps(context, selection, selectionArgs);
    }

    /**
     * 查询某天的总步数
     * @param context
     * @param date
     * @return
     */
    public static int collectStepCountByDate(final Context context, Date date) {
        // No support check is made here, so a failed or empty query gives 0 rather than -1.
        long beginDate = DateUtils.getBeginOfDateMillis(date);
        long endDate = DateUtils.getEndOfDateMillis(date);
        List<Step> steps = getStepsByRange(context, beginDate, endDate);

        return sumSteps(steps);
    }

    /**
     * 查询 某个一段日期内每天 走了多少步
     * @param context
     * @param fromDate
     * @param toDate
     * @return  一段日期内，每天的走步量
     */
    public static List<StepData> collectStepCountByDateRange(final Context context,Date fromDate, Date toDate){
        long fromDateMillis = DateUtils.getBeginOfDateMillis(fromDate);
        long toDateMillis = DateUtils.getEndOfDateMillis(toDate);
        List<StepData> stepDataList = new ArrayList<>();

        // Starts at fromDate's midnight, and each pass jumps to the millisecond after the current
        // day's end. It stops once that passes toDate's last millisecond, so a range covering
        // three calendar days yields three entries, and a fromDate after toDate yields an empty
        // list.
        for(long curMillis = fromDateMillis; curMillis < toDateMillis;
            curMillis = DateUtils.getEndOfDateMillis(new Date(curMillis)) + 1){

            // The yyyy-MM-dd label and the step count are both handed to StepData as strings, the
            // count as its decimal text.
            String curDateString = sdf.format(new Date(curMillis));
            // Each window runs from local midnight to the same day's last millisecond, both ends
            // inclusive, so neighbouring days never share a millisecond, even on a day that a
            // daylight-saving change makes 23 or 25 hours long. If from and to fall on the same
            // day, there is exactly one entry.
            long endOfDayMillis = DateUtils.getEndOfDateMillis(new Date(curMillis));
            List<Step> steps = getStepsByRange(context, curMillis, endOfDayMillis);

            StepData stepData = new StepData(curDateString, String.valueOf(sumSteps(steps)));
            stepDataList.add(stepData);
        }
        return stepDataList;
    }


    /**
     * 某一段时间内的走步记录
     * @param context
     * @param fromDate
     * @param toDate
     * @return
     */
    private static List<Step> getStepsByRange(Context context, long fromDate,
                                              long toDate) {
        String selection = "";

        String[] selectionArgs;

        selectionArgs = new String[2];

        // SELECT_RANGE keeps only records lying wholly inside the window, with begin at or after
        // fromDate and end at or before toDate. A record that starts before midnight and ends
        // after it is therefore counted on neither day.
        if (fromDate > 0 && toDate > 0) {
            selection = SELECT_RANGE;
            selectionArgs[0] = String.valueOf(fromDate);
            selectionArgs[1] = String.valueOf(toDate);
        }

        return getAllSteps(context, selection, selectionArgs);
    }

    private static List<Step> getAllSteps(Context context, String select,
                                          String[] selectArgs) {
        List<Step> steps = new ArrayList<Step>();
        ContentResolver cResolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            // Any exception from the query is printed and swallowed, leaving cursor null, so a
            // failing provider produces an empty list and a sum of 0.
            cursor = cResolver.query(CONTENT_URI, projection, select,
                    selectArgs, DEFAULT_SORT_ORDER);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Index mapping follows the projection: 0 id, 1 begin time, 2 end time, 3
                    // mode, 4 steps.
                    Step s = new Step(cursor.getInt(0), cursor.getLong(1),
                            cursor.getLong(2), cursor.getInt(3),
                            cursor.getInt(4));
                    steps.add(s);
                } while (cursor.moveToNext());
            }
            // Closed only after every row is copied into Step objects, so the returned list holds
            // no link to the cursor.
            cursor.close();
        }

        return steps;
    }

    private static int sumSteps(List<Step> steps) {
        int count = 0;
        for (int i = 0; i < steps.size(); i++) {
            // Adds into an int. An empty list gives 0.
            count += steps.get(i).step;
        }

        return count;
    }

    /**
     * One provider record, copied out of one cursor row: a time interval, its mode, and the steps
     * counted in it.
     */
    public static class Step {
        public int id;

        public long beginTime;

        public long endTime;

        // step mode
        public int mode;

        public int step;

        public Step(int id, long startTime, long finishTime, int stepMode,
                    int stepNums) {
            this.id = id;
            this.beginTime = startTime;
            this.endTime = finishTime;
            this.mode = stepMode;
            this.step = stepNums;
        }

        public boolean isValid() {
            // True for MODE_WALKING and MODE_RUNNING (2, 3) and false for MODE_NOT_SUPPORT and
            // MODE_REST (0, 1). None of the sums here filter on it, so rest rows still add their
            // steps.
            return mode > MODE_REST;
        }

        @Override
        public String toString() {
            return "Step{" + "id=" + id + ", beginTime=" + beginTime
                    + ", endTime=" + endTime + ", mode=" + mode + ", Steps="
                    + step + '}';
        }
    }

    /**
     * Support is judged only by whether a default step detector sensor exists. The provider
     * itself is not queried.
     */
    private static boolean hasStepSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null) {
            return true;
        }
        return false;
    }

    /**
     * Package-visible entry point used by the public collectors; it delegates to the sensor check.
     */
    static boolean supportStepsProvider(Context context) {
        return hasStepSensor(context);
    }

}
