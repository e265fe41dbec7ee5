/*
 * One day's step total, with the date as yyyy-MM-dd and the count kept as a decimal string.
 */
package cn.dranevio.sensorlib.pedometer.bean;

/**
 * 某一天的步数
 */
public class StepData {

    // yyyy-MM-dd
    private String date;

    private String step;

    public StepData(String date, String step) {
        this.date = date;
        this.step = step;
    }

    public String getDate() {
        return date;
    }

    public String getStep() {
        return step;
    }
}
