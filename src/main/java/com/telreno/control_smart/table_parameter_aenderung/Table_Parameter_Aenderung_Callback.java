/*
 * Log_Callback subclass with no members or overrides of its own.
 */
package com.telreno.control_smart.table_parameter_aenderung;

import com.telreno.control_smart.log.Log_Callback;

public class Table_Parameter_Aenderung_Callback extends Log_Callback {
}
