package com.nordenor.android.sdk.nativeads.asset;

/**
 * Kinds of asset that a network's native ad gives.
 */
public enum AssetType {
    ICON_IMAGE,
    MAIN_IMAGE,
    PRIVACY_ICON_IMAGE,
    TITLE_TEXT,
    SUBTITLE_TEXT,
    DESCRIPTION_TEXT,
    RATING,
    CALL_TO_ACTION_TEXT
}
