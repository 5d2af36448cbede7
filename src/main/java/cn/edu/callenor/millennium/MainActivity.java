/*
 * Android activity whose behavior comes entirely from Capacitor's BridgeActivity, unchanged.
 */
package cn.edu.callenor.millennium;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}
