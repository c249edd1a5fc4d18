package com.calvodex.sdp.msp.di

import dagger.Module

@Module
class ApplicationModule
