/*
 * Defines thirteen screen constants. Reordering or inserting entries changes each constant's
 * ordinal.
 */
package com.example.lenon

enum class AppScreen {
    START,

    REGISTER,

    LOGIN,

    FORGOT_PASSWORD,

    RESET_PASSWORD,

    PROFILE_SETUP,

    CHATS,

    SETTINGS,

    PROFILE_EDIT,

    COOPERATIVE_BRANCHES,

    COOPERATIVE_SETTINGS,

    PREMIUM_LENON,

    DIALOG
}
