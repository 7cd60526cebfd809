/*
 * Hands each value notified through ServitecCallback to its subclass.
 */
package com.telreno.reflex_control.help_class;

interface ServitecCallbackInterface {
    void workWithData(final byte[] data);
}
