/*
 * Declares one no-argument callback, dataTransfer, for implementers to define.
 */
package com.telreno.reflex_control.help_class;

public interface TransferData {
    void dataTransfer();
}
