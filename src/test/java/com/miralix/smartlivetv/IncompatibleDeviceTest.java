package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IncompatibleDeviceTest {

    @Test
    public void loginPageOnAPhoneOpensIncompatibleActivityWithTheDeviceDetails() {
        ActivityController<LoginPage> login = Robolectric.buildActivity(LoginPage.class).setup();
        assertTrue(login.get().isFinishing());
        Intent next;
        do {
            next = Shadows.shadowOf(login.get()).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(IncompatibleActivity.class.getName(), next.getComponent().getClassName());

        IncompatibleActivity incompatible = Robolectric.buildActivity(IncompatibleActivity.class, next).setup().get();
        String text = ((TextView) incompatible.findViewById(R.id.id_textView_incompatible_activity)).getText().toString();
        assertTrue(text, text.contains("version : " + Build.VERSION.RELEASE));
        assertTrue(text, text.contains("device Manufacturer : " + Build.MANUFACTURER));
        assertTrue(text, text.contains("device modelName : " + Build.MODEL));
    }
}
