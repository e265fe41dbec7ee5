/*
 * Exposes the step queries of XiaomiProviderHelper through the StepCounter interface as a
 * process-wide singleton holding the application context. Today's count runs from local midnight
 * with no upper bound, while single days and day ranges use calendar-day windows. save pushes
 * today's total to the registered callback, and close drops both the context and the singleton, so
 * the next getInstance builds a new one.
 */
package cn.dranevio.sensorlib.pedometer.providers;

import android.content.Context;

import cn.dranevio.sensorlib.pedometer.StepCounter;
import cn.dranevio.sensorlib.pedometer.StepUpdateCallback;
import cn.dranevio.sensorlib.pedometer.bean.StepData;
import cn.dranevio.sensorlib.pedometer.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class XiaomiStepCounter implements StepCounter {


    private StepUpdateCallback updateCallback;
    private static  XiaomiStepCounter singletonInstance;
    private Context context;
    private final static Object sync = new Object();

    private XiaomiStepCounter(Context context) {

        this.context = context;
    }


    /**
     * 通过这个方法来获取单例的步数统计
     *
     * @param context
     * @return
     */
    public static XiaomiStepCounter getInstance(Context context) {
        // Creation happens under the lock, so concurrent first calls produce a single instance.
        // Storing the application context keeps no activity alive.
        synchronized (sync) {
            if (singletonInstance == null) {
                singletonInstance = new XiaomiStepCounter(context.getApplicationContext());
                return singletonInstance;
            }
        }

        return singletonInstance;
    }


    @Override
    public int getCurrentSteps() {


        long currentTimeStamp = System.currentTimeMillis();
        //获取当天开始的总步数
        long beginOfDayMillis = DateUtils.getBeginOfDateMillis(new Date(currentTimeStamp));

        return XiaomiProviderHelper.collectStepCountByTime(context, beginOfDayMillis);
    }

    @Override
    public int getDaySteps(Date date) {
        int totalSteps = XiaomiProviderHelper.collectStepCountByDate(this.context, date);
        return totalSteps;
    }


    @Override
    public List<StepData> getRangedSteps(Date from, Date to) {
        List<StepData> stepDataList = XiaomiProviderHelper.collectStepCountByDateRange(this.context, from, to);
        return stepDataList;
    }

    @Override
    public void setUpdateCallback(StepUpdateCallback callback) {

        this.updateCallback = callback;
    }


    @Override
    public void save() {
        // setUpdateCallback must have been called first. The value pushed is the whole of today's
        // calendar-day total.
        updateCallback.stepUpdate(getDaySteps(new Date()));
    }

    @Override
    public void close() {
        this.context = null;
        singletonInstance = null;
    }
}
