/*
 * Prints each row of the started app's category list, one per line, in the form Screens.rows
 * builds.
 */
package com.galrifen.imissu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: starts the app under Robolectric (the manifest's
 * IMissUApplication, then MainActivity) and prints what its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        for (String row : Screens.rows(Screens.start())) {
            System.out.println(row);
        }
    }
}
