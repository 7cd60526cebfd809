package com.telreno.reflex_control.show_parameter;

/*
    Interface to transfer data.
 */
 interface ParameterShowTransfer {
    /**
     * Called by ParameterShowCallback after each read round so the screen can show the new values.
     */
    void dataTransfer();
}
