package com.valrovo.sg.uc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.valrovo.stubs.StandInServer;
import com.valrovo.stubs.UcChannelSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in server and the sample app as a user would, and waits, idling the main looper,
 * for what arrives asynchronously.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SampleAppTestBase {
	/**
	 * Each wait is capped at 20 s. Calls go to a local server, so only a hang takes this long.
	 */
	private static final long WAIT_MILLIS = 20000;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() throws Exception {
		// start() does nothing if the server is already running, so server state from earlier
		// tests stays.
		StandInServer.start();
		// Resets the channel's answers to unpaid and not adult.
		UcChannelSdk.setAnswersForTest(false, false);
		// Drops the previous test's SDK so that MainActivity.onCreate builds a new one.
		IZTLibBase.delInstance();
		// A device has an ANDROID_ID; Robolectric's has none until one is set.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d2c3b4a697887");
		// setup() runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
	}

	protected static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The toast's text is read from its shadow's private field by reflection.
			texts.add(ReflectionHelpers.<String>getField(Shadow.extract(toast), "text"));
		}
		return texts;
	}

	/** Idles the main looper until done holds, failing after a bounded wait. */
	protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what + "; toasts: " + toasts());
			}
			// Idling runs callbacks posted to the main looper from other threads; the sleep lets
			// those threads progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The first toast shown that starts with prefix. */
	protected static String waitForToast(final String prefix) throws InterruptedException {
		waitFor("a toast starting with " + prefix, () -> toasts().stream().anyMatch(t -> t.startsWith(prefix)));
		// This returns the first match, not the latest, so an earlier toast with the same prefix
		// wins.
		return toasts().stream().filter(t -> t.startsWith(prefix)).findFirst().get();
	}

	/** The next activity started from activity whose intent has this action or class name, skipping others. */
	protected static Intent waitForIntent(final android.app.Activity activity, final String action) throws InterruptedException {
		final Intent[] found = new Intent[1];
		waitFor("an activity started for " + action, () -> {
			// Started activities are consumed as they are checked, so one that does not match is
			// gone for later waits.
			for (Intent intent; found[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				boolean matches = action.equals(intent.getAction())
						|| (intent.getComponent() != null && action.equals(intent.getComponent().getClassName()));
				found[0] = matches ? intent : null;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
