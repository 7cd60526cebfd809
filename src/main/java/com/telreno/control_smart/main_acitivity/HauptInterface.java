/*
 * Callbacks for reporting a percentage of progress and for finishing.
 */
package com.telreno.control_smart.main_acitivity;

public interface HauptInterface {

    void changeProgress(int percentage);

    void finish();
}
