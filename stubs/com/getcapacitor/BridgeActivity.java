/*
 * Stand-in for Capacitor's com.getcapacitor.BridgeActivity, written from this app's calls:
 * Capacitor's Android library is not served in a form that links here.
 */
package com.getcapacitor;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/** Activity that hosts the web app: onCreate loads the bridge that its builder describes. */
public class BridgeActivity extends ComponentActivity {
  protected final Bridge.Builder bridgeBuilder = new Bridge.Builder(this);
  private Bridge bridge;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    load();
  }

  protected void load() {
    bridge = bridgeBuilder.create();
  }

  public Bridge getBridge() {
    return bridge;
  }
}
