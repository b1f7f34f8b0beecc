package com.renrimex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsUtilTest {
    @Test
    public void booleansAreStoredAsOneOrZero() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        SettingsUtil.putBoolean(cr, "ptt_tone", true);
        assertTrue(SettingsUtil.getBoolean(cr, "ptt_tone", false));
        Settings.System.putInt(cr, "ptt_tone", 2);
        assertFalse(SettingsUtil.getBoolean(cr, "ptt_tone", true));
        assertEquals("dflt", SettingsUtil.getString(cr, "absent", "dflt"));
    }
}
