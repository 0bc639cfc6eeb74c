package compat;

import android.app.Activity;

/** Stand-in for the compat library's activity base class that both screens extend. */
public class HostActivity extends Activity {
}
