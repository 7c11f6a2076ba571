package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalbevo.android.lms.Activities.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void managerSignsInToTheDashboard() throws Exception {
        Intent next = signIn("acme", "mgr1", "mgr1pass");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
