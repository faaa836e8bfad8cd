package com.briratra.screenrelatedsizetext;

import android.app.Activity;
import android.os.Bundle;

/**
 * The example: shows res/layout/example.xml, one of each view with its own fontSize.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example);
    }
}
