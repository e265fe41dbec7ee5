/*
 * Reads steps for today, one day or a range of days; save pushes today's count to the callback,
 * and close releases the counter.
 */
package cn.dranevio.sensorlib.pedometer;

import cn.dranevio.sensorlib.pedometer.bean.StepData;

import java.util.Date;
import java.util.List;

/**
 * 步数统计
 */
public interface StepCounter {

    int getCurrentSteps();

    int getDaySteps(Date date);

    List<StepData> getRangedSteps(Date from, Date to);

    void setUpdateCallback(StepUpdateCallback callback);

    void save();

    void close();
}
