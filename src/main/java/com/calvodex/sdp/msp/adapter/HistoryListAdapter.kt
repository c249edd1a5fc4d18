/*
 * Declares a class that takes a Context but keeps it and defines nothing else.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context

class HistoryListAdapter(context: Context)
