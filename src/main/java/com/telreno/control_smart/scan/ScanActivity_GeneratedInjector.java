/*
 * Hilt interface that ScanActivity's component implements to inject a ScanActivity instance.
 */
package com.telreno.control_smart.scan;

public interface ScanActivity_GeneratedInjector {
  void injectScanActivity(ScanActivity scanActivity);
}
