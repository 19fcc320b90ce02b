/*
 * Sets a fixed device model through ShadowBuild and initialises SettingStore and then
 * GrayPermManager with the application. It then calls open2 and expects SpeechFlagParser to report
 * audio source 6 for that model.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class GrayPermManagerTest {

	@Test
	public void audioSourceOfTheCurrentModelFromTheCopiedDatabase() {
		ShadowBuild.setModel("GT-I9300");
		Context context = RuntimeEnvironment.getApplication();
		SettingStore.getInstance().init(context);
		GrayPermManager.initialize(context);
		GrayPermManager.getInstance().open2();
		assertEquals(6, SpeechFlagParser.getAudioSource());
	}
}
