package com.calvodex.sdp.msp.base

import androidx.appcompat.app.AppCompatActivity

/**
 * An abstract Activity class that extends [AppCompatActivity].
 */
abstract class BaseActivity : AppCompatActivity()
