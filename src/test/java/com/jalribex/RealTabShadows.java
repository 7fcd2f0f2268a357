/*
 * Shadow classes found through their @Implements annotations; those with no members leave every
 * method of the shadowed class to the real framework code, while NoSdkSandbox replaces one static
 * method.
 */
package com.jalribex;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes only record tabs. These replace them and implement
 * nothing, so Android's real code starts each tab's activity, as on a device.
 */
public class RealTabShadows {
  @Implements(ActivityGroup.class)
  public static class RealActivityGroup extends ShadowActivity {
  }

  @Implements(TabActivity.class)
  public static class RealTabActivity extends ShadowActivity {
  }

  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {
  }

  /**
   * TabSpec is neither a view nor an activity, so its shadow extends nothing.
   */
  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {
  }

  /**
   * The real check needs a system context that Robolectric lacks; no tab is a sandbox activity.
   */
  @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
  public static class NoSdkSandbox {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
      // Answering false treats every tab intent as an ordinary activity launch.
      return false;
    }
  }
}
