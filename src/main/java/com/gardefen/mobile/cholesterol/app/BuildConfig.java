package com.gardefen.mobile.cholesterol.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
