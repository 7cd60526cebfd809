/*
 * Declares a single callback, dataTransfer, taking nothing and returning nothing.
 */
package com.telreno.control_smart.helpClasses;

public interface TransferData {
    void dataTransfer();

}
