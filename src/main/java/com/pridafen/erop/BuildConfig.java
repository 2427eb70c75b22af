package com.pridafen.erop;

public final class BuildConfig {
}
