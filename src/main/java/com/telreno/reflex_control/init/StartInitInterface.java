/*
 * Hand-over points the start-up dialogue calls to end, commission or flash.
 */
package com.telreno.reflex_control.init;

interface StartInitInterface {
    void quitInit();
    void startInit();
    void startFlash();
}
