package com.zalritra.JLPremium;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
