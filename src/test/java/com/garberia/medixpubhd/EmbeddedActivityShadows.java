package com.garberia.medixpubhd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

/**
 * Host setup (robolectric.properties): Robolectric's own TabHost, TabActivity and ActivityGroup shadows only
 * record tabs and never start their activities, and its Activity shadow forgets the parent that
 * LocalActivityManager attaches. These shadows put the framework's real code back, so MenuActivity's tabs and
 * the ActivityGroup screens embed their activities as on a device.
 */
public class EmbeddedActivityShadows {
	/**
	 * This reads the real mParent field that LocalActivityManager sets, so getParent() on an
	 * embedded activity returns its group.
	 */
	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/**
	 * These subclasses are empty. They keep getParent() from RealParentActivity and declare
	 * nothing else, so the framework's own methods run.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * This shadow has no methods, so the real TabHost code runs in place of the default shadow.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric's package manager can't answer the SDK-sandbox check made when an embedded activity starts. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
