/*
 * Inflates every layout file found under src/main/res/layout with a plain AppCompatActivity's
 * inflater and collects each failure instead of stopping at the first, so one run reports every
 * broken layout. File names are mapped to R.layout ids by reflection.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every screen, dialog and list row of the app inflates with the resources and views it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative, so it resolves against the directory the tests run from.
        String[] files = new File("src/main/res/layout").list();
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // A file with no matching R.layout field throws NoSuchFieldException, which is not
            // caught here and fails the test outright.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A fresh FrameLayout supplies layout parameters, and attachToRoot false keeps it
                // from keeping the inflated view.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // More than 120 files guards against a listing that found almost nothing.
        assertTrue(files.length > 120);
        // Comparing against an empty list prints every failure in the assertion message.
        assertEquals("layouts that don't inflate", new ArrayList<String>(), failed);
    }
}
