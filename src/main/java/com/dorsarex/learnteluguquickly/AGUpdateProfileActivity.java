package com.dorsarex.learnteluguquickly;

/**
 * Profile form for the signed-in user, opened from the home menu.
 */
public class AGUpdateProfileActivity extends AGProfileActivity {
}
