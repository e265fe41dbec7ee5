/*
 * Receives the step count that a counter hands over on save.
 */
package cn.dranevio.sensorlib.pedometer;

public interface StepUpdateCallback {

    void stepUpdate(int steps);
}
