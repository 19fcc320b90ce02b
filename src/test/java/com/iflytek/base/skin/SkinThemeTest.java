/*
 * Checks under Robolectric the theme that app start leaves in GlobalThemeManager: it must be
 * skin/fifa from assets, an XImageView must take its image from a named skin resource and switch
 * drawables on applySkin, and an XTextView must take its color from a named text style.
 */
package com.iflytek.base.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GlobalThemeManager;
import unnamed.Orientation;
import unnamed.ResourceSource;
import unnamed.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class SkinThemeTest {

	@Test
	public void startLoadsFifaThemeIntoTheSkinAttributesOfXViews() {
		// TranslateApp.onCreate has loaded "skin/fifa" from the assets
		Context context = RuntimeEnvironment.getApplication();
		ThemeInfo theme = GlobalThemeManager.getInstance().getConfig();
		assertEquals("skin/fifa", theme.getThemeDir());
		assertEquals(ResourceSource.RES_TYPE_ASSETS, theme.getResType());

		XImageView tts = new XImageView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.src, "image.histroy_record_item_tts_normal").build());
		Drawable normal = tts.getDrawable();
		// The cast to BitmapDrawable also fails the test if the skin supplied a drawable of
		// another kind.
		assertEquals(40, ((BitmapDrawable) normal).getBitmap().getWidth());
		tts.applySkin("image.histroy_record_item_tts_playing", Orientation.UNDEFINE);
		// Only checks that a different drawable object was set.
		assertNotSame(normal, tts.getDrawable());

		XTextView text = new XTextView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.textStyle, "text_normal").build());
		// Opaque ARGB value expected for text_normal.
		assertEquals(0xFF212121, text.getCurrentTextColor());
	}
}
