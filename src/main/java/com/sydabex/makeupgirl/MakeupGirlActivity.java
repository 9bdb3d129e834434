/*
 * An empty activity that only brings the shared constants into scope.
 */
package com.sydabex.makeupgirl;

import android.app.Activity;

import com.sydabex.makeupgirl.component.Constants;

public class MakeupGirlActivity extends Activity implements Constants {

}
