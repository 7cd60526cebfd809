/*
 * Package-private interface declaring one no-argument dataTransfer method.
 */
package com.telreno.control_smart.version_data;

interface VersionDataTransfer {

    void dataTransfer();
}
