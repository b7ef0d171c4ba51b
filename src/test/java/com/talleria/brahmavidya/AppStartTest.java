package com.talleria.brahmavidya;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talleria.brahmavidya.authentication.activity.LoginActivity;
import com.talleria.brahmavidya.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the manifest's launcher activity: Login on a fresh install, Main when a user is stored. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void freshInstallGoesToLogin() {
        AppHost.launchApp();
        Intent next = AppHost.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AppHost.launch(next);
    }

    @Test
    public void storedUserGoesToMain() {
        AppHost.login("9876543210");
        AppHost.launchApp();
        Intent next = AppHost.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppHost.launch(next);
        AppHost.waitFor(() -> false, 2000);
    }
}
